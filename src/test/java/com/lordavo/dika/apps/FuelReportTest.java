/*
 * Checks the fuel report of the 5-prefixed account. The last trip's times, distance and fuel are
 * read from text fields. Then today's bar on the daily chart is tapped at a computed pixel, and
 * the dialog it opens is read.
 */
package com.lordavo.dika.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavo.dika.AppTestBase;
import com.lordavo.dika.R;
import com.lordavo.dika.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The fuel report from the apps tab; the chart has room on a phone-sized screen. */
@Config(qualifiers = "w360dp-h760dp")
public class FuelReportTest extends AppTestBase {
    @Test
    public void lastTripDailyBarsAndTappingADay() {
        HomeActivity home = loginAs("51300000001", "123456");
        Activity oil = openTile(home, "yingyong", R.id.app_oilinfo);
        TextView distance = oil.findViewById(R.id.tv_distance_oilinfo);
        // The fields fill only after the report loads, so the distance is polled first and the
        // rest are read once it appears.
        assertTrue(waitFor(() -> distance.getText().length() > 0));
        // Last trip today 08:00-08:20, 9 km at 7.4 L/100km; today's total 9 km, 0.67 L
        assertEquals("08:00", ((TextView) oil.findViewById(R.id.tv_begin_at_oilinfo)).getText().toString());
        assertEquals("08:20", ((TextView) oil.findViewById(R.id.tv_end_at_oilinfo)).getText().toString());
        assertEquals("9", distance.getText().toString());
        assertEquals("0.67", ((TextView) oil.findViewById(R.id.tv_oil_oilinfo)).getText().toString());
        assertEquals("0.67", ((TextView) oil.findViewById(R.id.tv_dayoil_oilinfo)).getText().toString());

        LinearLayout charts = oil.findViewById(R.id.chartlinear);
        assertEquals(1, charts.getChildCount());
        View chart = charts.getChildAt(0);
        assertTrue(chart.getHeight() > 0);
        // Tap today's bar at its foot: the app's margins (left 50, right 20, bottom 10) and its x window
        int today = LocalDate.now().getDayOfMonth();
        // The x window spans ten days around today, clamped at the month's start. For day 20, min
        // is 15.4 and max is 25.4; for day 3, min is 0 and max is 10.4.
        double min = today > 5 ? today - 4.6 : 0, max = today > 5 ? Math.min(today + 5.4, 31.4) : 10.4;
        // Maps the day into the plot between the 50 px left and 20 px right margins. For day 20
        // that gives 50 + 4.6 / 10 × (width − 70).
        float x = (float) (50 + (today - min) / (max - min) * (chart.getWidth() - 70));
        // The point is two pixels above the 10 px bottom margin, at the foot of the bar.
        float y = chart.getHeight() - 12;
        long t = SystemClock.uptimeMillis();
        // The DOWN event gives the chart the touch point, and the separate performClick then fires
        // its click.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.performClick();
        Dialog day = ShadowDialog.getLatestDialog();
        assertEquals("本月" + today + "号的行驶里程：9 km", ((TextView) day.findViewById(R.id.tishi_title)).getText().toString());
        // The dialog shows the 0.67 L rounded to one decimal.
        assertEquals("总油耗量：0.7 L", ((TextView) day.findViewById(R.id.tishi_content)).getText().toString());
    }
}
