/*
 * Receives callbacks from the push SDK and turns them into app actions. When binding succeeds, it
 * stores the push ids in static fields of RccApplication and sends them with device details to the
 * server through BaseActivity.apiManager; onSuccess and onFail log the result. Pass-through
 * messages that start with "key" are parsed into a UserInfo, stored in
 * InvitingMapActivity.userInfos, and an invite opens InvitingMapActivity. A notification click
 * reads the push type from its JSON custom content and saves it in the "login_state" preferences.
 * It then opens message search, the notification list or news details when a token exists,
 * otherwise LoginActivity with isUnLoginPush set. The tag and unbind callbacks only log and hand
 * their text to updateContent, whose body is empty.
 */
package com.lordavo.dika.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.mapapi.model.LatLng;
import com.lordavo.dika.RccApplication;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.api.JsonParser;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 接收服务器推送的消息
 *
 *
 */
public class DikaPushMessageReceiver extends PushMessageReceiver implements IApiListener {
    /**
     * TAG to Log
     */
    public static final String TAG = "DikaPushMessageReceiver";

    //是否从推送进入登录页的标识
    public static boolean isUnLoginPush=false;

    /**
     * Key under which onNotificationClicked saves the type of the last clicked push in the
     * LOGIN_STATE preferences file.
     */
    private static final String MSG_TYPE = "msg_type";
    /**
     * Assigned again on every notification click; nothing else in this class reads it.
     */
    private SharedPreferences sharedPreferences;
    private static final String LOGIN_STATE = "login_state";
    private static final String CCS = "content_string";

    /**
     * Indexed by notification type code. The largest index written or read is 53
     * (notification_inspect), so 54 slots are enough; notification_news (101) is never used as an
     * index.
     */
    public static final String[] titles = new String[54];

    /**
     * advertising and warning both route to MsgSearchActivity when a click is handled.
     */
    public static final int advertising = 0;
    public static final int warning = 1;
    /**
     * The admin_reciver codes have no case in the switch in onNotificationClicked, so a click with
     * one of these types only saves the type.
     */
    public static final int admin_reciver_impact = 80;
    public static final int admin_reciver_rollover = 81;
    public static final int admin_reciver_sos = 82;
    public static final int admin_reciver_fault = 83;
    /**
     * Each notification_* code below selects the NotificationListActivity route and has a title in
     * titles.
     */
    public static final int notification_moving = 10;
    public static final int notification_impact = 12;
    public static final int notification_rollover = 13;
    public static final int notification_voltage = 16;
    public static final int notification_remove = 17;
    public static final int notification_fence = 19;
    public static final int notification_sos = 20;
    public static final int notification_trail = 21;
    public static final int notification_speed = 23;
    public static final int notification_lock_open = 24;
    public static final int notification_light_on = 25;
    public static final int notification_lock_close = 26;
    public static final int notification_door_open = 27;
    public static final int notification_box_open = 28;
    public static final int notification_ecu_open = 29;
    public static final int notification_door_illegal_open = 30;
    public static final int notification_maintain = 50;
    public static final int notification_insurance = 51;
    public static final int notification_health = 52;
    public static final int notification_inspect = 53;

