package com.a602.game602sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.example.game.GameActivity;
import com.example.game.GameLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsLocksTest {
    private GameActivity game;

    private void code(String phone) {
        // A new map each call, since the request may change the params it is given.
        HttpUtils.postGetCode(game, new HashMap<>(Map.of("mobile", phone)), new Handler(Looper.getMainLooper()), new TextView(game));
    }

    /**
     * Repeats the request on every pump until done holds, because a request dropped by the closed
     * lock gives no sign.
     */
    private boolean sent(String phone, BooleanSupplier done) {
        return GameLauncher.pumpUntil(() -> {
            code(phone);
            return done.getAsBoolean();
        });
    }

    private boolean sent(String phone) {
        return sent(phone, () -> GameLauncher.server.latestCode(phone) != null);
    }

    private boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test // a getCode while one is in flight (the stand-in waits for its monitor) is dropped; the lock reopens after an answer, an error answer and an offline try
    public void inFlightLock() {
        game = GameLauncher.startGame();
        // Holding the server's monitor keeps the first request in flight, so the second one meets
        // the closed lock.
        synchronized (GameLauncher.server) {
            code("13800000001");
            code("13800000002");
        }
        assertTrue(sent("13800000003"));
        assertEquals(null, GameLauncher.server.latestCode("13800000002"));
        // An invalid number ends with a toast, and the lock has to reopen after it.
        assertTrue(sent("123", () -> toast("手机号格式不正确")));
        assertTrue(sent("13800000004"));
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network means offline. The old value is restored afterwards so the last
        // send can go through.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(sent("13800000005", () -> toast("请先打开手机网络")));
        shadowOf(cm).setActiveNetworkInfo(network);
        assertTrue(sent("13800000005"));
    }
}
