package com.a602.game602sdk;

import static com.example.game.GameLauncher.pumpUntil;
import static com.example.game.GameLauncher.server;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;

import com.a602.game602sdk.utils.CommonUtils;
import com.example.game.GameActivity;
import com.example.game.GameLauncher;
import com.ma.s602.sdk.SDK602;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LogoutSwitchTest {
    private GameActivity game;

    /**
     * The newest dialog must be showing and must be the login view.
     */
    private Dialog loginView() {
        int name = CommonUtils.getVId(game, "et_login_name");
        assertTrue(pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(name) != null));
        return ShadowDialog.getLatestDialog();
    }

    private void loggedIn() {
        // The null check keeps polling safe before game.user is set.
        assertTrue(pumpUntil(() -> game.events.contains("login 0 uid=" + (game.user == null ? "" : game.user.getUserId()))));
        game.events.clear();
    }

    // logout after a login: "logout 16", the login view again, and it logs in again; switch is the channel's own
    @Test
    public void logoutAndSwitch() {
        game = GameLauncher.startGame();
        Dialog view = loginView();
        view.findViewById(CommonUtils.getVId(game, "btn_tab_phone")).performClick();
        ((EditText) view.findViewById(CommonUtils.getVId(game, "et_login_phone"))).setText("13800000003");
        view.findViewById(CommonUtils.getVId(game, "btn_login_get_code")).performClick();
        assertTrue(pumpUntil(() -> server.latestCode("13800000003") != null));
        ((EditText) view.findViewById(CommonUtils.getVId(game, "et_login_code"))).setText(server.latestCode("13800000003"));
        view.findViewById(CommonUtils.getVId(game, "btn_login_phone")).performClick();
        loggedIn();
        SDK602.getInstance().logout(game);
        // Logout emits "logout 16", clears the user and brings the login view back.
        view = loginView();
        assertEquals(Arrays.asList("logout 16"), game.events);
        assertNull(game.user);
        // Logs in with the saved account that is prefilled into the view.
        view.findViewById(CommonUtils.getVId(game, "btn_login_account")).performClick();
        loggedIn();
        // s602new says it does not support switching from the game (its floating ball switches): nothing happens
        SDK602.getInstance().swichLogin(game);
        assertTrue(game.events.isEmpty());
        assertNotNull(game.user);
    }
}
