/*
 * Exercises the car apps reached from the apps tab: the maintenance items for a mileage, the two
 * push-switch lists of different accounts, and repair mode sent as an SMS. It also covers the
 * insurance estimate and what each app refuses for bad input or a demo account. Tests open tiles
 * through one shared apps-tab activity and drive views directly. Results are checked against
 * dialog texts, toasts, Robolectric's SMS shadow and the entries BackendServer logs by request
 * name.
 */
package com.lordavo.dika.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.lordavo.dika.AppTestBase;
import com.lordavo.dika.R;
import com.lordavo.dika.ui.activity.NotificationListActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;


import backend.BackendServer;

/** Maintenance, push switches, repair mode and insurance estimate, and the refused paths of the car apps, from the apps tab. */
public class CarAppsTest extends AppTestBase {
    /**
     * Created by the first open call and reused afterwards, so only the first call's user counts;
     * later calls pass null.
     */
    private Activity apps;

    /**
     * While apps is null, a null user starts home without logging in, and any other user logs in
     * with the shared password. After that, every call clicks the tile on the reused tab and
     * returns the screen it started.
     */
    private Activity open(String user, int tile) {
        if (apps == null) {
            apps = tab(user == null ? startHome() : loginAs(user, "123456"), "yingyong");
        }
        apps.findViewById(tile).performClick();
        return follow(apps);
    }

    /**
     * Reads the message of the latest dialog, so callers read it right after the click that should
     * show one.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tishi_content)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void maintenanceItemsForAMileage() {
        Activity m = throughLogin("yingyong", R.id.app_maintain, "51300000001");
        type(m, R.id.etmileage, "40000");
        m.findViewById(R.id.confirm).performClick();
        ListView list = m.findViewById(R.id.maintain_list);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        // For 40000 the list has seven items; the last, index 6, is the spark-plug change.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("更换火花塞", ((TextView) list.getAdapter().getView(6, null, list).findViewById(R.id.name)).getText());
        // The typed mileage is the one the MaintainCycle request carries.
        assertEquals("40000", BackendServer.log("MaintainCycle").get(0).optString("mileage"));
    }

    /**
     * The button has no checked state, so its state is read from the drawable its background was
     * created from: slip_bg_on means on.
     */
    private static boolean switchOn(ListView list, int row) {
        View b = list.getChildAt(row).findViewById(R.id.turn_on_off_btn);
        return shadowOf(b.getBackground()).getCreatedFromResId() == R.drawable.slip_bg_on;
    }

    private ListView pushList(Activity screen) {
        ListView list = screen.findViewById(R.id.notification_list);
        // Rows exist only after the config loads, so callers may use getChildAt only after this
        // wait.
        assertTrue(waitFor(() -> list.getChildCount() > 0));
        return list;
    }

    @Test
    public void pushSwitchesOfThe5List() {
        // car 1 push_config 511: bit 2 set, so the first switch (maintenance) is off
        ListView list = pushList(open("51300000001", R.id.app_push));
        // This account's list has sixteen switches, against thirteen for the other account.
        assertEquals(16, list.getAdapter().getCount());
        assertFalse(switchOn(list, 0));
        list.getChildAt(0).findViewById(R.id.turn_on_off_btn).performClick();
        assertTrue(waitFor(() -> BackendServer.log("setPushConfig").size() == 1));
        // The click posts the complete new push_config value, 256 here.
        assertEquals("256", BackendServer.log("setPushConfig").get(0).optString("push_config"));
        // Reopening from the reused apps tab reloads the config, and the first switch now shows as
        // on.
        Activity again = open(null, R.id.app_push);
        ListView list2 = pushList(again);
        assertTrue(switchOn(list2, 0));
        // Tapping row 1 itself, not its switch, opens that kind's reminders; the RemindList
        // request asks for type 12.
        shadowOf(list2).performItemClick(1);
        NotificationListActivity reminders = follow(again);
        assertTrue(waitFor(() -> texts(reminders.getWindow().getDecorView()).contains("车辆发生撞击，请确认安全(系统)")));
        assertTrue(texts(reminders.getWindow().getDecorView()).contains("严重撞击提醒"));
        assertEquals("12", BackendServer.log("RemindList").get(0).optString("type"));
    }

    @Test
    public void pushSwitchesOfTheOthersList() {
        // car 2 push_config 255
        Activity screen = open("91300000001", R.id.app_push);
        ListView list = pushList(screen);
        assertEquals(13, list.getAdapter().getCount());
        assertEquals("车辆启动提醒", texts(list).get(0));
        list.getChildAt(0).findViewById(R.id.turn_on_off_btn).performClick();
        assertTrue(waitFor(() -> BackendServer.log("setPushConfig").size() == 1));
        // Toggling the first switch from 255 posts 0.
        assertEquals("0", BackendServer.log("setPushConfig").get(0).optString("push_config"));
        // Row 6 has a reminder in the data; row 1 has none, so its list shows the empty-state
        // text.
        shadowOf(list).performItemClick(6);
        NotificationListActivity fence = follow(screen);
        assertTrue(waitFor(() -> texts(fence.getWindow().getDecorView()).contains("车辆已驶出电子围栏(系统)")));
        shadowOf(list).performItemClick(1);
        NotificationListActivity none = follow(screen);
        assertTrue(waitFor(() -> texts(none.getWindow().getDecorView()).contains("暂无提醒信息")));
    }

