package com.a602.game602sdk;

import static org.junit.Assert.*;
import static com.example.game.GameLauncher.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.a602.game602sdk.utils.CommonUtils;
import com.example.game.GameActivity;
import com.example.game.GameLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;


@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    private GameActivity game;

    private int id(String name) {
        return CommonUtils.getVId(game, name);
    }

    /**
     * The ball is detected as a window view of exactly class FrameLayout.
     */
    private boolean ballShown() {
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews().stream()
                .anyMatch(v -> v.getClass() == FrameLayout.class);
    }

    private Dialog notice() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(id("web_notice_dia")) != null).findFirst().orElse(null);
    }

    // after login the notice shows the server's notice page; closing it brings up the floating ball
    @Test
    public void noticeAfterLogin() {
        game = GameLauncher.startGame();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(id("et_register_name")) != null));
        Dialog login = ShadowDialog.getLatestDialog();
        login.findViewById(id("btn_tab_register")).performClick();
        ((EditText) login.findViewById(id("et_register_name"))).setText("notice01");
        ((EditText) login.findViewById(id("et_register_password"))).setText("secret1");
        login.findViewById(id("btn_register")).performClick();
        assertTrue(waitFor(() -> notice() != null));
        Dialog notice = notice();
        String url = shadowOf((WebView) notice.findViewById(id("web_notice_dia"))).getLastLoadedUrl();
        // The notice URL carries the game id that CommonUtils reads from the app.
        assertEquals("https://sdk.602.example/web/notice?game_id=" + CommonUtils.getGameAppID(game), url);
        // The ball appears only after the notice is closed.
        assertFalse(ballShown());
        notice.findViewById(id("ral_dia_notice_colose")).performClick();
        assertFalse(notice.isShowing());
        assertTrue(ballShown());
    }
}
