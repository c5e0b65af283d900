/*
 * Drives the around screen end to end. Each test simulates the phone at the shared Nanshan fix,
 * opens the tile from the apps tab and waits until the Baidu map has a location before it clicks
 * anything. Searches are checked in three places: the map's overlays, the static search state on
 * AroundActivity, and the list screen reached from it. The not-found and empty-keyword paths are
 * checked through the toasts they show.
 */
package com.lordavo.dika.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.core.PoiInfo;
import com.lordavo.dika.R;
import com.lordavo.dika.ui.activity.AroundActivity;
import com.lordavo.dika.ui.activity.AroundListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AroundTest extends MapsTestBase {
    /**
     * Set by openAround, so each test and its polling lambdas read the map of the screen most
     * recently opened through it.
     */
    private BaiduMap map;

    /**
     * The fix must be simulated before the screen starts so the map's first location comes from
     * it. Waiting for getLocationData keeps the later clicks from racing that first fix.
     */
    private Activity openAround() {
        at(LAT, LNG);
        Activity around = open(startHome(), R.id.app_around);
        map = map(around, R.id.around_bmapView);
        assertTrue(waitFor(() -> map.getLocationData() != null));
        return around;
    }

    /**
     * Polls instead of reading once, because the search answers asynchronously and its toast comes
     * later.
     */
    private static boolean toast(String text) {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void gasStationsAndRouteToTheFirst() {
        Activity around = openAround();
        around.findViewById(R.id.around_gas).performClick();
        // The gas search leaves three overlays: index 0 is read as the route polyline and index 2
        // as a marker.
        assertTrue(waitFor(() -> map.getOverlays().size() == 3));
        List<PoiInfo> pois = AroundActivity.mPoiResult.getAllPoi();
        assertEquals("中石化科技园加油站", pois.get(0).name);
        assertEquals("中石油深南加油站", pois.get(1).name);
        // The route starts at the phone's fix (LAT) and ends at the first station's latitude,
        // 22.5398.
        List<com.baidu.mapapi.model.LatLng> route = ((Polyline) map.getOverlays().get(0)).getPoints();
        assertEquals(LAT, route.get(0).latitude, 1e-5);
        assertEquals(22.5398, route.get(route.size() - 1).latitude, 1e-5);
        assertTrue(map.getOverlays().get(2) instanceof Marker);
    }

    @Test
    public void listShowsDistancePhoneAndMorePages() throws Exception {
        // Seeds twelve hotels before the screen opens, each 0.001° further north than the last.
        // One thousandth of a degree of latitude is about 111 m, which is the second row's
        // distance.
        JSONArray seedPois = backendData().getJSONArray("pois");
        for (int i = 0; i < 12; i++)
            seedPois.put(new JSONObject().put("uid", "h" + i).put("name", "科技园酒店" + i).put("tag", "酒店").put("address", "科技南路" + i + "号")
                    .put("telephone", "0755-2700000" + i).put("city", "深圳市").put("district", "南山区").put("lat", LAT + 0.001 * i).put("lng", LNG));
        Activity around = openAround();
        around.findViewById(R.id.around_hotel).performClick();
        assertTrue(waitFor(() -> map.getOverlays().size() == 3));
        around.findViewById(R.id.around_list).performClick();
        AroundListActivity list = follow(around);
        ListView rows = list.getListView();
        idleFor(100);
        // The first seeded hotel sits exactly at the fix, hence 0米.
        assertTrue(screen(list).contains("[返回, 酒店, 1., 科技园酒店0, 科技南路0号, 0755-27000000, 0米"));
        assertTrue(screen(list).contains("科技园酒店1, 科技南路1号, 0755-27000001, 111米"));
        // Scrolling near the end pulls the next page, and the adapter must grow to all 12 rows.
        rows.setSelection(10);
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 12));
        rows.setSelection(11);
        idleFor(100);
        List<String> names = new ArrayList<>();
        // Twelve distinct names show the extra page appended new rows instead of repeating earlier
        // ones.
        for (int i = 0; i < 12; i++) names.add(((PoiInfo) rows.getAdapter().getItem(i)).name);
        assertEquals("科技园酒店11", names.get(11));
        assertEquals(12, names.stream().distinct().count());

        // Row 12's 地图 labels and centres the map on that row
        rows.getChildAt(11 - rows.getFirstVisiblePosition()).findViewById(R.id.around_item_map).performClick();
        Activity back = follow(list);
        assertTrue(screen(back).contains("科技园酒店11, 科技南路11号"));
        // Row 11 lies 11 × 0.001° north of the fix, so the map centre must be LAT + 0.011.
        assertEquals(LAT + 0.011, map(back, R.id.around_bmapView).getMapStatus().target.latitude, 1e-6);
    }

    @Test
    public void otherSearchMarkersAndNotFound() {
        Activity around = openAround();
        around.findViewById(R.id.around_hotel).performClick();
        // This test seeds no hotels, so the same category search ends in the not-found toast.
        assertTrue(toast("未找到..."));

        around.findViewById(R.id.around_other).performClick();
        Activity others = follow(around);
        others.findViewById(R.id.bt_search).performClick();
        // An empty keyword is refused at once, so the toast is read without polling.
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        others.findViewById(R.id.ktv).performClick();
        assertTrue(toast("抱歉，未找到结果"));

        ((EditText) others.findViewById(R.id.search)).setText("洗车");
        others.findViewById(R.id.bt_search).performClick();
        Activity[] back = new Activity[1];
        // The result screen starts only after the search answers, so follow is polled. Its result
        // is kept in a one-element array, which the lambda may assign.
        assertTrue(waitFor(() -> (back[0] = follow(others)) != null));
        BaiduMap shown = map(back[0], R.id.around_bmapView);
        assertEquals(1, shown.getOverlays().size());
        assertEquals(22.542, ((Marker) shown.getOverlays().get(0)).getPosition().latitude, 1e-6);
        assertTrue(screen(back[0]).contains("科技园洗车店, 南山区高新南一道3号"));
        // After a keyword search has shown its results, the static tmpPois must be back to null.
        assertNull(AroundActivity.tmpPois);
    }
}
