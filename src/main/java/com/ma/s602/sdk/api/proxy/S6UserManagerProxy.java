/*
 * Handles login, logout and account switch for the simulated channel. setUserListener must be
 * called first, because it stores the listener and activity that startLogin, onLogout and
 * swichLogin read. onLogin builds a dialog from resources looked up by name, collects a user name
 * and password, and passes them to S6Utils.authUserToken, which reports the outcome to the stored
 * listener. Logout is a two-button alert whose choice is forwarded to the listener as code 16 or
 * 17.
 */
package com.ma.s602.sdk.api.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ma.s602.sdk.connector.IUserListener;
import com.ma.s602.sdk.connector.IUserManager;
import com.ma.s602.sdk.entiy.S6User;
import com.ma.s602.sdk.utils.S6Utils;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 登录，切换，注销等
 */
public class S6UserManagerProxy implements IUserManager {

    /**
     * Set only by setUserListener; every callback path reads it without a null check.
     */
    IUserListener mUserListener;
    /*在setUserListener中赋值,供startLogin使用*/
    Activity mActivity;

    /**
     * 用户请求登录
     *
     * @param activity 登录界面
     */
    @Override
    public void onLogin(final Activity activity) {
        // Holds the credentials under the keys userName and password for authUserToken; a fresh
        // map is made on each onLogin call, so each dialog fills its own.
        final HashMap<String, Object> loginMap = new HashMap<>();
        //加载自定义渠道的登录布局
        View v = View.inflate(activity, activity.getResources().getIdentifier("jh_login_layout", "layout", activity.getPackageName()), null);
        //登录布局id
        int et_user_id = activity.getResources().getIdentifier("jh_et_name", "id", activity.getPackageName());
        int et_pwd_id = activity.getResources().getIdentifier("jh_et_password", "id", activity.getPackageName());
        int btn_login_id = activity.getResources().getIdentifier("jh_btn_denglu", "id", activity.getPackageName());
        final EditText etUser = v.findViewById(et_user_id);
        final EditText etPwd = v.findViewById(et_pwd_id);
        int dialogActivityID=activity.getResources().getIdentifier("uuuo_activity_dialog", "style", activity.getPackageName());

        //加载自定义布局
        final Dialog dialog = new Dialog(activity,dialogActivityID);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        //窗体大小自适应
        if (activity.getResources().getDisplayMetrics().heightPixels > activity.getResources().getDisplayMetrics().widthPixels) {
            attributes.height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.40);
            attributes.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.80);
        } else {
            attributes.height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.80);
            attributes.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.40);
        }
        window.setAttributes(attributes);

        //对话框显示
        dialog.show();
        //调用渠道登录接口按钮
        v.findViewById(btn_login_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String userName = etUser.getText().toString();
                final String password = etPwd.getText().toString();
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                    // Only a dialog that is still showing proceeds, so a repeated tap cannot
                    // submit the same credentials twice.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        loginMap.put("userName", userName);
                        loginMap.put("password", password);
                        //开始向服务器发送渠道的登录信息
                        startLogin(loginMap);
                    }
                } else {
                    Toast.makeText(activity, "账号或密码不能为空!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Uses mActivity from setUserListener rather than the activity that showed the dialog; a
     * JSONException is reported to the listener as login code 1 with no user.
     */
    private void startLogin(HashMap<String, Object> loginMap) {
        try {
            S6Utils.getInstance().authUserToken(mActivity, loginMap, new S6User(), mUserListener);
        } catch (JSONException e) {
            e.printStackTrace();
            mUserListener.onLogin(1, null);
        }
    }

    @Override
    public void onLogout(Activity activity) {
        //模拟注销
        Drawable icon = S6Utils.getAppIcon(activity);
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setIcon(icon);
        alert.setTitle("注销模拟");
        alert.setPositiveButton("注销成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Code 16 means logout succeeded and 17 means it failed; swichLogin and
                // S602EventReceiver send the same 16.
                mUserListener.onLogout(16, "注销成功");

            }
        });
        alert.setNegativeButton("注销失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mUserListener.onLogout(17, "注销失败");
            }
        });
        alert.show();
    }

    @Override
    public void setUserListener(Activity activity, IUserListener listener) {
        this.mUserListener = listener;
        this.mActivity = activity;
    }

    /**
     * Updating the user does nothing for this channel.
     */
    @Override
    public void updateUser(Activity activity, S6User s6User) {

    }

    @Override
    public void swichLogin(Activity activity) {
        // An account switch is reported to the listener as a successful logout with code 16 before
        // the toast is shown.
        mUserListener.onLogout(16, "注销成功");
        Toast.makeText(activity, "调用了切换账号接口", Toast.LENGTH_SHORT).show();

    }
}
