/*
 * Robolectric tests of the mall, the service centre, buying, receiver addresses and orders, driven
 * by clicks, simulated finger drags and list item clicks. They check on-screen text, started
 * intents and the BackendServer request log. The helpers build on each other: appsTab logs in,
 * serverCenter opens the service centre and waits for its four GetGoods requests, detail opens a
 * good, buyPopup opens its purchase popup, and payScreen changes the backend data and then walks
 * to the order screen. open keeps the ActivityController, so a test can pause and resume a screen
 * after a child screen finishes and see the screen pick up the change.
 */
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/** Mall, service centre, buying, orders. */
public class ShopTest extends AppTestBase {

    /** A finger drags the view by dy (down > 0) and lets go. */
    static void drag(View v, float dy) {
        // Seven events share one timestamp: DOWN at i = 0, MOVE for i = 1 to 5, and UP at i = 6,
        // with y clamped at step 5. For dy = 800 this gives y values 10, 170, 330, 490, 650, 810,
        // 810.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            MotionEvent e = MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, 10, 10 + dy * Math.min(i, 5) / 5, 0);
            // A ListView is fed through its own onTouchEvent; other views go through
            // dispatchTouchEvent, so their children and interception logic see the gesture.
            if (v instanceof ListView) v.onTouchEvent(e); else v.dispatchTouchEvent(e);
        }
    }

    /** Like follow, but keeps the controller, for screens that are returned to. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Activity from) throws Exception {
        // Takes the intent the screen most recently started, loads its class by name and sets it
        // up with that same intent, so its extras reach the new screen; if nothing was started,
        // this throws a NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<JSONObject> log(String endpoint) {
        // Shop endpoints are logged under the shopping/ prefix; the few tests that read other
        // endpoints call BackendServer.log directly.
        return BackendServer.log("shopping/" + endpoint);
    }

    static Activity appsTab() {
        HomeActivity home = loginAs("51300000001", "123456");
        return tab(home, "yingyong");
    }

    static ServerCenterActivity serverCenter() {
        Activity apps = appsTab();
        apps.findViewById(R.id.app_server).performClick();
        ServerCenterActivity sc = follow(apps);
        // One GetGoods request per service-centre page; the boolean result of waitFor is ignored
        // here.
        waitFor(() -> log("GetGoods").size() == 4);
        return sc;
    }

    /** Taps the page's radio button, then the list's first row, and waits for the goods detail. */
    static GoodDetailActivity detail(ServerCenterActivity sc, int radio, int list) {
        sc.findViewById(radio).performClick();
        ((ListView) sc.findViewById(list)).performItemClick(null, 0, 0);
        GoodDetailActivity d = follow(sc);
        // A non-empty title means the detail request has answered and the other fields are filled.
        waitFor(() -> ((TextView) d.findViewById(R.id.sc_gd_title)).length() > 0);
        return d;
    }

    /** 立即购买: the standards popup. */
    static View buyPopup(GoodDetailActivity d) {
        d.findViewById(R.id.good_buy_now).performClick();
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null);
        // The popup's content view is returned so that callers can reach its radio group, quantity
        // buttons and buy button.
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    /** The 行车记录仪 (299 + 10 delivery) in 银色, 2 of them: the order screen. Its one-option second standard is
     * checked by itself until 银色 is picked. */
    static ActivityController<GoodPayActivity> payScreen() throws Exception {
        // Adds a second standard with the single value USB to the shop_goods entry at index 2
        // before any screen loads it, so the detail and the order screen both see it.
        backendData().getJSONArray("shop_goods").getJSONObject(2).getJSONArray("standards")
                .put(new JSONObject().put("name", "接口").put("type", 0).put("values", new JSONArray().put("USB")));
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
        Activity shop = openTile(home, "aiche", R.id.llshangcheng);
        ListView timeline = shop.findViewById(R.id.lv2_shop);
        assertTrue(waitFor(() -> timeline.getAdapter().getCount() == 6)); // 4 goods, header, footer
        // Pulling the list down by 800 sends a second GoodsTimeLineList request, and the header
        // then reports a refresh just now.
        drag(timeline, 800);
        assertTrue(waitFor(() -> BackendServer.log("GoodsTimeLineList").size() == 2));
        assertTrue(waitFor(() -> texts(timeline.getAdapter().getView(0, null, timeline)).contains("最近更新：刚刚"))); // refreshed
        // Row 5 is the footer, whose click loads the next page.
        timeline.getAdapter().getView(5, null, timeline).performClick(); // 查看更多
        assertTrue(waitFor(() -> BackendServer.log("GoodsTimeLineList").size() == 3));
        // The third request starts at offset 4, the number of goods already loaded.
        assertEquals("4", BackendServer.log("GoodsTimeLineList").get(2).optString("off"));
        // Position 1 is the first good after the header; its page loads the goods/4.html URL.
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

    @Test
    public void serviceCentreListsDetailShop() {
        ServerCenterActivity sc = serverCenter();
        int[] radios = {R.id.sc_renew, R.id.sc_rccinsurance, R.id.sc_flowcard, R.id.sc_delayguarantee};
        int[] lists = {R.id.sc_listview_renew, R.id.sc_listview_rcc, R.id.sc_listview_flow, R.id.sc_listview_delay};
        String[] first = {"车联网服务续费", "行车记录仪", "流量包 10G", "延保服务"};
        for (int i = 0; i < 4; i++) {
            sc.findViewById(radios[i]).performClick();
            assertEquals(i, ((ViewPager) sc.findViewById(R.id.scv_pager)).getCurrentItem());
            ListView list = sc.findViewById(lists[i]);
            assertTrue(waitFor(() -> list.getAdapter() != null));
            assertEquals(first[i], ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.good_name)).getText());
        }
        sc.findViewById(R.id.sc_rccinsurance).performClick();
        ListView rcc = sc.findViewById(R.id.sc_listview_rcc);
        // The drag goes to the list's parent, the refreshing container, whose child 0 is the
        // header that reports the result.
        drag((View) rcc.getParent(), 600);
        TextView head = (TextView) ((android.view.ViewGroup) rcc.getParent()).getChildAt(0);
        assertTrue(waitFor(() -> "刷新成功".contentEquals(head.getText())));
        // Advances 1.1 s so that the pull-down refresh has settled before the pull-up drag starts.
        idleFor(1100);
        drag((View) rcc.getParent(), -600);
        // Requests 0 to 3 are the initial load of the four pages; request 4 is the refresh of type
        // 2 from startId 0, and request 5 loads more from startId 3.
        assertTrue(waitFor(() -> log("GetGoods").size() == 6));
        assertEquals("2/0", log("GetGoods").get(4).optString("type") + "/" + log("GetGoods").get(4).optString("startId"));
        assertEquals("2/3", log("GetGoods").get(5).optString("type") + "/" + log("GetGoods").get(5).optString("startId"));

        GoodDetailActivity d = detail(sc, R.id.sc_rccinsurance, R.id.sc_listview_rcc);
        assertEquals("行车记录仪", text(d, R.id.sc_gd_title));
        assertEquals("¥ 299.0", text(d, R.id.sc_gd_price));
        assertEquals("销量:88  1080P高清   固定价格 : 10.0", text(d, R.id.sc_gd_comment));
        assertEquals(2, ((ViewPager) d.findViewById(R.id.gddetail_top_pager)).getAdapter().getCount());
        ViewPager pages = d.findViewById(R.id.gddetail_mid_pager);
        // The middle pager holds the description page and the attributes page; tapping
        // sc_gd_sepecifi moves to page 1, which loaded 3_attr.html.
        assertEquals("http://api.autoservice.example/goods/3.html", shadowOf((WebView) pages.getChildAt(0)).getLastLoadedUrl());
        d.findViewById(R.id.sc_gd_sepecifi).performClick();
        assertEquals(1, pages.getCurrentItem());
        assertEquals("http://api.autoservice.example/goods/3_attr.html", shadowOf((WebView) pages.getChildAt(1)).getLastLoadedUrl());
        d.findViewById(R.id.good_serverphone).performClick();
        // Only the started call intent is checked: action ACTION_CALL with a tel: URI for the
        // shop's number.
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:075512345678", call.getAction() + " " + call.getDataString());
        d.findViewById(R.id.good_shop).performClick();
        GoodShopActivity shop = follow(d);
        assertTrue(waitFor(() -> ((TextView) shop.findViewById(R.id.sc_shop_name)).length() > 0));
        assertEquals("迪卡车品旗舰店 深圳市南山区科技园 075512345678", text(shop, R.id.sc_shop_name) + " "
                + text(shop, R.id.sc_shop_city) + " " + text(shop, R.id.sc_shop_phone));
    }

    @Test
    public void buyPickAddressPayUnpaid() throws Exception {
        ActivityController<GoodPayActivity> pc = payScreen();
        GoodPayActivity pay = pc.get();
        // Two units at 299.0 give 598.0; adding the 10.0 fixed delivery price gives the total of
        // 608.0.
        assertEquals("2 598.0 商品总价: 608.0", text(pay, R.id.sc_gdnumber) + " " + text(pay, R.id.sc_gb_totalprice) + " "
                + text(pay, R.id.sc_gb_bottom_price));
        assertTrue(texts(pay.findViewById(R.id.sc_gb_standardll)).contains("颜色:银色"));
        pay.findViewById(R.id.sc_gb_recvAddr).performClick();
        GoodAddrListActivity addrs = follow(pay);
        ListView rows = addrs.findViewById(R.id.sc_listview_addr);
        // The list holds the one seeded address; picking it finishes the list screen.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1));
        rows.performItemClick(null, 0, 0);
        assertTrue(addrs.isFinishing());
        // Pausing and resuming the kept pay controller replays a return to that screen, which is
        // when it shows the picked receiver.
        pc.pause().resume();
        assertEquals("收件人:张伟 13512345678 深圳市南山区科技园南路8号", text(pay, R.id.sc_gb_name) + " " + text(pay, R.id.sc_gb_phone)
                + " " + text(pay, R.id.sc_gb_recvAddr));

        // With the sc_gb_alipay option picked, the order is sent with payType 1 and is then
        // reported unpaid.
        pay.findViewById(R.id.sc_gb_alipay).performClick();
        pay.findViewById(R.id.sc_botto_buy).performClick();
        assertTrue(waitFor(() -> log("UpdatePaymentStatus").size() == 1));
        JSONObject order = log("AddOrdering").get(0);
        assertEquals("3 2 1 颜色:银色, 张伟", order.optString("goodId") + " " + order.optString("amount") + " " + order.optString("payType")
                + " " + order.optString("standard") + " " + order.optString("name"));
        assertEquals("1", log("UpdatePaymentStatus").get(0).optString("status")); // not paid
        // Waits for the order detail screen to be started after the payment status update.
        assertTrue(waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null));
        GoodOrderdetailActivity detail = follow(pay);
        assertTrue(waitFor(() -> ((TextView) detail.findViewById(R.id.sc_orderdetail_paystatus)).length() > 0));
        assertEquals("待付款 订单金额:608.0 支付方式: 支付宝", text(detail, R.id.sc_orderdetail_paystatus) + " "
                + text(detail, R.id.order_price) + " " + text(detail, R.id.sc_orderdetail_paytype));
        // An unpaid order keeps its pay button visible.
        assertTrue(detail.findViewById(R.id.sc_orderdetail_buy).isShown());
    }

    @Test
    public void addressesAddEditDefaultDelete() throws Exception {
        ActivityController<GoodPayActivity> pc = payScreen();
        GoodPayActivity pay = pc.get();
        pay.findViewById(R.id.sc_gb_recvAddr).performClick();
        // The controller is kept so the list can be resumed after each child screen closes, which
        // is how it reloads.
        ActivityController<GoodAddrListActivity> lc = open(pay);
        GoodAddrListActivity addrs = lc.get();
        ListView rows = addrs.findViewById(R.id.sc_listview_addr);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1));

        addrs.findViewById(R.id.addr_add).performClick();
        Activity add = follow(addrs);
        ((EditText) add.findViewById(R.id.sc_recv_name)).setText("李娜");
        ((EditText) add.findViewById(R.id.sc_recv_phone)).setText("13600000000");
        ((EditText) add.findViewById(R.id.sc_recv_city)).setText("深圳市");
        ((EditText) add.findViewById(R.id.sc_recv_road)).setText("福田区深南大道1号");
        add.findViewById(R.id.sc_recv_save).performClick();
        assertTrue(waitFor(add::isFinishing));
        assertEquals("增加地址成功", ShadowToast.getTextOfLatestToast());
        // The saved address is the city and the road joined without a separator.
        assertEquals("深圳市福田区深南大道1号", log("AddReceiverInfo").get(0).optString("address"));
        lc.pause().resume();
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 2));

        // Row 1 is the address just added, as the name on the edit screen confirms.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.addr_item_tv_edit).performClick();
        Activity edit = follow(addrs);
        assertEquals("编辑收货地址 李娜", text(edit, R.id.titleName) + " " + text(edit, R.id.sc_recv_name));
        ((EditText) edit.findViewById(R.id.sc_recv_road)).setText("深圳市福田区深南大道2号");
        // Toggles the default option before saving; the resulting UpdateReceiverInfo request
        // carries status 0.
        edit.findViewById(R.id.sc_ll_default_addr).performClick();
        edit.findViewById(R.id.sc_recv_save).performClick();
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("0", log("UpdateReceiverInfo").get(0).optString("status"));
        lc.pause().resume();
        assertTrue(waitFor(() -> "深圳市福田区深南大道2号".equals(
                ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.addr_item_addr)).getText().toString())));

        rows.getAdapter().getView(1, null, rows).findViewById(R.id.addr_item_tv_defaultaddr).performClick();
        assertTrue(waitFor(() -> "设置默认地址成功".equals(ShadowToast.getTextOfLatestToast())));
        // Making row 1 the default swaps the two rows' icons; both are polled because the list
        // redraws after the backend answers.
        assertTrue(waitFor(() -> icon(rows, 1) == R.drawable.sc_gb_pay_select && icon(rows, 0) == R.drawable.sc_addr_normal));

        // The original address, no longer the default, is deleted, leaving only the new one.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.addr_item_tv_delete).performClick();
        assertTrue(waitFor(() -> "删除地址成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 1));
        addrs.findViewById(R.id.backBtn).performClick();
        // After going back, the pay screen on resume shows the remaining address with the edited
        // road.
        pc.pause().resume();
        assertEquals("收件人:李娜 13600000000 深圳市福田区深南大道2号", text(pay, R.id.sc_gb_name) + " " + text(pay, R.id.sc_gb_phone)
                + " " + text(pay, R.id.sc_gb_recvAddr));
    }

    static int icon(ListView rows, int row) {
        // Returns the drawable resource of a row's default marker, compared with R.drawable ids.
        return shadowOf(((android.widget.ImageView) rows.getAdapter().getView(row, null, rows)
                .findViewById(R.id.addr_item_iv_defaultaddr)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void refusedIncompleteStandardNoAddressNoHotline() throws Exception {
        ServerCenterActivity sc = serverCenter();
        GoodDetailActivity d = detail(sc, R.id.sc_rccinsurance, R.id.sc_listview_rcc);
        View pop = buyPopup(d);
        // Buying before a standard is picked only shows a toast, and no activity is started.
        pop.findViewById(R.id.sc_bw_now).performClick();
        assertEquals("请选择规格,填写号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d).getNextStartedActivity());
        ((RadioGroup) pop.findViewById(R.id.sc_bw_rulesRg)).getChildAt(0).performClick();
        // a cleared quantity: plus does nothing, buying asks for it
        ((EditText) pop.findViewById(R.id.sc_bw_num)).setText("");
        // With the quantity cleared, the plus button leaves it empty, so buying asks for a
        // quantity.
        pop.findViewById(R.id.sc_bw_rightbtn).performClick();
        pop.findViewById(R.id.sc_bw_now).performClick();
        assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d).getNextStartedActivity());
        ((EditText) pop.findViewById(R.id.sc_bw_num)).setText("1");
        pop.findViewById(R.id.sc_bw_now).performClick();
        GoodPayActivity pay = follow(d);
        // No receiver address is chosen, so buying opens a dialog and no AddOrdering request is
        // sent.
        pay.findViewById(R.id.sc_botto_buy).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("地址电话不能为空!"));
        idleFor(100);
        assertTrue(log("AddOrdering").isEmpty());

        // The delay-guarantee good has no service number, so the call button shows a toast instead
        // of starting a call.
        GoodDetailActivity noPhone = detail(sc, R.id.sc_delayguarantee, R.id.sc_listview_delay);
        noPhone.findViewById(R.id.good_serverphone).performClick();
        assertEquals("暂无服务热线...请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(noPhone).getNextStartedActivity());
    }

    @Test
    public void ordersDeleteDetailPayAgain() {
        Activity apps = appsTab();
        apps.findViewById(R.id.app_orders).performClick();
        Activity orders = follow(apps);
        ListView rows = orders.findViewById(R.id.order_list);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));
        assertEquals("待发货", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.sc_orderitem_status)).getText());
        // Deleting row 1 sends orderingId 2, and the list shrinks to the unpaid order.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.sc_orderitem_del).performClick();
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 1));
        assertEquals("2", log("DeleteOrdering").get(0).optString("orderingId"));
        assertEquals("待付款", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.sc_orderitem_status)).getText());

        rows.performItemClick(null, 0, 0);
        GoodOrderdetailActivity detail = follow(orders);
        assertTrue(waitFor(() -> ((TextView) detail.findViewById(R.id.sc_orderdetail_paystatus)).length() > 0));
        // The first two texts of the content view are dropped, and the next twenty are compared in
        // layout order as one joined list.
        assertEquals("[待付款, 订单金额:99.0, 运费:0, 收件人:张伟, 13512345678, 深圳市南山区科技园南路8号, 迪卡车品旗舰店, 流量包 10G, "
                + "¥   99.0, 数量: 1, 流量:10G, 尽快开通, 订单编号: 201601051030001, 创建时间: 2016-01-05 10:30:00, 付款时间: , 支付方式: 微信, "
                + "发货时间: , 结束时间: , 商品总价 ¥99.0, 立即付款]", texts(detail.findViewById(R.id.sc_orderdetail_paystatus).getRootView()
                .findViewById(android.R.id.content)).subList(2, 22).toString());
        // Paying again opens the pay result screen, which shows 支付失败！; the backend receives order
        // 1 with status 1 and payType 0.
        detail.findViewById(R.id.sc_orderdetail_buy).performClick();
        WXPayEntryActivity wx = follow(detail);
        assertTrue(waitFor(() -> "支付失败！".equals(text(wx, R.id.wx_pay_result))));
        JSONObject update = log("UpdatePaymentStatus").get(0);
        assertEquals("1 1 0", update.optString("orderingId") + " " + update.optString("status") + " " + update.optString("payType"));
    }
}
