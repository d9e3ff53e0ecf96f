/*
 * Runs a once-per-second countdown on a verification-code button by sending delayed messages to
 * itself on the main looper. When the count runs out, it restores the button's original label,
 * colour and clickability.
 */
package com.a602.game602sdk.view;

import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

import com.a602.game602sdk.utils.CommonUtils;

//获取验证码按钮的60秒倒计时, postGetCode 成功后发送 what 1
class CodeCountDown extends Handler {
    private final Button button;
    private final ColorStateList color;
    private int time = 60;

    CodeCountDown(Button button) {
        super(Looper.getMainLooper());
        this.button = button;
        // The colour is captured at construction, so reset() restores the colour the button had
        // when this handler was built.
        color = button.getTextColors();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // The count is decremented before it is shown: the first tick shows 59, the last shows
            // 1, and the tick that reaches 0 resets the button instead of scheduling another tick.
            time--;
            if (time > 0) {
                button.setText(CommonUtils.getStringId(button.getContext(), "cxhq") + "(" + time + ")");
                sendEmptyMessageDelayed(1, 1000);
            } else {
                reset();
            }
        }
    }

    void reset() {
        // Pending ticks are removed first, so a tick already in the queue cannot overwrite the
        // restored label or start the count again.
        removeCallbacksAndMessages(null);
        time = 60;
        button.setText(CommonUtils.getStringId(button.getContext(), "s602_get_code"));
        button.setTextColor(color);
        button.setClickable(true);
    }
}
