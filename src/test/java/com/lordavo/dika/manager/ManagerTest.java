/*
 * Walks the manager tab and the screens it opens, against the test backend: the accident hub with
 * its rescue, insurer, claim and liability screens; the self-rescue guides; the vehicle-office
 * section with its laws; the message board; the driving reports; the 12580 hotline; and the
 * cancelled or rejected inputs. Static helpers log in and select the tab, click a view or list row
 * and follow the started intent, answer the latest alert dialog, and read texts or drawable
 * resource ids. AccidentCameraTest reuses manager and open. Dials are checked through started
 * intents, and reports through BackendServer.log entries by request name.
 */
package com.lordavo.dika.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavo.dika.AppTestBase;
import com.lordavo.dika.R;
import com.lordavo.dika.ui.activity.AccidentActivity;
import com.lordavo.dika.ui.activity.AccidentCameraActivity;
import com.lordavo.dika.ui.activity.CallActivity;
import com.lordavo.dika.ui.activity.InsuranceClaimActivity;
import com.lordavo.dika.ui.activity.LiabilityJudgmentActivity;
import com.lordavo.dika.ui.view.NumCircle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import kankan.wheel.widget.WheelView;

/** The manager tab (管家) and the screens it opens. */
public class ManagerTest extends AppTestBase {
    /**
     * Either logs in with the test account or only starts home, then selects the guanjia tab and
     * returns what homeController gives as the current activity, which is the tab's screen.
     */
    static Activity manager(boolean login) {
        (login ? loginAs("51300000001", "123456") : startHome()).getTabHost().setCurrentTabByTag("guanjia");
        return homeController.get().getCurrentActivity();
    }

