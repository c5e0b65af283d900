/*
 * Produces a device identifier by falling back through three sources: the telephony device id,
 * then the ANDROID_ID setting, then a random 32-character UUID without dashes stored in private
 * SharedPreferences, so later calls on this install return the same value.
 */
package com.lordavo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class MobileInfoUtil {

    /**
     * 设备号：优先 IMEI，拿不到（无权限或无电话模块）时用 ANDROID_ID，
     * 再不行就用本机首次生成并保存的随机号。从不返回 null。
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
            id = sp.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                // commit writes synchronously, so the id is stored before it is returned.
                sp.edit().putString("device_id", id).commit();
            }
        }
        return id;
    }
}