    @Test
    public void repairModeSmsToTheDeviceSim() {
        Activity r = open("51300000001", R.id.app_repair);
        View slip = r.findViewById(R.id.repair_btn);
        // until deviceInfo answers the switch refuses (no SIM) and springs back; a user tries again
        assertTrue(waitFor(() -> {
            // Resetting on each try keeps a dialog from an earlier refused click from being taken
            // for the confirm dialog.
            ShadowDialog.reset();
            slip.performClick();
            return ShadowDialog.getLatestDialog() != null;
        }));
        assertEquals("确定向车载设备下发维修模式命令吗？", dialogText());
        // Confirming sends the exact command text by SMS to the SIM number that deviceInfo
        // returned.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_bt).performClick();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        assertEquals("15612345678", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("#100#1#30##", sms.getLastSentTextMessageParams().getText());
        // The switch now shows repair mode as on, so the next click asks to cancel and sends the
        // cancel command.
        slip.performClick();
        assertEquals("确定向车载设备下发取消维修模式命令吗？", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_bt).performClick();
        assertEquals("#100#0##", sms.getLastSentTextMessageParams().getText());
    }

    @Test
    public void insuranceThreePlansForANewCar() {
        Activity i = open(null, R.id.app_insurance);
        type(i, R.id.edcar_value, "15");
        type(i, R.id.edseat_num, "5");
        ((CheckBox) i.findViewById(R.id.checkBox1)).setChecked(true);
        i.findViewById(R.id.account_bt).performClick();
        // A car value of 15 with five seats and the new-car box checked gives the three plan
        // totals, each printed with a leading space.
        assertEquals(" 4928.0", ((TextView) i.findViewById(R.id.simple_total)).getText().toString());
        assertEquals(" 7188.0", ((TextView) i.findViewById(R.id.general_total)).getText().toString());
        assertEquals(" 8260.2", ((TextView) i.findViewById(R.id.luxury_total)).getText().toString());
        assertEquals(View.VISIBLE, i.findViewById(R.id.insurance_details).getVisibility());

        // Bought last year in this month: 12 months at 0.6%, car damage 1.2% of 139549.4
        ((CheckBox) i.findViewById(R.id.checkBox1)).setChecked(false);
        ((Spinner) i.findViewById(R.id.spinner_year)).setSelection(1);
        ((Spinner) i.findViewById(R.id.spinner_month)).setSelection(LocalDate.now().getMonthValue() - 1);
        // Lets the spinners' selection callbacks run, so the estimate uses the chosen purchase
        // date.
        idleFor(10);
        i.findViewById(R.id.account_bt).performClick();
        assertEquals(" 1674.59", ((TextView) i.findViewById(R.id.simple_3)).getText().toString());
        // The price field takes digits only, as the code reads it
        EditText price = i.findViewById(R.id.edcar_value);
        price.setText("");
        price.requestFocus();
        // Keys are dispatched as a keyboard would send them, because setText would bypass the
        // field's input filter. The period is dropped, so 1, 8, ., 5 leaves 185.
        for (int key : new int[] {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5}) {
            price.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            price.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("185", price.getText().toString());
    }

    @Test
    public void refusedPaths() {
        // realtime car: fault codes are not loaded for demo (grades 0), the tab shows the notice
        Activity rt = open("demo", R.id.app_rtcar);
        ((TabHost) rt.findViewById(R.id.rtcartabhost)).setCurrentTab(3);
        // For a demo account, tab 3 shows the grades notice as a toast and never sets the fault
        // list's adapter.
        assertEquals(rt.getString(R.string.home_grades_info), ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) rt.findViewById(R.id.illlistviewid)).getAdapter());
        // maintenance: empty mileage
        Activity m = open(null, R.id.app_maintain);
        m.findViewById(R.id.confirm).performClick();
        assertEquals("行驶里程不能为空！", dialogText());
        // repair mode: demo may not switch repair mode
        Activity r = open(null, R.id.app_repair);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // Keeps the last sent SMS so assertSame can prove the refused click sent nothing new.
        Object sent = sms.getLastSentTextMessageParams();
        r.findViewById(R.id.repair_btn).performClick();
        assertEquals("游客账户，无此操作权限！", dialogText());
        assertSame(sent, sms.getLastSentTextMessageParams());
        // insurance estimate: empty car value, empty seats, zero
        Activity i = open(null, R.id.app_insurance);
        i.findViewById(R.id.account_bt).performClick();
        // The checks come in order: empty car value, then empty seats, then a seat count of 0,
        // which is rejected as incorrect input.
        assertEquals("车价不能为空，请重新输入！", dialogText());
        type(i, R.id.edcar_value, "15");
        i.findViewById(R.id.account_bt).performClick();
        assertEquals("车座数不能为空，请重新输入！", dialogText());
        type(i, R.id.edseat_num, "0");
        i.findViewById(R.id.account_bt).performClick();
        assertEquals("输入不正确，请重新输入！", dialogText());
        // After a refused estimate the details panel stays hidden.
        assertEquals(View.GONE, i.findViewById(R.id.insurance_details).getVisibility());
        // None of the refusals reached the backend: no ErrInfo or MaintainCycle request was
        // logged.
        assertTrue(BackendServer.log("ErrInfo").isEmpty() && BackendServer.log("MaintainCycle").isEmpty());
    }
}