    /**
     * Routes to NewsDetailsActivity, using informationType and informationId from the custom
     * content.
     */
    public static final int notification_news = 101;


    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
     * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
     * 
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id。errorCode非0时为null
     * @param userId
     *            应用user id。errorCode非0时为null
     * @param channelId
     *            应用channel id。errorCode非0时为null
     * @param requestId
     *            向服务端发起的请求id。在追查问题时有用；
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        Log.i("RCC_DEBUG", "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId);
        // Per the SDK contract, the ids are non-null only when errorCode is 0, so nothing is
        // stored or uploaded on failure.
        if(errorCode==0) {//数据绑定数据成功
            RccApplication.APPID=appid;
            RccApplication.CHANELID = channelId;
            RccApplication.USERID = userId;
            // TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String DeviceId = tm.getDeviceId();
            String phoneType = android.os.Build.MODEL;
            String release = android.os.Build.VERSION.RELEASE;
            DisplayMetrics metrics = new DisplayMetrics();
            // Reads the screen size through LoginActivity.getInstance(), so that activity instance
            // must exist when binding completes.
            LoginActivity.getInstance().getWindowManager().getDefaultDisplay()
                    .getMetrics(metrics);
            int w = metrics.widthPixels;
            int h = metrics.heightPixels;
            // For example, a 1080 by 1920 display gives "1080*1920".
            String phoneSize = w + "*" + h;
            // Stays "" when the package lookup throws, so the upload still happens, with an empty
            // version.
            String appVersion = "";
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                 appVersion = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // This receiver is the listener, so the result reaches onSuccess or onFail, which log
            // it as the user id update.
            BaseActivity.apiManager.updateBaiduUserid(userId, DeviceId, phoneType, release, phoneSize, appVersion,null,this);//更新到数据库
        }
    }

