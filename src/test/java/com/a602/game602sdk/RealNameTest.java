package com.a602.game602sdk;

import static com.example.game.GameLauncher.server;
import static org.junit.Assert.*;
import static com.example.game.GameLauncher.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.a602.game602sdk.activity.SetRealNameActivity;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.ToolsBeanUtils;
import com.example.game.GameActivity;
import com.example.game.GameLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private GameActivity game;
    /**
     * Holds the "action" extra of each broadcast; 0 if the extra is missing.
     */
    private final List<Integer> actions = new ArrayList<>();

    private int id(String name) {
        return CommonUtils.getVId(game, name);
    }

    private void login(String phone) {
        game = GameLauncher.startGame();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(id("et_login_phone")) != null));
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id("btn_tab_phone")).performClick();
        ((EditText) d.findViewById(id("et_login_phone"))).setText(phone);
        d.findViewById(id("btn_login_get_code")).performClick();
        assertTrue(waitFor(() -> server.latestCode(phone) != null));
        ((EditText) d.findViewById(id("et_login_code"))).setText(server.latestCode(phone));
        d.findViewById(id("btn_login_phone")).performClick();
        assertTrue(waitFor(() -> game.events.stream().anyMatch(e -> e.startsWith("login 0"))));
        // Registered after login, so only broadcasts sent after login are recorded.
        LocalBroadcastManager.getInstance(game).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getIntExtra("action", 0));
            }
        }, new IntentFilter(ToolsBeanUtils.getIntence().getCastName()));
    }

    /**
     * The next started activity must be SetRealNameActivity. It is then opened through
     * GameLauncher.
     */
    private SetRealNameActivity prompt() {
        assertTrue(waitFor(() -> shadowOf(game).peekNextStartedActivity() != null));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(SetRealNameActivity.class.getName(), intent.getComponent().getClassName());
        return GameLauncher.open(intent);
    }

    private void submit(Activity a, String name, String card) {
        ((EditText) a.findViewById(id("et_real_name"))).setText(name);
        ((EditText) a.findViewById(id("et_real_idcard"))).setText(card);
        a.findViewById(id("btn_real_submit")).performClick();
    }

    // prompt 1 min after login; bad ID refused; closing starts the play-time limit (16); after it a forced prompt; valid ID -> 15
    @Test
    public void realNameAfterLogin() {
        login("13900000001");
        String uid = Game602Sdk.getIntence().getUserInfor().getUser_id();
        // Nothing starts at 59 s; the prompt appears at exactly 60 s after login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertNull(shadowOf(game).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SetRealNameActivity first = prompt();
        View close = first.findViewById(id("btn_real_close"));
        assertEquals(View.VISIBLE, close.getVisibility());
        // The malformed ID is refused: the activity stays open and the server's idcard remains
        // empty.
        submit(first, "张三", "123456");
        assertTrue(waitFor(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(first.isFinishing());
        assertEquals("", server.accountOf(uid).get("idcard"));
        close.performClick();
        // Closing the prompt sends a single broadcast with action 16.
        waitFor(() -> actions.contains(16));
        assertEquals(List.of(16), actions);
        assertTrue(first.isFinishing());
        // The forced prompt must appear within 181 minutes of idle time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(181));
        SetRealNameActivity forced = prompt();
        // The forced prompt has no close button, and back does not finish it.
        assertEquals(View.GONE, forced.findViewById(id("btn_real_close")).getVisibility());
        forced.onBackPressed();
        assertFalse(forced.isFinishing());
        submit(forced, "张三", "11010519491231002X");
        assertTrue(waitFor(forced::isFinishing));
        // Idle so the broadcast with action 15 is delivered before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(16, 15), actions);
        assertEquals("张三", server.accountOf(uid).get("real_name"));
        assertEquals("11010519491231002X", server.accountOf(uid).get("idcard"));
    }
}
