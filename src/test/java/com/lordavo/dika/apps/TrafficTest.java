/*
 * Opens the traffic map at the simulated fix and checks its centre, zoom and traffic layer. It
 * toggles satellite view and recentres after a tap moves the map. Then it shares the map and
 * checks the chooser intent's text and the written picture's width.
 */
package com.lordavo.dika.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.lordavo.dika.R;

import org.junit.Test;

public class TrafficTest extends MapsTestBase {
    @Test
    public void centredTrafficSatelliteRecentre() {
        mountStorage(); // the share writes its picture in the app's folder on the phone's storage
        at(LAT, LNG);
        Activity t = open(startHome(), R.id.app_traffic);
        BaiduMap map = map(t, R.id.bmapView);
        assertTrue(waitFor(() -> map.getLocationData() != null));
        // The map opens centred on the fix at zoom 16 with the traffic layer on.
        assertEquals(LAT, map.getMapStatus().target.latitude, 1e-6);
        assertEquals(LNG, map.getMapStatus().target.longitude, 1e-6);
        assertEquals(16f, map.getMapStatus().zoom, 0);
        assertTrue(map.isTrafficEnabled());

        // The satellite button toggles between satellite and normal map types.
        t.findViewById(R.id.traffic_satellite).performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
        t.findViewById(R.id.traffic_satellite).performClick();
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.getMapType());

        View mapView = t.findViewById(R.id.bmapView);
        long now = SystemClock.uptimeMillis();
        // A short tap near the corner moves the map centre off the fix, so there is something for
        // the recentre button to undo.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertNotEquals(LAT, map.getMapStatus().target.latitude, 1e-6);
        t.findViewById(R.id.traffic_location_people).performClick();
        // The map returns to the fix asynchronously, so the centre is polled.
        assertTrue(waitFor(() -> Math.abs(map.getMapStatus().target.latitude - LAT) < 1e-6));

        // 分享: the chooser offers the map's picture, watermarked
        t.findViewById(R.id.share).performClick();
        Intent[] chooser = new Intent[1];
        // The picture is written before the chooser starts, so the started intent is polled.
        assertTrue(waitFor(() -> (chooser[0] = shadowOf(t).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("查看当前交通状况，选择合适的路线出行！", send.getStringExtra(Intent.EXTRA_TEXT));
        // The stream is a file URI whose path is decoded directly; the picture keeps the map
        // view's width.
        Bitmap shared = BitmapFactory.decodeFile(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(mapView.getWidth(), shared.getWidth());
    }
}
