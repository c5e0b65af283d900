/*
 * Tests the navigation screen. Typing a destination shows suggestions, and picking one pins it and
 * recentres the map. Starting navigation, or a long press on the map, ends in the install prompt,
 * because no navigation app is present. For a car account, the destination is also sent to the
 * car, and leaving while that send waits must show no dialog.
 */
package com.lordavo.dika.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.lordavo.dika.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.BackendServer;

public class NavigationTest extends MapsTestBase {
    private Activity nav;
    private BaiduMap map;

    /**
     * A null user opens home without logging in. Waiting for any overlay makes sure the map has
     * drawn before typing.
     */
    private void openNavigation(String user) {
        at(LAT, LNG);
        nav = open(user == null ? startHome() : loginAs(user, "123456"), R.id.app_navigation);
        map = map(nav, R.id.bmapView);
        assertTrue(waitFor(() -> map.getOverlays().size() > 0));
    }

    /** Types into the destination box, as the user does after tapping it. */
    private void type(String text) {
        EditText box = nav.findViewById(R.id.search_address);
        box.requestFocus();
        // Focus is set on the view and also in the activity's shadow, so code asking the activity
        // for its focused view finds the box.
        shadowOf(nav).setCurrentFocus(box);
        box.setText(text);
    }

    private void pickFirstSuggestion() {
        ListView list = nav.findViewById(R.id.addrList);
        type("加油站");
        assertTrue(waitFor(() -> list.getVisibility() == View.VISIBLE));
        // The search returns the two stations in this order.
        assertEquals("[深圳市南山区中石化科技园加油站, 深圳市南山区中石油深南加油站]", texts(list).toString());
        list.performItemClick(null, 0, 0);
        // The navigation controls appear only after the chosen suggestion resolves, so they are
        // polled.
        assertTrue(waitFor(() -> nav.findViewById(R.id.navi_contrl).getVisibility() == View.VISIBLE));
    }

    private static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog exists or it is closed, so contains checks can be
        // polled safely from the start.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView()).toString();
    }

    @Test
    public void suggestionPinNavigationAndLongPress() {
        openNavigation(null);
        // The send-to-car button stays hidden without a car account.
        assertEquals(View.GONE, nav.findViewById(R.id.start_vehicle_navi).getVisibility());
        pickFirstSuggestion();
        // The destination pin is the last overlay added, and the map recentres on it.
        Marker pin = (Marker) map.getOverlays().get(map.getOverlays().size() - 1);
        assertEquals(22.5398, pin.getPosition().latitude, 1e-6);
        assertEquals(22.5398, map.getMapStatus().target.latitude, 1e-6);

        nav.findViewById(R.id.start_navi).performClick();
        // Without the map app installed, starting navigation offers to install it.
        assertEquals("[提示, 您尚未安装百度地图或版本过低，点击确认安装？, 确定, 取消]", dialog());
        ShadowDialog.getLatestDialog().dismiss();

        View mapView = nav.findViewById(R.id.bmapView);
        long now = SystemClock.uptimeMillis();
        // Holding DOWN for 1000 ms before UP makes a long press, which shows a popup bar with that
        // point's address.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        idleFor(1000);
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 50, 50, 0));
        PopupWindow[] bar = new PopupWindow[1];
        assertTrue(waitFor(() -> (bar[0] = shadowOf(app()).getLatestPopupWindow()) != null && bar[0].isShowing()));
        assertEquals("[广东省深圳市南山区科技南路8号, 导航]", texts(bar[0].getContentView()).toString());
        bar[0].getContentView().findViewById(R.id.navigation_phone_navigation).performClick();
        assertEquals("[提示, 您尚未安装百度地图或版本过低，点击确认安装？, 确定, 取消]", dialog());
    }

    @Test
    public void nothingFoundIsSaid() {
        openNavigation(null);
        type("火星基地");
        assertTrue(waitFor(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void carAccountSendsTheDestinationToTheCar() {
        openNavigation("91300000001");
        pickFirstSuggestion();
        // The first tap sends the destination with its own address
        nav.findViewById(R.id.start_vehicle_navi).performClick();
        assertTrue(waitFor(() -> dialog().contains("发送车载导航成功！")));
        List<JSONObject> sent = BackendServer.log("StartNav");
        assertEquals(1, sent.size());
        assertEquals("广东省深圳市南山区科技南路8号", sent.get(0).optString("addr"));
        // The y field carries the latitude as a string.
        assertEquals(22.5398, Double.parseDouble(sent.get(0).optString("y")), 1e-6);

        // sent again, then left before the answer: no dialog on the closed screen
        ShadowDialog.getLatestDialog().dismiss();
        whileRequestsWait(() -> {
            nav.findViewById(R.id.start_vehicle_navi).performClick();
            // Waits until the private sendToCar flag reads false while the request is held, and
            // only then leaves the screen.
            assertTrue(waitFor(() -> !(Boolean) ReflectionHelpers.getField(nav, "sendToCar")));
            nav.findViewById(R.id.back_home).performClick();
        });
        assertTrue(noDialogShowing());
    }
}
