/*
 * Tests of the admin side against the backend's fixed data: each test first calls admin() to log
 * in and reach the dashboard, then taps through to further screens with follow. The admin field
 * holds that dashboard so badge, text and list can read its views, and every admin() call sets it
 * anew. Lists are read with texts once waitFor sees rows, and charts are checked by drawing them
 * onto a canvas that records the value labels instead of inspecting pixels.
 */
package com.lordavo.dika.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.lordavo.dika.AppTestBase;
import com.lordavo.dika.R;
import com.lordavo.dika.ui.activity.CarPositionActivity;
import com.lordavo.dika.ui.activity.FaultDetailListActivity;
import com.lordavo.dika.ui.activity.HomeActivity;
import com.lordavo.dika.ui.activity.UserDetailActivity;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Admin: dashboard, alarm lists and their rows' screens, user search, charts; after the admin login. */
public class AdminTest extends AppTestBase {
    /**
     * ISO yyyy-MM-dd, the prefix the expected alarm times begin with.
     */
    private static final String TODAY = LocalDate.now().toString();
    private Activity admin;

    /** The start, tab 设置's login screen with 管理员登录 ticked, admin/admin123; the dashboard once its four lists are in. */
    private Activity admin() {
        HomeActivity home = startHome();
        Activity login = tab(home, "shezhi");
        ((CheckBox) login.findViewById(R.id.cb_admin)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_username)).setText("admin");
        ((EditText) login.findViewById(R.id.et_password)).setText("admin123");
        login.findViewById(R.id.btn_login).performClick();
        // Which context starts the dashboard is not fixed, so both queues are polled.
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || shadowOf(app()).peekNextStartedActivity() != null));
        admin = follow(login);
        // A sum of four 0/1 flags, so it reaches 4 only when all badges show text; the result
        // isn't asserted, and a later text check fails instead.
        waitFor(() -> badge(R.id.sos_info) + badge(R.id.turnover_info) + badge(R.id.impact_info) + badge(R.id.fault_info) == 4);
        return admin;
    }

    private int badge(int id) {
        TextView t = admin.findViewById(id);
        // Counts only a visible badge with text, e.g. a visible view with empty text gives 0.
        return t.getVisibility() == View.VISIBLE && t.length() > 0 ? 1 : 0;
    }

    private String text(int id) {
        return ((TextView) admin.findViewById(id)).getText().toString();
    }

    /** Taps a badge of the dashboard; returns its list. */
    private ListView list(int badgeId) {
        admin.findViewById(badgeId).performClick();
        // Every alarm list screen uses the sos_list id, whichever badge opened it.
        return follow(admin).findViewById(R.id.sos_list);
    }

    private static <T extends Activity> T tap(View row, int id) {
        row.findViewById(id).performClick();
        // The row's context is the list's activity, so the next screen is followed from there.
        return follow((Activity) row.getContext());
    }

    private static List<String> listTexts(Activity a, int listId) {
        ListView l = a.findViewById(listId);
        // Asserts the list has rows before reading it; an empty list fails here.
        assertTrue(waitFor(() -> l.getChildCount() > 0));
        return texts(l);
    }

    @Test
    public void dashboardShowsTheFourAlarmCounts() {
        admin();
        assertEquals(Arrays.asList("1", "2", "5", "2"),
                Arrays.asList(text(R.id.sos_info), text(R.id.turnover_info), text(R.id.impact_info), text(R.id.fault_info)));
    }

    @Test
    public void eachBadgeListsItsAlarmsAndRecycledRowsShowTheirOwn() {
        admin();
        assertTrue(texts(list(R.id.ll_sos)).containsAll(Arrays.asList("    设备ID：860001", "    用户名：张伟", "       电话：13512345678",
                "       时间：" + TODAY + " 08:12:00", "当前位置：113946000,22538000")));
        assertTrue(texts(list(R.id.ll_turn_over)).containsAll(Arrays.asList("    用户名：李娜", "       时间：" + TODAY + " 07:00:00")));
        assertTrue(texts(list(R.id.ll_fault_table)).containsAll(Arrays.asList("故障代码：P0171,P0420", "    设备ID：860003", "故障代码：P0300")));
        // 5 impacts, a screen shows 2: scrolled to the end, the recycled rows show their own alarms
        ListView impacts = list(R.id.ll_impact);
        // Twenty scrolls of 100 px reach the end; scrolling reuses row views, so the rows shown
        // must be rebound to their own alarms.
        for (int k = 0; k < 20; k++) impacts.scrollListBy(100);
        idleFor(10);
        // Position 4 is the fifth and last impact.
        assertEquals(4, impacts.getLastVisiblePosition());
        List<String> shown = texts(impacts);
        // The shown texts serve as the failure message.
        assertTrue(shown.toString(), shown.contains("       时间：" + TODAY + " 07:04:00") && !shown.contains("    用户名：张伟"));
    }

    @Test
    public void rowOpensCarPositionUserDetailAndFaultDetail() {
        admin();
        ListView rollovers = list(R.id.ll_turn_over);
        // Row 1 of the rollover list; its car_location button opens the map screen.
        CarPositionActivity pos = tap(rollovers.getChildAt(1), R.id.car_location);
        BaiduMap map = ((MapView) pos.findViewById(R.id.bmapView)).getMap();
        // Overlays and the info window appear only after the data arrives, so the wait also checks
        // the window's latitude.
        assertTrue(waitFor(() -> !map.getOverlays().isEmpty() && map.getInfoWindow() != null
                && map.getInfoWindow().getPosition().latitude == 22.505));
        Marker car = (Marker) map.getOverlays().get(0);
        assertEquals(Arrays.asList(22.505, 113.914), Arrays.asList(car.getPosition().latitude, car.getPosition().longitude));
        // The info window shows device id, speed and address in that order, the address ending in
        // a newline.
        assertEquals(Arrays.asList("860002", "30.0Km/h", "广东省深圳市南山区科技南路8号\n"), texts(map.getInfoWindow().getView()));

        // One fault row serves both taps, each followed from the row's own activity.
        View fault = list(R.id.ll_fault_table).getChildAt(0);
        UserDetailActivity user = tap(fault, R.id.user_detail);
        assertTrue(listTexts(user, R.id.user_detail_list).containsAll(Arrays.asList("设备ID", "860001", "用户名", "张伟", "车型", "大众 朗逸")));
        FaultDetailListActivity codes = tap(fault, R.id.fault_detail);
        assertEquals(Arrays.asList("P0171", "燃油系统过稀", "P0420", "三元催化效率低"), listTexts(codes, R.id.sos_list));
    }

    /** Taps 用户查询, types a device id and a plate, taps 搜索. */
    private Dialog search(String deviceId, String plate) {
        admin.findViewById(R.id.user_search).performClick();
        // The search form is a dialog, picked up as the latest one right after the click.
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.device_id)).setText(deviceId);
        ((TextView) d.findViewById(R.id.car_number)).setText(plate);
        d.findViewById(R.id.search_bt).performClick();
        return d;
    }

    private List<String> foundUser() {
        // A found user opens a detail screen started from the dashboard; the wait is for that
        // start.
        assertTrue(waitFor(() -> shadowOf(admin).peekNextStartedActivity() != null));
        return listTexts(follow(admin), R.id.user_detail_list);
    }

    @Test
    public void userSearchByDeviceIdOrPlate() {
        admin();
        search("860003", "");
        assertTrue(foundUser().containsAll(Arrays.asList("860003", "王强", "13787654321")));
        search("", "粤B67890");
        assertTrue(foundUser().containsAll(Arrays.asList("860002", "李娜", "13698765432")));
    }

    @Test
    public void userSearchUnknownShowsNotFoundAndEmptyAsksForANumber() {
        admin();
        search("999999", "");
        // A not-found answer shows a dialog holding search_confirm.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.search_confirm) != null));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("没有找到该用户"));
        // No screen was started for the unknown id.
        assertEquals(null, shadowOf(admin).peekNextStartedActivity());

        Dialog d = search("", "");
        assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());
        // Empty fields leave the form open, with a toast.
        assertTrue(d.isShowing());

        // spinner cancelled and the screen left before the answer: no dialog on the closed screen
        whileRequestsWait(() -> {
            // whileRequestsWait keeps the answer back until the body has run, so the cancel and
            // the back press both come first.
            search("999998", "");
            ShadowDialog.getLatestDialog().cancel();
            pressBack(admin);
        });
        // Once the late answer is in, the latest dialog is not showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The values a chart draws over its bars (the chart-value text size), left to right. */
    private static List<String> barValues(GraphicalView chart) {
        List<String> out = new ArrayList<>();
        // A bitmap-backed canvas the size of the chart; only drawText is overridden, so all other
        // drawing still reaches the bitmap.
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Exact float match: text drawn at any other size is dropped.
                if (paint.getTextSize() == 25f) out.add(text);
            }
        };
        chart.draw(canvas);
        return out;
    }

    private static GraphicalView chart(View v) {
        // Depth-first over the view tree, returning the first GraphicalView in child order, or
        // null if there is none.
        if (v instanceof GraphicalView) return (GraphicalView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GraphicalView g = chart(((ViewGroup) v).getChildAt(i));
            if (g != null) return g;
        }
        return null;
    }

    /**
     * The fixed 360x760 dp screen gives the charts a known size to lay out in.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void chartsDrawTheCountsOfTheCars() {
        admin();
        List<List<String>> drawn = new ArrayList<>();
        // Each button opens one chart screen; the results are kept in this order.
        for (int id : new int[] {R.id.maintain_table, R.id.guarantee_table, R.id.year_table, R.id.health_table}) {
            admin.findViewById(id).performClick();
            Activity screen = follow(admin);
            assertTrue(waitFor(() -> chart(screen.getWindow().getDecorView()) != null));
            GraphicalView chart = chart(screen.getWindow().getDecorView());
            // A zero size would make createBitmap throw before anything is drawn.
            assertTrue(chart.getHeight() > 0);
            drawn.add(barValues(chart));
        }
        // maintenance: not due, due, overdue; insurance and inspection: not due, due within 30 days; health by 10 points
        assertEquals(Arrays.asList(Arrays.asList("2", "0", "1"), Arrays.asList("1", "2"), Arrays.asList("2", "1"),
                Arrays.asList("1", "0", "1", "1", "0", "0")), drawn);
    }
}
