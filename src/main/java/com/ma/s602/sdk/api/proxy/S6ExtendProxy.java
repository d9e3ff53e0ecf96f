/*
 * Answers each extended-feature call with a long toast that names the call. Real-name verification
 * is the exception: it synchronously hands a fixed result to the listener instead.
 */
package com.ma.s602.sdk.api.proxy;

import android.app.Activity;
import android.widget.Toast;

import com.ma.s602.sdk.common.S6RealyNameResult;
import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.connector.IExtend;
import com.ma.s602.sdk.connector.IRealyNameListener;

public class S6ExtendProxy implements IExtend {


    @Override
    public void enterUserCenter(Activity activity) {
        Toast.makeText(activity, "调用了个人中心接口", Toast.LENGTH_LONG).show();
    }

    @Override
    public void openKeFu(Activity activity) {
        Toast.makeText(activity, "调用了客服接口", Toast.LENGTH_LONG).show();
    }

    @Override
    public void openRealNameVerCertified(Activity activity, IRealyNameListener iRealyNameListener) {
        // The result reaches the listener at once on the calling thread with code 1, the value
        // S602EventReceiver also uses for real-name success; the listener must not be null.
        S6RealyNameResult s6RealnameResult=new S6RealyNameResult();
        s6RealnameResult.setCode(1);
        s6RealnameResult.setMsg("调用了实名认证接口");
        s6RealnameResult.setExtra("其他附加数据");
        iRealyNameListener.onResult(s6RealnameResult);
    }

    @Override
    public void enterBBS(Activity activity) {
        Toast.makeText(activity, "enterBBS", Toast.LENGTH_LONG).show();
    }

    @Override
    public void submitRoleInfo(Activity activity, S6RoleInfo s6RoleInfo) {
        Toast.makeText(activity, "调用了角色信息上传接口", Toast.LENGTH_LONG).show();
    }

    @Override
    public void shareApp(Activity activity) {
        Toast.makeText(activity, "调用了分享接口", Toast.LENGTH_LONG).show();
    }
}
