/*
 * Collects a real name and an ID card number and submits them with the stored login token through
 * HttpUtils.postTrueName, which answers through handler. On message 1 the user is marked as
 * verified, RealNameTimeHandler is updated, action 15 is reported and the screen closes. Closing
 * without submitting calls RealNameTimeHandler.ninetyAfter and reports action 16. When Game602Sdk
 * reports that real name is mandatory, the close button is hidden and back does nothing.
 */
package com.a602.game602sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.bean.UserInfor;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.HttpUtils;
import com.a602.game602sdk.utils.RealNameTimeHandler;
import com.a602.game602sdk.utils.ToastUtils;
import com.a602.game602sdk.utils.ToolsBeanUtils;

import java.util.HashMap;
import java.util.Map;

public class SetRealNameActivity extends Activity {
    private EditText etName, etIdCard;

    //what 1 实名认证成功(postTrueName)
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is handled; any other message value is ignored.
            if (msg.what == 1) {
                UserInfor userInfor = Game602Sdk.getIntence().getUserInfor();
                // If there is no UserInfor, the flag update is skipped, but the timer update, the
                // action and finish still run.
                if (userInfor != null) userInfor.setIsRealName("yes");
                RealNameTimeHandler.getIntence().setRealName(true);
                ToastUtils.showText(CommonUtils.getStringId(SetRealNameActivity.this, "s602_real_name_ok"));
                Game602Sdk.getIntence().setAction(15);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(CommonUtils.getLyoutId(this, "s602_real_name_layout"));
        // Taps outside the window never close this screen, whether or not real name is mandatory.
        setFinishOnTouchOutside(false);
        etName = (EditText) findViewById(CommonUtils.getVId(this, "et_real_name"));
        etIdCard = (EditText) findViewById(CommonUtils.getVId(this, "et_real_idcard"));
        View btnClose = findViewById(CommonUtils.getVId(this, "btn_real_close"));
        // Hidden, not just disabled, when real name is mandatory, which matches back being ignored
        // in that case.
        btnClose.setVisibility(Game602Sdk.getIntence().isMustRealName() ? View.GONE : View.VISIBLE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        findViewById(CommonUtils.getVId(this, "btn_real_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        // Only emptiness is checked here, after trimming. The name is checked first, then the ID
        // number, each with its own hint toast.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showText(CommonUtils.getStringId(this, "s602_real_name_hint"));
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.showText(CommonUtils.getStringId(this, "s602_id_card_hint"));
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The token comes from the GameUserBean held by ToolsBeanUtils.
        map.put("login_token", ToolsBeanUtils.getIntence().getGameUserBean().getLogin_token());
        map.put("true_name", name);
        map.put("idcard", idCard);
        HttpUtils.postTrueName(this, map, handler);
    }

    private void close() {
        RealNameTimeHandler.getIntence().ninetyAfter();
        Game602Sdk.getIntence().setAction(16);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing when real name is mandatory, mirroring the hidden close button.
        if (!Game602Sdk.getIntence().isMustRealName()) {
            close();
        }
    }
}
