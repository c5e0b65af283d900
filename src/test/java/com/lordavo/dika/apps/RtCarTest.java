/*
 * Checks the realtime car screen's tabs for a logged-in account. The first two tabs hold the
 * gauges and the OBD table. The third holds the car check, with its state word and a call to the
 * shown phone number, and the fourth lists fault codes. Every tab fills asynchronously, so each
 * check first polls for a known value.
 */
package com.lordavo.dika.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;

import com.lordavo.dika.AppTestBase;
import com.lordavo.dika.R;
import com.lordavo.dika.ui.activity.HomeActivity;
import com.lordavo.dika.ui.activity.RtCarActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The realtime car screen from the apps tab, as the grades-2 "5..." user with car 1. */
public class RtCarTest extends AppTestBase {
    private RtCarActivity rt;
    private TabHost tabs;

    private void open() {
        HomeActivity home = loginAs("51300000001", "123456");
        rt = openTile(home, "yingyong", R.id.app_rtcar);
        tabs = rt.findViewById(R.id.rtcartabhost);
    }

    @Test
    public void gaugesAndObdTableFromObdInfo() {
        open();
        // Polls for the rpm reading before the other gauges are checked.
        assertTrue(waitFor(() -> texts(tabs.getCurrentView()).contains("1850.0rpm")));
        List<String> gauges = texts(tabs.getCurrentView());
        // The gauge list is passed as the message, so a failure shows what was on screen.
        assertTrue(gauges.toString(), gauges.containsAll(List.of("42.0km/h", "12.6V", "88.0℃", "7.8L/100km", "24600")));
        tabs.setCurrentTab(1);
        assertTrue(waitFor(() -> texts(tabs.getCurrentView()).contains("42.0km/h")));
        assertTrue(texts(tabs.getCurrentView()).containsAll(List.of("51300000001", "13.8V", "101.0kPa", "6.3g/s")));
    }

    @Test
    public void carCheckScoreAndCallingThe4S() {
        open();
        tabs.setCurrentTab(2);
        // The phone number must be loaded before the check button is pressed.
        assertTrue(waitFor(() -> texts(tabs.getCurrentView()).contains("0755-88880001")));
        rt.findViewById(R.id.checkbutton).performClick();
        // health 86: 良好
        assertTrue(waitFor(() -> texts(tabs.getCurrentView()).contains("你的爱车状态：良好 ")));
        rt.findViewById(R.id.call).performClick();
        // Confirming the call dialog starts an ACTION_CALL to the shown number.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_bt).performClick();
        Intent call = shadowOf(rt).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0755-88880001", call.getDataString());
    }

    @Test
    public void faultCodesForGrades2() {
        open();
        tabs.setCurrentTab(3);
        ListView codes = rt.findViewById(R.id.illlistviewid);
        assertTrue(waitFor(() -> codes.getAdapter() != null));
        idleFor(100);
        // Codes and descriptions alternate, one pair per fault.
        assertEquals(List.of("P0171", "燃油系统过稀", "P0420", "三元催化效率低"), texts(codes));
        // Unlike the demo account in CarAppsTest, no grades toast appears.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
