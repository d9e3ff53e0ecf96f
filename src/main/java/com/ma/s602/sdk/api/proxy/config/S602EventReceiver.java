/*
 * Translates broadcast events from the Game602 SDK into this SDK's callbacks, reading every
 * listener, activity and pending order from the S602Helper singleton. Init results go to the
 * stored init callback with code 4 or 3. A login success is turned into an S6User and verified
 * through S6Utils.authUserToken. Logout, switch, exit, real-name and payment events either call
 * the matching stored callback or trigger an order query. Most handlers call their stored callback
 * without a null check, so S602Helper's fields must be set before the matching broadcast arrives.
 */
package com.ma.s602.sdk.api.proxy.config;

import android.util.Log;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.bean.UserInfor;
import com.a602.game602sdk.brodcast.Game602BrocastReceiver;
import com.ma.s602.sdk.api.proxy.s602new.S6UserManagerProxy;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.common.S6RealyNameResult;
import com.ma.s602.sdk.common.S6Result;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.connector.IRealyNameListener;
import com.ma.s602.sdk.data.S6Statistic;
import com.ma.s602.sdk.entiy.S6User;
import com.ma.s602.sdk.utils.S6Utils;

import java.util.HashMap;
import java.util.Map;

public class S602EventReceiver extends Game602BrocastReceiver {
    //初始化成功
    @Override
    protected void initSdkSucess() {
        // Success is reported with code 4 and extra "Init" after the statistic is recorded; a
        // missing init callback throws here.
        final IInitCallback iCallback = S602Helper.getInstance().getiInitCallback();
        S6Result s6Result = new S6Result();
        s6Result.setCode(4);
        s6Result.setData("初始化成功");
        s6Result.setExtra("Init");
        S6Statistic.getInstance().initSuccess();
        Log.e("@s602@", "初始化成功: ");
        iCallback.onFinished(s6Result);
    }

    //初始化失败
    @Override
    protected void initSdkFial() {
        final IInitCallback iCallback = S602Helper.getInstance().getiInitCallback();
        S6Result s6Result = new S6Result();
        s6Result.setCode(3);
        s6Result.setData("初始化失败");
        s6Result.setExtra("Init");
        iCallback.onFinished(s6Result);
    }

    //聚合登录成功
    @Override
    protected void loginSucess() {
        // The session token is stored in the S6User and also sent alone in the request map;
        // authUserToken reports the result to the listener kept in S602Helper. A null user info or
        // any exception is reported as login code 1 with no user.
        UserInfor userInfor = Game602Sdk.getIntence().getUserInfor();
        Log.e("string", "userInfor=" + userInfor);

        if (userInfor != null) {
            S6User s6User = new S6User();
            s6User.setToken(userInfor.getSession_token());
            s6User.setUserId(userInfor.getUser_id());
            s6User.setUserName(userInfor.getUser_name());
            Map<String, Object> map = new HashMap<>();
            map.put("session_token", userInfor.getSession_token());
            try {
                Log.e("string", "聚合登陆成功userInfor=" + userInfor.toString());
                S6Utils.getInstance().authUserToken(S602Helper.getInstance().getActivity(),
                        map, s6User, S602Helper.getInstance().getListener());
            } catch (Exception e1) {
                Log.e("string", "e=" + e1.toString());
                S602Helper.getInstance().getListener().onLogin(1, null);
                e1.printStackTrace();
            }
        } else {
            S602Helper.getInstance().getListener().onLogin(1, null);
        }
    }

    /**
     * Role-info broadcasts are ignored.
     */
    @Override
    protected void upRoleInfor() {
    }

    //聚合登录失败
    @Override
    protected void loginFial() {
        S602Helper.getInstance().getListener().onLogin(1, null);
    }

    //实名认证成功
    @Override
    protected void realNameSucess() {
        // Code 1 marks real-name success and 3 marks failure; unlike most handlers, the real-name
        // listener is optional here.
        S6RealyNameResult s6RealyNameResult = new S6RealyNameResult();
        s6RealyNameResult.setCode(1);
        IRealyNameListener iRealyNameListener =
                S602Helper.getInstance().getiRealyNameListener();
        if (iRealyNameListener != null) {
            iRealyNameListener.onResult(s6RealyNameResult);
        }
        //获取当前的订单信息
        S6PayInfo s6PayInfo = S602Helper.getInstance().getS6PayInfo();
        if (s6PayInfo != null) {
            S6Utils.getInstance().queryOrder(s6PayInfo);
        }
    }

    //实名认证失败
    @Override
    protected void realNameFial() {
        S6RealyNameResult s6RealyNameResult = new S6RealyNameResult();
        s6RealyNameResult.setCode(3);
        IRealyNameListener iRealyNameListener =
                S602Helper.getInstance().getiRealyNameListener();
        if (iRealyNameListener != null) {
            iRealyNameListener.onResult(s6RealyNameResult);
        }
        S6PayInfo s6PayInfo = S602Helper.getInstance().getS6PayInfo();
        if (s6PayInfo != null) {
            S6Utils.getInstance().queryOrder(s6PayInfo);
        }
    }


    //注销成功
    @Override
    protected void loginOutSucess() {
        S602Helper.getInstance().getListener().onLogout(16, "注销成功");
    }

    //注销失败
    @Override
    protected void loginOutFial() {

    }

    //切换账号
    @Override
    protected void swichLogin() {
        Log.e("string", "swichLogin: ");
        // This S6UserManagerProxy comes from the s602new package, not from
        // com.ma.s602.sdk.api.proxy. Its static isAuto flag is cleared before the switch is
        // reported as logout code 16.
        S6UserManagerProxy.isAuto = false;
        S602Helper.getInstance().getListener().onLogout(16, "注销成功");
    }

    //退出成功
    @Override
    protected void exitSucess() {
        // A confirmed exit passes true and a cancelled exit passes false to the stored exit
        // callback.
        S602Helper.getInstance().getiExitCallback().onExit(true);
    }

    //退出取消
    @Override
    protected void exitCancel() {
        S602Helper.getInstance().getiExitCallback().onExit(false);
    }

    /**
     * Exit failure, logout failure, payment failure and payment cancel send nothing back.
     */
    @Override
    protected void exitFial() {

    }

    //支付成功
    @Override
    protected void paySucess() {
        // No null check is made here, so setS6PayInfo must already hold the current order when
        // payment succeeds.
        S6PayInfo s6PayInfo = S602Helper.getInstance().getS6PayInfo();
        S6Utils.getInstance().queryOrder(s6PayInfo);
    }

    //支付失败
    @Override
    protected void payFial() {

    }

    //支付取消
    @Override
    protected void payCancel() {

    }
}
