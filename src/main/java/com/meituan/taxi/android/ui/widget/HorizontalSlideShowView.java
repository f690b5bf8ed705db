/*
 * Shows a row of page views side by side and moves between them one fixed-width step at a time,
 * optionally on a timer. setViewList fills the single horizontal LinearLayout child, and
 * setScrollWidth sets the step. scrollToPage wraps the index, scrolls to scrollWidth * page,
 * notifies the listener and counts loops. AutoPlayRunnable calls scrollToPage for the next page
 * every scrollDuration milliseconds through the view's message queue, and stops posting again once
 * isScrollOverLimited is set. onLayout re-applies the current page's offset after each layout, and
 * onTouchEvent swallows drags unless setDraggable(true) was called, so pages, scroll width and
 * loop limit are best set before auto play starts.
 */
package com.meituan.taxi.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;

public class HorizontalSlideShowView extends HorizontalScrollView {
    /**
     * Most methods first ask PatchProxy.isSupport and, when it returns true, hand the call to
     * PatchProxy.accessDispatch and skip their own body; the notes below describe the body that
     * runs otherwise.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by scrollToPage when the loop count reaches scrollTimes, and read by
     * AutoPlayRunnable to decide whether to post again; no method here clears it, so a later
     * startAutoPlay gives just one more step.
     */
    public boolean isScrollOverLimited;
    /**
     * The scroll view's only child; pages are appended in list order, so page n starts at
     * scrollWidth * n only when each page is scrollWidth wide.
     */
    private LinearLayout container;
    /**
     * Index last passed to scrollToPage after wrapping; onLayout uses it to restore the scroll
     * offset.
     */
    private int currentPage;
    private boolean enableDrag;
    /**
     * Counts every arrival at the last page, whether it comes from auto play or from a direct
     * scrollToPage call.
     */
    private int loopedScrollTimes;
    /**
     * Loop limit compared by equality, so with the default 0 the count goes straight past it and
     * auto play never stops.
     */
    private int scrollTimes;
    /**
     * Zero until setViewList gets a non-empty list; scrollToPage wraps indexes against it.
     */
    private int pageCount;
    private OnPageScrollListener pageScrollListener;
    /**
     * Pixel distance between page starts; the offset for page n is scrollWidth * n, so left at 0
     * every page scrolls to x = 0.
     */
    private int scrollWidth;
    public AutoPlayRunnable autoPlayRunnable;
    /**
     * Delay in milliseconds between auto-play steps, not the length of the scroll animation; the
     * three-argument constructor sets 1500.
     */
    private int scrollDuration;

    public interface OnPageScrollListener {
        void onPageSelected(int i);
    }

    /**
     * Holds the view only weakly, so a pending post does not keep a detached view alive. Each run
     * moves one page forward and posts itself again after scrollDuration until the loop limit is
     * hit. startAutoPlay posts it first and cancelAutoPlay drops the pending post.
     */
    public static final class AutoPlayRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<HorizontalSlideShowView> viewRef;

