package com.a602.game602sdk;

import static com.example.game.GameLauncher.pumpUntil;
import static com.example.game.GameLauncher.server;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.example.game.GameActivity;
import com.example.game.GameLauncher;
import com.ma.s602.sdk.SDK602;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private GameActivity game;

    /**
     * Destroys the SDK after each test so the SDK602 instance does not carry state into the next
     * one.
     */
    @After
    public void close() {
        SDK602.getInstance().onDestroy(game);
    }

    // permission screen, 2 s delay, startup report to the 602 server, "init 4" to the game
    @Test
    public void initOk() {
        game = GameLauncher.startGame();
        // Only the first event is checked, because later events such as the login prompt may
        // follow.
        assertEquals(Arrays.asList("init 4"), game.events.subList(0, 1));
        // The startup report is sent in the background, so poll the server until it arrives.
        assertTrue(pumpUntil(() -> server.statLogs().stream().anyMatch(l -> "startup".equals(l.get("logType"))
                && "g1001".equals(l.get("gameid")) && "demo".equals(l.get("gameName")))));
    }

    // no GAME602_APPID meta-data: the game gets init code 3
    @Test
    public void initFailsWithoutGameId() {
        // The meta-data must be removed before startGame, because init reads it during start-up.
        // Only "init 3" is expected, with no further events.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.remove("GAME602_APPID");
        game = GameLauncher.startGame();
        assertEquals(Arrays.asList("init 3"), game.events);
    }
}
