/*
 * Finds decoded bitmaps by URL. It first checks a memory LRU measured in bytes, then decodes a
 * file under the picture cache root named after the URL's last path segment, and puts any file hit
 * into memory. Any miss returns null, and nothing here downloads.
 */
package com.lordavo.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.lordavo.dika.RccApplication;

/**
 * 图片缓存：内存LRU + HttpFileFetcher下载到RccApplication.CACHE_PIC_ROOT的文件
 */
public class ImageCache {

    /**
     * The budget is one eighth of the VM's maximum heap in bytes, and sizeOf returns byte counts,
     * so eviction follows bitmap memory rather than entry count.
     */
    private final LruCache<String, Bitmap> memory =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    /**
     * 取url对应的图片：先查内存，再读下载好的文件；都没有时返回null
     */
    public Bitmap get(String url) {
        if (url == null) {
            return null;
        }
        Bitmap bitmap = memory.get(url);
        if (bitmap == null) {
            int index = url.lastIndexOf("/");
            if (index < 0) {
                return null;
            }
            // 与HttpFileFetcher保存文件的路径一致：目录 + "/" + url最后一个"/"起的部分
            bitmap = BitmapFactory.decodeFile(RccApplication.CACHE_PIC_ROOT + "/" + url.substring(index));
            if (bitmap != null) {
                memory.put(url, bitmap);
            }
        }
        return bitmap;
    }
}
