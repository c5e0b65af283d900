/*
 * Vertical LinearLayout that wraps a PullableListView between a header bar and a footer bar it
 * adds itself, both zero-height at rest. dispatchTouchEvent watches drags: with the list at its
 * top, a downward drag grows the header; at its bottom, an upward drag grows the footer, each by
 * half the finger's travel. Releasing past a 60 dp threshold holds the bar at that height, marks
 * the layout busy and calls the listener; refreshFinish or loadmoreFinish then shows the result
 * text and hides the bar a second later. While busy, touches pass straight to the children.
 */
package com.lordavo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包住一个 PullableListView 的布局：列表在顶部时下拉刷新，在底部时上拉加载更多。
 * 松手超过阈值即回调 OnRefreshListener，结束后调用 refreshFinish / loadmoreFinish（0 成功，1 失败）。
 */
public class PullToRefreshLayout extends LinearLayout {
    /**
     * Result code callers pass to the finish methods; any other value counts as failure.
     */
    private static final int SUCCEED = 0;
    /**
     * Bar states, also used as indexes into labels: the header uses them directly and the footer
     * adds 5.
     */
    private static final int PULL = 0, RELEASE = 1, DOING = 2, DONE_OK = 3, DONE_FAIL = 4;

    /** 下拉、上拉过程的回调。 */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /** 下拉五种状态的文字，再是上拉五种。 */
    private String[] labels = { "下拉刷新", "释放立即刷新", "正在刷新...", "刷新成功", "刷新失败",
            "上拉加载更多", "释放立即加载", "正在加载...", "加载成功", "加载失败" };
    private OnRefreshListener listener;
    private TextView headView, footView;
    private PullableListView listView;
    private float downY;
    /**
     * refreshing and loading mark a running callback; pulled records that the current gesture
     * moved a bar.
     */
    private boolean refreshing, loading, pulled;
    private final int threshold;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 60 dp in pixels, e.g. 120 px at density 2.0.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If there are several PullableListView children, the last one found is used.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PullableListView) {
                listView = (PullableListView) getChildAt(i);
            }
        }
        headView = bar();
        footView = bar();
        // Header goes in at index 0, above every inflated child, and the footer at the end; both
        // start at height 0.
        addView(headView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(footView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        if (listView != null) {
            ((LayoutParams) listView.getLayoutParams()).weight = 1;
            // Weight 1 with height 0 gives the list whatever space the bars leave, so it shrinks
            // as a bar grows.
            listView.getLayoutParams().height = 0;
        }
    }

    private TextView bar() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        return view;
    }

    /** 十个字符串资源：下拉五种状态，再是上拉五种。 */
    public void setString(int[] resIds) {
        // Ids past the tenth are ignored; a shorter array replaces only the first labels.
        for (int i = 0; i < labels.length && i < resIds.length; i++) {
            labels[i] = getContext().getString(resIds[i]);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Pass SUCCEED (0) for success; any other value shows the failure text.
     */
    public void refreshFinish(int refreshResult) {
        finish(headView, refreshResult == SUCCEED ? DONE_OK : DONE_FAIL, 0);
        refreshing = false;
    }

    public void loadmoreFinish(int refreshResult) {
        finish(footView, refreshResult == SUCCEED ? DONE_OK : DONE_FAIL, 5);
        loading = false;
    }

    private void finish(final TextView bar, int state, int offset) {
        // Offset 0 selects header labels and 5 the footer's; e.g. a failed load shows labels[5 +
        // 4], labels[9].
        bar.setText(labels[offset + state]);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // After one second the bar is hidden only if neither a refresh nor a load is
                // running then; otherwise it is left as it is.
                if (!refreshing && !loading) {
                    setBarHeight(bar, 0);
                }
            }
        }, 1000);
    }

    private void setBarHeight(TextView bar, int height) {
        // Negative heights clamp to 0; requestLayout is needed because editing LayoutParams alone
        // does not trigger a new layout pass.
        bar.getLayoutParams().height = Math.max(0, height);
        bar.requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a list, or while a callback runs, gestures go straight to the children, so no
        // second pull can start.
        if (listView == null || refreshing || loading) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drag distances for the whole gesture are measured from this down point.
                downY = ev.getY();
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The bar grows at half the finger's travel: a 300 px downward drag gives pull
                // 150, which exceeds a 120 px threshold, so the header shows labels[RELEASE].
                int pull = (int) ((ev.getY() - downY) / 2);
                // Reversing direction within one gesture collapses the bar that was being pulled.
                if (pull <= 0 && headView.getLayoutParams().height > 0) {
                    setBarHeight(headView, 0);
                }
                if (pull >= 0 && footView.getLayoutParams().height > 0) {
                    setBarHeight(footView, 0);
                }
                if (pull > 0 && listView.canPullDown()) {
                    pulled = true;
                    setBarHeight(headView, pull);
                    headView.setText(labels[pull > threshold ? RELEASE : PULL]);
                    // Returning true consumes the move, so the list does not scroll while a bar is
                    // being pulled.
                    return true;
                }
                if (pull < 0 && listView.canPullUp()) {
                    pulled = true;
                    setBarHeight(footView, -pull);
                    footView.setText(labels[5 + (-pull > threshold ? RELEASE : PULL)]);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The header is checked first, so at most one callback fires per release; the bar
                // stays at threshold height while the work runs.
                if (headView.getLayoutParams().height > threshold && listener != null) {
                    refreshing = true;
                    setBarHeight(headView, threshold);
                    headView.setText(labels[DOING]);
                    listener.onRefresh(this);
                } else if (footView.getLayoutParams().height > threshold && listener != null) {
                    loading = true;
                    setBarHeight(footView, threshold);
                    footView.setText(labels[5 + DOING]);
                    listener.onLoadMore(this);
                } else {
                    // Released below the threshold, or with no listener: both bars collapse and
                    // nothing is called.
                    setBarHeight(headView, 0);
                    setBarHeight(footView, 0);
                }
                if (pulled) {
                    // 拉动过就不是点击：列表收到取消
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        // Down events, moves not used for a bar, and up events still reach the children.
        return super.dispatchTouchEvent(ev);
    }
}
