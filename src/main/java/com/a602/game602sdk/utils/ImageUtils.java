/*
 * Loads a remote image into an ImageView. setImage shows a placeholder drawable at once, downloads
 * the URL on a new background thread, shrinks the result with comp and compressImage, and posts
 * the final bitmap through the main-thread handler. comp and getimage pick a sample size that
 * brings the long edge near 480 px for landscape images or 800 px for portrait images. They then
 * hand off to compressImage, which lowers JPEG quality until the encoding is about 100 KB. The
 * single instance comes from getIntence, and open connections are tracked in a shared synchronized
 * list.
 */
package com.a602.game602sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageUtils {
    private static volatile ImageUtils imageUtils;
    /**
     * A connection is added once its response code arrives, and clear() empties the whole list on
     * every outcome, including entries from other downloads running at the same time.
     */
    private List<HttpURLConnection> list = Collections.synchronizedList(new ArrayList<HttpURLConnection>());
    /**
     * Bound to the main looper so the ImageView is changed on the UI thread rather than on the
     * download thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Re-encodes at full JPEG quality and drops to quality 50 if that exceeds 1024 KB, then
     * decodes with a sample size. For example, 1920x1080 is landscape and wider than 480, so be =
     * 1920/480 = 4 and the decode comes out near 480x270.
     */
    private Bitmap comp(Bitmap src) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, 100, os);
        if (os.toByteArray().length / 1024 > 1024) {
            os.reset();
            src.compress(Bitmap.CompressFormat.JPEG, 50, os);
        }
        ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels; the flag
        // must be reset before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        float ww = 480.0f;
        float hh = 800.0f;
        int be = 1;
        // Square images, and images under both limits, keep be = 1; the int cast truncates, so a
        // width of 1000 gives 1000/480 = 2.
        if (w > h && w > ww) {
            be = (int) (options.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (options.outHeight / hh);
        }
        if (be <= 0) be = 1;
        options.inSampleSize = be;
        // A fresh stream is needed because the bounds pass already read the first one.
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(os.toByteArray()), null, options);
        return compressImage(bitmap);
    }

    /**
     * Tries quality 100, 100, 90 and so on down to 0 while the encoding exceeds 100 KB. The loop
     * ends after quality 0, when options reaches -10, so the result can still be over 100 KB.
     * Pixel size is unchanged; only JPEG detail is lost before decoding back to a bitmap.
     */
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {// 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    private ImageUtils() {

    }

    /**
     * Double-checked locking on the volatile field yields one instance even when several threads
     * call this at once.
     */
    public static ImageUtils getIntence() {
        if (imageUtils == null) {
            synchronized (ImageUtils.class) {
                if (imageUtils == null) {
                    imageUtils = new ImageUtils();
                }
            }
        }
        return imageUtils;
    }

    /**
     * Uses the same sizing rules as comp but reads from a file path; the first decodeFile only
     * fills bounds, so its return value is replaced by the second decode.
     */
    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        float ww = 480.0f;
        float hh = 800.0f;
        int be = 1;
        if (w > h && w > ww) {
            be = (int) (options.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (options.outHeight / hh);
        }
        if (be <= 0) be = 1;
        options.inSampleSize = be;
        bitmap = BitmapFactory.decodeFile(srcPath, options);
        bitmap = compressImage(bitmap);
        return bitmap;
    }

    /**
     * The placeholder is set first and stays if the path is empty, the response is not 200, or any
     * exception occurs.
     */
    public void setImage(Context context, final ImageView iv, final String path) {
        iv.setImageResource(CommonUtils.getDrawableId(context, "exit"));
        if (path == null || TextUtils.isEmpty(path)) {
            return;
        }
        // Network I/O runs off the calling thread; nothing keeps a reference to this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(path);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setDoOutput(false);
                    conn.setDoInput(true);
                    conn.setReadTimeout(2000);
                    conn.setConnectTimeout(2000);
                    conn.setUseCaches(true);
                    int responseCode = conn.getResponseCode();
                    list.add(conn);
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // If the body is not a decodable image, decodeStream returns null, comp
                        // then throws, and the catch below logs it.
                        final Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream());
                        final Bitmap bitmap1 = ImageUtils.getIntence().comp(bitmap);
                        list.clear();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                iv.setImageBitmap(bitmap1);
                            }
                        });
                    } else {
                        list.clear();
                        Log.e("string", "responseCode =" + responseCode);
                    }
                } catch (Exception e) {
                    list.clear();
                    e.printStackTrace();
                    Log.e("string", "e =" + e);
                } finally {
                    // Disconnect runs on every path, including after exceptions.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();

    }


}
