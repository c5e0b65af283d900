/*
 * Tests the security screens reached from the car tab: live tracking, track playback over a chosen
 * time range, hiding plans, the electronic fence, and the demo account's refusal of these actions.
 * The static helpers set a simulated phone location, log in and open a tile, read and confirm the
 * app's prompt dialog, and query the backend directly with the logged-in user's token. ShareTest
 * reuses several of these helpers. Each test checks the screen, toasts or dialogs, then the
 * backend log or state, so both what is shown and what reached the server are covered.
 */
package com.lordavo.dika.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.lordavo.dika.AppTestBase;
import com.lordavo.dika.R;
import com.lordavo.dika.ui.activity.BaseActivity;
import com.lordavo.dika.ui.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import kankan.wheel.widget.WheelView;

/** The 卫士 tabs (tracking, playback, hiding, fence). */
public class SecurityTest extends AppTestBase {

    /** Puts the phone at a position, as its GPS would report it. */
    static void at(double lat, double lng) {
        // Grants fine location first, so the app's location requests are allowed when the update
        // arrives.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Stamps the update with the current wall-clock and elapsed times so it reads as fresh.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** A request to the backend stand-in, as another client would send it; the logged-in user's token is added. */
    static JSONObject ask(String endpointAndQuery) throws Exception {
        // The token comes from the app's API manager for the logged-in user, so ask must run after
        // login. endpointAndQuery must already contain a '?', because the token is appended with
        // '&'.
        String token = BaseActivity.apiManager.token(LoginActivity.loginUserName);
        URL url = new URL("http://api.autoservice.example/ws/v300/" + endpointAndQuery + "&token=" + token);
        // Try-with-resources closes the stream. The whole body is read as UTF-8 and parsed as one
        // JSON object.
        try (InputStream in = url.openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static BaiduMap map(Activity a, int id) {
        return ((MapView) a.findViewById(id)).getMap();
    }

    /** Login, then 爱车 → the given tile, and the screen it opens. */
    static <T extends Activity> T openLoveCar(String user, int tile) {
        // The phone position is set before login so the map screens have a location from the
        // start.
        at(22.54, 113.95);
        return openTile(loginAs(user, "123456"), "aiche", tile);
    }

    static void confirmDialog() {
        // Both helpers act on the latest dialog shown, which must be the app's prompt with
        // confirm_bt and tishi_content.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_bt).performClick();
    }

    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tishi_content)).getText().toString();
    }

    @Test
    public void trackingShowsCarMarkerSpeedAddressAndGrowingTrack() {
        Activity sec = openLoveCar("51300000001", R.id.llweishi);
        BaiduMap map = map(sec, R.id.bmapView);
        // the car's latest fix in the seed: today 08:20 at 22.5431,113.9601, speed 0
        assertTrue(waitFor(() -> map.getInfoWindow() != null));
        // Overlay 0 is the car marker, which is added first.
        Marker car = (Marker) map.getOverlays().get(0);
        assertEquals(22.5431, car.getPosition().latitude, 1e-6);
        assertEquals(113.9601, car.getPosition().longitude, 1e-6);
        List<String> info = texts(map.getInfoWindow().getIconView());
        // The info window texts hold the account, then the speed (starting with 0 and ending in
        // Km/h) at index 1, then the address at index 2.
        assertTrue(info.toString(), info.contains("51300000001") && info.get(1).startsWith("0") && info.get(1).endsWith("Km/h"));
        assertTrue(info.toString(), info.get(2).contains("深圳市"));
        // car button: an immediate poll; the track has two points, then three
        for (int points = 2; points <= 3; points++) {
            // Hiding the info window lets the wait see it come back with the new poll. n copies
            // points because the lambda needs an effectively final value.
            map.hideInfoWindow();
            sec.findViewById(R.id.location_car).performClick();
            int n = points;
            assertTrue(waitFor(() -> map.getInfoWindow() != null && map.getOverlays().size() == 2
                    && ((Polyline) map.getOverlays().get(1)).getPoints().size() == n));
        }
        // people button recentres on the phone
        sec.findViewById(R.id.location_people).performClick();
        // Only the latitude is compared with the position set by at.
        assertTrue(waitFor(() -> Math.abs(map.getMapStatus().target.latitude - 22.54) < 1e-6));
    }

    private Activity playback(Activity sec, int startHour, int endHour, int yearItem) {
        // The slow speed becomes playback_speed 300 on the history screen. Wheel items are
        // indexes: hour item 8 for start and end, minute item 15 for the end, and a year item
        // where 2 holds this year's seed data and 3 is the next year.
        sec.findViewById(R.id.speed_slow).performClick();
        ((WheelView) sec.findViewById(R.id.year)).setCurrentItem(yearItem);
        ((WheelView) sec.findViewById(R.id.start_hour)).setCurrentItem(startHour);
        ((WheelView) sec.findViewById(R.id.end_hour)).setCurrentItem(endHour);
        ((WheelView) sec.findViewById(R.id.end_min)).setCurrentItem(15);
        sec.findViewById(R.id.tracking_confirm).performClick();
        return sec;
    }

