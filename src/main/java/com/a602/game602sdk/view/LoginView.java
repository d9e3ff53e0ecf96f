/*
 * Shows the login dialog with three tabs: account and password, phone with verification code, and
 * registration. Each tab checks its fields and then passes a request map to HttpUtils together
 * with one shared callback. For any result other than a repeated registration, the callback closes
 * the dialog, fires the helpers' register and login hooks, marks the SDK logged in, and starts the
 * notice and real-name steps. One instance is kept per activity.
 */
package com.a602.game602sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.bean.UserInforBean;
import com.a602.game602sdk.enumtion.PublicEnum;
import com.a602.game602sdk.interf.OnLoginBackListener;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.GdtActionUtils;
import com.a602.game602sdk.utils.HttpUtils;
import com.a602.game602sdk.utils.KuaiShouSdk;
import com.a602.game602sdk.utils.RealNameTimeHandler;
import com.a602.game602sdk.utils.SqlLiteUtils;
import com.a602.game602sdk.utils.ToastUtils;
import com.a602.game602sdk.utils.ToolsBeanUtils;
import com.a602.game602sdk.utils.TouTiaoSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginView implements View.OnClickListener {
    private static LoginView loginView;
    private final Activity activity;
    private Dialog dialog;
    private View linAccount, linPhone, linRegister;
    private View btnTabAccount, btnTabPhone, btnTabRegister, btnLogin, btnPhoneLogin, btnRand, btnRegister;
    private EditText etName, etPassword, etPhone, etCode, etRegName, etRegPassword;
    private Button btnGetCode;
    private CodeCountDown codeCountDown;

    private final OnLoginBackListener onLoginBackListener = new OnLoginBackListener() {
        @Override
        public void onLogin(PublicEnum type) {
            // REGISTER_REPEAT leaves the dialog open and triggers no hooks or state changes.
            if (type == PublicEnum.REGISTER_REPEAT) {
                return;
            }
            dismiss();
            // The user bean must already be stored when this callback runs.
            String userId = ToolsBeanUtils.getIntence().getGameUserBean().getUser_id();
            // Register hooks fire only for REGISTER, and the login hooks after them fire for every
            // accepted type, so a registration also counts as a login.
            if (type == PublicEnum.REGISTER) {
                TouTiaoSdk.getTouTiaoSdk().registerSuccess(userId);
                GdtActionUtils.getIntence().gdtRegisterAPP(userId);
                KuaiShouSdk.getKuaiShouSdk().registerSuccess();
            }
            TouTiaoSdk.getTouTiaoSdk().loginSuccess(userId);
            GdtActionUtils.getIntence().gdtLoginAPP(userId);
            Game602Sdk.getIntence().setLoginState(true);
            Game602Sdk.getIntence().setAction(3);
            HttpUtils.postNotice(activity);
            RealNameTimeHandler.getIntence().loginSucess(activity);
        }
    };

    private LoginView(Activity activity) {
        this.activity = activity;
    }

    public static LoginView getIntence(Activity activity) {
        // A different activity replaces the instance, and the old dialog is dismissed first so it
        // does not outlive its activity.
        if (loginView == null || loginView.activity != activity) {
            if (loginView != null) loginView.dismiss();
            loginView = new LoginView(activity);
        }
        return loginView;
    }

    public void show() {
        // Calls made while the dialog is showing are ignored. Otherwise the view is inflated
        // again, so every field starts empty apart from the prefill below.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        View view = View.inflate(activity, CommonUtils.getLyoutId(activity, "s602_login_layout"), null);
        linAccount = find(view, "lin_login_account");
        linPhone = find(view, "lin_login_phone");
        linRegister = find(view, "lin_login_register");
        btnTabAccount = find(view, "btn_tab_account");
        btnTabPhone = find(view, "btn_tab_phone");
        btnTabRegister = find(view, "btn_tab_register");
        btnLogin = find(view, "btn_login_account");
        btnPhoneLogin = find(view, "btn_login_phone");
        btnRand = find(view, "btn_register_rand");
        btnRegister = find(view, "btn_register");
        btnGetCode = (Button) find(view, "btn_login_get_code");
        etName = (EditText) find(view, "et_login_name");
        etPassword = (EditText) find(view, "et_login_password");
        etPhone = (EditText) find(view, "et_login_phone");
        etCode = (EditText) find(view, "et_login_code");
        etRegName = (EditText) find(view, "et_register_name");
        etRegPassword = (EditText) find(view, "et_register_password");
        // A new countdown is bound to this dialog's code button and is reset when the dialog
        // closes.
        codeCountDown = new CodeCountDown(btnGetCode);
        for (View v : new View[]{btnTabAccount, btnTabPhone, btnTabRegister, btnLogin, btnPhoneLogin, btnRand, btnRegister, btnGetCode}) {
            v.setOnClickListener(this);
        }
        // The first saved row prefills the account tab; with no saved rows, the fields stay empty.
        List<UserInforBean> userInforBeans = SqlLiteUtils.getIntence().queryAll(activity);
        if (userInforBeans.size() > 0) {
            etName.setText(userInforBeans.get(0).getUser_name());
            etPassword.setText(userInforBeans.get(0).getUser_id());
        }
        dialog = new Dialog(activity, CommonUtils.getStyleId(activity, "activity_login"));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Only a cancel, such as a back press, reaches this listener. dismiss() after a login does
        // not call it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                resetCode();
                Game602Sdk.getIntence().setAction(4);
            }
        });
        dialog.show();
    }

    private void dismiss() {
        // The countdown is reset even when the dialog is no longer showing.
        resetCode();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private View find(View view, String id) {
        return view.findViewById(CommonUtils.getVId(activity, id));
    }

    private void resetCode() {
        if (codeCountDown != null) codeCountDown.reset();
    }

    private boolean empty(EditText editText, String toast) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtils.showText(CommonUtils.getStringId(activity, toast));
            return true;
        }
        return false;
    }

    private String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // Each tab button shows its own panel and hides the other two.
        if (v == btnTabAccount || v == btnTabPhone || v == btnTabRegister) {
            linAccount.setVisibility(v == btnTabAccount ? View.VISIBLE : View.GONE);
            linPhone.setVisibility(v == btnTabPhone ? View.VISIBLE : View.GONE);
            linRegister.setVisibility(v == btnTabRegister ? View.VISIBLE : View.GONE);
        } else if (v == btnLogin) {
            if (empty(etName, "s602_account_hint") || empty(etPassword, "s602_password_hint")) return;
            Map<String, String> map = new HashMap<>();
            // The account name is sent under the key mobile, and registration does the same.
            map.put("mobile", text(etName));
            map.put("password", text(etPassword));
            HttpUtils.postAccountLogin(activity, map, onLoginBackListener);
        } else if (v == btnGetCode) {
            if (empty(etPhone, "s602_phone_hint")) return;
            Map<String, String> map = new HashMap<>();
            map.put("mobile", text(etPhone));
            // The countdown is handed to postGetCode together with the button it drives.
            HttpUtils.postGetCode(activity, map, codeCountDown, btnGetCode);
        } else if (v == btnPhoneLogin) {
            if (empty(etPhone, "s602_phone_hint") || empty(etCode, "s602_code_hint")) return;
            Map<String, String> map = new HashMap<>();
            map.put("mobile", text(etPhone));
            map.put("code", text(etCode));
            HttpUtils.postPhoneLogin(activity, map, onLoginBackListener);
        } else if (v == btnRand) {
            // Random-account creation receives the registration fields directly and needs no field
            // check first.
            HttpUtils.createAccountByRand(activity, etRegName, etRegPassword, true);
        } else if (v == btnRegister) {
            if (empty(etRegName, "s602_account_hint") || empty(etRegPassword, "s602_password_hint")) return;
            Map<String, String> map = new HashMap<>();
            map.put("mobile", text(etRegName));
            map.put("password", text(etRegPassword));
            HttpUtils.postRegister(activity, map, onLoginBackListener);
        }
    }
}
