/*
 * Tests location sharing, car link and the companion map, reusing SecurityTest's location, login
 * and query helpers. shareAndJoin walks one share from nick entry and a WeChat link to the invitee
 * refusing and then joining; the invitee's side is driven by direct LocShareStatus queries. The
 * two location-share tests start from it and go on to navigation and exit. The car link test feeds
 * a simulated Wi-Fi scan. The companion test runs a second invited-map screen in the same process
 * as the invitee, so both sides' positions pass through the app's push handling.
 */
package com.lordavo.dika.security;

import static com.lordavo.dika.security.SecurityTest.ask;
import static com.lordavo.dika.security.SecurityTest.at;
import static com.lordavo.dika.security.SecurityTest.map;
import static com.lordavo.dika.security.SecurityTest.openLoveCar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.lordavo.dika.AppTestBase;
import com.lordavo.dika.R;
import com.lordavo.dika.RccApplication;
import com.lordavo.dika.ui.activity.InvitingMapActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/** Location share, car link, companion map. */
public class ShareTest extends AppTestBase {

    private static void enterNick(String nick) {
        // Fills the nick field of the latest alert dialog and confirms it; that dialog must be the
        // nick prompt.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.nick_entry)).setText(nick);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The link of the last WeChat share, once one with the given link was sent. */
    private static boolean sharedOnWeChat(String url) {
        // getLastReq gives the last request the WeChat API received. Only a webpage share whose
        // link equals url counts.
        Object req = WXAPIFactory.getLastReq();
        return req instanceof SendMessageToWX.Req
                && url.equals(((WXWebpageObject) ((SendMessageToWX.Req) req).message.mediaObject).webpageUrl);
    }

    /** 互联: nick, share link by WeChat, the invitee's status on the next fix, returns the screen. */
    private Activity shareAndJoin(String user) throws Exception {
        Activity show = openLoveCar(user, R.id.llhulian);
        BaiduMap map = map(show, R.id.bmapView);
        assertTrue(waitFor(() -> !map.getOverlays().isEmpty())); // "我" on the first fix
        show.findViewById(R.id.confirm_bt).performClick();
        enterNick("老张");
        // The share's id, nick and link are kept in preferences named after the user followed by
        // location_share. The wait ends once an id has come back.
        SharedPreferences prefs = app().getSharedPreferences(user + "location_share", 0);
        assertTrue(waitFor(() -> prefs.getString("shareId", null) != null));
        assertEquals("老张", prefs.getString("nick", null));
        assertTrue(sharedOnWeChat(prefs.getString("shareUrl", "")));
        String id = prefs.getString("shareId", null);
        TextView content = show.findViewById(R.id.content);
        // the invitee (roleType 1) refuses, then joins; each of our fixes reports and reads its status
        String[] said = {"wang拒绝已你的邀请", "wang已加入位置共享"};
        // st runs 2 then 1, and index 2 - st picks the matching expected text. Each report is
        // followed by a tap on mylocation, so the app reports its own status and reads the
        // invitee's.
        for (int st = 2; st >= 1; st--) {
            ask("LocShareStatus?locShareId=" + id + "&roleType=1&status=" + st + "&nick=wang&x=113.96&y=22.55&addr=a");
            show.findViewById(R.id.mylocation).performClick();
            String want = said[2 - st];
            assertTrue(want, waitFor(() -> want.equals(content.getText().toString())));
        }
        // Once the invitee has joined, the confirm button becomes the navigation button.
        assertEquals("开启导航", ((TextView) show.findViewById(R.id.confirm_bt)).getText().toString());
        // both markers come with the fix that joining asks for
        assertTrue(waitFor(() -> map.getOverlays().stream().anyMatch(o -> o instanceof Marker
                && Math.abs(((Marker) o).getPosition().latitude - 22.55) < 1e-6)));
        return show;
    }

    @Test
    public void locationShareInvitesByWeChatShowsTheOtherPartyAndExits() throws Exception {
        Activity show = shareAndJoin("51300000001");
        // Counts the reports so far, to prove that later location updates still report.
        int reports = BackendServer.log("LocShareStatus").size();
        show.findViewById(R.id.confirm_bt).performClick(); // navigate: a "5..." user opens Baidu Maps, absent here
        assertEquals("您尚未安装百度地图app或app版本过低", ShadowToast.getTextOfLatestToast());
        assertEquals("老张", BackendServer.log("LocShareInit").get(0).optString("nick"));
        // the invitee leaves, then we exit: our final status 1 reaches the stand-in
        String shareId = app().getSharedPreferences("51300000001location_share", 0).getString("shareId", null);
        // Status 3 from the invitee must show the leave text after our next location update.
        ask("LocShareStatus?locShareId=" + shareId + "&roleType=1&status=3&nick=wang&x=113.96&y=22.55&addr=a");
        show.findViewById(R.id.mylocation).performClick();
        TextView content = show.findViewById(R.id.content);
        assertTrue(waitFor(() -> "wang退出位置共享".equals(content.getText().toString())));
        assertTrue(BackendServer.log("LocShareStatus").size() > reports);
        show.findViewById(R.id.backBtn).performClick();
        // Confirming the exit must set the share's status to 1, read back through ask1, and finish
        // the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> ask1(shareId) == 1));
        assertTrue(show.isFinishing());
    }

    /**
     * Wraps ask for use inside a waitFor lambda, which can't throw checked exceptions, so any
     * failure becomes an AssertionError. Each call also sends status 3 again.
     */
    private static int ask1(String shareId) {
        try {
            return ask("LocShareStatus?locShareId=" + shareId + "&roleType=1&status=3&nick=wang&x=1&y=1").getInt("share_status");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void locationShareNavigationOfOtherUsersGoesToTheDevice() throws Exception {
        // For a user whose name doesn't start with 5, navigation goes to the car's device as
        // StartNav, with y set to the invitee's latitude 22.55.
        Activity show = shareAndJoin("91300000001");
        show.findViewById(R.id.confirm_bt).performClick();
        assertTrue(waitFor(() -> !BackendServer.log("StartNav").isEmpty()));
        assertEquals("22.55", BackendServer.log("StartNav").get(0).getString("y"));
        assertTrue(waitFor(() -> "已开启导航".equals(ShadowToast.getTextOfLatestToast())));
    }

    private static Activity openApp(String user, int tile) {
        at(22.54, 113.95);
        return openTile(loginAs(user, "123456"), "yingyong", tile);
    }

    @Test
    public void carLinkListsWifiTogglesItMapsDeviceAndSharesLocation() {
        // A single scan result with this SSID, so the link list must show exactly that one name.
        ScanResult r = new ScanResult();
        r.SSID = "Digiengine_Rcc";
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(List.of(r));
        Activity link = openApp("51300000001", R.id.app_navilink);
        assertEquals(List.of("Digiengine_Rcc"), texts(link.findViewById(R.id.lv_linkstatus)));
        // Each button toasts the WifiManager state: 1 (disabled) after wifi_out and 3 (enabled)
        // after wifi_link.
        link.findViewById(R.id.wifi_out).performClick();
        assertEquals("当前wifi状态为：1", ShadowToast.getTextOfLatestToast());
        link.findViewById(R.id.wifi_link).performClick();
        assertEquals("当前wifi状态为：3", ShadowToast.getTextOfLatestToast());
        // 手机映射 shows the device information that deviceInfo fetched
        ((TabHost) link.findViewById(R.id.tabhost)).setCurrentTab(1);
        View mapping = link.findViewById(R.id.frag_mapping);
        assertTrue(waitFor(() -> texts(mapping).containsAll(List.of("51300000001", "15612345678", "福田4S店"))));
        // 位置共享 from the apps tab
        resumeHome().getTabHost().setCurrentTabByTag("yingyong");
        Activity apps = homeController.get().getCurrentActivity();
        apps.findViewById(R.id.app_sharing).performClick();
        Activity sharing = follow(apps);
        sharing.findViewById(R.id.bt2_sl).performClick();
        enterNick("老张");
        SharedPreferences prefs = app().getSharedPreferences("51300000001location_share", 0);
        assertTrue(waitFor(() -> sharedOnWeChat(prefs.getString("shareUrl", "-"))));
        // the nick is kept: a second share asks no more
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        sharing.findViewById(R.id.bt2_sl).performClick();
        assertTrue(waitFor(() -> BackendServer.log("LocShareInit").size() == 2));
        assertTrue(asked == ShadowAlertDialog.getLatestAlertDialog() && !asked.isShowing());
    }

    @Test
    public void companionMapExchangesPositionsByPush() {
        Activity select = openApp("51300000001", R.id.app_together);
        // USERID must be set before the inviter's id can be compared with it.
        assertTrue(waitFor(() -> RccApplication.USERID != null));
        ((EditText) select.findViewById(R.id.people_id)).setText("9001");
        select.findViewById(R.id.add_bt).performClick();
        ((ListView) select.findViewById(R.id.people_list)).setItemChecked(0, true);
        select.findViewById(R.id.invite_bt).performClick();
        InvitingMapActivity inviter = follow(select);
        // the invite reaches the receiver by push: it opens the invitee's map with the inviter's position
        assertTrue(waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null));
        // The receiving side starts an activity with haveInvite and the inviter's id.
        // getNextStartedActivity removes it from the queue.
        Intent invite = shadowOf(app()).getNextStartedActivity();
        assertTrue(invite.getBooleanExtra("haveInvite", false));
        assertEquals(RccApplication.USERID, invite.getStringExtra("inviteId"));
        long me = Long.parseLong(RccApplication.USERID);
        // userInfos is keyed by user id; the inviter's entry holds the position set in openApp.
        assertEquals(22.54, InvitingMapActivity.userInfos.get(me).getData().latitude, 1e-6);
        // the invitee, elsewhere, accepts: its position goes back by push and shows on the inviter's map
        at(22.55, 113.96);
        // The invitee screen is built from the captured intent after the phone moves to 22.55,
        // 113.96.
        ActivityController<InvitingMapActivity> invitee = Robolectric.buildActivity(InvitingMapActivity.class, invite).setup();
        assertTrue(waitFor(() -> map(invitee.get(), R.id.bmapView).getLocationData() != null));
        invitee.get().findViewById(R.id.navigation).performClick();
        // Waits for receiveAccept to become 0 after the invitee taps navigation, then destroys the
        // invitee screen before the phone moves back.
        assertTrue(waitFor(() -> InvitingMapActivity.receiveAccept == 0));
        invitee.pause().stop().destroy();
        idleFor(1100); // the inviter's next fix, a scan span later
        // Back at the inviter's position, the next update must switch the button to start
        // navigation and make the invitee's marker at 22.55 overlay 0.
        at(22.54, 113.95);
        TextView nav = inviter.findViewById(R.id.navigation);
        assertTrue(waitFor(() -> "启动导航".equals(nav.getText().toString())));
        BaiduMap map = map(inviter, R.id.bmapView);
        assertEquals(22.55, ((Marker) map.getOverlays().get(0)).getPosition().latitude, 1e-6);
    }
}
