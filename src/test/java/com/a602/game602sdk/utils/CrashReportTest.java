package com.a602.game602sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.game.GameLauncher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Checks that both crash handlers report to the server and that each crash ends in one exit call.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    /**
     * Without a handler the crash goes to the thread's default handler.
     */
    private static Thread crash(String msg, Thread.UncaughtExceptionHandler handler) {
        Thread t = new Thread(() -> {
            throw new IllegalStateException(msg);
        });
        if (handler != null) t.setUncaughtExceptionHandler(handler);
        t.start();
        return t;
    }

    /**
     * Returns the first log whose sdkName matches and fails if there is none.
     */
    private static JSONObject report(List<String> logs, String sdkName) throws Exception {
        for (String log : logs) {
            if (new JSONObject(log).getString("sdkName").equals(sdkName)) return new JSONObject(log);
        }
        throw new AssertionError("no crash log from " + sdkName + " in " + logs);
    }

    // uncaught exceptions reach the server through the 602 handler (the default after the start) and the aggregator's handler;
    // an app label given as a plain string (no label resource) still gives a report and the exit
    @Test
    public void crashesReachServer() throws Exception {
        android.app.Activity game = GameLauncher.startGame();
        AtomicInteger exits = new AtomicInteger();
        // Allows every other permission. Each exit is counted and blocked by throwing, so the
        // handlers' System.exit cannot end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.incrementAndGet();
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread a = crash("boom602", null);
            Thread b = crash("boomS6", com.ma.s602.sdk.utils.CrashHandler.getInstence());
            a.join();
            b.join();
            android.content.pm.ApplicationInfo ai = org.robolectric.Shadows.shadowOf(game.getPackageManager())
                    .getInternalMutablePackageInfo(game.getPackageName()).applicationInfo;
            // With no label resource the app name has to come from the plain label string.
            ai.labelRes = 0;
            ai.nonLocalizedLabel = "Plain Game";
            crash("boomPlain", null).join();
            crash("boomPlainS6", com.ma.s602.sdk.utils.CrashHandler.getInstence()).join();
        } finally {
            // Put back in finally so a failed join cannot leave exits blocked for later tests.
            System.setSecurityManager(null);
        }
        // Four logs and four exits, one for each crash: two before the label change and two after.
        assertTrue(GameLauncher.pumpUntil(() -> GameLauncher.server.crashLogs().size() == 4));
        assertEquals(4, exits.get());
        List<String> logs = GameLauncher.server.crashLogs();
        JSONObject a = report(logs, "game602_new");
        JSONObject b = report(logs, "unisdk(602juhe)");
        assertTrue(a.getString("错误信息").contains("IllegalStateException: boom602"));
        assertTrue(b.getString("错误信息").contains("IllegalStateException: boomS6"));
        assertEquals("3.1.9.1", a.getString("sdkVersion"));
        assertEquals("1.0.0", b.getString("sdkVersion"));
        assertEquals("602", b.getString("channle"));
        assertEquals("10001", b.getString("gId"));
        for (JSONObject r : new JSONObject[]{a, b}) {
            for (String k : new String[]{"versionName", "versionCode", "appName", "MANUFACTURER", "BRAND", "MODEL", "FINGERPRINT"}) {
                assertTrue(k, r.has(k));
            }
        }
        assertEquals(android.os.Build.MODEL, a.getString("MODEL"));
        // HARDWARE appears only in the 602 report.
        assertTrue(a.has("HARDWARE") && !b.has("HARDWARE"));
        for (String log : logs) {
            if (log.contains("boomPlain")) assertEquals("Plain Game", new JSONObject(log).getString("appName"));
        }
    }
}
