/*
 * Robolectric tests that log in through the AppTestBase helpers, open the settings tab, tap its
 * rows and check what each screen does. Results are read from dialogs, toasts, shared preferences
 * and the BackendServer request log for each endpoint. settings() stores the settings activity in
 * a field, and row() taps a row on it and builds the activity that tap started, so a test can
 * later tap another row on the same settings screen without logging in again. A refused action is
 * proved by idling briefly and then finding that endpoint's log empty. The feedback tests reach
 * their screen from the apps tab through throughLogin instead.
 */
package com.lordavo.dika.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavo.dika.AppTestBase;
import com.lordavo.dika.R;
import com.lordavo.dika.ui.activity.FenceSetActivity;
import com.lordavo.dika.ui.activity.HomeActivity;
import com.lordavo.dika.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.GregorianCalendar;
import java.util.zip.ZipFile;

import backend.BackendServer;

/** Settings tab and feedback, from the start, logged in. */
public class SettingsTest extends AppTestBase {
    /**
     * Account most tests log in as, always with password 123456; its reminder settings live in the
     * preferences file named USER + "time_setting".
     */
    private static final String USER = "51300000001";
    /**
     * Set by every settings() call and reused later in a test to tap another row, for example to
     * reopen the fence or reminder screen.
     */
    private Activity settings;

    /** Logs in and opens tab 设置. */
    private Activity settings(String user) {
        HomeActivity home = loginAs(user, "123456");
        return settings = tab(home, "shezhi");
    }

    /** Logs in, opens tab 设置 and taps the given row; returns the screen it opens. */
    private Activity row(String user, int rowId) {
        settings(user).findViewById(rowId).performClick();
        return follow(settings);
    }

    /** Taps a settings row and waits for the dialog that its answer opens. */
    private static void rowDialog(Activity settings, int rowId) {
        // The dialog that was latest before the click is captured because the answer arrives
        // asynchronously, and a dialog opened earlier in the test may still be latest; comparing
        // identity rather than testing for null detects only a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        settings.findViewById(rowId).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before));
    }

    /**
     * Throws a NullPointerException if the latest dialog has no tishi_content view, so use it only
     * after an action that opens such a dialog.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tishi_content)).getText().toString();
    }

    /**
     * All three fields are overwritten on each call, so a loop over cases carries no text from one
     * attempt into the next.
     */
    private static void pwd(Activity a, String old, String neu, String confirm) {
        ((EditText) a.findViewById(R.id.etOldPwd_ResetPwd)).setText(old);
        ((EditText) a.findViewById(R.id.etNewPwd_ResetPwd)).setText(neu);
        ((EditText) a.findViewById(R.id.etSecNewPwd_ResetPwd)).setText(confirm);
        a.findViewById(R.id.confirmBtn).performClick();
    }

    @Test
    public void passwordChangeIsKeptAndLogsInAfterwards() {
        Activity a = row(USER, R.id.more_page_row1);
        pwd(a, "123456", "654321", "654321");
        // This first dialog only asks for confirmation; the request is not sent until confirm_bt
        // is tapped on the next line.
        assertEquals("确定要修改密码吗？", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_bt).performClick();
        // The confirm tap leaves a ProgressDialog as the latest dialog, and its message is
        // replaced when the backend answers, so the wait below polls that same object.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> "密码修改成功，即将重新登录。".equals(shadowOf(progress).getMessage().toString())));
        // Advances the clock 3 s so that the re-login announced by the success message has started
        // before the saved password and the started activity are checked.
        idleFor(3000);
        assertEquals("654321", app().getSharedPreferences("login_state", 0).getString("user_pwd", null));
        // The home screen it restarts logs in again with the saved password, which the backend now holds.
        LoginActivity.loginUserName = null;
        follow(a);
        assertTrue(waitFor(() -> USER.equals(LoginActivity.loginUserName)));
    }