    /**
     * 接收透传消息的函数。
     * 
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
        // The quoted form is only used in the log line below.
        String messageString = "\"" + message + "\"";//透传消息的内容
        Log.i("RCC_DEBUG", "透传消息 message=" + messageString + " customContentString=" + customContentString);

        // Only messages beginning with "key" are handled; any other pass-through message is just
        // logged.
        if(message.startsWith("key")){
            boolean fromPush=true;
            // Locks on this receiver instance, so it only serializes calls made on the same
            // object.
            synchronized (this) {
                UserInfo info = new UserInfo();
                // Example: "keyinvite;name:123;data:30.5,114.3;inviter:abc" gives mode
                // "keyinvite", name "123", position (30.5, 114.3) and inviter "abc".
                String[] defaultString = TextUtils.split(message, ";");
                String mode = defaultString[0];
                // A mode ending in "accept" marks a reply to an invite rather than a new one.
                if(mode.endsWith("accept")){
                    fromPush=false;
                }
                for (int i = 0; i < defaultString.length; i++) {
                    if (defaultString[i].startsWith("name")) {
                        // split(":")[1] keeps only the text between the first and second colon.
                        info.setName(defaultString[i].split(":")[1]);
                    } else if (defaultString[i].startsWith("data")) {
                        // The data value is "latitude,longitude", matching the order of the LatLng
                        // constructor.
                        String[] location = defaultString[i].split(":")[1].split(",");
                        LatLng latLng = new LatLng(Double.valueOf(location[0]), Double.valueOf(location[1]));
                        info.setData(latLng);
                    }else if (defaultString[i].startsWith("inviter")) {
                        info.setInviterName(defaultString[i].split(":")[1]);
                    }
                }
                // Reads getData(), so every "key" message is expected to carry a data field.
                Log.i("RCC_DEBUG","test userinfo: "+info.getName()+" "+info.getData().latitude+" "+info.getData().longitude);
                // The sender's position goes to the companion map; an accept is shown on its next fix
                InvitingMapActivity.userInfos.put(Long.valueOf(info.getName()), info);
                if (!fromPush) {
                    // An accept only resets receiveAccept to 0 and opens no screen.
                    InvitingMapActivity.receiveAccept = 0;
                } else if (mode.endsWith("invite")) { // an invite opens the companion map to accept it
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver context is not an
                    // activity; the name field is passed as the invite id.
                    context.startActivity(new Intent(context, InvitingMapActivity.class).putExtra("haveInvite", true)
                            .putExtra("inviteId", info.getName()).putExtra("inviteName", info.getInviterName())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }
    }

    /**
     * 接收通知点击的函数。
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        // Built only for the log line below.
        String notifyString = "\"" + title + "\" description=\"" + description
                + "\" customContent=" + customContentString;
        Log.i("RCC_DEBUG", "通知点击 title=" + notifyString);

        // Slot 0 is left as is. Every other slot is cleared and refilled on each click, so only
        // the twenty codes below get a title.
        for (int i = 1; i < titles.length; i++) {
            titles[i]=null;
        }
        titles[notification_moving] = "车辆启动报警";
        titles[notification_impact] = "严重撞击提醒";
        titles[notification_rollover] = "车辆侧翻提醒";
        titles[notification_voltage] = "低电压报警";
        titles[notification_remove] = "设备拆除报警";
        titles[notification_fence] = "车辆出围栏报警";
        titles[notification_sos] = "SOS报警";
        titles[notification_trail] = "车辆拖吊提醒";
        titles[notification_speed] = "车辆超速提醒";
        titles[notification_lock_open] = "车辆开锁提醒";
        titles[notification_light_on] = "车灯长时间开启提醒";
        titles[notification_lock_close] = "车辆未关锁提醒";
        titles[notification_door_open] = "小车门打开提醒";
        titles[notification_box_open] = "备车箱打开提醒";
        titles[notification_ecu_open] = "ECU 供电不正常";
        titles[notification_door_illegal_open] = "车辆非法开门提醒";
        titles[notification_maintain] = "车辆保养提醒";
        titles[notification_insurance] = "车辆保险提醒";
        titles[notification_health] = "车辆健康提醒";
        titles[notification_inspect] = "车辆年审提醒";

        // Opened on every click, before the custom content is checked.
        sharedPreferences = context.getSharedPreferences(LOGIN_STATE,
                Context.MODE_PRIVATE);

        // 从自定义内容中解析推送类型及资讯信息
        if (customContentString != null && !customContentString.equals("")) {
            // Reached only for non-empty custom content; a click without it just refills titles.
            JSONObject customJson = null;
            try {
                // When parsing fails, customJson stays null and is passed to the getInt calls
                // below as it is.
                customJson = new JSONObject(customContentString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // informationId and informationType are used only by the news case.
            int pushID=JsonParser.getInt(customJson,"informationId");
            int pushType=JsonParser.getInt(customJson,"informationType");
            int type = JsonParser.getInt(customJson, "type");
            Log.i("RCC_DEBUG","push type: "+type);
            // commit() writes synchronously, so the type is saved before any screen is started.
            sharedPreferences.edit().putInt(MSG_TYPE, type).commit();

            // Example: custom content {"type":19} takes the fence case, cancels the fence, then
            // opens the list with titles[19]. A type with no case, such as 80, does nothing
            // further.
            switch (type){
                case warning://紧急
                case advertising://普通
                    // A non-empty token for the current login name is taken as the logged-in
                    // state.
                    if (!TextUtils.isEmpty(BaseActivity.apiManager.token(LoginActivity.loginUserName))) {//已经登录
                        Log.i("RCC_DEBUG","login in push");
                        Intent msgIntent = new Intent();
                        msgIntent.setClass(context.getApplicationContext(), MsgSearchActivity.class);
                        msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(msgIntent);
                    } else {//未登录，
                        Log.i("RCC_DEBUG","UnLogin in push");
                        Intent intent = new Intent();
                        intent.setClass(context.getApplicationContext(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(intent);
                        isUnLoginPush=true;
                    }
                    break;
                case notification_moving://车辆启动报警
                case notification_impact://严重撞击提醒
                case notification_rollover://车辆侧翻提醒
                case notification_voltage://低电压报警
                case notification_remove://设备拆除报警
                case notification_fence://车辆出围栏报警
                case notification_sos://SOS报警
                case notification_trail://车辆拖吊提醒
                case notification_speed://车辆超速提醒
                case notification_lock_open://车辆开锁提醒
                case notification_light_on://车灯长时间开启提醒
                case notification_lock_close://车辆未关锁提醒
                case notification_door_open://小车门打开提醒
                case notification_box_open://9.	备车箱打开提醒
                case notification_ecu_open://10.	ECU 供电不正常
                case notification_door_illegal_open://11.	车辆非法开门提醒
                case notification_maintain://车辆保养提醒
                case notification_insurance://车辆保险提醒
                case notification_health://车辆健康提醒
                case notification_inspect://车辆年审提醒
                    // The fence is cancelled whether or not the user is logged in, and the result
                    // is logged through onSuccess or onFail.
                    if(type==notification_fence){
                        Log.i("RCC_DEBUG","push type: cancelFence");
                        BaseActivity.apiManager.cancelFence(null,this);//取消掉围栏
                    }
                    if (!TextUtils.isEmpty(BaseActivity.apiManager.token(LoginActivity.loginUserName))) {//已经登录
                        Log.i("RCC_DEBUG","Login in push");
                        Intent intent = new Intent();
                        intent.setClass(context.getApplicationContext(), NotificationListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The list gets the mapped title and the type as a string, for example
                        // "19".
                        intent.putExtra("title_notification",titles[type]);
                        intent.putExtra("types_notification",String.valueOf(type));
                        context.getApplicationContext().startActivity(intent);
                        //直接定位到对应 type 的消息列表
                    } else {//未登录，
                        Log.i("RCC_DEBUG","UnLogin in push");
                        Intent intent = new Intent();
                        intent.setClass(context.getApplicationContext(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(intent);
                        isUnLoginPush=true;
                    }
                    break;
                case notification_news:
                    if (!TextUtils.isEmpty(BaseActivity.apiManager.token(LoginActivity.loginUserName))) {//已经登录
                        Log.i("RCC_DEBUG","login in push");
                        Bundle bundle=new Bundle();
                        // When logged in, the news ids travel as "newstype" and "newsid". The
                        // login intent below carries them as "type_information" and
                        // "id_information" instead.
                        bundle.putInt("newstype",pushType);
                        bundle.putInt("newsid",pushID);
                        Intent intent = new Intent();
                        intent.setClass(context.getApplicationContext(), NewsDetailsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtras(bundle);
                        context.getApplicationContext().startActivity(intent);
                    } else {//未登录，
                        Log.i("RCC_DEBUG","UnLogin in push");
                        Intent intent = new Intent();
                        intent.setClass(context.getApplicationContext(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("type_information",pushType);
                        intent.putExtra("id_information",pushID);
                        context.getApplicationContext().startActivity(intent);
                        isUnLoginPush=true;
                    }
                    break;
            }
        }
    }

    /**
     * setTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param sucessTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.i("RCC_DEBUG", responseString);
        // updateContent has an empty body, so this callback's only effect is the log line.
        updateContent(context, responseString);
    }

    /**
     * delTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param sucessTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        // Logged under a second tag in addition to the RCC_DEBUG line.
        Log.i("dengchen", "DikaPushMessageReceiver.java...onDelTags()....enter");
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.i("RCC_DEBUG", responseString);
        updateContent(context, responseString);
    }

    /**
     * listTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示列举tag成功；非0表示失败。
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        // Unlike the other tag callbacks, requestId is left out of this log text.
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.i("RCC_DEBUG", responseString);
        updateContent(context, responseString);
    }

    /**
     * PushManager.stopWork() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        // Only logged; the stored RccApplication ids are left unchanged on unbind.
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.i("RCC_DEBUG", responseString);
        updateContent(context, responseString);
    }

    /**
     * 其他回调
     */
    @Override
    public void onSuccess(Map params, Object reponse) {
        // A "key" entry equal to "sid" marks a navigation request. A null params map, or any other
        // key, is logged as the user id update.
        if(params!=null&&params.get("key").equals("sid")){
            Log.i("RCC_DEBUG","start navigation success ");
        }else{
            Log.i("RCC_DEBUG","update userid success");
        }
    }

    @Override
    public void onFail(Map params, ApiException e) {
        // The same split as onSuccess: a "sid" key means navigation, and anything else is logged
        // as the user id update.
        if(params!=null&&params.get("key").equals("sid")){
            Log.i("RCC_DEBUG","start navigation fail");
        }else{
            Log.i("RCC_DEBUG","update userid fail");
        }
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
            String description, String customContentString) {
    }

    /**
     * Empty body; the tag and unbind callbacks pass their log text here with no further effect.
     */
    private void updateContent(Context context, String content) {
    }
}
