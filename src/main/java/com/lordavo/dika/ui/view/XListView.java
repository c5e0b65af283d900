/*
 * ListView that adds a pull-down refresh header and an optional load-more footer, all built in
 * code. The header's height is the pull state: onTouchEvent grows it while the list is at the top
 * and, on release, either holds it at threshold and calls onRefresh, or collapses it. An upward
 * drag at the end of the list adds to footerPull and starts onLoadMore on release when it passes
 * threshold; a tap on the footer also starts it. Only one of refresh or load runs at a time, and
 * the caller ends it with stopRefresh or stopLoadMore.
 */
package com.lordavo.dika.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 可下拉刷新、上拉加载更多的 ListView。第 0 行是下拉刷新的头部（数据从位置 1 开始），
 * 打开加载更多后末尾是"查看更多"的底部，点它或在底部继续上拉都会加载。
 */
public class XListView extends ListView {
    /**
     * Divisor for drag distance, so the header grows 1/1.8 of the finger's movement; for example,
     * a 90 px move adds 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /** 下拉刷新、上拉加载的回调；开始下拉时 showUpdateTime 让调用者刷新"最近更新"时间。 */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        void showUpdateTime();
    }

    private IXListViewListener listener;
    private LinearLayout headerContent;
    private TextView headerHint, headerTime;
    private ProgressBar headerProgress;
    private LinearLayout footerView;
    private TextView footerHint;
    private ProgressBar footerProgress;
    /**
     * refreshing and loading block a second operation, and pulled records that the current gesture
     * opened the header.
     */
    private boolean pullLoadEnable, footerAdded, refreshing, loading, pulled;
    /**
     * -1 marks that no movement has been tracked since the last gesture ended.
     */
    private float lastY = -1;
    /**
     * Upward drag at the end of the list, already divided by OFFSET_RADIO and summed over one
     * gesture.
     */
    private int footerPull;
    /**
     * 60 dp in pixels; the header or footer pull must exceed it to trigger.
     */
    private final int threshold;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        threshold = (int) (60 * density);

        headerContent = new LinearLayout(context);
        headerContent.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(View.GONE);
        headerContent.addView(headerProgress, new LinearLayout.LayoutParams((int) (30 * density), (int) (30 * density)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        headerHint = text(context, "下拉刷新");
        headerTime = text(context, "");
        texts.addView(headerHint);
        texts.addView(headerTime);
        headerContent.addView(texts);
        LinearLayout headerView = new LinearLayout(context);
        // The header content starts at height 0, hidden until pulled; its layout height is read
        // and written as the pull state.
        headerView.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable header, so adapter data starts at position 1.
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setMinimumHeight((int) (48 * density));
        footerProgress = new ProgressBar(context);
        footerProgress.setVisibility(View.GONE);
        footerView.addView(footerProgress, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        footerHint = text(context, "查看更多");
        footerView.addView(footerHint);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    private static TextView text(Context context, String s) {
        TextView view = new TextView(context);
        view.setTextColor(Color.GRAY);
        view.setText(s);
        return view;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // The footer is added only once; a later disable only hides it.
        if (enable && !footerAdded) {
            addFooterView(footerView, null, false);
            footerAdded = true;
        }
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setRefreshTime(String time) {
        // Shown under the header hint; the time text is passed in by the caller as is.
        headerTime.setText("最近更新：" + time);
    }

    public void stopRefresh() {
        // Does nothing if no refresh is running; otherwise it collapses the header back to 0.
        if (refreshing) {
            refreshing = false;
            headerProgress.setVisibility(View.GONE);
            headerHint.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        // Does nothing if no load is running; it resets the footer but leaves its visibility
        // unchanged.
        if (loading) {
            loading = false;
            footerProgress.setVisibility(View.GONE);
            footerHint.setText("查看更多");
        }
    }

    private int getHeaderHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Clamped at 0, so an upward drag cannot give the header a negative height.
        headerContent.getLayoutParams().height = Math.max(0, height);
        headerContent.requestLayout();
    }

    private void startLoadMore() {
        // Refused while load-more is disabled or another operation is running.
        if (!pullLoadEnable || loading || refreshing) {
            return;
        }
        loading = true;
        footerProgress.setVisibility(View.VISIBLE);
        footerHint.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                footerPull = 0;
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move without a recorded down starts tracking from here, so the first delta is
                // 0.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header takes the move when the list is at its top and no refresh is running,
                // and either the header is already open or the finger is moving down.
                if (getFirstVisiblePosition() == 0 && !refreshing && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // Called as the header first opens, so the caller can update the time before
                    // it is seen.
                    if (getHeaderHeight() == 0 && listener != null) {
                        listener.showUpdateTime();
                    }
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    headerHint.setText(getHeaderHeight() > threshold ? "松开刷新数据" : "下拉刷新");
                    // Keeps the list pinned at its top while the header grows.
                    setSelection(0);
                    pulled = true;
                    // Returning true here skips the ListView's own scrolling for this move.
                    return true;
                }
                // Counts only upward moves made while the last item is visible.
                if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    footerPull += (int) (-deltaY / OFFSET_RADIO);
                    if (pullLoadEnable && !loading) {
                        footerHint.setText(footerPull > threshold ? "松开载入更多" : "查看更多");
                    }
                }
                break;
            default:
                // Any other action, including up and cancel, ends the gesture.
                lastY = -1;
                if (!refreshing && getHeaderHeight() > 0) {
                    // For example, at density 2 the threshold is 120 px, so the finger must have
                    // pulled more than 216 px in total.
                    if (getHeaderHeight() > threshold) {
                        refreshing = true;
                        // Holds the header at threshold height while the refresh runs, until
                        // stopRefresh collapses it.
                        setHeaderHeight(threshold);
                        headerProgress.setVisibility(View.VISIBLE);
                        headerHint.setText("正在加载...");
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (footerPull > threshold) {
                    // startLoadMore still refuses if load-more is disabled or something is already
                    // running.
                    startLoadMore();
                }
                footerPull = 0;
                if (pulled) { // 下拉的手势不算点击行
                    // Turning the release into a cancel stops the pull gesture from also counting
                    // as a click on a row.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