    @Test
    public void passwordChecksRefuseWithTheirDialogs() {
        Activity a = row(USER, R.id.more_page_row1);
        // Each case holds old, new and confirm values and the expected dialog text; each breaks
        // exactly one rule, for example case three gives a new password equal to the old one.
        String[][] cases = {{"", "1", "1", "旧密码不能为空，请重新输入！"}, {"123456", "", "", "新密码不能为空，请重新输入！"},
                {"123456", "123456", "123456", "新密码与旧密码不能相同，请重新输入！"},
                {"123456", "654321", "", "确认密码不能为空，请重新输入！"}, {"123456", "654321", "65432", "确认密码与新密码不一至，请重新输入！"}};
        for (String[] c : cases) {
            pwd(a, c[0], c[1], c[2]);
            assertEquals(c[3], dialogText());
        }
        // Idling 500 ms gives any request time to be sent, so the empty ModifyPwd log shows that
        // none of the five refused attempts reached the backend.
        idleFor(500);
        assertTrue(BackendServer.log("ModifyPwd").isEmpty());
    }

    @Test
    public void guestAccountsMayNotChangePassword() {
        Activity a = row("demo", R.id.more_page_row1);
        pwd(a, "123456", "654321", "654321");
        assertEquals("游客账户，无此操作权限！", dialogText());
        Dialog first = ShadowDialog.getLatestDialog();
        // Switching the logged-in name to another account number checks that this account is
        // refused as a guest too, not only "demo".
        LoginActivity.loginUserName = "81305001947";
        pwd(a, "123456", "654321", "654321");
        // Identity comparison proves that the second attempt opened its own dialog rather than
        // leaving the first one as latest.
        assertTrue(first != ShadowDialog.getLatestDialog());
        assertEquals("游客账户，无此操作权限！", dialogText());
        idleFor(500);
        assertTrue(BackendServer.log("ModifyPwd").isEmpty());
    }

    @Test
    public void fenceRadiusPickedIsMarkedAndSaved() {
        Activity a = row(USER, R.id.more_page_row2);
        ListView list = a.findViewById(R.id.listView1);
        // Eight radius choices; row 7 reads 1000米, and position 6, picked below, gives 800.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("1000米", radiusRow(list, 7).getText().toString());
        assertEquals(R.drawable.sel_press, mark(list, 3)); // nothing saved yet: 300 m
        // The click both sets the static radiusFenceSet and writes the value to the fence_radius
        // preferences, and both are asserted.
        list.performItemClick(null, 6, 6);
        assertEquals(800, FenceSetActivity.radiusFenceSet);
        // ElecfenceFragment reads the radius from here when it issues the fence.
        assertEquals(800, app().getSharedPreferences("fence_radius", 0).getInt("radius", 0));
        // Reopening from the same settings screen builds a new list, so its marks can only come
        // from the saved 800, which now sits on row 6 while row 3 is cleared.
        settings.findViewById(R.id.more_page_row2).performClick();
        ListView again = ((Activity) follow(settings)).findViewById(R.id.listView1);
        assertEquals(R.drawable.sel_press, mark(again, 6));
        assertEquals(R.drawable.sel_normal, mark(again, 3));
    }

    /**
     * A fresh row view is built from the adapter instead of reading a ListView child, which works
     * even when the list has laid out no children.
     */
    private static TextView radiusRow(ListView list, int i) {
        return list.getAdapter().getView(i, null, list).findViewById(R.id.tv_radius);
    }

