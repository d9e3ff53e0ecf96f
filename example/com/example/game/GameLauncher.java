package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.example.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start: Robolectric plays the Android host, GameServer the game's server, GameActivity the game. */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    @Test
    public void start() {
        GameServer server = GameServer.start();
        server.useAsProxy();
        System.out.println("launcher: server stand-in on 127.0.0.1:" + server.port());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Intent asked = shadowOf(game).getNextStartedActivityForResult().intent;
        Activity permission = Robolectric.buildActivity(classOf(asked), asked).setup().get();
        System.out.println("launcher: " + permission.getClass().getSimpleName() + " answered " + shadowOf(permission).getResultCode());
        shadowOf(game).receiveResult(asked, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog login = null;
        for (long end = System.currentTimeMillis() + 10000; login == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing()) login = latest;
        }
        System.out.println("launcher: 602 login view " + (login != null ? "is up" : "did not show"));
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
