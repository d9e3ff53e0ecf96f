/*
 * Sends form-encoded HTTP POST and GET requests on background threads with HttpURLConnection,
 * parses the JSON replies with Gson into maps, and reports outcomes to listener callbacks and
 * toasts on the main thread. The static entry points check that init has stored a context and that
 * the network is up, optionally show one shared loading dialog, and then hand the request to the
 * singleton's worker methods. The POST workers follow 301/302 redirects only when getRedirectUrl
 * accepts the target. They then register the final connection under the caller's tag so close can
 * disconnect it, and route the parsed body to the success, failure or error handlers. The
 * instance, the context, the dialog and the last response code are shared by every request in
 * flight.
 */
package com.a602.game602sdk.servers;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.Gson;
import com.a602.game602sdk.interf.OnFastHttpCallBackListener;
import com.a602.game602sdk.interf.OnHttpCallBackListener;
import com.a602.game602sdk.utils.ActivityManagerUtils;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.DialogUtils;
import com.a602.game602sdk.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OkhttpServer {
    /**
     * Created lazily by getIntence and never replaced afterwards.
     */
    private static OkhttpServer okhttpServer = null;
    /**
     * Maps each caller tag to its latest connection. A second request with the same tag replaces
     * the entry, so close(tag) reaches only the newest one. All access goes through the
     * synchronized putTask and close.
     */
    private final Map<Object, HttpURLConnection> lisTask = new HashMap<Object, HttpURLConnection>();
    /**
     * Holds the last HTTP status written by any worker thread, and -1 until a response arrives.
     * setErrorHandler appends it to the generic error toast.
     */
    private int responseCode = -1;
    /**
     * Bound to the main looper, so every posted runnable (callbacks, dialog dismissal, toasts)
     * runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by init. The static request methods refuse to start while it is null, and the error
     * handler uses it for string lookups.
     */
    private static Context context;
    /**
     * One loading dialog shared by all requests, so the first request to finish dismisses it even
     * if others are still running.
     */
    private static Dialog dialog;

    private OkhttpServer() {
    }

    /**
     * Creates the instance on first use. The second null check inside the lock stops a thread that
     * was waiting on the lock from building another instance once the first thread has set the
     * field.
     */
    public static OkhttpServer getIntence() {
        if (okhttpServer == null) {
            synchronized (OkhttpServer.class) {
                if (okhttpServer == null) {
                    okhttpServer = new OkhttpServer();
                }
            }
        }
        return okhttpServer;
    }

    public void init() {
        // Must run before any static request method. It keeps whatever activity the manager
        // reports as current, and that activity also becomes the context for the loading dialog.
        context = ActivityManagerUtils.getAppManager().currentActivity();
    }

    /**
     * Builds a body such as key=value&key2=value2 in the map's iteration order, encoding values as
     * UTF-8 but leaving keys as they are. For example, {"a":"x y"} gives "a=x+y&", which is
     * trimmed to "a=x+y". A null or empty map gives "".
     */
    private String getPrams(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuffer stringBuffer = new StringBuffer();
        String paramStr = "";
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                stringBuffer.append(entry.getKey() + "=");
                stringBuffer.append(URLEncoder.encode(entry.getValue(), "UTF-8") + "&");
            }
            // Cuts the string at the last '&' so that the separator added after the final pair is
            // dropped.
            paramStr = stringBuffer.substring(0, stringBuffer.lastIndexOf("&"));
        }
        return paramStr;
    }

    /**
     * Despite its name, this returns the opened connection after writing the POST body. Writing
     * through getOutputStream connects the request, but the status is read by the caller, and each
     * redirect hop is rebuilt through this method with the same params.
     */
    private HttpURLConnection getResponseCode(String url, Map<String, String> params) throws IOException {
        Log.e("string", "url: " + url);
        URL url1 = new URL(url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url1.openConnection();
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        httpURLConnection.setConnectTimeout(30 * 1000);
        httpURLConnection.setReadTimeout(30 * 1000);
        httpURLConnection.setDoInput(true);
        httpURLConnection.setUseCaches(true);
        httpURLConnection.setDoOutput(true);
        // Automatic redirects are off, so the callers' loops see each 301/302, pass it through
        // getRedirectUrl, and resend the same form body as a POST.
        httpURLConnection.setInstanceFollowRedirects(false);
        DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
        String param = getPrams(params);
        dataOutputStream.writeBytes(param);
        dataOutputStream.flush();
        dataOutputStream.close();
        return httpURLConnection;
    }

    /**
     * Resolves the Location header against the current URL and returns null to stop following when
     * the header is missing, the scheme is not http or https, an https page points to http, or the
     * host differs. A relative "/next" from an https page resolves to the same host over https and
     * is accepted.
     */
    private URL getRedirectUrl(HttpURLConnection connection) throws IOException {
        String location = connection.getHeaderField("Location");
        if (location == null) {
            return null;
        }
        URL current = connection.getURL();
        URL target = new URL(current, location);
        String protocol = target.getProtocol();
        if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
            return null;
        }
        if ("https".equalsIgnoreCase(current.getProtocol()) && !"https".equalsIgnoreCase(protocol)) {
            return null;
        }
        if (!target.getHost().equalsIgnoreCase(current.getHost())) {
            return null;
        }
        return target;
    }

    /**
     * post POST请求
     *
     * @param url
     * @param tag
     * @param clazz
     * @param params
     * @param callBackListener
     */
    public void post(final String url, final Object tag, final Class clazz, final Map<String, String> params, final OnHttpCallBackListener callBackListener) {
        // Each call starts its own thread, and all callbacks below are raised from that thread or
        // posted from it to the main handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection httpURLConnection = getResponseCode(url, params);
                    responseCode = httpURLConnection.getResponseCode();
                    Log.e("string", "responseCode: " + responseCode);
                    // Each pass handles one hop. There is no hop limit; the loop ends when a
                    // status other than 301/302 arrives or getRedirectUrl refuses a target. A
                    // refused redirect leaves responseCode at 301/302, which then takes the
                    // non-200 branch.
                    while (true) {
                        //重定向到新url，再请求
                        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                                || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                            URL location = getRedirectUrl(httpURLConnection);
                            if (location == null) {
                                break;
                            }
                            // Releases the previous hop's connection before sending the same
                            // params to the accepted target.
                            httpURLConnection.disconnect();
                            httpURLConnection = getResponseCode(location.toString(), params);
                            responseCode = httpURLConnection.getResponseCode();
                            Log.e("string", "responseCode: " + responseCode);
                        } else {
                            break;
                        }
                    }
                    // Only the final connection is registered, after all redirects, so close(tag)
                    // called while connecting or redirecting does not reach this request.
                    putTask(tag, httpURLConnection);
                    if (responseCode == 200) {
                        ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
                        InputStream inputStream = httpURLConnection.getInputStream();
                        // The buffer only sizes each read; responseBytes grows to hold the whole
                        // body.
                        byte[] bytes = new byte[1024768];
                        int length = 0;
                        while ((length = inputStream.read(bytes)) != -1) {
                            responseBytes.write(bytes, 0, length);
                        }
                        //关闭流
                        inputStream.close();
                        Log.e("string", "string=" + responseBytes);
                        Gson gson = new Gson();
                        try {
                            // Gson reads an untyped Map with JSON numbers as Double, which is why
                            // errno is compared as the string "0.0" below. A missing errno throws
                            // here and is reported through setErrorHandler.
                            Map map = gson.fromJson(responseBytes.toString(), Map.class);
                            Log.e("string", "stringmap=" + map);
                            String errno = map.get("errno").toString();
                            // On errno 0, the fields of a non-empty "data" object are copied to
                            // the top level, overwriting keys of the same name. For example,
                            // {"errno":0,"data":{"uid":"7"}} reaches the listener with
                            // map.get("uid") equal to "7", and "data" is still present.
                            if (TextUtils.equals(errno, "0.0")) {
                                if (map != null && !map.isEmpty() && map.get("data") instanceof LinkedTreeMap) {
                                    LinkedTreeMap das = (LinkedTreeMap) map.get("data");
                                    if (das != null && !das.isEmpty()) {
                                        map.putAll(das);
                                    }
                                }
                                Log.e("string", "map=" + map);
                                setSucsessHandler(callBackListener, map);
                            } else if (TextUtils.equals(errno, "2044.0")) {
                                Log.e("string", "map=" + map);
                                setSucsessHandler(callBackListener, map);
                            } else {
                                // Any other errno only shows the server's msg toast; this listener
                                // has no failure callback, so the caller learns the outcome only
                                // through onLockOpen.
                                setFailHandler(map);
                            }
                        } catch (Exception e) {
                            setErrorHandler(e.toString());
                        }
                    } else {
                        StringBuilder errorstringBuilder = new StringBuilder();
                        // For any non-200 status, the error body is read and passed to
                        // setErrorHandler. That handler shows the connection toast if the text
                        // contains "timeout", and otherwise the generic toast with the status.
                        InputStream errorinputStream = httpURLConnection.getErrorStream();
                        byte[] errorbytes = new byte[1024768];
                        int errorlength = 0;
                        while ((errorlength = errorinputStream.read(errorbytes)) != -1) {
                            errorstringBuilder.append(new String(errorbytes, 0, errorlength));
                        }
                        //关闭流
                        errorinputStream.close();
                        setErrorHandler(errorstringBuilder.toString());
                    }
                } catch (Exception e) {
                    Log.e("string", "e: " + e);
                    // Every IOException, not only a timeout, is mapped to the "timeout" text and
                    // so produces the connection toast.
                    setErrorHandler(e instanceof IOException ? "timeout" : e.toString());
                    e.printStackTrace();
                }
                // Runs on the worker thread after every outcome, including exceptions. The success
                // and error handlers are posted to the main thread, so onLockOpen can run before
                // them.
                callBackListener.onLockOpen();
            }
        }).start();
    }

    /**
     * postFast 快速登录post请求
     *
     * @param url
     * @param tag
     * @param clazz
     * @param params
     * @param callBackListener
     */
    public void postFast(final String url, final Object tag, final Class clazz, final Map<String, String> params, final OnFastHttpCallBackListener callBackListener) {
        // Follows the same request, redirect and read flow as post, but only errno 0 counts as
        // success, and every other path also calls the listener's onError.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection httpURLConnection = getResponseCode(url, params);
                    responseCode = httpURLConnection.getResponseCode();
                    Log.e("string", "responseCode: " + responseCode);
                    while (true) {
                        //重定向到新url，再请求
                        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                                || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                            URL location = getRedirectUrl(httpURLConnection);
                            if (location == null) {
                                break;
                            }
                            httpURLConnection.disconnect();
                            httpURLConnection = getResponseCode(location.toString(), params);
                            responseCode = httpURLConnection.getResponseCode();
                            Log.e("string", "responseCode: " + responseCode);
                        } else {
                            break;
                        }
                    }
                    putTask(tag, httpURLConnection);
                    if (responseCode == 200) {
                        ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
                        InputStream inputStream = httpURLConnection.getInputStream();
                        byte[] bytes = new byte[1024768];
                        int length = 0;
                        while ((length = inputStream.read(bytes)) != -1) {
                            responseBytes.write(bytes, 0, length);
                        }
                        //关闭流
                        inputStream.close();
                        Log.e("string", "string=" + responseBytes);
                        Gson gson = new Gson();
                        try {
                            final Map map = gson.fromJson(responseBytes.toString(), Map.class);
                            // Unboxes errno straight to double; a missing or non-numeric errno
                            // throws and lands in the catch below, which reports the error and
                            // calls onError.
                            double errno = (double) map.get("errno");
                            if (errno == 0.0) {
                                if (map != null && !map.isEmpty() && map.get("data") instanceof LinkedTreeMap) {
                                    LinkedTreeMap das = (LinkedTreeMap) map.get("data");
                                    if (das != null && !das.isEmpty()) {
                                        map.putAll(das);
                                    }
                                }
                                Log.e("string", "map=" + map);
                                // Delivered inline on the main handler rather than through
                                // setSucsessHandler, because this listener type differs; the
                                // dialog is dismissed first.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        callBackListener.onSucsess(map);
                                    }
                                });

                            } else {
                                setFailHandler(map);
                                // onError is called on the worker thread right after the failure
                                // toast is posted, so the listener runs off the UI thread here.
                                callBackListener.onError();
                            }
                        } catch (Exception e) {
                            setErrorHandler(e.toString());
                            callBackListener.onError();
                        }
                    } else {
                        StringBuilder errorstringBuilder = new StringBuilder();
                        InputStream errorinputStream = httpURLConnection.getErrorStream();
                        byte[] errorbytes = new byte[1024768];
                        int errorlength = 0;
                        while ((errorlength = errorinputStream.read(errorbytes)) != -1) {
                            errorstringBuilder.append(new String(errorbytes, 0, errorlength));
                        }
                        //关闭流
                        errorinputStream.close();
                        setErrorHandler(errorstringBuilder.toString());
                        callBackListener.onError();
                    }
                } catch (Exception e) {
                    Log.e("string", "e: " + e);
                    setErrorHandler(e instanceof IOException ? "timeout" : e.toString());
                    callBackListener.onError();
                    e.printStackTrace();
                }
                callBackListener.onLockOpen();
            }
        }).start();
    }

    /**
     * Synchronized with close so that workers registering connections and a caller cancelling them
     * never modify the map at the same time.
     */
    private synchronized void putTask(Object tag, HttpURLConnection connection) {
        lisTask.put(tag, connection);
    }

    /**
     * 取消网络请求
     *
     * @param tag
     */
    public synchronized void close(Object tag) {
        if (tag != null) {
            HttpURLConnection connection = lisTask.get(tag);
            if (connection != null) {
                connection.disconnect();
            }
            lisTask.remove(tag);
        } else {
            if (!lisTask.isEmpty()) {
                Iterator<Map.Entry<Object, HttpURLConnection>> iterator = lisTask.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Object, HttpURLConnection> entry = iterator.next();
                    HttpURLConnection value = entry.getValue();
                    if (value != null) {
                        value.disconnect();
                        iterator.remove();
                    }
                }
            }
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * get GET请求
     *
     * @param url
     * @param tag
     * @param clazz
     * @param params
     * @param callBackListener
     */
    public void get(final String url, final Object tag, final Class clazz, final Map<String, String> params, final OnHttpCallBackListener callBackListener) {
        // Sends the params as a query string: url "/api" with {"id":"5"} becomes "/api?id=5", and
        // an empty map leaves a bare trailing "?". No manual redirect handling is done here, and
        // the timeouts are 10 seconds instead of the POST paths' 30.
        new Thread() {
            @Override
            public void run() {
                try {
                    String query = "?";
                    query = query + getPrams(params);
                    URL requestUrl = new URL(url + query);
                    HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
                    connection.setReadTimeout(10000);
                    connection.setConnectTimeout(10000);
                    connection.setDoInput(true);
                    connection.setUseCaches(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Registered before the status is awaited, unlike the POST paths, so
                    // close(tag) can disconnect this request while it waits for the server.
                    putTask(tag, connection);
                    responseCode = connection.getResponseCode();
                    // A second getResponseCode call returns the status already read on the line
                    // above rather than making another request.
                    if (connection.getResponseCode() == 200) {
                        InputStream inputStream = connection.getInputStream();
                        byte[] bytes = new byte[1 * 1024 * 1024];
                        ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
                        int length = 0;
                        while ((length = inputStream.read(bytes)) != -1) {
                            responseBytes.write(bytes, 0, length);
                        }
                        inputStream.close();
                        Log.e("string", "string=" + responseBytes);
                        Gson gson = new Gson();
                        try {
                            Map map = gson.fromJson(responseBytes.toString(), Map.class);
                            // Only errno 0 counts as success here, and the data object is passed
                            // through unmerged.
                            double errno = (double) map.get("errno");
                            if (errno == 0.0) {
                                Log.e("string", "map=" + map);
                                setSucsessHandler(callBackListener, map);
                            } else {
                                setFailHandler(map);
                            }
                        } catch (Exception e) {
                            setErrorHandler(e.toString());
                        }
                    } else {
                        StringBuilder stringjsonBuilder = new StringBuilder();
                        InputStream errorinputStream = connection.getErrorStream();
                        byte[] errorbytes = new byte[1024768];
                        int errorlength = 0;
                        while ((errorlength = errorinputStream.read(errorbytes)) != -1) {
                            stringjsonBuilder.append(new String(errorbytes, 0, errorlength));
                        }
                        //关闭流
                        errorinputStream.close();
                        Log.e("string", "jsone=" + stringjsonBuilder);
                        setErrorHandler(stringjsonBuilder.toString());
                    }
                } catch (Exception e) {
                    Log.e("string", "e=" + e);
                    setErrorHandler(e instanceof IOException ? "timeout" : e.toString());
                    e.printStackTrace();
                }
                callBackListener.onLockOpen();
            }
        }.start();
    }

    /**
     * postCrash 上报崩溃信息的post请求
     *
     * @param url
     * @param params
     */
    public void postCrash(final String url, final Map<String, String> params) {
        // Fire-and-forget: it follows redirects like post but never reads the body, registers no
        // tag, shows no dialog or toast, and calls nothing back. Errors are only logged, though
        // the shared responseCode is still updated.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection httpURLConnection = getResponseCode(url, params);
                    responseCode = httpURLConnection.getResponseCode();
                    Log.e("string", "responseCode: " + responseCode);
                    while (true) {
                        //重定向到新url，再请求
                        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                                || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                            URL location = getRedirectUrl(httpURLConnection);
                            if (location == null) {
                                break;
                            }
                            httpURLConnection.disconnect();
                            httpURLConnection = getResponseCode(location.toString(), params);
                            responseCode = httpURLConnection.getResponseCode();
                            Log.e("string", "responseCode: " + responseCode);
                        } else {
                            break;
                        }
                    }
                    // Releases the final connection once its status has been read.
                    httpURLConnection.disconnect();
                } catch (Exception e) {
                    Log.e("string", "e: " + e);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * setSucsessHandler 成功回调
     *
     * @param callBackListener
     * @param map
     */
    private void setSucsessHandler(final OnHttpCallBackListener callBackListener, final Map<Object, Object> map) {
        // Posted to the main handler, so the dialog is dismissed and onSucsess runs on the UI
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    //当前线程是主线程
                    callBackListener.onSucsess(map);
                } else {
                    //当前线程不是主线程
                    Looper.prepare();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    callBackListener.onSucsess(map);
                    Looper.loop();
                }
            }
        });
    }

    /**
     * setErrorHandler 错误处理
     *
     * @param string
     */
    private void setErrorHandler(final String string) {
        // Logs on the calling thread, then chooses the toast on the main thread. Text containing
        // "timeout" uses the "ljcs" string; anything else uses the "qqcc" lookup combined with
        // responseCode, so an HTTP 500 shows that text with 500.
        Log.e("string", "string=" + string);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (string.contains("timeout")) {
                    ToastUtils.showText(CommonUtils.getStringId(context, "ljcs"));
                } else {
                    ToastUtils.showText(CommonUtils.getStringId(context, "qqcc") + responseCode);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * setFailHandler 请求失败回调
     *
     * @param map
     */
    private void setFailHandler(final Map<Object, Object> map) {
        // Used for replies whose errno is not treated as success: it dismisses the dialog and
        // shows the server's msg.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A missing or empty msg shows no toast, so the user sees only the dialog
                // disappear.
                String msg = (String) map.get("msg");
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showText(msg);
                }
            }
        });
    }

    /**
     * postString post请求
     *
     * @param url
     * @param tag
     * @param clazz
     * @param parames
     * @param callBackListener
     * @param isShow           是否显示对话框
     */
    public static void postString(String url, Object tag, Class clazz, Map<String, String> parames, OnHttpCallBackListener callBackListener, boolean isShow) {
        // With no context, returns after a toast without calling onLockOpen. With no network, it
        // also calls onLockOpen so the caller can unlock.
        if (context == null) {
            ToastUtils.showText("请先初始化");
            return;
        }
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtils.showText("请先打开手机网络");
            callBackListener.onLockOpen();
            return;
        }
        // Creates the shared dialog once from the init context and afterwards only re-shows it if
        // hidden. With isShow false, any dialog already showing is left as it is.
        if (isShow) {
            if (dialog == null) {
                dialog = DialogUtils.showLoading(context);
            } else {
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
        getIntence().post(url, tag, clazz, parames, callBackListener);
    }

    /**
     * getString get请求
     *
     * @param url
     * @param tag
     * @param clazz
     * @param params
     * @param callBackListener
     * @param isShow           是否显示对话框
     */
    public static void getString(String url, Object tag, Class clazz, Map<String, String> params, OnHttpCallBackListener callBackListener, boolean isShow) {
        // Same checks as postString, after which the request goes to the GET worker.
        if (context == null) {
            ToastUtils.showText("请先初始化");
            return;
        }
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtils.showText("请先打开手机网络");
            callBackListener.onLockOpen();
            return;
        }
        if (isShow) {
            if (dialog == null) {
                dialog = DialogUtils.showLoading(context);
            } else {
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
        getIntence().get(url, tag, clazz, params, callBackListener);
    }

    /**
     * postCrashError 上报崩溃信息
     *
     * @param url
     * @param params
     */
    public static void postCrashError(String url, Map<String, String> params) {
        // Skips the context, network and dialog steps and sends the report directly.
        getIntence().postCrash(url, params);
    }

    /**
     * postFastLogin 请求快速登录post
     *
     * @param url
     * @param tag
     * @param clazz
     * @param parames
     * @param callBackListener
     * @param isShow           是否显示对话框
     */
    public static void postFastLogin(String url, Object tag, Class clazz, Map<String, String> parames, OnFastHttpCallBackListener callBackListener, boolean isShow) {
        // Same checks and dialog handling as postString, but it calls onLockOpen on the fast-login
        // listener type.
        if (context == null) {
            ToastUtils.showText("请先初始化");
            return;
        }
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtils.showText("请先打开手机网络");
            callBackListener.onLockOpen();
            return;
        }
        if (isShow) {
            if (dialog == null) {
                dialog = DialogUtils.showLoading(context);
            } else {
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
        getIntence().postFast(url, tag, clazz, parames, callBackListener);
    }
}
