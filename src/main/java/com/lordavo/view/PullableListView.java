/*
 * ListView that tells PullToRefreshLayout whether it sits at its very top or very bottom; an empty
 * list allows both.
 */
package com.lordavo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * PullToRefreshLayout 中的 ListView：告诉布局现在能否下拉（已在顶部）或上拉（已到底部）。
 */
public class PullableListView extends ListView {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean canPullDown() {
        // At the top means item 0 is the first visible one and its top edge is not scrolled above
        // the list's top.
        return getCount() == 0 || (getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= 0));
    }

    public boolean canPullUp() {
        if (getCount() == 0) {
            return true;
        }
        if (getLastVisiblePosition() != getCount() - 1) {
            return false;
        }
        int last = getLastVisiblePosition() - getFirstVisiblePosition();
        // The last adapter item must be visible and its bottom inside the measured height; last
        // turns the adapter position into a child index.
        return last < getChildCount() && getChildAt(last).getBottom() <= getMeasuredHeight();
    }
}
