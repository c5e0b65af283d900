/*
 * Reads the display density, the pixels per dp, from the context's resources.
 */
package com.lordavo.util;

import android.content.Context;

public class ScreenUtil {

    /** 屏幕密度（每 dp 的像素数），例如 2.0。 */
    public static float getDeviceDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
