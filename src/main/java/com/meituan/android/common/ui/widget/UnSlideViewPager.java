/*
 * ViewPager whose swipe paging can be switched off. While slidingEnabled is false, both touch
 * callbacks return false without reaching the superclass, so the pager neither intercepts nor
 * consumes touches; setSlidingEnabled(true) restores normal behaviour.
 */
package com.meituan.android.common.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 可禁用滑动的ViewPager
 */
public class UnSlideViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to false, so swiping stays disabled until setSlidingEnabled(true) is called.
     */
    private boolean slidingEnabled;

    protected UnSlideViewPager() {
        super(null);
    }

    public UnSlideViewPager(Context context) {
        super(context);
    }

    public UnSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The && short-circuits, so with sliding disabled the superclass never sees the event and
        // touches reach the child views.
        return PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, "2879ded0ec9bcab5ae4e4e1296696d5d", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE) ?
                ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, "2879ded0ec9bcab5ae4e4e1296696d5d", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue() :
                this.slidingEnabled && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false here leaves the event unconsumed, so the pager never scrolls from a
        // drag.
        return PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, "33052c2dae0179736e4c9d7e5c8dc63f", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE) ?
                ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, "33052c2dae0179736e4c9d7e5c8dc63f", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue() :
                this.slidingEnabled && super.onTouchEvent(motionEvent);
    }

    public void setSlidingEnabled(boolean z) {
        this.slidingEnabled = z;
    }
}
