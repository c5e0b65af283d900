/*
 * Plays the push service inside the app. After login the app must send BindPushToken with the push
 * user id and the phone's IMEI. Broadcasts shaped like the service's notification-clicked callback
 * must open the screen matching the type in custom_content. click sends such a broadcast and
 * follows the activity it starts, and waitForNews waits for a details title. A click while logged
 * out must pass through the login screen and then reach the news it named.
 */
package com.lordavo.dika.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavo.dika.AppTestBase;
import com.lordavo.dika.R;
import com.lordavo.dika.RccApplication;
import com.lordavo.dika.ui.activity.HomeActivity;
import com.lordavo.dika.ui.activity.LoginActivity;
import com.lordavo.dika.ui.activity.MsgSearchActivity;
import com.lordavo.dika.ui.activity.NotificationListActivity;

import org.json.JSONObject;
import org.junit.Test;

import backend.BackendServer;

/** Push binding after login, notification clicks, pass-through messages. */
public class PushTest extends AppTestBase {
    private static final String IMEI = "860000000000001"; // AppTestBase gives the phone this IMEI

    /** A clicked notification as the push service reports it. */
    private static <T extends Activity> T click(Activity from, String customContent) {
        // setPackage limits the broadcast to this app's receivers. The method, title and
        // description extras are fixed, and only custom_content varies between calls.
        Intent i = new Intent("com.baidu.android.pushservice.action.RECEIVE").setPackage(app().getPackageName());
        i.putExtra("method", "onNotificationClicked").putExtra("title", "畅联").putExtra("description", "通知");
        app().sendBroadcast(i.putExtra("custom_content", customContent));
        // Lets the receiver run and start its activity before follow reads it.
        idleFor(10);
        return follow(from);
    }

    private static void waitForNews(Activity d, String title) {
        assertTrue(waitFor(() -> title.equals(((TextView) d.findViewById(R.id.title)).getText().toString())));
    }

    @Test
    public void bindThenClicksOpenTheirScreens() throws Exception {
        HomeActivity home = loginAs("51300000001", "123456");
        assertTrue(waitFor(() -> !BackendServer.log("BindPushToken").isEmpty()));
        JSONObject bind = BackendServer.log("BindPushToken").get(0);
        assertEquals(RccApplication.USERID, bind.getString("baiduUserId"));
        assertEquals(IMEI, bind.getString("mobileId"));

        // Type 1 opens message search. Types 12 and 24 both open the notification list, each with
        // its own title.
        assertTrue(click(home, "{\"type\":1}") instanceof MsgSearchActivity);

        NotificationListActivity alarms = click(home, "{\"type\":12}");
        assertEquals("严重撞击提醒", ((TextView) alarms.findViewById(R.id.share_title)).getText().toString());
        assertTrue(waitFor(() -> texts(alarms.findViewById(R.id.notification_list)).contains("车辆发生撞击，请确认安全(系统)")));
        assertEquals("车辆开锁提醒", ((TextView) click(home, "{\"type\":24}").findViewById(R.id.share_title)).getText().toString());

        // Type 101 with informationId 3 opens that news item's details, identified by its title.
        waitForNews(click(home, "{\"type\":101,\"informationId\":3,\"informationType\":2}"), "夏季用车小贴士");
    }

    @Test
    public void loggedOutClickGoesThroughLogin() {
        HomeActivity home = startHome();
        LoginActivity login = click(home, "{\"type\":101,\"informationId\":3,\"informationType\":2}");
        ((EditText) login.findViewById(R.id.et_username)).setText("51300000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Waits for login to finish; the next screen must then be the news named by the earlier
        // click.
        assertTrue(waitFor(() -> LoginActivity.loginUserName != null));
        waitForNews(follow(login), "夏季用车小贴士");
    }
}
