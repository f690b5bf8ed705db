/*
 * ViewPager whose swipe handling can be switched off. While pagingEnabled is false, both touch
 * callbacks return false without calling the ViewPager code, so the pager neither takes gestures
 * from its children nor consumes touches itself, and it stays on its current page.
 * setPagingEnabled toggles this at any time.
 */
package com.meituan.android.base.ui.widget;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollEnableViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts false, so paging is off until setPagingEnabled(true) is called.
     */
    private boolean pagingEnabled;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, "b23cfc344c8928976fd45f51e7102c15", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, "b23cfc344c8928976fd45f51e7102c15", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(motionEvent);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, "f9cefe821b0360dfd505c314af4d1e70", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, "f9cefe821b0360dfd505c314af4d1e70", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (this.pagingEnabled) {
            return super.onTouchEvent(motionEvent);
        } else {
            // Not consuming the event means the rest of the gesture is not delivered to this view.
            return false;
        }
    }

    public void setPagingEnabled(boolean z) {
        this.pagingEnabled = z;
    }

    protected ScrollEnableViewPager() {
        super(null);
    }
}
