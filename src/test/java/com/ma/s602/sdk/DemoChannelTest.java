package com.ma.s602.sdk;

import static com.example.game.GameLauncher.pumpUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.example.game.GameActivity;
import com.example.server.GameServer;
import com.ma.s602.sdk.activity.WebPayActivity;
import com.ma.s602.sdk.common.S6PayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The game's events are asserted by position: index 0 is the init and indices 2 to 4 are the two
 * logouts and the exit.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoChannelTest {
    private static TextView v(Dialog d, String id) {
        return d.findViewById(d.getContext().getResources().getIdentifier(id, "id", d.getContext().getPackageName()));
    }

    /**
     * Idling the main looper lets the work posted by the click run before the caller asserts on
     * it.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test // empty channelName: the demo proxies init, log in through jh_login_layout and log out through their dialog
    public void demoChannel() {
        // The proxy must be in place before the activity is built, so the SDK's first requests
        // already reach this server.
        GameServer.start().useAsProxy();
        SDK602.getInstance().getChannelInfo(RuntimeEnvironment.getApplication()).setChannelName("");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // No activity is started at launch; the login arrives as a dialog.
        assertNull(shadowOf(game).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("init 4"), game.events);
        Dialog login = ShadowDialog.getLatestDialog();
        // Both fields empty here and the password empty on the next click: each click shows one
        // toast, so two toasts in all.
        v(login, "jh_btn_denglu").performClick();
        v(login, "jh_et_name").setText("demo1");
        v(login, "jh_btn_denglu").performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("账号或密码不能为空!", ShadowToast.getTextOfLatestToast());
        v(login, "jh_et_password").setText("pw1");
        v(login, "jh_btn_denglu").performClick();
        assertFalse(login.isShowing());
        assertTrue(pumpUntil(() -> game.user != null));
        assertEquals("demo_demo1", SDK602.getInstance().getChannelUid());
        SDK602.getInstance().logout(game);
        answer(DialogInterface.BUTTON_NEGATIVE);
        SDK602.getInstance().logout(game);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Both the declined and the confirmed logout leave an event, in that order.
        assertEquals(List.of("logout 17", "logout 16"), game.events.subList(2, 4));
        S6PayInfo info = new S6PayInfo();
        info.setProductPrice(1);
        game.pay(info);
        assertTrue(pumpUntil(() -> shadowOf(game).peekNextStartedActivity() != null));
        assertEquals(WebPayActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        game.exit();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Index 4 shows the pay itself added no event before the exit.
        assertEquals("exit true", game.events.get(4));
    }
}
