/*
 * Renders views to bitmaps, stamps an optional watermark near the bottom-right corner of a copy,
 * and saves a view's picture as a JPEG file. getBitmapFromView first measures and lays out the
 * view at the size its content wants; getScreenHot draws it at its current size, runs the result
 * through createBitmap and writes it at quality 80.
 */
package com.lordavo.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 地图相关的位图工具：把 view 画成位图、加水印、截屏保存。
 */
public class BMapUtil {
    /** 水印离右下角的边距（像素） */
    private static final int WATERMARK_MARGIN = 10;

    /**
     * 把 view（可以未加到窗口中）测量、布局后画成位图。
     */
    public static Bitmap getBitmapFromView(View view) {
        // UNSPECIFIED on both axes lets the view choose its own size from its content; layout then
        // places it at the origin with that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return drawView(view);
    }

    /**
     * 在 src 的副本右下角画上水印；src 为 null 时返回 null，watermark 为 null 时只复制。
     */
    public static Bitmap createBitmap(Bitmap src, Bitmap watermark) {
        if (src == null) {
            return null;
        }
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        if (watermark != null) {
            // Example: a 400x300 result with a 50x20 watermark draws it at (340, 270), leaving 10
            // px to the right and below.
            new Canvas(result).drawBitmap(watermark,
                    result.getWidth() - watermark.getWidth() - WATERMARK_MARGIN,
                    result.getHeight() - watermark.getHeight() - WATERMARK_MARGIN, null);
        }
        return result;
    }

    /**
     * 截取 view 当前的画面，加水印后以 JPEG 存到 path（失败时不生成文件）。
     */
    public static void getScreenHot(View view, Bitmap watermark, String path) {
        Bitmap shot = createBitmap(drawView(view), watermark);
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            // Deletes the partly written file so no truncated JPEG is left behind.
            file.delete();
        }
    }

    private static Bitmap drawView(View view) {
        // Bitmap.createBitmap rejects zero sizes, so a view not yet laid out yields a 1x1 bitmap
        // instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