    @Test
    public void playbackPlaysTheChosenPointsInOrderWithPauseAndProgress() {
        Activity sec = playback(openLoveCar("51300000001", R.id.llweishi), 8, 8, 2);
        // The history screen starts only after the points arrive, so the test waits for it instead
        // of following at once.
        assertTrue(waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null));
        Activity hist = follow(sec);
        assertEquals(300, hist.getIntent().getIntExtra("playback_speed", 0));
        // today 08:00-08:15 holds four points: 08:00 (start) then 08:05, 08:10, 08:15 are played
        assertEquals(2, map(hist, R.id.bmapView_History).getOverlays().size()); // car + line
        TextView time = hist.findViewById(R.id.tvTime_History);
        SeekBar seek = hist.findViewById(R.id.seekBar1);
        View play = hist.findViewById(R.id.ivPlay);
        List<String> seen = new ArrayList<>();
        play.performClick();
        assertTrue(waitFor(() -> time.getText().length() > 0));
        // Pausing right after the first time appears must leave progress below 100. The time shown
        // then is kept as the first one seen.
        play.performClick(); // pause
        idleFor(10);
        int paused = seek.getProgress();
        assertTrue(paused < 100);
        seen.add(time.getText().toString());
        play.performClick();
        // Each poll adds the shown time if it differs from the last one kept, so the list ends as
        // the distinct times in play order once progress reaches 100. 08:00 is the start point and
        // is not listed.
        assertTrue(waitFor(() -> {
            String t = time.getText().toString();
            if (!seen.get(seen.size() - 1).equals(t)) seen.add(t);
            return seek.getProgress() >= 100;
        }));
        assertEquals(List.of("08:05", "08:10", "08:15"), seen);
    }

    @Test
    public void playbackWithoutPointsToastsNoData() {
        // Year item 3 has no points, so the app must toast and start no screen.
        Activity sec = playback(openLoveCar("51300000001", R.id.llweishi), 8, 8, 3); // next year
        assertTrue(waitFor(() -> "该时间段没有轨迹数据".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void playbackForAnAccountWithoutDeviceSaysSoAndFreesConfirm() {
        at(22.54, 113.95);
        // This account has no device. The tile first shows an alert, accepted with the positive
        // button, and then opens the screen.
        Activity loveCar = tab(loginAs("13800000001", "123456"), "aiche");
        loveCar.findViewById(R.id.llweishi).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
        View ok = follow(loveCar).findViewById(R.id.tracking_confirm);
        ok.performClick();
        // Confirm must show the no-device alert, leave no progress dialog, and keep the button
        // clickable.
        assertEquals("未绑定设备", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count()); // no spinner left
        assertTrue(ok.isClickable());
    }

    @Test
    public void hidingAddsAPlanAndCancelsItById() throws Exception {
        Activity sec = openLoveCar("51300000001", R.id.llweishi);
        View hide = sec.findViewById(R.id.hiding_btn);
        // The first click with confirm adds a hiding plan. The second asks to cancel it, and
        // cancelling sends the plan's id, which is 1 in the seed.
        hide.performClick();
        confirmDialog();
        assertTrue(waitFor(() -> "隐身已开启".equals(ShadowToast.getTextOfLatestToast())));
        hide.performClick();
        assertTrue(dialogText().contains("取消隐身"));
        confirmDialog();
        assertTrue(waitFor(() -> "隐身已关闭".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", BackendServer.log("CancelHidePlan").get(0).getString("id"));
    }

    @Test
    public void fenceFollowsTheStandInAndIssuesTheChosenRadius() throws Exception {
        // the settings' fence radius picked 800 m; car 2's fence is on in the seed
        app().getSharedPreferences("fence_radius", 0).edit().putInt("radius", 800).commit();
        Activity sec = openLoveCar("91300000001", R.id.llweishi);
        // Waits for the app's debug log line with the fence state, so the button acts on the
        // loaded state.
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag("RCC_DEBUG").stream().anyMatch(l -> l.msg.startsWith("fence state"))));
        View fence = sec.findViewById(R.id.elec_btn);
        fence.performClick();
        assertTrue(dialogText(), dialogText().contains("关闭电子围栏"));
        confirmDialog();
        assertTrue(waitFor(() -> "电子围栏已关闭".equals(ShadowToast.getTextOfLatestToast())));
        // ask reads the fence status straight from the backend: 0 after closing and 1 after
        // issuing again.
        assertEquals(0, ask("FenceStatus?").getInt("defense_status"));
        fence.performClick();
        confirmDialog();
        // Reopening issues the fence with the stored radius, so 800 must appear both in the toast
        // and in the IssueFence request.
        assertTrue(waitFor(() -> "围栏下发成功，半径为800米".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("800", BackendServer.log("IssueFence").get(0).getString("radius"));
        assertEquals(1, ask("FenceStatus?").getInt("defense_status"));
    }

    @Test
    public void demoAccountIsRefusedHidingAndFence() {
        Activity sec = openLoveCar("demo", R.id.llweishi);
        // Both buttons must show the guest refusal prompt. After a pause, neither AddHidePlan nor
        // IssueFence may have been requested.
        for (int id : new int[] {R.id.hiding_btn, R.id.elec_btn}) {
            sec.findViewById(id).performClick();
            assertEquals("游客账户，无此操作权限！", dialogText());
            confirmDialog();
        }
        idleFor(100);
        assertTrue(BackendServer.log("AddHidePlan").isEmpty() && BackendServer.log("IssueFence").isEmpty());
    }
}
