/*
 * A ViewPager that can be locked against swiping. After setNoScroll(true), both touch interception
 * and touch handling return false, so page changes by touch stop. Page changes made through
 * ViewPager's own methods are not affected, since only the touch hooks are overridden.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoScrollViewPager extends ViewPager {
     public static ChangeQuickRedirect changeQuickRedirect;

     public void setNoScroll(boolean noScroll) {
          this.noScroll = noScroll;
     }

     /**
      * Defaults to false, so the pager swipes normally until setNoScroll(true) is called.
      */
     private boolean noScroll;

     @Override
     public boolean onInterceptTouchEvent(MotionEvent ev) {
          // Returning false while locked keeps the pager from intercepting, so child views
          // continue to receive the touch stream.
          return PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "37399652dc7fbebc5fd27624e669ea19", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "37399652dc7fbebc5fd27624e669ea19", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue() : noScroll ? false : super.onInterceptTouchEvent(ev);
     }

     @Override
     public boolean onTouchEvent(MotionEvent ev) {
          // Returning false while locked leaves the event unconsumed, so it goes back up to the
          // parent view instead of moving pages.
          return PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "a70e6d93b81670a406702a51b176d53d", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "a70e6d93b81670a406702a51b176d53d", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue() : noScroll ? false : super.onTouchEvent(ev);
     }

     protected NoScrollViewPager() {
          super(null);
     }

     public NoScrollViewPager(Context context) {
          super(context);
     }

     public NoScrollViewPager(Context context, AttributeSet attrs) {
          super(context, attrs);
     }
}
