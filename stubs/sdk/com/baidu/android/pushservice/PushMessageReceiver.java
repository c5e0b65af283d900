// Stand-in for the cloud push SDK's receiver base: turns the push broadcasts into its callbacks.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    /** The action of every push broadcast; the app's manifest registers its receiver for it. */
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    static final String EXTRA_METHOD = "method";

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);

    /** Tags and unbinding are never asked for here, so their callbacks are never sent. */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only this one action is handled; every event arrives under it and is told apart by the
        // method extra, whereas the real SDK also delivers messages and notification clicks under
        // their own actions, which a receiver must register.
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        String method = intent.getStringExtra(EXTRA_METHOD);
        int errorCode = intent.getIntExtra("error_msg", 0);
        String requestId = intent.getStringExtra("request_id");
        String title = intent.getStringExtra("title");
        String description = intent.getStringExtra("description");
        String custom = intent.getStringExtra("custom_content");
        if ("onBind".equals(method)) {
            onBind(context, errorCode, intent.getStringExtra("appid"), intent.getStringExtra("user_id"),
                    intent.getStringExtra("channel_id"), requestId);
        } else if ("onMessage".equals(method)) {
            onMessage(context, intent.getStringExtra("message_string"), custom);
        } else if ("onNotificationClicked".equals(method)) {
            onNotificationClicked(context, title, description, custom);
        } else if ("onNotificationArrived".equals(method)) {
            onNotificationArrived(context, title, description, custom);
        }
    }
}
