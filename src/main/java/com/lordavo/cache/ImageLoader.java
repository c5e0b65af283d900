/*
 * Loads network images into ImageViews through three tiers. The first is a static memory LRU
 * measured in bytes and shared by every instance. The second is files in the app cache's images
 * directory, named by the URL's hashCode. The third is an HTTP download on a static pool of three
 * threads. DisplayImage records the latest URL for each view and serves memory hits at once;
 * otherwise it queues getBitmap. A decoded result is stored in memory and posted to the main
 * looper, where it is applied only if the view still maps to that URL.
 */
package com.lordavo.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.lordavo.io.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：先查内存缓存，再查文件缓存，都没有就在工作线程里下载并存入两级缓存，
 * 然后回到主线程设到 ImageView 上。列表复用的 ImageView 只显示最后一次请求的图片。
 */
public class ImageLoader {
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Holds the latest requested URL for each view. Weak keys let a view be collected once nothing
     * else references it.
     */
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File cacheDir;

    public ImageLoader(Context context) {
        cacheDir = new File(context.getCacheDir(), "images");
        cacheDir.mkdirs();
    }

    /**
     * @param isLoadOnlyFromCache true 时只用缓存里的图片，不去网络下载
     */
    public void DisplayImage(final String url, final ImageView imageView, final boolean isLoadOnlyFromCache) {
        if (url == null || url.length() == 0 || imageView == null) {
            return;
        }
        // Recorded before the memory check, so a memory hit also supersedes any download still
        // pending for this view.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bmp = getBitmap(url, isLoadOnlyFromCache);
                if (bmp == null) {
                    return;
                }
                // Only non-null results reach the memory cache, so a failed or cache-only miss is
                // retried on the next request.
                memoryCache.put(url, bmp);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled view may have been given another URL meanwhile. Skipping here
                        // stops a late download from overwriting the newer image.
                        if (url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(bmp);
                        }
                    }
                });
            }
        });
    }

    private Bitmap getBitmap(String url, boolean onlyCache) {
        // The file name is the URL's decimal hashCode, for example a hash of -1203871 gives a file
        // named "-1203871". Two URLs with equal hashCodes map to one file.
        File file = new File(cacheDir, String.valueOf(url.hashCode()));
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            // A file that exists but fails to decode falls through to a fresh download, unless
            // onlyCache is set.
            if (bitmap != null) {
                return bitmap;
            }
        }
        if (onlyCache) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            is = conn.getInputStream();
            os = new FileOutputStream(file);
            StreamUtil.streamCopy(is, os);
            // The bitmap is decoded from the written file, so it matches what later file-cache
            // reads return. A body that is not an image decodes to null, which DisplayImage treats
            // as no image.
            return BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            // Deletes the partly written file, so a failed transfer is not later served from the
            // file cache.
            file.delete();
            return null;
        } finally {
            StreamUtil.close(os);
            StreamUtil.close(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
