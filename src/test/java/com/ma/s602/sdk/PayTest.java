package com.ma.s602.sdk;

import static com.example.game.GameLauncher.pumpUntil;
import static com.example.game.GameLauncher.server;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.a602.game602sdk.activity.PayActivity;
import com.a602.game602sdk.utils.RealNameTimeHandler;
import com.example.game.GameActivity;
import com.example.game.GameLauncher;
import com.ma.s602.sdk.activity.WebPayActivity;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.pay.JavaScriptObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private GameActivity game;

    @Before
    public void login() {
        game = GameLauncher.startGame();
        // The server is shared by all tests and webPayCentre turns cut on, so each test starts
        // with it off.
        server.setCut(false);
        View login = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) v(login, "et_register_name")).setText("p" + System.nanoTime() % 100000000);
        ((TextView) v(login, "et_register_password")).setText("secret1");
        v(login, "btn_register").performClick();
        assertTrue(pumpUntil(() -> game.user != null));
    }

    @After
    public void quit() {
        SDK602.getInstance().onDestroy(game);
    }

    private static View v(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    /**
     * Waits for the next started activity, then takes it off the queue so the next call sees a
     * later one.
     */
    private Intent next() {
        assertTrue(pumpUntil(() -> shadowOf(game).peekNextStartedActivity() != null));
        return shadowOf(game).getNextStartedActivity();
    }

    private void realName() {
        // Moves the looper clock a minute ahead; the real-name form is taken from the activities
        // started by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        View form = GameLauncher.open(next()).getWindow().getDecorView();
        ((TextView) v(form, "et_real_name")).setText("张三");
        ((TextView) v(form, "et_real_idcard")).setText("110101199001011234");
        v(form, "btn_real_submit").performClick();
        assertTrue(pumpUntil(() -> RealNameTimeHandler.getIntence().isRealName()));
    }

    private String pay() {
        S6PayInfo info = new S6PayInfo();
        info.setS6OrderId("g" + System.nanoTime());
        info.setProductId("gem6");
        info.setProductName("60 gems");
        // 64.8 yuan reaches the 602 page as total_fee=6480, in fen.
        info.setProductPrice(64.8f);
        game.pay(info);
        assertTrue(pumpUntil(() -> shadowOf(game).peekNextStartedActivity() != null));
        // This is the id the server's createOrder made, not the one set above; orderStatus knows
        // only server ids.
        return SDK602.getInstance().getPayInfo().getS6OrderId();
    }

    /**
     * Posts the page's own form as a player would; the server marks an order paid only through
     * that action.
     */
    private static void payOnPage(String url) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // Only the first action attribute on the page is used.
        Matcher m = Pattern.compile("action=\"([^\"]+)\"").matcher(new String(page.getInputStream().readAllBytes(), "UTF-8"));
        assertTrue(m.find());
        HttpURLConnection c = (HttpURLConnection) new URL(new URL(url), m.group(1)).openConnection();
        c.setDoOutput(true);
        // The server merges the body with the query, so pay_type reaches payDo next to the orderId
        // in the action URL.
        c.getOutputStream().write("pay_type=alipay".getBytes());
        assertEquals(200, c.getResponseCode());
    }

    private static PayActivity.PayJsObject bridge(Activity pay) {
        return (PayActivity.PayJsObject) shadowOf((WebView) v(pay.getWindow().getDecorView(), "web_pay")).getJavascriptInterface("JniObject");
    }

    @Test // 602 pay page: the player pays on it, its bridge reports it, the game hears "pay 5" once the server confirms
    public void paysOn602Page() throws Exception {
        realName();
        String order = pay();
        PayActivity page = GameLauncher.open(next());
        String url = shadowOf((WebView) v(page.getWindow().getDecorView(), "web_pay")).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://sdk.602.example/pay/index?") && url.contains("game_sn=" + order) && url.contains("total_fee=6480"));
        payOnPage(url);
        // The bridge is called directly because the shadow WebView runs none of the page's script.
        bridge(page).paySuccess("alipay");
        assertTrue(page.isFinishing());
        assertTrue(pumpUntil(() -> game.events.contains("pay 5")));
        assertEquals("paid", server.orderStatus(order));
        assertTrue(pumpUntil(() -> server.statLogs().stream().anyMatch(l -> "pay".equals(l.get("logType")) && l.get("logData").contains(order))));
    }

    @Test // a paid claim the server denies ends in "pay 6" after the retries; a cancel closes the page and reports nothing
    public void unpaidOrCancelledOn602Page() {
        realName();
        String unpaid = pay();
        bridge(GameLauncher.open(next())).paySuccess("weixin");
        assertTrue(pumpUntil(() -> game.events.contains("pay 6")));
        String cancelled = pay();
        PayActivity page = GameLauncher.open(next());
        bridge(page).payCancel();
        assertTrue(page.isFinishing());
        // Waits 1.5 seconds of wall time so that a late report would still be counted below.
        long end = System.currentTimeMillis() + 1500;
        pumpUntil(() -> System.currentTimeMillis() > end);
        // The only pay event is "pay 6" from the unpaid claim, so the cancel reported nothing.
        assertEquals(1, game.events.stream().filter(e -> e.startsWith("pay")).count());
        assertEquals("unpaid", server.orderStatus(unpaid));
        assertEquals("unpaid", server.orderStatus(cancelled));
    }

    @Test // a cut order goes to the web pay centre: paid there -> "pay 5", cancelled there -> "pay 7"
    public void webPayCentre() throws Exception {
        // With cut on, createOrder answers ext 1, which sends the pay to the web pay centre.
        server.setCut(true);
        for (boolean paid : new boolean[]{true, false}) {
            String order = pay();
            Intent intent = next();
            assertEquals(WebPayActivity.class.getName(), intent.getComponent().getClassName());
            // The page URL is checked right after create, before start and resume.
            ActivityController<WebPayActivity> c = Robolectric.buildActivity(WebPayActivity.class, intent).create();
            WebView web = (WebView) v(c.get().getWindow().getDecorView(), "pay_web_view");
            assertEquals("https://pay.sdk.example/paycenter?orderId=" + order, shadowOf(web).getLastLoadedUrl());
            c.start().resume();
            JavaScriptObject s602 = (JavaScriptObject) shadowOf(web).getJavascriptInterface("S602Object");
            if (paid) {
                payOnPage("https://pay.sdk.example/paycenter?orderId=" + order);
                s602.paid();
            } else {
                s602.cancelled();
            }
            assertTrue(c.get().isFinishing());
            assertTrue(pumpUntil(() -> game.events.contains(paid ? "pay 5" : "pay 7")));
            assertEquals(paid ? "paid" : "unpaid", server.orderStatus(order));
        }
    }
}
