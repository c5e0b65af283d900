/*
 * Tests the news tab, a pager with one list per news type, each filled from the NewsList endpoint
 * in pages of ten. The field news holds the tab's current activity. openNewsTab sets it, so each
 * test calls openNewsTab first, because page, list and tapTitle all read it. lastNewsRequest
 * reduces the newest NewsList request to type/off/length, which lets tests check which page a tap,
 * pull-down or load-more asked for. The tests cover paging with refresh, an empty type, a failed
 * request, and opening a row's details.
 */
package com.lordavo.dika.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordavo.dika.AppTestBase;
import com.lordavo.dika.R;
import com.lordavo.dika.ui.activity.NewsDetailsActivity;
import com.lordavo.dika.ui.activity.NewsListActivity;
import com.lordavo.dika.ui.view.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/** News list (tab 资讯) and news details. */
public class NewsTest extends AppTestBase {
    private Activity news;

    /**
     * Waits for a known seed headline on page 0, so the first list has loaded before the test
     * acts.
     */
    private void openNewsTab() {
        news = startHome().getCurrentActivity();
        assertTrue(waitFor(() -> texts(page(0)).contains("油价下调")));
    }

    private View page(int i) {
        ViewPager pager = news.findViewById(R.id.viewpager);
        // Reads the adapter's mListViews directly, so index i is the page of the i-th title,
        // counted from 0.
        return ((NewsListActivity.MyPagerAdapter) pager.getAdapter()).mListViews.get(i);
    }

    private XListView list(int i) {
        return page(i).findViewById(R.id.newsList);
    }

    private void tapTitle(int i) {
        ((ViewGroup) news.findViewById(R.id.linearLayoutMenu)).getChildAt(i).performClick();
    }

    private static String lastNewsRequest() {
        List<JSONObject> l = BackendServer.log("NewsList");
        JSONObject q = l.get(l.size() - 1);
        // For example, "3/10/10" means type 3, offset 10, length 10. If no NewsList request has
        // been logged yet, this fails with an index error.
        return q.optString("type") + "/" + q.optString("off") + "/" + q.optString("length");
    }

    private static void scrollToEnd(XListView l) {
        // Thirty scrolls of 100 pixels, 3000 in all, bring the footer into view here. The idle
        // then lets the layout settle.
        for (int i = 0; i < 30; i++) l.scrollListBy(100);
        idleFor(50);
    }

    @Test
    public void pagePerTypeRefreshAndLoadMore() {
        openNewsTab();
        assertEquals("[行业, 用车, 活动, 公告]", texts(news.findViewById(R.id.linearLayoutMenu)).toString());
        // Title 2 is the third one, and its request carries type 3, so types are numbered from 1.
        tapTitle(2);
        XListView l = list(2);
        assertTrue(waitFor(() -> l.getCount() == 12)); // header + 10 + footer
        assertEquals("3/0/10", lastNewsRequest());
        assertTrue(texts(l).contains("车主活动10"));

        // pull down: the first page again, replacing the list, and no row opens
        long t = SystemClock.uptimeMillis();
        // A drag of 400 pixels in five moves, from y 10 to 410, acts as a pull-down. The wait then
        // needs a third NewsList request (tab open, type tap, refresh) and the refreshed label.
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int k = 1; k <= 5; k++) l.dispatchTouchEvent(MotionEvent.obtain(t, t + k, MotionEvent.ACTION_MOVE, 10, 10 + 80 * k, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 6, MotionEvent.ACTION_UP, 10, 410, 0));
        assertTrue(waitFor(() -> BackendServer.log("NewsList").size() == 3 && texts(l).contains("最近更新：刚刚")));
        assertEquals("3/0/10", lastNewsRequest());
        assertEquals(12, l.getCount());
        // Idles long enough for any delayed row click to show up as a started activity.
        idleFor(500);
        assertEquals(null, shadowOf(news).peekNextStartedActivity());

        // load more: the footer asks from offset 10 and the 11th item shows at the end
        scrollToEnd(l);
        // Once the list is scrolled to its end, the last child is the footer.
        View footer = l.getChildAt(l.getChildCount() - 1);
        assertTrue(texts(footer).contains("查看更多"));
        footer.performClick();
        // Only one more row appears: the second page holds a single item, giving 13 with the
        // header and footer.
        assertTrue(waitFor(() -> l.getCount() == 13));
        assertEquals("3/10/10", lastNewsRequest());
        scrollToEnd(l);
        assertTrue(texts(l).contains("免费检测活动"));
    }

    @Test
    public void emptyTypeAndFailedRequest() {
        openNewsTab();
        tapTitle(3);
        // Type 4 has no items in the seed, so its page shows only the empty notice.
        assertTrue(waitFor(() -> page(3).findViewById(R.id.nonews).getVisibility() == View.VISIBLE));
        assertEquals("[暂无新闻]", texts(page(3)).toString());
        // Stopping the server makes the next fetch fail. The finally block restarts it so later
        // tests still have a backend.
        BackendServer.stop();
        try {
            tapTitle(1);
            assertTrue(waitFor(() -> "数据更新失败！".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void tapRowOpensDetails() {
        openNewsTab();
        XListView l = list(0);
        // Child 0 is the list header, so child 1 at position 1 is the first news row.
        l.performItemClick(l.getChildAt(1), 1, 1); // the top row: news 1
        NewsDetailsActivity d = follow(news);
        // The title becomes visible once the details have loaded; only then are all fields read.
        assertTrue(waitFor(() -> d.findViewById(R.id.title).getVisibility() == View.VISIBLE));
        List<String> shown = texts(d.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("行业", "新能源汽车销量创新高", "简介:上月新能源车销量同比增长三成",
                "2024-05-01", "上月新能源车销量同比增长三成。", "多家车企推出新车型。")));
        ViewGroup body = d.findViewById(R.id.content);
        // The body's first child must be an image, placed ahead of the text paragraphs.
        assertTrue(body.getChildAt(0) instanceof ImageView);
    }
}
