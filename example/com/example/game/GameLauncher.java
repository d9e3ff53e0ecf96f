package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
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
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** The start: Robolectric plays the Android host, GameServer the game's server, GameActivity the game. */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    public static GameServer server;

    @Test
    public void start() {
        GameActivity game = startGame();
        System.out.println("launcher: init answered " + game.events);
        int account = game.getResources().getIdentifier("et_login_name", "id", game.getPackageName());
        boolean up = pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(account) != null);
        System.out.println("launcher: 602 login view " + (up ? "is up" : "did not show"));
        server.stop();
    }

    /** Starts the server stand-in (once), the game, answers the SDK's permission screen and waits for init. */
    public static GameActivity startGame() {
        if (server == null) {
            server = GameServer.start();
            server.useAsProxy();
            System.out.println("launcher: server stand-in on 127.0.0.1:" + server.port());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Intent asked = shadowOf(game).getNextStartedActivityForResult().intent;
        Activity permission = open(asked);
        System.out.println("launcher: " + permission.getClass().getSimpleName() + " answered " + shadowOf(permission).getResultCode());
        shadowOf(game).getNextStartedActivity();
        shadowOf(game).receiveResult(asked, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pumpUntil(() -> !game.events.isEmpty());
        return game;
    }

    /** The system's part for an activity the SDK started: creates and shows it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is due on the main looper, its clock standing still, until the condition holds, 10 s at most. */
    public static boolean waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; LockSupport.parkNanos(5000000)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    /** Runs the main looper (network answers post back to it) until the condition holds, 10 s at most. */
    public static boolean pumpUntil(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
