/*
 * Shows news in one swipeable page per news type listed in HomeActivity.newstype, with a row of
 * title tabs above the pages and a popup grid for jumping to a page. onResume builds the pages,
 * tabs and listeners once, then requests the first type's news. Selecting a page requests its news
 * only on the first visit. Pull-to-refresh and load-more go through the XListView callbacks. Every
 * request is answered in onSuccess or onFail, which act on the page at pageIndex. Results are
 * accepted only while that page's title still matches the title sent with the request.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.NewsList;
import com.lordavo.dika.pojo.NewsListAdapter;
import com.lordavo.dika.pojo.NewsTop;
import com.lordavo.dika.pojo.Newses;
import com.lordavo.dika.ui.view.XListView;
import com.lordavo.util.DateAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsListActivity extends InterceptKeyBackActivity implements View.OnClickListener, IApiListener, XListView.IXListViewListener {

    /**
     * Key prefix for the last-update time; the news type is appended, so each type keeps its own
     * timestamp in the default preferences.
     */
    private static final String UPDATED_AT = "updated_at";
    /**
     * Units for refreshUpdatedAtValue; a month is fixed at 30 days and a year at 12 such months,
     * which is 360 days.
     */
    public static final long ONE_MINUTE = 60 * 1000L;// 1分钟
    public static final long ONE_HOUR = 60 * ONE_MINUTE;// 1小时
    public static final long ONE_DAY = 24 * ONE_HOUR;// 天
    public static final long ONE_MONTH = 30 * ONE_DAY;// 月
    public static final long ONE_YEAR = 12 * ONE_MONTH;// 年

    private SharedPreferences preferences;

    private ViewPager mViewPager;
    private MyPagerAdapter adapter;
    private ArrayList<View> mViews;
    private HorizontalScrollView mHorizontalScrollView;
    private ImageView tViewIconDown;
    private TextView tShowPop;
    private PopupWindow mPopupWindow;
    private View contentViewPop;

    private long lastUpdateTime;

    private LinearLayout menuLinerLayout;

    /**
     * These per-page arrays are indexed by pager position and are sized to HomeActivity.newstype
     * in initController.
     */
    private ArrayList<NewsList>[] arrayList;
    private ArrayList<NewsTop>[] topList;

    private View loadingView;
    private View[] progressBars;
    private TextView[] tvNoData;
    private NewsListAdapter newsadapter;
    private XListView[] mListView;
    /**
     * fgUpdate[i] becomes true once page i has its adapter; until then, selecting the page sends a
     * first request, and updateUI builds the adapter.
     */
    private Boolean[] fgUpdate;
    /**
     * The refresh and load-more flags are single values, not per page; onPageSelected clears both
     * when the page changes so indicators stop on the right list.
     */
    private Boolean fgRefresh = false;
    private Boolean fgLoadMore = false;
    /**
     * Index of the page shown; onSuccess, stopLoad, onRefresh and onLoadMore all act on this page
     * only.
     */
    private int pageIndex;

    /**
     * Type id of the shown page; it is sent with every request and is appended to the preference
     * key for the update time.
     */
    private int newsType = 0;

    private GridView gridView;
    private int scnW;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_main);
        setupInit();
        Log.i("news", "onCreate...." + HomeActivity.newstype.size());
    }

    /**
     * Only looks views up; mViews stays empty here, and onResume uses that to build the pages
     * once.
     */
    private void setupInit() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        loadingView = findViewById(R.id.newsLoading);

        mViews = new ArrayList<>();
    }

    /**
     * Builds one tab label and one inflated news_list page per news type, in the same order, so
     * tab child j and page j match.
     */
    private void initController() {

        mListView = new XListView[HomeActivity.newstype.size()];
        tvNoData = new TextView[HomeActivity.newstype.size()];
        progressBars = new View[HomeActivity.newstype.size()];
        fgUpdate = new Boolean[HomeActivity.newstype.size()];
        arrayList = new ArrayList[HomeActivity.newstype.size()];
        topList = new ArrayList[HomeActivity.newstype.size()];

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        scnW = dm.widthPixels;
        menuLinerLayout = (LinearLayout) findViewById(R.id.linearLayoutMenu);
        menuLinerLayout.setOrientation(LinearLayout.HORIZONTAL);// 横向排布
        // Each tab is a sixth of the screen width with weight 1, so with few types the labels
        // stretch to fill the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(scnW / 6, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        Log.i("news", "加载新闻界面...." + HomeActivity.newstype.size());
        for (int j = 0; j < HomeActivity.newstype.size(); j++) {
            // Runs inside the loop, so the loading view is hidden only when at least one news type
            // exists.
            loadingView.setVisibility(View.GONE);
            fgUpdate[j] = false;
            mListView[j] = new XListView(this);
            progressBars[j] = new View(this);
            arrayList[j] = new ArrayList<>();
            topList[j] = new ArrayList<>();

            TextView tv = new TextView(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(lp);
            tv.setText(HomeActivity.newstype.get(j).getTitle());
            tv.setTextColor(Color.DKGRAY);
            tv.setTextSize(16);
            tv.setGravity(Gravity.CENTER);
            menuLinerLayout.addView(tv, layoutParams);
            View view =  new View(this);
            view = getLayoutInflater().inflate(R.layout.news_list, null);
            // 获取列表控件
            mListView[j] = (XListView) view.findViewById(R.id.newsList);
            tvNoData[j] = (TextView) view.findViewById(R.id.nonews);
            progressBars[j] = view.findViewById(R.id.newsLoading);

            mListView[j].setPullLoadEnable(true);
            mListView[j].setXListViewListener(this);
            mViews.add(view);
            //标题点击事件
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the tapped label's index by comparing views directly and shows the
                    // page at that index.
                    for (int j = 0; j < menuLinerLayout.getChildCount(); j++) {
                        if (v == menuLinerLayout.getChildAt(j)) {
                            mViewPager.setCurrentItem(j);
                        }
                    }
                }
            });

        }

        adapter = new MyPagerAdapter(mViews);
        mViewPager.setAdapter(adapter);
    }

    private void initListener() {

        tViewIconDown = (ImageView) findViewById(R.id.iv_icon);
        tShowPop = (TextView) findViewById(R.id.iv_show_pop);
        tShowPop.setOnClickListener(this);
        tViewIconDown.setOnClickListener(this);

        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    //默认新闻类型加载，请求
    private void initDefaultItem() {
        // With no news types there are no tabs or pages, so nothing is highlighted and nothing is
        // requested.
        if (HomeActivity.newstype.size() > 0) {
            pageIndex = 0;
            newsType = HomeActivity.newstype.get(0).getType();
            Log.i("NewsListActivity", "111111请求列表ID= " + pageIndex);
            ((TextView) menuLinerLayout.getChildAt(pageIndex)).setBackgroundResource(R.drawable.news_title_bg);
            ((TextView) menuLinerLayout.getChildAt(pageIndex)).setTextColor(Color.rgb(57,173,254));

            // The page title goes along with the request; onSuccess compares it with the current
            // page's title to drop answers for a page the user has left.
            Map context = new HashMap<String, String>();
            context.put("key", HomeActivity.newstype.get(pageIndex).getTitle());
            // The first request asks for 10 items starting at offset 0.
            apiManager.getNewsList(0, 10, newsType, context, this);
        }
    }

    @Override
    public void onClick(View v) {
        Log.i("NewsListActivity", "点击标题事件ID:" + v.getId());
        switch (v.getId()) {
            case R.id.backBtn:
                start(HomeActivity.class);
                break;
            case R.id.iv_show_pop:
                // The popup is only shown when there are types to pick.
                if(HomeActivity.newstype.size()>0) {
                    tViewIconDown.setImageResource(R.drawable.icon_up);
                    showPopwindow(v);
                }
                break;
        }
    }


    //弹出tab popuwindow
    private void showPopwindow(View v) {
        // The popup and grid are built on the first call and reused after that; the dismiss and
        // item listeners are set again on each call.
        if (mPopupWindow == null) {
            contentViewPop = LayoutInflater.from(NewsListActivity.this).inflate(R.layout.group_list, null);
            gridView = (GridView) contentViewPop.findViewById(R.id.gridview);
            ArrayList<String> newstype_titles = new ArrayList<>();
            for (int i = 0; i < HomeActivity.newstype.size(); i++) {
                // The grid has one entry per news type, so a grid position equals a pager page.
                newstype_titles.add(i + "");
            }
            gridView.setAdapter(new DateAdapter(this, newstype_titles));
            mPopupWindow = new PopupWindow(contentViewPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAsDropDown(v);
        mPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tViewIconDown.setImageResource(R.drawable.icon_down);
            }
        });

        //popuwindow列表选中事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Changing the page fires onPageSelected, which highlights the tab and loads the
                // page if needed.
                mViewPager.setCurrentItem(position);
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss(); // 关闭
                    tViewIconDown.setImageResource(R.drawable.icon_down);
                }
            }
        });

    }

    @SuppressLint("NewApi")
    private void start(Class<?> clazz) {
        Intent intent = new Intent(NewsListActivity.this, clazz);
        startActivity(intent);
        finish();
        overridePendingTransition(com.lordavo.dika.R.anim.right_in, com.lordavo.dika.R.anim.right_out);
    }


    @Override
    protected void onResume() {
        Log.i("NewsListActivity", "恢复onResume");
        super.onResume();
        // mViews is empty only before the first build, so later resumes keep the pages, lists and
        // loaded data.
        if (mViews.size() == 0) {
            initController();
            initListener();
            initDefaultItem();
        }
    }

    @Override
    protected void onPause() {
        Log.i("NewsListActivity", "暂停onPause");
        super.onPause();
    }

    /**
     * Serves the prebuilt page views; each view is its own key object.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            Log.d("destroyItem", container + " " + position);
            ((ViewPager) container).removeView(mListViews.get(position));// 删除页卡
        }

        @Override
        public int getCount() {
            return mListViews.size();// 返回页卡的数量
        }

        @Override
        public Object instantiateItem(View container, int position) {
            Log.d("instantiateItem", container + " " + position);
            ViewGroup parent;
            try {
                // A view still attached to another parent is detached first, because adding a
                // child that already has a parent throws.
                if (mListViews.get(position).getParent() == null) {
                    ((ViewPager) container).addView(mListViews.get(position), 0);// 添加页卡
                } else {
                    parent = (ViewGroup) (mListViews.get(position).getParent());
                    parent.removeView(mListViews.get(position));
                    ((ViewPager) container).addView(mListViews.get(position), 0);// 添加页卡
                }
            } catch (Exception e) {
                Log.d("parent=", mListViews.get(position).getParent() + "");
                e.printStackTrace();
            }
            return mListViews.get(position);// 返回需要显示的view
        }


        @Override
        public boolean isViewFromObject(View view, Object container) {
            // Identity works because instantiateItem returns the view itself.
            return view == container;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so nothing is restored either.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    /**
     * viewpage滑动响应
     */
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            Log.i("zj", "position=" + position);

            // Highlights the selected tab with the title background and blue text, and resets
            // every other tab to transparent and dark gray.
            for (int i = 0; i < HomeActivity.newstype.size(); i++) {
                if (i == position) {

                    ((TextView) menuLinerLayout.getChildAt(i)).setBackgroundResource(R.drawable.news_title_bg);
                    ((TextView) menuLinerLayout.getChildAt(i)).setTextColor(Color.rgb(57, 173, 254));

                    // Stops pull indicators and clears the flags; stopLoad runs before pageIndex
                    // changes, so it acts on the list being left.
                    if(fgLoadMore||fgRefresh){
                        fgLoadMore=false;
                        fgRefresh=false;
                        stopLoad();
                    }
                    if (pageIndex < position) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The Runnable runs 5 ms later, after pageIndex has been set to
                                // position. For example, with scnW 1080 and page 5 it scrolls to
                                // (5-3)*216 = 432 px, keeping the selected tab about three slots
                                // from the left.
                                mHorizontalScrollView.smoothScrollTo((pageIndex - 3) * (scnW / 5), 0);
                            }
                        }, 5);

                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHorizontalScrollView.smoothScrollTo((pageIndex - 3) * (scnW / 5), 0);
                            }
                        }, 5);
                    }

                    newsType = HomeActivity.newstype.get(i).getType();

                    pageIndex = position;
                    Log.i("NewsListActivity", " 页卡对应新闻类型" + newsType);

                    // Only a page never filled before is requested; later visits show the lists
                    // already loaded.
                    if (!fgUpdate[pageIndex]) {
                        Map context = new HashMap<String, String>();
                        context.put("key", HomeActivity.newstype.get(pageIndex).getTitle());
                        apiManager.getNewsList(0, 10, newsType, context, NewsListActivity.this);
                    }
                } else {
                    ((TextView) menuLinerLayout.getChildAt(i)).setBackgroundColor(Color.TRANSPARENT);
                    ((TextView) menuLinerLayout.getChildAt(i)).setTextColor(Color.DKGRAY);
                }
            }
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    @Override
    public void onSuccess(Map context, Object data) {

        // The response must be a Newses; the cast throws for any other type.
        Newses mNewses = (Newses) data;

        Log.i("NewsListActivity", "服务器响应列表长度: " + (mNewses.getNews() == null ? 0 : mNewses.getNews().size())+" 新闻ID："+newsType);

        // Answers whose title tag differs from the current page's title are ignored entirely,
        // including their tops.
        if (HomeActivity.newstype.get(pageIndex).getTitle().equals(context.get("key"))) {

            // Tops are appended on every successful answer for this page, including refresh and
            // load-more answers.
            topList[pageIndex].addAll(mNewses.getTops());

            if (mNewses.getNews() != null && mNewses.getNews().size() != 0) {
                // A refresh replaces the list, so old items are cleared before the new ones are
                // appended.
                if (fgRefresh) {
                    arrayList[pageIndex].clear();
                }

                if (fgLoadMore) {
                    // 统计与已加载条目重复的数量，有重复则跳过重复部分重新请求
                    int j=0;
                    // Counts every pair of matching ids between the loaded items and the new
                    // batch; a duplicate inside either list adds more than one.
                    for(int i=0;i<arrayList[pageIndex].size();i++){
                        for(int k=0;k< mNewses.getNews().size();k++) {
                            if (mNewses.getNews().get(k).getNewsId() == arrayList[pageIndex].get(i).getNewsId()) {
                                j++;
                            }
                        }
                    }

                    if(j>0){
                        Map context2 = new HashMap<String, String>();
                        context2.put("key", HomeActivity.newstype.get(pageIndex).getTitle());
                        // Skips past the overlap and asks again, keeping fgLoadMore set. For
                        // example, with 10 loaded and 3 matches, the next request starts at offset
                        // 13.
                        apiManager.getNewsList(arrayList[pageIndex].size()+j, 10, newsType, context2, this);
                        Log.i("NewsListActivity","再次加载养车列表111111count== "+j);
                        return;
                    }
                }

                for (int i = 0; i < mNewses.getNews().size(); i++) {

                    arrayList[pageIndex].add(mNewses.getNews().get(i));
                }
                // updateUI either notifies the existing adapter or builds one, depending on the
                // flags.
                updateUI(newsType, arrayList[pageIndex]);
                progressBars[pageIndex].setVisibility(View.GONE);

                // 加载更多没数据
            } else if (fgLoadMore || fgRefresh) {
                fgLoadMore = false;
                fgRefresh = false;
                stopLoad();
            } else {
                // An empty first load hides the page's progress view and shows the no-news text.
                progressBars[pageIndex].setVisibility(View.GONE);
                tvNoData[pageIndex].setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void onFail(Map context, ApiException e) {
        // Clears both flags and stops the current page's indicators so another pull can start; the
        // user sees a failure toast.
        if (fgLoadMore || fgRefresh) {
            fgLoadMore = false;
            fgRefresh = false;
            stopLoad();
        }
        Toast.makeText(NewsListActivity.this, "数据更新失败！", Toast.LENGTH_SHORT).show();
    }


    /**
     * The busy flag is set while the list flings and cleared when it is idle or touch-scrolled;
     * the adapter is redrawn after each change.
     */
    AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The list wraps its adapter in HeaderViewListAdapter, so the NewsListAdapter is
            // unwrapped before use.
            NewsListAdapter listAdapter = (NewsListAdapter) ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    listAdapter.setFlagBusy(false);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    listAdapter.setFlagBusy(false);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    listAdapter.setFlagBusy(true);
                    break;
            }
            listAdapter.notifyDataSetChanged();
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };


    //数据加载列表适配展示
    private void updateUI(final int type, ArrayList<NewsList> newses) {
        Log.i("NewsListActivity", " 更新新闻ID：" + type + " 是否加载更多：" + fgLoadMore);

        // For load-more, the existing adapter already holds arrayList[pageIndex], so the new items
        // only need a notify.
        if (fgLoadMore) {
            fgLoadMore = false;
            // 通知本页列表的适配器（adapter 是页卡的适配器）
            ((BaseAdapter) ((HeaderViewListAdapter) mListView[pageIndex].getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            stopLoad();
        } else if (!fgUpdate[pageIndex] || fgRefresh) {
            if (fgRefresh) {
                fgRefresh = false;
                stopLoad();
            }
            fgUpdate[pageIndex] = true;

            // On the first load or a refresh, a new NewsListAdapter is built from the page's item
            // and top lists and set on the list.
            mListView[pageIndex] = (XListView) mViews.get(pageIndex).findViewById(R.id.newsList);

            mListView[pageIndex].setOnScrollListener(mScrollListener);

            newsadapter = new NewsListAdapter(this, newses, topList[pageIndex]);
            mListView[pageIndex].setAdapter(newsadapter);

            mListView[pageIndex].setVisibility(View.VISIBLE);

            // Records the time for this type, which showUpdateTime later reads back through
            // refreshUpdatedAtValue.
            preferences.edit().putLong(UPDATED_AT + type, System.currentTimeMillis()).commit();

            mListView[pageIndex].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    int newsId;
                    // Position 0 is ignored. With tops, position 1 opens the first top and later
                    // rows shift by two, so position 4 opens arrayList item 2. Without tops the
                    // shift is one.
                    if (topList[pageIndex].size() > 0) {
                        if (position == 1) {
                            newsId = topList[pageIndex].get(0).getTopId();
                        } else if (position == 0) {
                            return;
                        } else {
                            Log.i("dengchen", "NewsListActivity.java......updateUI()......position = " + position);
                            newsId = arrayList[pageIndex].get(position - 2).getNewsId();

                        }
                    } else {
                        if (position == 0) {
                            return;
                        }
                        newsId = arrayList[pageIndex].get(position - 1).getNewsId();
                    }

                    // The detail screen receives the current news type and the chosen id under the
                    // keys newstype and newsid.
                    Bundle bundle = new Bundle();

                    bundle.putInt("newstype", newsType);
                    bundle.putInt("newsid", newsId);

                    Intent intent = new Intent(NewsListActivity.this, NewsDetailsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("NewsListActivity", "销毁onDestroy");
    }

    /**
     * Acts only on the current page's list, so pageIndex must still point to the page that started
     * the pull.
     */
    private void stopLoad() {
        mListView[pageIndex].stopRefresh();
        mListView[pageIndex].stopLoadMore();
    }

    @Override
    public void showUpdateTime() {

        // Sets the label on the current page's list from the time saved for the current newsType.
        String updateTime = refreshUpdatedAtValue();

        mListView[pageIndex].setRefreshTime(updateTime);
    }

    public String refreshUpdatedAtValue() {
        lastUpdateTime = preferences.getLong(UPDATED_AT + newsType, -1);
        long time = System.currentTimeMillis() - lastUpdateTime;
        // Picks the largest unit that fits. For example, 150000 ms is under an hour, so it gives
        // 150000/60000 = 2 minutes; -1 means no time has been saved yet.
        return lastUpdateTime == -1 ? "暂未更新过" : time < 0 ? "时间有问题"
                : time < ONE_MINUTE ? "刚刚"
                : time < ONE_HOUR ? time / ONE_MINUTE + "分钟前"
                : time < ONE_DAY ? time / ONE_HOUR + "小时前"
                : time < ONE_MONTH ? time / ONE_DAY + "天前"
                : time < ONE_YEAR ? time / ONE_MONTH + "个月前"
                : time / ONE_YEAR + "年前";

    }


    @Override
    public void onRefresh() {
        // A refresh already in progress ignores further pulls until onSuccess, updateUI or onFail
        // clears the flag.
        if(fgRefresh){
            return;
        }
        fgRefresh = true;
        Log.i("NewsListActivity", "下拉刷新111111 ：对应页面索引" + pageIndex);
        Map context = new HashMap<String, String>();
        context.put("key", HomeActivity.newstype.get(pageIndex).getTitle());
        apiManager.getNewsList(0, 10, newsType, context, this);
    }

    @Override
    public void onLoadMore() {
        Log.i("NewsListActivity", "上拉加载更多2222 ：对应页面索引" + pageIndex);
        if (fgLoadMore) {
            return;
        }
        fgLoadMore = true;
        Map context = new HashMap<String, String>();
        context.put("key", HomeActivity.newstype.get(pageIndex).getTitle());
        // Load-more asks for 10 items starting after those already loaded; onSuccess adjusts the
        // offset if the answer overlaps.
        apiManager.getNewsList(arrayList[pageIndex].size(), 10, newsType, context, this);
    }
}