        private AutoPlayRunnable(HorizontalSlideShowView view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "321a560e020c1f54e4c7465bd30fb417", 4611686018427387904L, new Class[]{HorizontalSlideShowView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "321a560e020c1f54e4c7465bd30fb417", new Class[]{HorizontalSlideShowView.class}, Void.TYPE);
                return;
            }
            this.viewRef = new WeakReference<>(view);
        }

        AutoPlayRunnable(HorizontalSlideShowView view, byte marker) {
            this(view);
            if (PatchProxy.isSupport(new Object[]{view, null}, this, changeQuickRedirect, false, "7c7106edb22ae0c2fef8d485ace5b950", 4611686018427387904L, new Class[]{HorizontalSlideShowView.class, byte.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, null}, this, changeQuickRedirect, false, "7c7106edb22ae0c2fef8d485ace5b950", new Class[]{HorizontalSlideShowView.class, byte.class}, Void.TYPE);
            }
        }

        @Override
        public final void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "29df5ec7b78d6a82f2ed2b5e7c63614d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "29df5ec7b78d6a82f2ed2b5e7c63614d", new Class[0], Void.TYPE);
                return;
            }
            // A null here means the view has been garbage collected, and the chain of posts simply
            // ends.
            HorizontalSlideShowView horizonScrollView = this.viewRef.get();
            if (horizonScrollView != null) {
                horizonScrollView.scrollToPage(horizonScrollView.getCurrentPage() + 1, true);
                // Checked after the step, so the step that reaches the limit is still shown but
                // nothing is posted after it.
                if (!horizonScrollView.isScrollOverLimited) {
                    // Posts the view's current autoPlayRunnable field, which is this instance
                    // unless the public field was replaced.
                    horizonScrollView.postDelayed(horizonScrollView.getAutoPlayRunnable(), (long) horizonScrollView.getScrollDuration());
                }
            }
        }
    }

    /**
     * Removing first keeps a single pending post, so calling this twice does not double the pace;
     * the first step comes scrollDuration after the call.
     */
    public void startAutoPlay() {
        removeCallbacks(this.autoPlayRunnable);
        postDelayed(this.autoPlayRunnable, (long) this.scrollDuration);
    }

    public void cancelAutoPlay() {
        removeCallbacks(this.autoPlayRunnable);
    }

    public AutoPlayRunnable getAutoPlayRunnable() {
        return this.autoPlayRunnable;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public int getScrollDuration() {
        return this.scrollDuration;
    }

    public HorizontalSlideShowView(Context context) {
        this(context, null);
        // This check runs only after the chained constructor has already built the view.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "dea2de989ca9580dc406da7c9d4f93d6", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "dea2de989ca9580dc406da7c9d4f93d6", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public HorizontalSlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "1d467bb51bee544659b9f8fcb29e9205", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "1d467bb51bee544659b9f8fcb29e9205", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public HorizontalSlideShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, Integer.valueOf(defStyleAttr)}, this, changeQuickRedirect, false, "9075aa4fb29c8d287248bea3b0144ca4", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, Integer.valueOf(defStyleAttr)}, this, changeQuickRedirect, false, "9075aa4fb29c8d287248bea3b0144ca4", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Created before the second PatchProxy check, so auto play has a runnable even when the
        // setup below is skipped.
        this.autoPlayRunnable = new AutoPlayRunnable(this, (byte) 0);
        this.scrollDuration = 1500;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b55c6be44faec6b3f3bd13bd57b42c7b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b55c6be44faec6b3f3bd13bd57b42c7b", new Class[0], Void.TYPE);
            return;
        }
        this.container = new LinearLayout(getContext());
        // The width wraps, so the container grows with its pages.
        this.container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.container.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView takes one child, so pages go into this container rather than into
        // the scroll view itself.
        addView(this.container);
        setSmoothScrollingEnabled(true);
        setHorizontalScrollBarEnabled(false);
    }

    public void setOnPageScrollListener(OnPageScrollListener pageScrollListener) {
        this.pageScrollListener = pageScrollListener;
    }

    public void setScrollWidth(int width) {
        this.scrollWidth = width;
    }

    public void setScrollTimes(int scrollTimes) {
        this.scrollTimes = scrollTimes;
    }

    public void setDraggable(boolean enabled) {
        this.enableDrag = enabled;
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public void scrollToPage(int page, boolean smooth) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(page), Byte.valueOf(smooth ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "454036a4247af3da18771379cbaa7d99", 4611686018427387904L, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(page), Byte.valueOf(smooth ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "454036a4247af3da18771379cbaa7d99", new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Wraps only one step past either end: with pageCount 3, page 3 becomes 0 and -1 becomes
        // 2, but 5 also becomes 0 and -4 becomes 2. With pageCount 0, any non-negative page
        // becomes 0.
        if (page < 0) {
            page = this.pageCount - 1;
        } else if (page >= this.pageCount) {
            page = 0;
        }
        this.currentPage = page;
        if (smooth) {
            // Offset example: scrollWidth 300 and page 2 give x = 600.
            smoothScrollTo(this.scrollWidth * page, 0);
        } else {
            scrollTo(this.scrollWidth * page, 0);
        }
        // The listener fires on every call, even when the page does not change.
        if (this.pageScrollListener != null) {
            this.pageScrollListener.onPageSelected(page);
        }
        // Reaching the last page counts one loop; auto play stops once the loop limit is hit
        if (page == this.pageCount - 1) {
            this.loopedScrollTimes++;
            // Example: pageCount 3 and scrollTimes 2, with auto play from page 0, visit 1, 2, 0,
            // 1, 2; the second arrival at page 2 sets the flag and the chain of posts stops there.
            if (this.loopedScrollTimes == this.scrollTimes) {
                this.isScrollOverLimited = true;
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(changed ? (byte) 1 : (byte) 0), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)}, this, changeQuickRedirect, false, "ac1deb5136d0f9401918074e98e02baa", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(changed ? (byte) 1 : (byte) 0), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)}, this, changeQuickRedirect, false, "ac1deb5136d0f9401918074e98e02baa", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The normal layout runs first, so the container has its size before the page offset is
        // applied.
        super.onLayout(changed, l, t, r, b);
        // Every layout pass keeps the current page in place without notifying the listener or
        // counting a loop.
        scrollTo(this.scrollWidth * this.currentPage, 0);
    }

    public void setViewList(List<View> viewList) {
        if (PatchProxy.isSupport(new Object[]{viewList}, this, changeQuickRedirect, false, "3c154ca0474e30689ec1163f9de6bb4b", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewList}, this, changeQuickRedirect, false, "3c154ca0474e30689ec1163f9de6bb4b", new Class[]{List.class}, Void.TYPE);
        } else if (viewList != null) {
            int count = viewList.size();
            // A null or empty list leaves the pages and pageCount unchanged.
            if (count > 0) {
                this.pageCount = count;
                for (View view : viewList) {
                    if (view != null) {
                        this.container.addView(view);
                    }
                }
            }
        }
    }

    /**
     * With dragging enabled the touch goes to HorizontalScrollView, which can leave the view
     * between page offsets; a drag does not update currentPage, so the next layout pass returns to
     * that page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When dragging is disabled the touch is consumed without scrolling
        return (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "86dbb7a2769710944aa208435f602d45", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "86dbb7a2769710944aa208435f602d45", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue() : !this.enableDrag ? true : super.onTouchEvent(ev);
    }
}
