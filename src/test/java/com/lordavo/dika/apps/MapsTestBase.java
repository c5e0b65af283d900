/*
 * Subclasses call at before opening a map screen, so the simulated fix is the one the screen first
 * receives. After that they read results through map and screen.
 */
package com.lordavo.dika.apps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.lordavo.dika.AppTestBase;
import com.lordavo.dika.ui.activity.HomeActivity;

/** The apps tab's screens: the phone's position, a tile opened from tab 应用, the map a screen shows. */
public abstract class MapsTestBase extends AppTestBase {
    /** 南山, 深圳. */
    static final double LAT = 22.5405, LNG = 113.953;

    /**
     * Pushes a GPS fix with an accuracy and the current time through Robolectric's LocationManager
     * shadow, which passes it to registered listeners.
     */
    static void at(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    static Activity open(HomeActivity home, int tile) {
        return openTile(home, "yingyong", tile);
    }

    static BaiduMap map(Activity a, int id) {
        return ((MapView) a.findViewById(id)).getMap();
    }

    /**
     * Texts of every view in the window as one list string, which tests search with contains.
     */
    static String screen(Activity a) {
        return texts(a.getWindow().getDecorView()).toString();
    }
}
