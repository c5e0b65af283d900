package com.lordavo.dika.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.lordavo.dika.AppTestBase;
import com.lordavo.dika.R;
import com.lordavo.dika.ui.activity.GoodAddrListActivity;
import com.lordavo.dika.ui.activity.GoodDetailActivity;
import com.lordavo.dika.ui.activity.GoodOrderdetailActivity;
import com.lordavo.dika.ui.activity.GoodPayActivity;
import com.lordavo.dika.ui.activity.GoodShopActivity;
import com.lordavo.dika.ui.activity.HomeActivity;
import com.lordavo.dika.ui.activity.ServerCenterActivity;
import com.lordavo.dika.ui.activity.ShopContentActivity;
import com.lordavo.dika.ui.activity.ShopListActivity;
import com.lordavo.dika.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/** J27 mall, J41 service centre, J42 buying, J43 orders. */
public class ShopTest extends AppTestBase {

    /** A finger drags the view by dy (down > 0) and lets go. */
    static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            MotionEvent e = MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, 10, 10 + dy * Math.min(i, 5) / 5, 0);
            if (v instanceof ListView) v.onTouchEvent(e); else v.dispatchTouchEvent(e);
        }
    }

    /** Like follow, but keeps the controller, for screens that are returned to. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<JSONObject> log(String endpoint) {
        return BackendServer.log("shopping/" + endpoint);
    }

    static Activity appsTab() {
        HomeActivity home = loginAs("51300000001", "123456");
        home.getTabHost().setCurrentTabByTag("yingyong");
        return home.getCurrentActivity();
    }

    static ServerCenterActivity serverCenter() {
        Activity apps = appsTab();
        apps.findViewById(R.id.app_server).performClick();
        ServerCenterActivity sc = follow(apps);
        waitFor(() -> log("GetGoods").size() == 4);
        return sc;
    }

    /** Taps the page's radio button, then the list's first row, and waits for the goods detail. */
    static GoodDetailActivity detail(ServerCenterActivity sc, int radio, int list) {
        sc.findViewById(radio).performClick();
        ((ListView) sc.findViewById(list)).performItemClick(null, 0, 0);
        GoodDetailActivity d = follow(sc);
        waitFor(() -> ((TextView) d.findViewById(R.id.sc_gd_title)).length() > 0);
        return d;
    }

    /** 立即购买: the standards popup. */
    static View buyPopup(GoodDetailActivity d) {
        d.findViewById(R.id.good_buy_now).performClick();
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null);
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    /** The 行车记录仪 (299 + 10 delivery) in 银色, 2 of them: the order screen. */
    static ActivityController<GoodPayActivity> payScreen() throws Exception {
        GoodDetailActivity d = detail(serverCenter(), R.id.sc_rccinsurance, R.id.sc_listview_rcc);
        View pop = buyPopup(d);
        ((RadioGroup) pop.findViewById(R.id.sc_bw_rulesRg)).getChildAt(1).performClick();
        pop.findViewById(R.id.sc_bw_rightbtn).performClick();
        pop.findViewById(R.id.sc_bw_now).performClick();
        return open(d);
    }

    @Test
    public void mallTimelineSearchCategoriesBrands() {
        HomeActivity home = loginAs("51300000001", "123456");
        home.getTabHost().setCurrentTabByTag("aiche");
        Activity love = home.getCurrentActivity();
        love.findViewById(R.id.llshangcheng).performClick();
        Activity shop = follow(love);
        ListView timeline = shop.findViewById(R.id.lv2_shop);
        assertTrue(waitFor(() -> timeline.getAdapter().getCount() == 6)); // 4 goods, header, footer
        drag(timeline, 800);
        assertTrue(waitFor(() -> BackendServer.log("GoodsTimeLineList").size() == 2));
        assertTrue(waitFor(() -> texts(timeline.getAdapter().getView(0, null, timeline)).contains("最近更新：刚刚"))); // refreshed
        timeline.getAdapter().getView(5, null, timeline).performClick(); // 查看更多
        assertTrue(waitFor(() -> BackendServer.log("GoodsTimeLineList").size() == 3));
        assertEquals("4", BackendServer.log("GoodsTimeLineList").get(2).optString("off"));
        timeline.performItemClick(null, 1, 0);
        ShopContentActivity page = follow(shop);
        assertEquals("全包围脚垫", text(page, R.id.title));
        assertEquals("http://api.autoservice.example/goods/4.html", shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());

        shop.findViewById(R.id.search).performClick();
        ((EditText) shop.findViewById(R.id.search_address)).setText("轮胎");
        ListView found = shop.findViewById(R.id.lv2_search);
        assertTrue(waitFor(() -> found.getAdapter().getCount() == 3));
        assertEquals("米其林轮胎", ((TextView) found.getAdapter().getView(1, null, found).findViewById(R.id.sm_tv1)).getText().toString());

        TabHost tabs = shop.findViewById(R.id.tabhost);
        String[] expect = {"美孚一号全合成机油", "全包围脚垫"};
        for (int tab = 1; tab <= 2; tab++) {
            tabs.setCurrentTab(tab);
            ExpandableListView groups = (ExpandableListView) tabs.getCurrentView().findViewById(R.id.sc_lv);
            assertTrue(waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 2));
            // 分类 保养 → 机油, 品牌 国产品牌 → 途虎
            groups.expandGroup(1);
            groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
            ShopListActivity list = follow(shop);
            ListView rows = list.findViewById(R.id.lv2_shop);
            assertTrue(waitFor(() -> rows.getAdapter().getCount() > 0));
            assertEquals(expect[tab - 1], ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.sm_tv1)).getText());
            if (tab == 1) {
                assertEquals("机油", text(list, R.id.title));
                drag(rows, -400); // scrolled to the end: the next page from offset 1
                assertTrue(waitFor(() -> BackendServer.log("GoodsCategoryList").size() == 2));
                assertEquals("1", BackendServer.log("GoodsCategoryList").get(1).optString("off"));
                rows.performItemClick(null, 0, 0);
                ShopContentActivity goods = follow(list);
                assertEquals("美孚一号全合成机油", text(goods, R.id.title));
                assertEquals("http://api.autoservice.example/goods/1.html", shadowOf((WebView) goods.findViewById(R.id.web)).getLastLoadedUrl());
            } else {
                assertEquals("途虎", text(list, R.id.title));
            }
        }
    }
}
