/*
 * WebView that, on each touch-down, tells its parent whether it may intercept the gesture. When
 * the page can scroll sideways in either direction, the parent is barred from taking the touch;
 * otherwise the parent may take horizontal swipes.
 */
package com.lordavo.dika.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 放在 ViewPager 等可横向滑动的父控件中的 WebView：页面能横向滚动时，触摸事件留给网页自己。
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Direction 1 checks for more content to the right, and -1 for more to the left.
            boolean canScroll = canScrollHorizontally(1) || canScrollHorizontally(-1);
            // Passing false allows interception again, so a page that cannot scroll sideways still
            // lets the parent swipe.
            getParent().requestDisallowInterceptTouchEvent(canScroll);
        }
        return super.onTouchEvent(event);
    }
}
