/*
 * Loads images from a file, path or stream, downsampling large ones, and saves bitmaps as PNG
 * files. The File and path overloads funnel into decode(InputStream), which buffers all bytes once
 * so BitmapFactory can read them twice: first only for the dimensions, then for the real decode at
 * a power-of-two sample size. Failures are printed and turn into a null result or a skipped write,
 * never an exception.
 */
package com.lordavo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
    public static Bitmap decode(File f) {
        // Declared outside the try so the finally block can close it; a missing file makes this
        // return null.
        FileInputStream is = null;
        try {
            is = new FileInputStream(f);
            return decode(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (is != null) try { is.close(); } catch (IOException e) { e.printStackTrace(); }
        }
        return null;
    }

    public static Bitmap decode(String path) {
        return decode(new File(path));
    }

    /**
     * Reads the stream to its end but does not close it; the caller owns it.
     */
    public static Bitmap decode(InputStream is) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        byte[] data;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = is.read(buf)) != -1; ) bos.write(buf, 0, n);
            data = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Bounds-only pass: fills outWidth/outHeight without allocating pixels.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, op);
        int outWidth = op.outWidth;
        int outHeight = op.outHeight;
        int maxSize = 400;
        int sampleSize = 1;
        // 每次宽高减半，直到任一边小于 maxSize
        while (true) {
            outWidth /= 2;
            if(outWidth < maxSize)
                break;
            outHeight /= 2;
            if(outHeight < maxSize)
                break;
            sampleSize *= 2;
        }
        // Fresh options, so inJustDecodeBounds is no longer set and pixels are actually decoded.
        op = new BitmapFactory.Options();
        op.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, op);//读入我们的图片
        return bitmap;
    }

    public static void encode(Bitmap bitmap,String fileName){
        if(bitmap!=null){
            FileOutputStream fs = null;
            try {
                fs = new FileOutputStream(fileName);
                // PNG is lossless, so the quality value of 100 is ignored; a null bitmap writes
                // nothing.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fs);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fs != null) try { fs.close(); } catch (IOException e) { e.printStackTrace(); }
            }

        }
    }
}
