package com.ma.s602.sdk;

import static com.example.game.GameLauncher.pumpUntil;
import static com.example.game.GameLauncher.server;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.game.GameActivity;
import com.example.game.GameLauncher;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.data.net.MyHttpUtils;
import com.ma.s602.sdk.data.net.bean.CommCallback;
import com.ma.s602.sdk.utils.ChannelUtils;
import com.ma.s602.sdk.utils.S6Utils;
import com.ma.s602.sdk.utils.SDKParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Checks the aggregator's start report, properties parsing, HTTP failures, order queries and
 * channel file.
 */
@RunWith(RobolectricTestRunner.class)
public class AggregatorRulesTest {
    private GameActivity game;

    @After
    public void quit() {
        // Ends the SDK after each test that started the game.
        if (game != null) SDK602.getInstance().onDestroy(game);
    }

    /**
     * Writes a zip with one entry and a .apk name, deleted when the JVM exits.
     */
    private static File zip(String entry, String content) throws IOException {
        File file = File.createTempFile("t3-", ".apk");
        file.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(content.getBytes("UTF-8"));
        }
        return file;
    }

    /**
     * Serves the given text as assets/S602.properties through a context whose only change is its
     * assets.
     */
    private static SDKParams parse(String properties) throws IOException {
        AssetManager assets = new AssetManager();
        assets.addAssetPath(zip("assets/S602.properties", properties).getPath());
        return S6Utils.getInstance().getSDKParams(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
    }

    private static View v(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    @Test // S6Statistic's init report reaches the server's log with the game and channel of S602.properties
    public void initReport() throws Exception {
        game = GameLauncher.startGame();
        assertTrue(pumpUntil(() -> server.statLogs().stream().anyMatch(l -> "init".equals(l.get("logType")))));
        Map<String, String> log = server.statLogs().stream().filter(l -> "init".equals(l.get("logType"))).findFirst().get();
        JSONObject data = new JSONObject(log.get("logData"));
        assertEquals("10001", data.getString("gameId"));
        assertEquals("602", data.getString("channelId"));
        assertEquals("1.0.0", data.getString("sdkVersion"));
    }

    @Test // S602.properties is b'<base64 JSON>' (lines joined, values as strings); anything unreadable gives no keys
    public void propertiesParsing() throws Exception {
        SDKParams shipped = S6Utils.getInstance().getSDKParams(RuntimeEnvironment.getApplication());
        assertEquals("s602new", shipped.getString("channelName"));
        assertEquals("602", shipped.getString("channelId"));
        assertEquals("s6demokey602", shipped.getString("s6AppKey"));
        // channelId is given as the number 603 and must come back as the string "603". The base64
        // is split over two lines to check that lines are joined.
        String b64 = Base64.getEncoder().encodeToString("{\"channelName\":\"\",\"channelId\":603}".getBytes());
        SDKParams other = parse("b'" + b64.substring(0, 10) + "\n" + b64.substring(10) + "'\n");
        assertEquals("", other.getString("channelName"));
        assertEquals("603", other.getString("channelId"));
        // Empty text, text that is not base64, JSON without the b'' wrapper, and base64 of a JSON
        // array must all give no keys.
        for (String bad : new String[]{"", "b'%%%'", "{\"channelName\":\"x\"}", "b'" + Base64.getEncoder().encodeToString("[1]".getBytes()) + "'"}) {
            assertNull(bad, parse(bad).getString("channelName"));
        }
    }

    @Test // a failing answer (404) and an unreachable host both end in onFailed, on the main thread
    public void httpFailure() {
        game = GameLauncher.startGame();
        List<Throwable> failed = new ArrayList<>();
        CommCallback<String> callback = new CommCallback<String>() {
            @Override
            public void onSucceed(String result) {
                fail(result);
            }

            @Override
            public void onFailed(Throwable err) {
                // Stores null when called off the main thread, so the check below catches it.
                failed.add(Looper.myLooper() == Looper.getMainLooper() ? err : null);
            }
        };
        new MyHttpUtils().url("https://api.example/none").addParam("a", 1).onExecute(callback);
        // Port 1 on localhost refuses the connection, and the 1 s timeout keeps the test short.
        new MyHttpUtils().url("http://127.0.0.1:1/log").setConnTimeOut(1000).onExecuteByPost(callback);
        assertTrue(pumpUntil(() -> failed.size() == 2));
        assertFalse(failed.contains(null));
    }

    @Test // the pay centre is left without paying: queryOrder asks twice about the unpaid order, then reports "pay 6";
    // a query that can't reach the server reports "pay 6" at once
    public void queryOrderRetries() {
        game = GameLauncher.startGame();
        // The login dialog opens at start. The name stays unique across runs by taking nanoTime
        // modulo 10^8, at most 8 digits.
        View login = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) v(login, "et_register_name")).setText("q" + System.nanoTime() % 100000000);
        ((TextView) v(login, "et_register_password")).setText("secret1");
        v(login, "btn_register").performClick();
        assertTrue(pumpUntil(() -> game.user != null));
        server.setCut(true);
        ProxySelector system = ProxySelector.getDefault();
        AtomicInteger asked = new AtomicInteger();
        boolean[] down = {false};
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (uri.getPath().equals("/queryOrder")) {
                    asked.incrementAndGet();
                    if (down[0]) return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
                }
                return system.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            for (boolean serverDown : new boolean[]{false, true}) {
                down[0] = serverDown;
                asked.set(0);
                game.events.clear();
                S6PayInfo info = new S6PayInfo();
                info.setProductPrice(6);
                game.pay(info);
                assertTrue(pumpUntil(() -> shadowOf(game).peekNextStartedActivity() != null));
                // Leaves the pay centre through its back button without paying.
                v(GameLauncher.open(shadowOf(game).getNextStartedActivity()).getWindow().getDecorView(), "img_back").performClick();
                assertTrue(pumpUntil(() -> game.events.contains("pay 6")));
                // A reachable server is asked twice and an unreachable one only once, and the
                // order stays unpaid either way.
                assertEquals(serverDown ? 1 : 2, asked.get());
                assertEquals("unpaid", server.orderStatus(SDK602.getInstance().getPayInfo().getS6OrderId()));
            }
        } finally {
            // Put back in finally so later tests get the system's proxy choice.
            ProxySelector.setDefault(system);
        }
    }

    @Test // the channel file in the APK (META-INF/channel_uid#suid) reaches the 602 start report; getChanInfor is S602.properties'
    public void channelFromApk() throws Exception {
        // Must be set before the start. The entry "META-INF/channel_7788#12" gives "7788#12",
        // which splits into uid 7788 and suid 12.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = zip("META-INF/channel_7788#12", "").getPath();
        game = GameLauncher.startGame();
        assertEquals("7788#12", ChannelUtils.getChannelByFile(game));
        assertTrue(pumpUntil(() -> server.statLogs().stream().anyMatch(l -> "7788".equals(l.get("uid")) && "12".equals(l.get("suid")))));
        assertEquals(Map.of("channle", "602", "gId", "10001"), ChannelUtils.getChanInfor(game));
    }
}
