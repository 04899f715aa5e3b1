/*
 * A ViewPager whose swipe paging can be switched off. With noScroll set, both touch hooks return
 * false, so drags neither turn the page nor get taken away from child views.
 */
package com.renralix.app.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * setNoScroll(true) 后不能左右滑动，setCurrentItem 照常切换
 */
public class CustomViewPager extends ViewPager {
    /**
     * Starts as false, so swiping works until setNoScroll(true) is called.
     */
    private boolean noScroll = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
