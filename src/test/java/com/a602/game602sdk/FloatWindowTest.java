package com.a602.game602sdk;

import static com.example.game.GameLauncher.server;
import static org.junit.Assert.*;
import static com.example.game.GameLauncher.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.ToolsBeanUtils;
import com.example.game.GameActivity;
import com.example.game.GameLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    private GameActivity game;
    private Dialog dialog;

    /**
     * Keeps the first showing dialog that holds the named view in dialog, so v() and text() look
     * there afterwards.
     */
    private boolean find(String name) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(CommonUtils.getVId(game, name)) != null) {
                dialog = d;
                return true;
            }
        }
        return false;
    }

    private View v(String name) {
        return dialog.findViewById(CommonUtils.getVId(game, name));
    }

    private String text(String name) {
        return ((TextView) v(name)).getText().toString();
    }

    private void type(String name, String text) {
        ((EditText) v(name)).setText(text);
    }

    /**
     * The floating ball is the only window view of exactly class FrameLayout; subclasses do not
     * match. Returns null while the ball is not attached.
     */
    private ViewGroup ball() {
        return (ViewGroup) ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews().stream()
                .filter(v -> v.getClass() == FrameLayout.class).findFirst().orElse(null);
    }

    /**
     * Each row is read as the texts of its children joined, so a row with a red dot reads as its
     * label followed by the dot. Every child must be a TextView.
     */
    private List<String> menu() {
        List<String> rows = new ArrayList<>();
        ViewGroup items = (ViewGroup) v("lin_float_menu_items");
        for (int i = 0; i < items.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) items.getChildAt(i);
            StringBuilder s = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) s.append(((TextView) row.getChildAt(j)).getText());
            rows.add(s.toString());
        }
        return rows;
    }

    /**
     * Matches only each row's first child, so a dot in a later child does not stop the match.
     * Labels must match exactly.
     */
    private void open(String item) {
        ViewGroup items = (ViewGroup) v("lin_float_menu_items");
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView button = (TextView) ((ViewGroup) items.getChildAt(i)).getChildAt(0);
            if (button.getText().toString().equals(item)) button.performClick();
        }
    }

    /**
     * Works on the user-centre dialog: requests an SMS code, waits for the server to issue it,
     * types it and submits. With a bound phone this unbinds it; with a new number it binds it.
     */
    private void code(String phone) {
        v("btn_user_code").performClick();
        assertTrue(waitFor(() -> server.latestCode(phone) != null));
        type("et_user_code", server.latestCode(phone));
        v("btn_user_phone").performClick();
    }

    /**
     * Uses the phone tab with an SMS code, then closes the notice that always follows a login.
     */
    private void login(String phone) {
        assertTrue(waitFor(() -> find("et_login_phone")));
        v("btn_tab_phone").performClick();
        type("et_login_phone", phone);
        v("btn_login_get_code").performClick();
        assertTrue(waitFor(() -> server.latestCode(phone) != null));
        type("et_login_code", server.latestCode(phone));
        v("btn_login_phone").performClick();
        assertTrue(waitFor(() -> find("web_notice_dia")));
        v("ral_dia_notice_colose").performClick();
    }

    private void showMenu() {
        assertTrue(waitFor(() -> ball() != null));
        ball().performClick();
        assertTrue(find("lin_float_menu_items"));
    }

    // ball + red dots from the new-message counts; menu from the server; phone unbind/bind; passwords; customer service; switch
    @Test
    public void ballAndUserCentre() throws Exception {
        game = GameLauncher.startGame();
        String phone = "13900000003", other = "13900000004";
        login(phone);
        String uid = Game602Sdk.getIntence().getUserInfor().getUser_id();
        // Child 1 of the ball is the red dot. It becomes visible once the new account's unread
        // counts come back from the server.
        assertTrue(waitFor(() -> ball() != null && ball().getChildAt(1).getVisibility() == View.VISIBLE));

        showMenu();
        // The menu comes from the server, so wait until its rows have arrived.
        assertTrue(waitFor(() -> menu().size() > 3));
        assertEquals(List.of("账号", "客服", "礼包●", "消息●", "切换账号"), menu());
        open("账号");
        assertTrue(find("tv_user_mobile"));
        assertTrue(waitFor(() -> text("tv_user_mobile").equals("手机：" + phone)));
        code(phone);
        // Unbinding stores an empty mobile on the server, not null.
        assertTrue(waitFor(() -> text("tv_user_mobile").equals("手机：未绑定")));
        assertEquals("", server.accountOf(uid).get("mobile"));
        type("et_user_phone", other);
        code(other);
        assertTrue(waitFor(() -> text("tv_user_mobile").equals("手机：" + other)));
        assertEquals(other, server.accountOf(uid).get("mobile"));
        // A phone-created account starts without a password. The label switches once the server
        // records is_set_password as "1".
        assertEquals("设置密码", text("btn_user_password"));
        type("et_user_new_password", "pass111");
        v("btn_user_password").performClick();
        assertTrue(waitFor(() -> text("btn_user_password").equals("修改密码")));
        assertEquals("1", server.accountOf(uid).get("is_set_password"));
        type("et_user_old_password", "pass111");
        type("et_user_new_password", "pass222");
        v("btn_user_password").performClick();
        // A successful change clears the old-password field.
        assertTrue(waitFor(() -> text("et_user_old_password").isEmpty()));
        // pass111 is no longer current, so the server's error toast is expected and the typed text
        // stays in place.
        type("et_user_old_password", "pass111");
        type("et_user_new_password", "pass333");
        v("btn_user_password").performClick();
        assertTrue(waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("pass111", text("et_user_old_password"));
        v("btn_user_back").performClick();

        showMenu();
        open("客服");
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog service = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(service).getMessage().toString().contains("QQ: 800060200"));
        service.dismiss();
        open("切换账号");
        // Switching accounts logs out with code 16 and removes the ball.
        assertTrue(waitFor(() -> game.events.contains("logout 16")));
        assertNull(ball());
        // Uses the login token ToolsBeanUtils still holds after logout.
        String token = "?login_token=" + ToolsBeanUtils.getIntence().getGameUserBean().getLogin_token();
        new URL("https://sdk.602.example/web/xiaoxi" + token).openStream().close();
        new URL("https://sdk.602.example/web/libao" + token + "&claim=1").openStream().close();
        // other is now bound to uid's account, so this logs back into it. The two page visits
        // above cleared its unread counts, so no dots show.
        login(other);
        assertTrue(waitFor(() -> ball() != null && ball().getChildAt(1).getVisibility() == View.GONE));
        showMenu();
        assertEquals(List.of("账号", "客服", "礼包", "消息", "切换账号"), menu());
    }
}
