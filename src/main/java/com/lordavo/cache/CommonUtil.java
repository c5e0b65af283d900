/*
 * Reports whether external storage is mounted by comparing the platform's current storage state
 * with the mounted constant.
 */
package com.lordavo.cache;

import android.os.Environment;

public class CommonUtil {

    /** 外部存储（SD 卡）已挂载且可写时为 true。 */
    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
