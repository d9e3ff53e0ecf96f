package com.a602.game602sdk;

import static com.example.game.GameLauncher.pumpUntil;
import static com.example.game.GameLauncher.server;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.a602.game602sdk.utils.CommonUtils;
import com.example.game.GameActivity;
import com.example.game.GameLauncher;
import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.api.proxy.s602new.S6UserManagerProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private GameActivity game;
    private Dialog view;
    private String userId;

    @Before
    public void start() {
        // Set before startGame. The field is static, so the @After onDestroy does not reset it.
        S6UserManagerProxy.isAuto = true;
        game = GameLauncher.startGame();
        view = loginView();
    }

    @After
    public void close() {
        SDK602.getInstance().onDestroy(game);
    }

    /**
     * Searches newest first, because dismissed login dialogs stay in the shown list. Returns null
     * when no login view is showing.
     */
    private Dialog shown() {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing() && all.get(i).findViewById(CommonUtils.getVId(game, "et_login_name")) != null) return all.get(i);
        }
        return null;
    }

    private Dialog loginView() {
        assertTrue(pumpUntil(() -> shown() != null));
        return shown();
    }

    private TextView v(String id) {
        return (TextView) view.findViewById(CommonUtils.getVId(game, id));
    }

    private void click(String id) {
        v(id).performClick();
    }

    private String text(String id) {
        return v(id).getText().toString();
    }

    /**
     * Requires the login event to be the last one, with a user id of 602 plus four digits. The
     * server account is looked up by channel uid, and the login view must be gone. Clears events
     * and returns the game user id.
     */
    private String loggedIn(String name) {
        assertTrue(pumpUntil(() -> game.events.stream().anyMatch(e -> e.startsWith("login"))));
        assertEquals("login 0 uid=" + game.user.getUserId(), game.events.get(game.events.size() - 1));
        assertTrue(game.user.getUserId().matches("602\\d{4}"));
        userId = game.user.getChannelUid();
        assertEquals(name, server.accountOf(userId).get("user_name"));
        assertNull(shown());
        game.events.clear();
        return game.user.getUserId();
    }

    private String[] register() {
        click("btn_tab_register");
        click("btn_register_rand");
        // The random account is filled in asynchronously.
        assertTrue(pumpUntil(() -> !text("et_register_name").isEmpty()));
        // The name and password are read before submitting; slot 2 receives the user id after
        // login.
        String[] account = {text("et_register_name"), text("et_register_password"), null};
        click("btn_register");
        account[2] = loggedIn(account[0]);
        return account;
    }

    private void logout() {
        SDK602.getInstance().logout(game);
        // Logout emits its own event, which is dropped here.
        game.events.clear();
        view = loginView();
    }

    private void type(String id, String text) {
        ((EditText) v(id)).setText(text);
    }

    // one-tap account + register; the saved account prefilled (user_id as password) logs in by token; then by password
    @Test
    public void registerThenSavedAccountAndPasswordLogin() {
        String[] account = register();
        logout();
        assertEquals(account[0], text("et_login_name"));
        // The saved password field is prefilled with the channel uid from the last login.
        assertEquals(userId, text("et_login_password"));
        click("btn_login_account");
        assertEquals(account[2], loggedIn(account[0]));
        logout();
        type("et_login_password", account[1]);
        click("btn_login_account");
        assertEquals(account[2], loggedIn(account[0]));
    }

    // phone + SMS code login; on the next start the saved account logs in with no login view
    @Test
    public void phoneLoginThenAutoLogin() {
        String phone = "13800000001";
        click("btn_tab_phone");
        type("et_login_phone", phone);
        click("btn_login_get_code");
        assertTrue(pumpUntil(() -> server.latestCode(phone) != null));
        type("et_login_code", server.latestCode(phone));
        click("btn_login_phone");
        String uid = loggedIn(phone);
        SDK602.getInstance().onDestroy(game);
        game = GameLauncher.startGame();
        assertEquals(uid, loggedIn(phone));
    }

    // empty fields: a toast each and no request; a wrong password: the server's error, no login
    @Test
    public void emptyFieldsAndWrongPassword() {
        register();
        logout();
        int toasts = ShadowToast.shownToastCount();
        // Each case lists the field to blank, the button to press, and the name of the expected
        // hint string.
        String[][] cases = {{"et_login_name", "btn_login_account", "s602_account_hint"},
                {"et_login_password", "btn_login_account", "s602_password_hint"},
                {"et_login_phone", "btn_login_phone", "s602_phone_hint"}, {"et_login_code", "btn_login_phone", "s602_code_hint"},
                {"et_register_name", "btn_register", "s602_account_hint"}};
        // These are filled so that in each case only the blanked field is empty.
        type("et_login_phone", "13800000002");
        type("et_register_password", "secret1");
        for (String[] c : cases) {
            String old = text(c[0]);
            // A single space must count as empty.
            type(c[0], " ");
            click(c[1]);
            assertEquals(CommonUtils.getStringId(game, c[2]), ShadowToast.getTextOfLatestToast());
            // Fields that started empty get "1234", so later cases see them filled.
            type(c[0], old.isEmpty() ? "1234" : old);
        }
        type("et_login_password", "wrong-password");
        click("btn_login_account");
        assertTrue(pumpUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // One toast per case plus the server's error, with no others.
        assertEquals(toasts + cases.length + 1, ShadowToast.shownToastCount());
        assertSame(view, shown());
        assertTrue(game.events.isEmpty());
    }
}
