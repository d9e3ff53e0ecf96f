/*
 * Sends one HTTP request built through chained setters. onExecute appends the encoded parameters
 * to the URL as a GET query, and onExecuteByPost sends the same string as a form body. Both go
 * through execute, which connects on a new thread and posts onSucceed or onFailed to the main
 * thread.
 */
package com.ma.s602.sdk.data.net;

import android.os.Handler;
import android.os.Looper;

import com.ma.s602.sdk.data.net.bean.CommCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class MyHttpUtils {
    private String url;
    /**
     * Connect timeout in milliseconds; the read timeout stays 10000 whatever is set here.
     */
    private int connTimeOut = 10000;
    /**
     * Insertion-ordered, so parameters appear in the order they were added; adding a key again
     * replaces its value but keeps its first position.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    public MyHttpUtils url(String url) {
        this.url = url;
        return this;
    }

    public MyHttpUtils setConnTimeOut(int connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public MyHttpUtils addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public MyHttpUtils addParams(Map<String, ?> map) {
        params.putAll(map);
        return this;
    }

    public void onExecute(CommCallback<String> callback) {
        String query = query();
        // Example: url "/p" with a=1 gives "/p?a=1", url "/p?x=2" gives "/p?x=2&a=1", and with no
        // params the URL is sent unchanged.
        String getUrl = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        execute(getUrl, null, callback);
    }

    public void onExecuteByPost(CommCallback<String> callback) {
        execute(url, query(), callback);
    }

    /**
     * Keys and values are URL-encoded as UTF-8 and a null value becomes empty, so {a: "x y", b:
     * null} yields "a=x+y&b=".
     */
    private String query() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                Object value = entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private void execute(final String requestUrl, final String body, final CommCallback<String> callback) {
        // Bound to the main looper, so callbacks run on the main thread whichever thread called
        // execute.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(requestUrl).openConnection();
                    conn.setConnectTimeout(connTimeOut);
                    conn.setReadTimeout(10000);
                    // A null body means GET. onExecuteByPost always passes a string, so it posts
                    // even with no params, sending an empty body.
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    // Any status other than 200, including other 2xx codes, becomes an exception
                    // and reaches onFailed.
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + code + " " + requestUrl);
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    int n;
                    while ((n = in.read(b)) != -1) {
                        buf.write(b, 0, n);
                    }
                    in.close();
                    // Decoded as UTF-8 regardless of any charset the server declares.
                    final String result = new String(buf.toByteArray(), StandardCharsets.UTF_8);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSucceed(result);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(e);
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
