/*
 * Opens the weather screen from home at a fixed position and checks three cases: it first shows
 * the current city's forecast, then a typed city's forecast, and an unknown name leaves the
 * current city in place and shows a toast.
 */
package com.lordavo.dika.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.lordavo.dika.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WeatherTest extends MapsTestBase {
    /**
     * The screen is opened only after HomeActivity.currCity reads 深圳, so the first forecast
     * belongs to the city found for the LAT, LNG position.
     */
    private Activity openWeather() {
        at(LAT, LNG);
        HomeActivity home = startHome();
        assertTrue(waitFor(() -> "深圳".equals(HomeActivity.currCity)));
        return open(home, R.id.app_weather);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void currentCityThenTypedCity() {
        Activity w = openWeather();
        // The forecast arrives after the screen opens, so the test waits on daywth3; once that
        // field reads 晴, the other fields are checked straight away.
        assertTrue(waitFor(() -> text(w, R.id.daywth3).equals("晴")));
        assertEquals("深圳", text(w, R.id.city));
        assertEquals("多云", text(w, R.id.weather));
        assertEquals("26°C~32°C", text(w, R.id.temperature));
        assertEquals("洗车指数：较适宜", text(w, R.id.wind));
        assertNotNull(((ImageView) w.findViewById(R.id.weather_imageView1)).getDrawable());
        assertEquals("阵雨", text(w, R.id.daywth2));
        assertEquals("27°C~33°C", text(w, R.id.daytmp3));

        ((EditText) w.findViewById(R.id.search_address)).setText("北京市");
        w.findViewById(R.id.search_bt).performClick();
        // After the search, the test waits on the same field, which switches from 晴 to 小雨 when the
        // second city's data lands.
        assertTrue(waitFor(() -> text(w, R.id.daywth3).equals("小雨")));
        assertEquals("北京", text(w, R.id.city));
        assertEquals("16°C~28°C", text(w, R.id.temperature));
    }

    @Test
    public void unknownCityIsNotFound() {
        Activity w = openWeather();
        assertTrue(waitFor(() -> text(w, R.id.daywth3).equals("晴")));
        ((EditText) w.findViewById(R.id.search_address)).setText("火星");
        w.findViewById(R.id.search_bt).performClick();
        // The failed lookup shows only as a toast; the city label keeps the earlier result.
        assertTrue(waitFor(() -> "没有查询到该城市天气".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("深圳", text(w, R.id.city));
    }
}