    private static int mark(ListView list, int i) {
        ImageView v = list.getAdapter().getView(i, null, list).findViewById(R.id.iv_selected);
        // The shadow reports the drawable resource the image was created from, so the result
        // compares directly with R.drawable ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** The reminder screen once carInfo has answered. */
    private Activity dates() {
        Activity a = row(USER, R.id.more_page_row3);
        TextView cur = a.findViewById(R.id.tvCurMaintenanceMil);
        // Every field on this screen is filled from the same carInfo response, so once current
        // mileage shows 24600 the other fields can be read.
        assertTrue(waitFor(() -> "24600公里".equals(cur.getText().toString())));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A date as the screen shows it: month and day carried over as a lenient calendar does. */
    private static String shown(int y, int m, int d) {
        // Calendar months start at 0, hence m - 1; values out of range roll over, so shown(2024,
        // 14, 5) gives 2025年02月05日 and callers can simply add months or years.
        return String.format("%1$tY年%1$tm月%1$td日", new GregorianCalendar(y, m - 1, d));
    }

    @Test
    public void reminderDatesComeFromCarInfoAndAreSaved() {
        Activity a = dates();
        // Seed car 1: maintained 150 days ago at 20000 km every 6 months / 5000 km, inspected 350 days ago
        // every year, insured until 20 days from now.
        LocalDate mtn = LocalDate.now().minusDays(150), vftn = LocalDate.now().minusDays(350),
                isce = LocalDate.now().plusDays(20);
        // 25000 is the last maintenance at 20000 km plus the 5000 km interval.
        assertEquals("下次保养里程: 25000公里", text(a, R.id.tvNextMainTenance));
        // Six months are added to the month number and any overflow past December is left to
        // shown().
        assertEquals("下次保养时间: " + shown(mtn.getYear(), mtn.getMonthValue() + 6, mtn.getDayOfMonth()),
                text(a, R.id.tvNextrlMaintenanceTime));
        assertEquals("下次年审时间: " + shown(vftn.getYear() + 1, vftn.getMonthValue(), vftn.getDayOfMonth()),
                text(a, R.id.tvNextVerification));
        assertEquals("下次保险时间: " + shown(isce.getYear(), isce.getMonthValue(), isce.getDayOfMonth()),
                text(a, R.id.tvNextInsurance));
        // Each year wheel shows the year its header counts from (the wheel's middle row is its current item).
        int[][] years = {{R.id.maintainYear, mtn.getYear()}, {R.id.verificationYear, vftn.getYear() + 1},
                {R.id.insuranceYear, isce.getYear()}};
        for (int[] y : years)
            assertEquals(y[1] + "", ((TextView) ((ViewGroup) a.findViewById(y[0])).getChildAt(2)).getText().toString());
        // The interval wheel's first item is 3 months.
        ((kankan.wheel.widget.WheelView) a.findViewById(R.id.maintenanceTime)).setCurrentItem(0);
        assertEquals("下次保养时间: " + shown(mtn.getYear(), mtn.getMonthValue() + 3, mtn.getDayOfMonth()),
                text(a, R.id.tvNextrlMaintenanceTime));
        // The file name is built from the account number, so each account keeps its own reminder
        // values.
        SharedPreferences saved = app().getSharedPreferences(USER + "time_setting", 0);
        assertEquals(25000, saved.getLong("nextMtnMileage", 0));
        assertEquals(3, saved.getInt("MtnTimeInterval", 0));
        // Saved dates use unpadded month and day followed by midnight, so the 5th of March 2024 is
        // stored as 2024-3-5 00:00:00.
        assertEquals(isce.getYear() + "-" + isce.getMonthValue() + "-" + isce.getDayOfMonth() + " 00:00:00",
                saved.getString("Insurance", null));
        assertEquals((vftn.getYear() + 1) + "-" + vftn.getMonthValue() + "-" + vftn.getDayOfMonth() + " 00:00:00",
                saved.getString("Verification", null));

        // left before a failed fetch: no dialog on the closed screen
        withoutNetwork(() -> whileRequestsWait(() -> {
            // The reminder screen is opened while requests are held and offline, and back is
            // pressed on it at once, so the failed carInfo answer can only arrive after the screen
            // has closed.
            settings.findViewById(R.id.more_page_row3).performClick();
            follow(settings).findViewById(R.id.backBtn).performClick();
        }));
        assertTrue(noDialogShowing());
    }

    @Test
    public void reminderPanelsOpenOneAtATime() {
        Activity a = dates();
        int[] heads = {R.id.relativeLayout1, R.id.relativeLayout2, R.id.relativeLayout3, R.id.relativeLayout4};
        int[] panels = {R.id.rlMaintenanceDetails, R.id.maintainTime, R.id.verificationTime, R.id.insuranceTime};
        // All four panels are checked after every header tap, which proves that opening one panel
        // hides the other three.
        for (int i = 0; i < 4; i++) {
            a.findViewById(heads[i]).performClick();
            for (int j = 0; j < 4; j++) assertEquals(i == j, a.findViewById(panels[j]).isShown());
        }
        // Tapping the header of the open panel a second time hides it again.
        a.findViewById(heads[3]).performClick();
        assertTrue(!a.findViewById(panels[3]).isShown());
    }

    @Test
    public void lastMaintenanceAboveCurrentMileageIsRefused() {
        Activity a = dates();
        ((EditText) a.findViewById(R.id.etPreMaintenanceMil)).setText("30000");
        // The check runs as the text changes; no button is pressed. The field is reset to the
        // current 24600 km, and that value is saved as preMtnMileage.
        assertEquals("上次保养里程不能大于当前里程", ShadowToast.getTextOfLatestToast());
        assertEquals("24600", text(a, R.id.etPreMaintenanceMil));
        assertEquals(24600, app().getSharedPreferences(USER + "time_setting", 0).getLong("preMtnMileage", 0));
        ((EditText) a.findViewById(R.id.etPreMaintenanceMil)).setText("3000000000");
        assertEquals("24600", text(a, R.id.etPreMaintenanceMil));
    }

    @Test
    public void serviceAgreementShowsWithHeadingsBold() throws Exception {
        Activity a = row(USER, R.id.more_page_row4);
        TextView view = a.findViewById(R.id.view1);
        String asset = new String(app().getAssets().open("doc/service.txt").readAllBytes(), StandardCharsets.UTF_8);
        // Both sides are trimmed, so whitespace at the ends of the asset does not affect the
        // match.
        assertEquals(asset.trim(), view.getText().toString().trim());
        Spanned text = (Spanned) view.getText();
        for (String heading : new String[] {"重要提示", "一、协议内容及签署", "十一、其他说明"}) {
            // A position found in the asset is reused in the displayed text, which relies on both
            // starting at the same character; only the heading's first character is queried.
            StyleSpan[] spans = text.getSpans(asset.indexOf(heading), asset.indexOf(heading) + 1, StyleSpan.class);
            // Exactly one StyleSpan may cover that character, and it must be bold; the heading is
            // given as the failure message.
            assertTrue(heading, spans.length == 1 && spans[0].getStyle() == Typeface.BOLD);
        }
    }

    @Test
    public void newerVersionOffersUpdateAndDownloadsIt() throws Exception {
        // A mounted external storage is needed for the download, which is written to Rcc.apk in
        // the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The backend reports version code 2; without this call it gives the answer seen in
        // sameVersionNeedsNoUpdate.
        BackendServer.setVersionCode(2);
        rowDialog(settings(USER), R.id.more_page_row5);
        assertEquals("更新内容：\n修复已知问题", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_bt).performClick();
        assertEquals("正在下载更新", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The download thread ends with its verdict on the file (the stand-in's file is no package of this app).
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        // The downloaded archive must contain version.txt with versionCode=2, which proves the
        // bytes came from the backend's version 2 answer.
        try (ZipFile apk = new ZipFile(new File(Environment.getExternalStorageDirectory(), "Rcc.apk"))) {
            String version = new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8);
            assertEquals("versionCode=2", version.trim());
        }
    }

    @Test
    public void sameVersionNeedsNoUpdate() {
        rowDialog(settings(USER), R.id.more_page_row5);
        assertEquals("已是最新版,无需更新!", dialogText());
    }

    @Test
    public void aboutShowsVersionNameAndDate() throws Exception {
        Activity a = row(USER, R.id.more_page_row6);
        // The expected name is read from the package manager so it follows the build, while the
        // release date is fixed text.
        String name = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
        assertEquals("版本：" + name, text(a, R.id.tv_version));
        assertEquals("发布日期：2020/06/16", text(a, R.id.tv_date));
    }

    private Activity feedback() {
        // The feedback screen is reached through the apps tab's app_feedback tile, logging in as
        // USER on the way.
        return throughLogin("yingyong", R.id.app_feedback, USER);
    }

    @Test
    public void feedbackReachesBackend() {
        Activity a = feedback();
        ((EditText) a.findViewById(R.id.feedback_text)).setText("导航偶尔卡顿");
        a.findViewById(R.id.confirmBtn).performClick();
        assertTrue(waitFor(() -> "留言成功！".equals(ShadowToast.getTextOfLatestToast())));
        // The first Feedback request carries the typed text in its content field.
        assertEquals("导航偶尔卡顿", BackendServer.log("Feedback").get(0).optString("content"));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        Activity a = feedback();
        ((EditText) a.findViewById(R.id.feedback_text)).setText("   ");
        a.findViewById(R.id.confirmBtn).performClick();
        assertEquals("留言内容不能为空！", ShadowToast.getTextOfLatestToast());
        // After 500 ms of idling an empty Feedback log shows that no request was sent.
        idleFor(500);
        assertTrue(BackendServer.log("Feedback").isEmpty());
    }
}
