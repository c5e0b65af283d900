/*
 * Exercises the love-car tab against the test backend: a login gate that leads to the chosen
 * screen, the insurance estimate form with its brand and series pickers, the my-car summary and
 * tabs, the 4S store page with its call buttons, and booking and deleting appointments. The tab
 * screen is reached through tap, and each next screen comes from the intent its predecessor
 * started, mostly via follow. Alert dialogs are answered through confirm. What the screens sent is
 * read back from BackendServer.log by request name.
 */
package com.lordavo.dika.lovecar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.lordavo.dika.AppTestBase;
import com.lordavo.dika.R;
import com.lordavo.dika.RccApplication;
import com.lordavo.dika.ui.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import backend.BackendServer;
import kankan.wheel.widget.WheelView;

/** The love-car tab's login gate, insurance estimate, my car, 4S store and appointments. */
public class LoveCarTest extends AppTestBase {

    /** Taps a tile of the 爱车 tab and returns the tab screen. */
    private static Activity tap(HomeActivity home, int tile) {
        Activity loveCar = tab(home, "aiche");
        loveCar.findViewById(tile).performClick();
        // It returns the tab screen rather than the opened screen, so callers can check whether
        // anything was started and follow it themselves.
        return loveCar;
    }

    /** The latest alert dialog's message, after pressing its positive button. */
    private static String confirm() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is captured before the button is pressed, so the returned text belongs to
        // the dialog that was answered.
        String msg = String.valueOf(shadowOf(d).getMessage());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
        return msg;
    }

    /**
     * Joins the texts found under the view in list form, for example "[大众 朗逸]", which is why the
     * expected values carry brackets.
     */
    private static String text(Activity a, int id) {
        return texts(a.findViewById(id)).toString();
    }

    @Test
    public void loginGateOpensTheWantedScreenAndOneAccountsSeeTheBindingNotice() {
        // throughLogin takes the 13800000001 account through the gate for the llaiche tile, and
        // the screen it ends on must be MycarActivity.
        assertTrue(throughLogin("aiche", R.id.llaiche, "13800000001") instanceof MycarActivity);

        Activity loveCar = tap(resumeHome(), R.id.ll4sguangjia);
        // For this account the 4S tile starts nothing at first; a binding-notice dialog comes up,
        // and the store screen starts only after that dialog is confirmed.
        assertNull(shadowOf(loveCar).getNextStartedActivity());
        assertEquals("此功能需要绑定设备方可使用", confirm());
        assertTrue(follow(loveCar) instanceof Car4sActivity);
    }

    @Test
    public void insuranceEstimateWithBrandSeriesDateAndOptions() {
        Activity loveCar = tap(startHome(), R.id.llbaoxian);
        ActivityController<InsuranceAccountNewActivity> c = Robolectric.buildActivity(
                InsuranceAccountNewActivity.class, shadowOf(loveCar).getNextStartedActivity()).setup();
        InsuranceAccountNewActivity ins = c.get();
        ((EditText) ins.findViewById(R.id.etInputPrice)).setText("100000");
        ins.findViewById(R.id.rlSanze).performClick();
        // Confirming the sanze dialog before any brand is chosen must leave the computed price at
        // 0.
        confirm();
        // no brand yet: nothing computed, the brand still asks to be chosen
        assertEquals("[请选择]", text(ins, R.id.tvBrand));
        assertEquals("[0]", text(ins, R.id.tvCpyPrice));

        ins.findViewById(R.id.rlBrand).performClick();
        Activity brands = follow(ins);
        ListView list = brands.findViewById(R.id.brandlist);
        // The brand list loads asynchronously; each of its 4 items renders a letter header and a
        // name, so texts yields 8 strings.
        assertTrue(waitFor(() -> list.getCount() == 4));
        assertEquals("[A, 奥迪, B, 本田, D, 大众, F, 丰田]", texts(list).toString());
        View bar = brands.findViewById(R.id.sidrbar);
        // The side bar is touched at 3.5/27 of its height, the middle of the fourth of 27 equal
        // rows, and that touch must move the list's selection to position 2, the 大众 item.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 3.5f / 27, 0));
        assertEquals(2, list.getSelectedItemPosition());
        shadowOf(list).performItemClick(2);
        Activity series = follow(brands);
        ListView seriesList = series.findViewById(R.id.brandlist);
        assertTrue(waitFor(() -> seriesList.getCount() == 2));
        assertEquals("[上汽大众, 朗逸, 一汽大众, 速腾]", texts(seriesList).toString());
        shadowOf(seriesList).performItemClick(0);
        // The series screen's result intent is handed to the existing insurance activity as a new
        // intent rather than building a new one, so the form's earlier input stays in place.
        c.newIntent(shadowOf(series).getNextStartedActivity());
        assertEquals("[大众 朗逸]", text(ins, R.id.tvBrand));

        ins.findViewById(R.id.rlRegister).performClick();
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.date_picker)).updateDate(2020, 2, 1);
        confirm();
        ins.findViewById(R.id.rlClaim).performClick();
        // Item 2 of the claim list is the 上年出险2次 choice.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        confirm();
        assertEquals("[2020年03月]", text(ins, R.id.tvRegister));
        assertEquals("[上年出险2次]", text(ins, R.id.tvClaim));
        // (950 + 1721 + 1200 + 150 + 50 + 570) * 125% = 5801.25, market 90% of it
        assertEquals("[1721.0]", text(ins, R.id.tvSanze));
        assertEquals("[5801.25]", text(ins, R.id.tvCpyPrice));
        // 90% of 5801.25 is 5221.125, which is shown rounded to two places as 5221.13; the
        // InsurenceIntent request must carry the same string.
        assertEquals("[5221.13]", text(ins, R.id.tvMarket));
        assertTrue(waitFor(() -> !BackendServer.log("InsurenceIntent").isEmpty()));
        assertEquals("大众 朗逸", BackendServer.log("InsurenceIntent").get(0).optString("brandSeries"));
        assertEquals("5221.13", BackendServer.log("InsurenceIntent").get(0).optString("price"));

        File shot = new File(RccApplication.CACHE_PIC_ROOT, "rccScreenshot.jpg");
        // The screenshot file is deleted first, so a nonzero length afterwards shows that the
        // share button wrote it.
        shot.delete();
        ins.findViewById(R.id.share).performClick();
        // Sharing goes through a chooser whose wrapped SEND intent carries the screenshot as a
        // file Uri in EXTRA_STREAM.
        Intent chooser = shadowOf(ins).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(shot), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(shot.length() > 0);
    }

    @Test
    public void myCarTabsAndAlarmReminders() {
        HomeActivity home = loginAs("51300000001", "123456");
        Activity loveCar = tap(home, R.id.llaiche);
        MycarActivity car = follow(loveCar);
        // mycar_num1 holds the distance left to service; with the carInfo values in the comment
        // below, 20000 + 5000 - 24600 = 400.
        assertTrue(waitFor(() -> text(car, R.id.mycar_num1).equals("[400]")));
        // from carInfo: 20000 km + 5000 - 24600; inspection a year and a day after 350 days ago; insurance ends in 20
        LocalDate today = LocalDate.now();
        // The expected inspection count moves with today's date: it is 366 - 350 = 16, or 17 when
        // the year after the start date spans a 29 February.
        long inspection = ChronoUnit.DAYS.between(today, today.minusDays(350).plusYears(1).plusDays(1));
        assertEquals("[" + inspection + "]", text(car, R.id.mycar_num3));
        assertEquals("[21]", text(car, R.id.mycar_num4));

        TabHost tabs = car.findViewById(R.id.tabhost);
        tabs.setCurrentTab(1);
        // Tab contents load asynchronously, so each tab's texts are waited on; containsAll lets
        // the tab hold other labels as well.
        assertTrue(waitFor(() -> texts(tabs.getCurrentView()).containsAll(List.of("大众 朗逸", "粤B12345", "2019-03-15", "白色", "E123456", "1.6L"))));
        tabs.setCurrentTab(2);
        assertTrue(waitFor(() -> texts(tabs.getCurrentView()).containsAll(List.of("51300000001", "15612345678", "福田4S店"))));
        tabs.setCurrentTab(3);
        ListView alarms = car.findViewById(R.id.notification_list);
        // The alarm tab lists 9 reminder kinds. Row 0 opens a maintenance reminder with its
        // message, and row 3 opens a kind with no reminders.
        assertEquals(9, alarms.getCount());
        shadowOf(alarms).performItemClick(0);
        Activity reminders = follow(car);
        assertTrue(waitFor(() -> texts(reminders.getWindow().getDecorView()).contains("您的爱车已行驶4600公里，请及时保养(福田大众4S店)")));
        shadowOf(alarms).performItemClick(3);
        Activity none = follow(car);
        assertTrue(waitFor(() -> none.findViewById(R.id.notification_message).getVisibility() == View.VISIBLE));
        assertEquals("[返回, 车辆侧翻提醒, 暂无提醒信息]", texts(none.getWindow().getDecorView()).toString());

        // dates saved by the date settings screen take over from carInfo
        String day = today.plusDays(10) + " 00:00:00";
        // The preferences are named after the account followed by time_setting, with mode 0
        // meaning private; commit writes them synchronously, so the reopened screen reads them.
        app().getSharedPreferences("51300000001time_setting", 0).edit().putInt("intervalMileage", 5000)
                .putLong("nextMtnMileage", 26000).putString("MaintenanceTime", day)
                .putString("Verification", day).putString("Insurance", day).commit();
        MycarActivity again = follow(tap(home, R.id.llaiche));
        // With nextMtnMileage 26000, the distance left is 26000 - 24600 = 1400, and each date set
        // ten days ahead reads as 10.
        assertTrue(waitFor(() -> text(again, R.id.mycar_num1).equals("[1400]")));
        assertEquals("[10]", text(again, R.id.mycar_num2));
        assertEquals("[10]", text(again, R.id.mycar_num3));
        assertEquals("[10]", text(again, R.id.mycar_num4));
    }

    @Test
    public void store4sShowsTheStoreAndDialsItsNumbers() {
        Car4sActivity store = follow(tap(loginAs("51300000001", "123456"), R.id.ll4sguangjia));
        assertTrue(waitFor(() -> text(store, R.id.comName_4s).equals("[福田大众4S店]")));
        assertEquals("[地址：深圳市福田区深南大道1001号]", text(store, R.id.adrCom_4s));
        assertEquals("[简介：营业时间 8:30-18:00]", text(store, R.id.intrCom_4s));
        int[] buttons = {R.id.serviceButton_4s, R.id.helpButton_4s};
        String[] numbers = {"tel:0755-88880001", "tel:0755-88880002"};
        // Each button must first show a confirmation dialog and start nothing; only its confirm_bt
        // starts the call, with that button's own number.
        for (int i = 0; i < 2; i++) {
            store.findViewById(buttons[i]).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertNull(shadowOf(store).getNextStartedActivity());
            d.findViewById(R.id.confirm_bt).performClick();
            Intent call = shadowOf(store).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals(numbers[i], call.getDataString());
        }
    }

    @Test
    public void appointmentsBookListAndDelete() {
        Car4sActivity store = follow(tap(loginAs("51300000001", "123456"), R.id.ll4sguangjia));
        store.findViewById(R.id.subscribe_4s).performClick();
        // peekNextStartedActivity leaves the intent in place for follow, whereas
        // getNextStartedActivity would consume it.
        assertTrue(waitFor(() -> shadowOf(store).peekNextStartedActivity() != null));
        Activity mine = follow(store);
        ListView list = mine.findViewById(R.id.appointments);
        // This account starts with one booked appointment.
        assertTrue(waitFor(() -> list.getCount() == 1));
        mine.findViewById(R.id.createorder).performClick();
        SubscribeActivity book = follow(mine);
        ((WheelView) book.findViewById(R.id.year)).setCurrentItem(1);
        ((EditText) book.findViewById(R.id.subscribeText)).setText("换机油");
        // Year wheel item 1 is next year, so the booking is for today's month and day one year
        // ahead, at midnight.
        book.findViewById(R.id.commit).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog ok = ShadowDialog.getLatestDialog();
        // Builds that expected time by replacing the year of today's ISO date, so YYYY-MM-DD
        // becomes (YYYY+1)-MM-DD 00:00:00.
        String at = (LocalDate.now().getYear() + 1) + LocalDate.now().toString().substring(4) + " 00:00:00";
        assertEquals("[预约成功, 时间：\n    " + at + "]", texts(ok.findViewById(R.id.content)).toString());
        // Tapping the dialog's content starts a fresh list screen that shows both bookings.
        ok.findViewById(R.id.content).performClick();
        assertTrue(waitFor(() -> shadowOf(book).peekNextStartedActivity() != null));
        Activity mine2 = follow(book);
        ListView list2 = mine2.findViewById(R.id.appointments);
        assertTrue(waitFor(() -> list2.getCount() == 2));
        assertEquals("[2024-06-01 10:00, 常规保养, " + at + ", 换机油]", texts(list2).toString());

        // Row 0, the earlier booking, is opened and deleted; after the toast, the list screen
        // started by the detail must hold only the new booking.
        shadowOf(list2).performItemClick(0);
        Activity detail = follow(mine2);
        assertEquals("[2024-06-01 10:00]", text(detail, R.id.tvTime));
        detail.findViewById(R.id.delbtn).performClick();
        confirm();
        assertTrue(waitFor(() -> "已成功删除！".equals(ShadowToast.getTextOfLatestToast())));
        Activity mine3 = follow(detail);
        ListView list3 = mine3.findViewById(R.id.appointments);
        assertTrue(waitFor(() -> list3.getCount() == 1));
        assertEquals("[" + at + ", 换机油]", texts(list3).toString());
    }

    @Test
    public void withNoneBookedTheFormRefusesATimeNotAfterNow() {
        // The demo account has no bookings, so the subscribe button leads straight to the form
        // rather than to a list.
        Car4sActivity store = follow(tap(loginAs("demo", "123456"), R.id.ll4sguangjia));
        store.findViewById(R.id.subscribe_4s).performClick();
        assertTrue(waitFor(() -> shadowOf(store).peekNextStartedActivity() != null));
        SubscribeActivity book = follow(store);
        // the wheels start at today 00:00
        book.findViewById(R.id.commit).performClick();
        assertEquals("请选择大于当前的时间！", ShadowToast.getTextOfLatestToast());
        // Idling after the refusal gives any request time to appear, so the empty Book log shows
        // that none was sent.
        idleFor(100);
        assertTrue(BackendServer.log("Book").isEmpty());

        // booked, then left before the answer: no dialog on the closed screen
        ((WheelView) book.findViewById(R.id.year)).setCurrentItem(1);
        ((EditText) book.findViewById(R.id.subscribeText)).setText("换机油");
        whileRequestsWait(() -> {
            book.findViewById(R.id.commit).performClick();
            book.onBackPressed();
        });
        assertTrue(noDialogShowing());
    }
}
