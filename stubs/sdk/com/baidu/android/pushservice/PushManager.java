// Stand-in for the cloud push SDK's entry point and its server: binds this device and delivers
// messages to the app's receiver on this device as push broadcasts.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.Random;

public class PushManager {
    private static final Random RANDOM = new Random();
    private static String userId;
    private static String channelId;

    /** Binds with the api key; onBind reports the app id, user id and channel id of this device. */
    public static void startWork(Context context, int loginType, String apiKey) {
        synchronized (PushManager.class) {
            if (userId == null) {
                userId = String.valueOf(1000000000000000L + (RANDOM.nextLong() & 0xffffffffffffL));
                channelId = String.valueOf(3000000000000000000L + (RANDOM.nextLong() & 0xffffffffffffL));
            }
        }
        Intent intent = broadcast(context, "onBind");
        boolean valid = apiKey != null && apiKey.length() > 0;
        intent.putExtra("error_msg", valid ? 0 : 30602);
        if (valid) {
            intent.putExtra("appid", String.valueOf(apiKey.hashCode() & 0x7fffffff));
            intent.putExtra("user_id", userId);
            intent.putExtra("channel_id", channelId);
        }
        context.sendBroadcast(intent);
    }

    /** Sends a pass-through message to a user; the push server of this device delivers it here. */
    public static void sendMsgToUser(Context context, String appid, String userId, String msgKey, String msg) {
        Intent intent = broadcast(context, "onMessage");
        intent.putExtra("message_string", msg);
        context.sendBroadcast(intent);
    }

    private static Intent broadcast(Context context, String method) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_METHOD, method);
        intent.putExtra("request_id", Long.toHexString(RANDOM.nextLong()));
        return intent;
    }
}
