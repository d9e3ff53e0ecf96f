package com.a602.game602sdk.servers;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.a602.game602sdk.interf.OnFastHttpCallBackListener;
import com.a602.game602sdk.interf.OnHttpCallBackListener;
import com.example.game.GameLauncher;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every request is sent to a local HttpServer by pointing http.proxyPort at it, so the Host header
 * keeps the requested name and "seen" records host plus path.
 */
@RunWith(RobolectricTestRunner.class)
public class OkhttpServerTest {
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private HttpServer web;
    private String gamePort;

    @Before
    public void setUp() throws IOException {
        GameLauncher.startGame();
        // Saved so tearDown can give the game's own server back to later tests.
        gamePort = System.getProperty("http.proxyPort");
        web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", ex -> {
            String host = ex.getRequestHeaders().getFirst("Host"), path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes());
            seen.add(host + path);
            // /500 answers 500, any path starting "/to" answers 302, and all others answer 200.
            int status = path.equals("/500") ? 500 : path.startsWith("/to") ? 302 : 200;
            String out = path.equals("/echo") ? "{\"errno\":0,\"data\":{\"got\":\"" + ex.getRequestMethod() + " " + body + "\"}}"
                    : path.equals("/fail") ? "{\"errno\":1003,\"msg\":\"密码错误\",\"data\":\"\"}"
                    : path.equals("/2044") ? "{\"errno\":2044,\"msg\":\"已被注册\",\"data\":\"\"}"
                    : path.equals("/list") ? "{\"errno\":0,\"data\":[1]}" : path.equals("/bare") ? "{\"errno\":0}" : "hello";
            if (status == 302) ex.getResponseHeaders().set("Location", path.substring(3).replace("_", "://") + "/echo");
            // A length of 0 makes HttpServer send a chunked body of any size.
            ex.sendResponseHeaders(status, 0);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out.getBytes("UTF-8"));
            }
        });
        web.start();
        System.setProperty("http.proxyPort", "" + web.getAddress().getPort());
    }

    @After
    public void tearDown() {
        OkhttpServer.getIntence().close(null);
        System.setProperty("http.proxyPort", gamePort);
        web.stop(0);
    }

    /**
     * One object serves both listener types, so post, get and fast login share the same record of
     * callbacks.
     */
    private class Seen implements OnHttpCallBackListener, OnFastHttpCallBackListener {
        public void onLockOpen() {
            seen.add("open");
        }

        public void onSucsess(Map<Object, Object> map) {
            seen.add("ok " + map.get("errno") + " " + map.get("got"));
        }

        public void onError() {
            seen.add("error");
        }
    }

    /**
     * how is 'p' for post, 'g' for get and 'f' for fast login. The result is "<lock opened> <other
     * entries> <latest toast>".
     */
    private String call(char how, String url) {
        seen.clear();
        if (how == 'p') OkhttpServer.postString(url, null, Object.class, Map.of("k", "v"), new Seen(), true);
        if (how == 'g') OkhttpServer.getString(url, null, Object.class, Map.of("k", "v"), new Seen(), true);
        if (how == 'f') OkhttpServer.postFastLogin(url, null, Object.class, Map.of("k", "v"), new Seen(), true);
        // Reset right after the call, so the toast read at the end comes from this request.
        ShadowToast.reset();
        GameLauncher.pumpUntil(() -> seen.contains("open"));
        // Runs the main-thread tasks still queued, so their toasts and callbacks are in place
        // before the result is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // remove returns whether "open" was recorded and also keeps it out of the printed list.
        return seen.remove("open") + " " + seen + " " + ShadowToast.getTextOfLatestToast();
    }

    @Test // only a redirect to the same host and scheme is followed, with the same POST params
    public void redirects() {
        String r = "redirect.example";
        // errno arrives as a double, so 0 prints as "0.0".
        assertEquals("true [" + r + "/to, " + r + "/echo, ok 0.0 POST k=v] null", call('p', "http://" + r + "/to"));
        assertEquals("true [" + r + "/tohttp_other.example] 请求出错：302", call('p', "http://" + r + "/tohttp_other.example"));
        // A JVM accepts this factory only once. https is relayed to plain http on the same local
        // server with redirects off, so the client sees each 302 itself. Other protocols get null
        // and keep their default handlers.
        URL.setURLStreamHandlerFactory(p -> !p.equals("https") ? null : new URLStreamHandler() {
            protected URLConnection openConnection(URL u) throws IOException {
                HttpURLConnection c = (HttpURLConnection) new URL("http" + u.toString().substring(5)).openConnection();
                c.setDoOutput(true);
                c.setInstanceFollowRedirects(false);
                return new HttpURLConnection(u) {
                    public OutputStream getOutputStream() throws IOException {
                        return c.getOutputStream();
                    }

                    public int getResponseCode() throws IOException {
                        return c.getResponseCode();
                    }

                    public String getHeaderField(String name) {
                        return c.getHeaderField(name);
                    }

                    public InputStream getInputStream() throws IOException {
                        return c.getInputStream();
                    }

                    public InputStream getErrorStream() {
                        return c.getErrorStream();
                    }

                    // The wrapped connection does the real connecting, so these stay empty.
                    public void connect() {
                    }

                    public void disconnect() {
                    }

                    public boolean usingProxy() {
                        return true;
                    }
                };
            }
        });
        // https to https on the same host is followed, while https to http on the same host is
        // not.
        assertEquals("true [" + r + "/tohttps_" + r + ", " + r + "/echo, ok 0.0 POST k=v] null", call('p', "https://" + r + "/tohttps_" + r));
        assertEquals("true [" + r + "/tohttp_" + r + "] 请求出错：302", call('p', "https://" + r + "/tohttp_" + r));
    }

    @Test // server and connection errors reach the player as toasts, fast login's caller gets onError, the lock always opens;
    // 2044 (a taken name) and a success without a data object still reach the caller
    public void errors() throws IOException {
        String e = "http://errors.example/";
        assertEquals("true [errors.example/500] 请求出错：500", call('p', e + "500"));
        assertEquals("true [errors.example/fail] 密码错误", call('p', e + "fail"));
        assertEquals("true [errors.example/2044, ok 2044.0 null] null", call('p', e + "2044"));
        assertEquals("true [errors.example/list, ok 0.0 null] null", call('p', e + "list"));
        assertEquals("true [errors.example/bare, ok 0.0 null] null", call('f', e + "bare"));
        assertEquals("true [errors.example/text] 请求出错：200", call('p', e + "text"));
        assertEquals("true [errors.example/fail] 密码错误", call('g', e + "fail"));
        assertEquals("true [errors.example/500, error] 请求出错：500", call('f', e + "500"));
        assertEquals("true [errors.example/fail, error] 密码错误", call('f', e + "fail"));
        // Binds a free port and closes it at once, so connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        }
        // No request reaches the local server, so "seen" stays empty.
        assertEquals("true [] 连接超时，请稍后重试", call('p', e + "echo"));
        assertEquals("true [] 连接超时，请稍后重试", call('g', e + "echo"));
        assertEquals("true [error] 连接超时，请稍后重试", call('f', e + "echo"));
    }
}