    /**
     * Clicks the view and returns the screen started from it; every tile and button that opens
     * another screen goes through this helper.
     */
    static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return follow(from);
    }

    /**
     * Clicks the row through the list's performItemClick, passing the position as both position
     * and id, then follows the started screen.
     */
    static Activity row(Activity list, int position) {
        ((ListView) list.findViewById(R.id.list)).performItemClick(null, position, position);
        return follow(list);
    }

    static Intent started(Activity from) {
        // Looks for a start on the activity first and then on the application, since a screen may
        // start another through either context; null means nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(app()).getNextStartedActivity();
    }

    static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        idleFor(10);
    }

    static String dialog() {
        // String.valueOf turns a null message into the text null instead of failing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    static int resId(android.graphics.drawable.Drawable d) {
        // Gives the resource id a drawable was created from, so pictures can be compared against
        // R.drawable ids.
        return shadowOf(d).getCreatedFromResId();
    }

    /** Taps rows of the wheel, at most two away from its current one, until it shows the target. */
    static void turn(WheelView w, int target) {
        while (w.getCurrentItem() != target) {
            // Treats the wheel as five rows tall with the current row in the middle, so 2.5 rows
            // down is its centre, and clamps the step to two rows either way. For example, current
            // 3 and target 9 give 2.5 + 2 = 4.5 rows, the bottom row, and the loop repeats until
            // the wheel reaches the target.
            float y = (2.5f + Math.max(-2, Math.min(2, target - w.getCurrentItem()))) * w.getHeight() / 5;
            long t = SystemClock.uptimeMillis();
            // A DOWN and an UP at the same spot and time form a tap on that row.
            w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
            w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        }
    }

    @Test
    public void accidentHubOpensItsScreensAndTheyReturn() {
        Activity hub = open(manager(true), R.id.accident);
        assertEquals(AccidentActivity.class, hub.getClass());
        // Rows 0 to 6 of the hub map to these screen classes in order; rows 3 to 5 share one
        // screen class and are told apart by the filename extra.
        Class<?>[] screens = {AccidentCameraActivity.class, CallActivity.class, CallActivity.class, InsuranceClaimActivity.class,
                InsuranceClaimActivity.class, InsuranceClaimActivity.class, LiabilityJudgmentActivity.class};
        String[] files = {null, null, null, "scene", "quick", "claim", null};
        for (int i = 0; i < 7; i++) {
            Activity screen = row(hub, i);
            assertEquals(screens[i], screen.getClass());
            assertEquals(files[i], screen.getIntent().getStringExtra("filename"));
            // The camera screen at row 0 is checked only for its class and its extra.
            if (i == 0) continue;
            screen.findViewById(R.id.backbtn).performClick();
            // Back must start the hub again by class name and finish the screen.
            assertEquals(AccidentActivity.class.getName(), started(screen).getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void hotlinesWithTheStoreLineOnTopDialAndReportInsurers() {
        Activity hub = open(manager(true), R.id.accident);
        Activity rescue = row(hub, 1);
        ListView list = rescue.findViewById(R.id.list);
        // The rescue list fills asynchronously with 7 rows, with the store's 24-hour line first.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 7));
        assertEquals("救援电话", ((TextView) rescue.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("RCC", "4S店救援电话，24小时", "0755-88880002"), texts(list.getChildAt(0)));

        ((ListView) hub.findViewById(R.id.list)).performItemClick(null, 2, 2);
        ActivityController<CallActivity> insurers = Robolectric.buildActivity(CallActivity.class, started(hub)).setup();
        ListView rows = insurers.get().findViewById(R.id.list);
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 32));
        assertEquals(Arrays.asList("RCC", "0755-88880002"), texts(rows.getChildAt(0)));
        rows.performItemClick(null, 1, 1);
        assertEquals("是否拨打95512？", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent dial = started(insurers.get());
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:95512", dial.getDataString());
        // Pausing and resuming after the dial is what leads to the CallInsurancePhone report,
        // which carries the dialled number.
        insurers.pause().resume();
        assertTrue(waitFor(() -> !BackendServer.log("CallInsurancePhone").isEmpty()));
        assertEquals("95512", BackendServer.log("CallInsurancePhone").get(0).optString("phoneNum"));
    }

    @Test
    public void claimGuideShowsNumberedHeadingsAndText() {
        Activity claim = row(open(manager(true), R.id.accident), 5);
        assertEquals("理赔流程", ((TextView) claim.findViewById(R.id.title)).getText().toString());
        ViewGroup page = claim.findViewById(R.id.linearlayout);
        // The page holds 8 children: child 0 is a numbered heading with its text at 1, and child 6
        // is the last heading checked.
        assertEquals(8, page.getChildCount());
        assertTrue(page.getChildAt(0) instanceof NumCircle);
        assertEquals("报案", ((TextView) page.getChildAt(0)).getText().toString());
        assertEquals("拨打保险公司客服电话报案，记下报案号。", ((TextView) page.getChildAt(1)).getText().toString().trim());
        assertTrue(page.getChildAt(6) instanceof NumCircle);
        assertEquals("提交资料", ((TextView) page.getChildAt(6)).getText().toString());
    }

    @Test
    public void liabilityRowOpensItsTextAndPicture() {
        Activity liability = row(open(manager(true), R.id.accident), 6);
        assertEquals(6, ((ListView) liability.findViewById(R.id.list)).getAdapter().getCount());
        Activity info = row(liability, 1);
        assertEquals("变道", ((TextView) info.findViewById(R.id.titles)).getText().toString());
        assertEquals("    变更车道时影响正常行驶车辆的，变道车辆负全部责任。", ((TextView) info.findViewById(R.id.info)).getText().toString());
        // The picture is set as the view's background, so its resource id is read through
        // getBackground.
        assertEquals(R.drawable.b2, resId(info.findViewById(R.id.img).getBackground()));
    }

    @Test
    public void selfRescueShowsTheGuideWithPictures() {
        Activity tyre = row(open(manager(true), R.id.self_save), 1);
        assertEquals("换胎", ((TextView) tyre.findViewById(R.id.title)).getText().toString());
        ViewGroup page = tyre.findViewById(R.id.content);
        // The tyre guide mixes text and pictures: steps sit at positions 0 and 4, and images at 1
        // and 3.
        assertEquals(5, page.getChildCount());
        assertTrue(((TextView) page.getChildAt(0)).getText().toString().startsWith("1、将车停在安全平坦处"));
        assertEquals(R.drawable.emergency11, resId(((ImageView) page.getChildAt(1)).getDrawable()));
        assertEquals(R.drawable.emergency12, resId(((ImageView) page.getChildAt(3)).getDrawable()));
        assertTrue(((TextView) page.getChildAt(4)).getText().toString().startsWith("3、对角拧紧螺丝"));
    }

    @Test
    public void dmvBusinessSectionWithStoreCallAndLaws() {
        Activity dmv = open(manager(true), R.id.dmv_business);
        assertEquals(19, ((ListView) dmv.findViewById(R.id.list)).getAdapter().getCount());
        Activity info = row(dmv, 1);
        TextView number = info.findViewById(R.id.serviceNum_4s);
        // The store number loads asynchronously, so the page texts are read only after it appears.
        assertTrue(waitFor(() -> number.getText().length() > 0));
        List<String> page = texts(info.findViewById(R.id.linearlayout));
        assertEquals("车辆应在检验有效期届满前三个月内申请检验，检验合格后领取检验合格标志。", page.get(0).trim());
        // The page's last two texts are the heading for the required documents and their numbered
        // list.
        assertEquals("所需资料", page.get(page.size() - 2));
        assertTrue(page.get(page.size() - 1).startsWith("1、机动车行驶证；\n2、交强险保单副本；\n3、车船税缴纳证明。"));
        assertEquals("0755-88880001", number.getText().toString());
        info.findViewById(R.id.serviceButton_4s).performClick();
        assertEquals("tel:0755-88880001", started(info).getDataString());

        // Row 15 opens the laws list, whose window texts are its title and three sections; row 1
        // of that list holds the motor vehicle rules.
        Activity laws = row(dmv, 15);
        assertEquals(Arrays.asList("交通法规", "道路通行规定", "机动车通行规定", "高速公路特别规定"), texts(laws.getWindow().getDecorView()));
        Activity law = row(laws, 1);
        assertEquals("机动车通行规定", ((TextView) law.findViewById(R.id.head)).getText().toString());
        assertTrue(((TextView) law.findViewById(R.id.info)).getText().toString().startsWith("机动车应当按照规定的速度行驶，在没有限速标志的道路上应当保持安全车速。\n同车道"));
    }

    @Test
    public void messageBoardSendsFeedback() {
        Activity manager = manager(true);
        Activity board = open(manager, R.id.message_board);
        ((EditText) board.findViewById(R.id.message)).setText("导航偶尔卡顿");
        ((EditText) board.findViewById(R.id.e_mail)).setText("user@example.com");
        board.findViewById(R.id.commit).performClick();
        // Sending first asks for confirmation, and only the positive answer sends the Feedback
        // request, whose success dialog then becomes the latest one.
        assertEquals("是否发送留言", dialog());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(waitFor(() -> "留言成功！".equals(dialog())));
        assertEquals("导航偶尔卡顿", BackendServer.log("Feedback").get(0).optString("content"));
        assertEquals("user@example.com", BackendServer.log("Feedback").get(0).optString("email"));

        // left before the answer: no dialog on the closed screen
        ShadowAlertDialog.getLatestDialog().dismiss();
        Activity left = open(manager, R.id.message_board);
        ((EditText) left.findViewById(R.id.message)).setText("再留一次");
        ((EditText) left.findViewById(R.id.e_mail)).setText("user@example.com");
        whileRequestsWait(() -> {
            left.findViewById(R.id.commit).performClick();
            answer(DialogInterface.BUTTON_POSITIVE);
            left.findViewById(R.id.backbtn).performClick();
        });
        assertTrue(noDialogShowing());
    }

    @Test
    public void drivingReportsForTheWheelsDateAndOverspeedList() {
        Activity ubi = open(manager(true), R.id.ubi);
        TextView score = ubi.findViewById(R.id.ubi_report_score);
        View band = ubi.findViewById(R.id.ll_ubi_score);
        // Today 08:00-08:20, 9 km, one sharp braking: 98, the good band
        assertTrue(waitFor(() -> score.getText().length() > 0));
        assertEquals(Arrays.asList("98", "9.0", "0.33", "27.0", "0"), Arrays.asList(score.getText().toString(),
                text(ubi, R.id.ubi_report_mil), text(ubi, R.id.ubi_report_time), text(ubi, R.id.ubi_report_speed), text(ubi, R.id.ubi_report_overspeed)));
        // A score of 98 selects ubi_score_nice_bg, and the 79 further down selects
        // ubi_score_normal_bg.
        assertEquals(R.drawable.ubi_score_nice_bg, resId(band.getBackground()));

        LocalDate day = LocalDate.now().minusDays(1);
        // The year wheel counts from 2015 and the month and day wheels from 0, so the wheels are
        // tapped round to yesterday's indexes.
        turn(ubi.findViewById(R.id.ubi_dayReport_Year), day.getYear() - 2015);
        turn(ubi.findViewById(R.id.ubi_dayReport_Mon), day.getMonthValue() - 1);
        turn(ubi.findViewById(R.id.ubi_dayReport_Day), day.getDayOfMonth() - 1);
        // Yesterday: one overspeed at 126 km/h: 79, the middle band
        assertTrue(waitFor(() -> "79".equals(score.getText().toString())));
        assertEquals("1", text(ubi, R.id.ubi_report_overspeed));
        assertEquals(R.drawable.ubi_score_normal_bg, resId(band.getBackground()));

        ubi.findViewById(R.id.ll_overspeed).performClick();
        Activity overspeed = follow(ubi);
        ListView list = overspeed.findViewById(R.id.list_overspeed);
        assertTrue(waitFor(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.ubi_overspeed_endpos).length() > 0));
        assertEquals(day + " 18:06:00", text(list.getChildAt(0), R.id.ubi_overspeed_starttime));
        assertEquals("广东省深圳市南山区科技南路8号", text(list.getChildAt(0), R.id.ubi_overspeed_startpos));
        assertEquals("126.0 公里/小时", text(list.getChildAt(0), R.id.ubi_overspeed_maxspeed));

        ubi.findViewById(R.id.rb_month_report).performClick();
        assertTrue(waitFor(() -> !BackendServer.log("GetDrivingBehaviorReportMonth").isEmpty()));
        // The month request's date is the year followed by a two-digit month, so a May report
        // sends YYYY05.
        assertEquals(String.format("%d%02d", LocalDate.now().getYear(), LocalDate.now().getMonthValue()),
                BackendServer.log("GetDrivingBehaviorReportMonth").get(0).optString("date"));
        // Both trips when yesterday is in this month
        String month = day.getMonth() == LocalDate.now().getMonth() ? "77" : "98";
        assertTrue(waitFor(() -> month.equals(score.getText().toString())));

        // The day wheel counts the days of the wheels' year: February 2024 has a 29th
        ((WheelView) ubi.findViewById(R.id.ubi_dayReport_Year)).setCurrentItem(2024 - 2015, true);
        ((WheelView) ubi.findViewById(R.id.ubi_dayReport_Mon)).setCurrentItem(1, true);
        ((WheelView) ubi.findViewById(R.id.ubi_dayReport_Day)).setCurrentItem(28, true);
        // The year index 2024 - 2015 = 9, month index 1 and day index 28 must produce a request
        // for the 29th.
        assertTrue(waitFor(() -> BackendServer.log("GetDrivingBehaviorReportDay").stream().anyMatch(r -> "20240229".equals(r.optString("date")))));
    }

    @Test
    public void hotline12580AsksThenDials() {
        Activity manager = manager(true);
        manager.findViewById(R.id.phone_help).performClick();
        assertEquals("是否拨打12580？", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        answer(DialogInterface.BUTTON_POSITIVE);
        // The call is found through started, since it may be recorded on the tab screen or on the
        // application.
        Intent dial = started(manager);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:12580", dial.getDataString());
    }

    @Test
    public void refusedPaths() {
        Activity manager = manager(true);
        // Cancelled calls dial nothing
        manager.findViewById(R.id.phone_help).performClick();
        // A negative answer must leave no start on either the screen or the application.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(started(manager));
        Activity hub = open(manager, R.id.accident);
        ((ListView) hub.findViewById(R.id.list)).performItemClick(null, 1, 1);
        ActivityController<CallActivity> rescue = Robolectric.buildActivity(CallActivity.class, started(hub)).setup();
        ListView rows = rescue.get().findViewById(R.id.list);
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 7));
        rows.performItemClick(null, 1, 1);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(started(rescue.get()));
        // A rescue line is dialled but not reported as an insurer call
        rows.performItemClick(null, 1, 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("tel:400-889-8898", started(rescue.get()).getDataString());
        // Pause, resume and idling repeat the insurer test's steps; the empty CallInsurancePhone
        // log at the end shows that the rescue dial was not reported.
        rescue.pause().resume();
        idleFor(100);

        // Message board: both fields, not blank
        Activity board = open(manager, R.id.message_board);
        ((EditText) board.findViewById(R.id.message)).setText("留言");
        board.findViewById(R.id.commit).performClick();
        // The same refusal follows a missing e-mail and a blank message, so neither field may be
        // empty or whitespace.
        assertEquals("请填入留言信息和联系人", dialog());
        ((EditText) board.findViewById(R.id.message)).setText(" ");
        ((EditText) board.findViewById(R.id.e_mail)).setText("user@example.com");
        board.findViewById(R.id.commit).performClick();
        assertEquals("请填入留言信息和联系人", dialog());

        // No overspeed today: the overspeed row opens nothing
        Activity ubi = open(manager, R.id.ubi);
        assertTrue(waitFor(() -> text(ubi, R.id.ubi_report_score).length() > 0));
        ubi.findViewById(R.id.ll_overspeed).performClick();
        assertNull(started(ubi));
        // Both logs are still empty at the end, so none of the refused actions reached the
        // backend.
        assertTrue(BackendServer.log("CallInsurancePhone").isEmpty());
        assertTrue(BackendServer.log("Feedback").isEmpty());
    }

    /**
     * Reads the text of the TextView found under the given root; the Activity overload searches
     * the decor view, so ids anywhere in the window are found.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }
}
