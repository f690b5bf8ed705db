/*
 * A frame that holds one child and lets the user drag it downward with a ViewDragHelper. On
 * release the child either springs back to the top padding or slides out past the bottom edge.
 * Touch events pass through onInterceptTouchEvent and onTouchEvent, which an optional
 * TriggerCondition gates, and both feed the helper. The inner callback captures the child, keeps
 * it at or below zero, and reports each move to the SlideListener as a fraction of this layout's
 * height. onViewReleased starts the settle animation and records its target in settleState.
 * computeScroll steps that animation and, once a slide-out stops, calls onOrderDismissed.
 */
package com.meituan.taxi.android.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SlideDownLayout extends FrameLayout {
    /**
     * Hook passed to the PatchProxy checks that open the methods below; when a check reports a
     * redirect, the call is dispatched and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The single hosted child, which the helper drags; onFinishInflate sets it, or tryCaptureView
     * fills it lazily, and while it is null a drag captures nothing.
     */
    private View contentView;
    private ViewDragHelper dragHelper;
    private SlideListener slideListener;
    /**
     * Fraction of this layout's height, 0 to 1 per setThreshold, that the child's top must pass on
     * release to slide out; it starts at 0, so any release with a top above 0 slides out.
     */
    private float threshold;
    /**
     * When null, every gesture goes to the drag helper; otherwise this decides, event by event,
     * which gestures are dragged.
     */
    private TriggerCondition triggerCondition;
    /**
     * Set when the condition accepts an ACTION_DOWN, so the same gesture's MOVE and UP go to the
     * helper without asking the condition again (the || short-circuits).
     */
    private boolean touchTriggered;
    /**
     * 0 when idle, 1 while settling back to the top, 2 while sliding out; onViewReleased sets it
     * and computeScroll clears it when the animation ends.
     */
    private int settleState;

    /**
     * 触屏触发条件
     */
    public interface TriggerCondition {
        /**
         * @return 是否触发滑动
         */
        boolean shouldTrigger(SlideDownLayout slideDownLayout, MotionEvent event);
    }

    /** Hears the content's slide (0 at rest, 1 fully out) and its sliding out on release. */
    public interface SlideListener {
        /**
         * Called on each position change with top divided by the layout height, capped at 1; not
         * called while the height is 0.
         */
        void onSlide(float percent);

        /**
         * Called from computeScroll once the slide-out animation has stopped moving.
         */
        void onOrderDismissed();
    }

    /** A trigger condition that answers through onInterceptTouch. */
    public interface SlideListener2 extends TriggerCondition {
        /**
         * Whatever this returns is what shouldTrigger returns, so it is asked from both
         * onInterceptTouchEvent and onTouchEvent.
         */
        boolean onInterceptTouch(SlideDownLayout layout, MotionEvent event);

        void onDismissRequested();

        @Override
        default boolean shouldTrigger(SlideDownLayout slideDownLayout, MotionEvent event) {
            return onInterceptTouch(slideDownLayout, event);
        }
    }

    /**
     * The callback reaches this layout's fields through owner, so owner must be set before any
     * drag event reaches it.
     */
    public SlideDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewDragCallback callback = new ViewDragCallback();
        callback.owner = this;
        dragHelper = ViewDragHelper.create(this, callback);
    }

    @Override
    public void addView(View child) {
        // When PatchProxy reports a redirect, the call is dispatched instead and the single-child
        // check below does not run.
        if (PatchProxy.isSupport(new Object[]{child}, this, patchRedirect, false, "8068640f1e4ebdcc2bf188c61f5354a9", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{child}, this, patchRedirect, false, "8068640f1e4ebdcc2bf188c61f5354a9", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // A second child is rejected because the drag logic treats child 0 as the only content
        // view; the other three addView overloads repeat this same check.
        if (getChildCount() > 0) {
            throw new IllegalStateException("SlideDownLayout can host only one direct child");
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (PatchProxy.isSupport(new Object[]{child, index}, this, patchRedirect, false, "bc1ddd22fe002755d228f9239087abfb", 4611686018427387904L, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{child, index}, this, patchRedirect, false, "bc1ddd22fe002755d228f9239087abfb", new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (getChildCount() > 0) {
            throw new IllegalStateException("SlideDownLayout can host only one direct child");
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (PatchProxy.isSupport(new Object[]{child, index, params}, this, patchRedirect, false, "ad2f736070b13b05133a60adbf043a74", 4611686018427387904L, new Class[]{View.class, Integer.TYPE, ViewGroup.LayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{child, index, params}, this, patchRedirect, false, "ad2f736070b13b05133a60adbf043a74", new Class[]{View.class, Integer.TYPE, ViewGroup.LayoutParams.class}, Void.TYPE);
            return;
        }
        if (getChildCount() > 0) {
            throw new IllegalStateException("SlideDownLayout can host only one direct child");
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (PatchProxy.isSupport(new Object[]{child, params}, this, patchRedirect, false, "a07fcda06ac3e131873fca792646174d", 4611686018427387904L, new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{child, params}, this, patchRedirect, false, "a07fcda06ac3e131873fca792646174d", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE);
            return;
        }
        if (getChildCount() > 0) {
            throw new IllegalStateException("SlideDownLayout can host only one direct child");
        }
        super.addView(child, params);
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "eb99badda12d818e846e0624e869ae9e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "eb99badda12d818e846e0624e869ae9e", new Class[0], Void.TYPE);
        } else if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "700405bc11786a04e6d642800a07c98b", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "700405bc11786a04e6d642800a07c98b", new Class[0], Void.TYPE);
                return;
            }
            // The settle animation has ended, so the state returns to idle; content that slid
            // out tells the listener.
            if (settleState == 2 && slideListener != null) {
                slideListener.onOrderDismissed();
            }
            // Reset only after the dismiss check, so a later computeScroll while idle does not
            // report the slide-out again; a settle back to the top (state 1) ends with no
            // callback.
            if (settleState != 0) {
                settleState = 0;
            }
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "92912f8717954820fbcf3fb908087112", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "92912f8717954820fbcf3fb908087112", new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Caches the single child as the drag target; a layout built in code without inflation
        // leaves this null until tryCaptureView fills it.
        contentView = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "56a392a35fda76dc2b14280d4c53ebe4", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "56a392a35fda76dc2b14280d4c53ebe4", new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else if (triggerCondition == null) {
            dragHelper.shouldInterceptTouchEvent(event);
            return true;
        } else {
            // Only DOWN, MOVE and UP are handled here; any other action, ACTION_CANCEL included,
            // falls through to the FrameLayout default.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // An accepted DOWN latches touchTriggered; a rejected DOWN clears it, so a
                    // latch left by the previous gesture does not carry over.
                    if (triggerCondition.shouldTrigger(this, event)) {
                        touchTriggered = true;
                        dragHelper.shouldInterceptTouchEvent(event);
                        return true;
                    } else {
                        touchTriggered = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A MOVE is taken either because the gesture was latched at DOWN or because
                    // the condition accepts this event on its own, so a gesture that began
                    // elsewhere can be taken partway through.
                    if (touchTriggered || triggerCondition.shouldTrigger(this, event)) {
                        dragHelper.shouldInterceptTouchEvent(event);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchTriggered || triggerCondition.shouldTrigger(this, event)) {
                        dragHelper.shouldInterceptTouchEvent(event);
                        return true;
                    }
                    break;
            }
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "341b761527eb7711d9a1bfe61f3d3f69", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "341b761527eb7711d9a1bfe61f3d3f69", new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else if (triggerCondition == null) {
            forwardToDragHelper(event);
            return true;
        } else {
            // Same gating as onInterceptTouchEvent, but events go to processTouchEvent, which is
            // what actually moves the captured view.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (triggerCondition.shouldTrigger(this, event)) {
                        touchTriggered = true;
                        forwardToDragHelper(event);
                        return true;
                    } else {
                        touchTriggered = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchTriggered || triggerCondition.shouldTrigger(this, event)) {
                        forwardToDragHelper(event);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchTriggered || triggerCondition.shouldTrigger(this, event)) {
                        forwardToDragHelper(event);
                        return true;
                    }
                    break;
                // CANCEL goes to the helper even when the condition would reject it, so an
                // interrupted drag is ended.
                case MotionEvent.ACTION_CANCEL:
                    forwardToDragHelper(event);
                    return true;
            }
            return super.onTouchEvent(event);
        }
    }

    /**
     * 滑动监听器
     *
     * @param sliderListener SlideListener
     */
    public void setSlideListener(SlideListener sliderListener) {
        this.slideListener = sliderListener;
    }

    /**
     * 设置触屏触发条件
     *
     * @param triggerCondition TriggerCondition
     */
    public void setTriggerCondition(TriggerCondition triggerCondition) {
        // Takes effect from the next touch event; passing null makes every touch a drag.
        this.triggerCondition = triggerCondition;
    }

    /**
     * @param threshold View被打开的临界值(0到1)
     */
    public void setThreshold(float threshold) {
        // Multiplied by the height on release; for example, 0.3 on a 1000 px layout slides the
        // child out once its top is past 300.
        this.threshold = threshold;
    }

    private void forwardToDragHelper(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "c5cca1f8ba9ba76eb668db6d6adb85d3", 4611686018427387904L, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "c5cca1f8ba9ba76eb668db6d6adb85d3", new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        // An IllegalArgumentException from processTouchEvent is logged under the
        // SlideDownMoveAction tag and dropped, so that one event is ignored instead of escaping
        // onTouchEvent.
        try {
            dragHelper.processTouchEvent(event);
        } catch (IllegalArgumentException e) {
            Logger.d("SlideDownMoveAction", null, e);
        }
    }

    /**
     * Drag rules for the content view: vertical only, never above top 0, with a range equal to
     * this layout's height.
     */
    private class ViewDragCallback extends ViewDragHelper.Callback {
        public SlideDownLayout owner;
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (PatchProxy.isSupport(new Object[]{child, new Integer(pointerId)}, this, patchRedirect, false, "d7f6d048bdb0febdc3f77bd941a3563b", 4611686018427387904L, new Class[]{View.class, Integer.TYPE}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{child, new Integer(pointerId)}, this, patchRedirect, false, "d7f6d048bdb0febdc3f77bd941a3563b", new Class[]{View.class, Integer.TYPE}, Boolean.TYPE);
            }
            // Falls back to the first child when onFinishInflate has not run, for example when the
            // layout is built in code.
            if (owner.contentView == null) {
                owner.contentView = owner.getChildAt(0);
            }
            // the content view is captured directly, so the helper is told not to capture itself
            if (owner.contentView != null) {
                owner.dragHelper.captureChildView(owner.contentView, pointerId);
            }
            return false;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (PatchProxy.isSupport(new Object[]{capturedChild, new Integer(activePointerId)}, this, patchRedirect, false, "62ee549dad39de3416b89581681b76d7", 4611686018427387904L, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{capturedChild, new Integer(activePointerId)}, this, patchRedirect, false, "62ee549dad39de3416b89581681b76d7", new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (PatchProxy.isSupport(new Object[]{releasedChild, new Float(xvel), new Float(yvel)}, this, patchRedirect, false, "b4e453bea3129e58e97b14523b35765c", 4611686018427387904L, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{releasedChild, new Float(xvel), new Float(yvel)}, this, patchRedirect, false, "b4e453bea3129e58e97b14523b35765c", new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE);
                return;
            }
            // Example: height 1000 and threshold 0.3 give 300, so a release at top 301 slides out
            // to top 1000, while a release at top 300 settles back to the top padding.
            int threshold = (int) (owner.getHeight() * owner.threshold);
            if (releasedChild.getTop() > threshold) {
                // invalidate leads to computeScroll, which steps the animation that
                // smoothSlideViewTo started; settleState 2 tells computeScroll to report the
                // dismissal when it stops.
                owner.dragHelper.smoothSlideViewTo(owner.contentView, 0, owner.getHeight());
                owner.invalidate();
                owner.settleState = 2;
            } else {
                // Settles at the top padding rather than at 0; state 1 makes computeScroll end
                // without a callback.
                owner.dragHelper.smoothSlideViewTo(owner.contentView, 0, owner.getPaddingTop());
                owner.invalidate();
                owner.settleState = 1;
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Together with the horizontal clamp to 0, a zero horizontal range keeps the drag
            // purely vertical.
            return 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            if (PatchProxy.isSupport(new Object[]{child}, this, patchRedirect, false, "c961a6a5d97e1cc3e6c564268bcf0c24", 4611686018427387904L, new Class[]{View.class}, Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{child}, this, patchRedirect, false, "c961a6a5d97e1cc3e6c564268bcf0c24", new Class[]{View.class}, Integer.TYPE);
            }
            // A positive vertical range lets the helper treat vertical motion past touch slop as a
            // drag of this view.
            return owner.getHeight();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dx) {
            final int topBound = 0;
            if (PatchProxy.isSupport(new Object[]{child, new Integer(top), new Integer(dx)}, this, patchRedirect, false, "40b6f22a3736e3a872fddd7838c828db", 4611686018427387904L, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{child, new Integer(top), new Integer(dx)}, this, patchRedirect, false, "40b6f22a3736e3a872fddd7838c828db", new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
            }
            // Keeps the top at or below its rest line, so the child can be pulled down but not
            // lifted; for example, a proposed top of -20 becomes 0.
            return Math.max(topBound, top);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{changedView, new Integer(left), new Integer(top), new Integer(dx), new Integer(dy)}, this, patchRedirect, false, "d307497f496e046ac7a655f5e1865942", 4611686018427387904L, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{changedView, new Integer(left), new Integer(top), new Integer(dx), new Integer(dy)}, this, patchRedirect, false, "d307497f496e046ac7a655f5e1865942", new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (null != owner.slideListener) {
                // Example: top 250 in a 1000 px layout reports 0.25, and the min caps anything
                // past the height at 1; the height check avoids dividing by zero before layout.
                final int totalHeight = owner.getHeight();
                if (totalHeight > 0) {
                    owner.slideListener.onSlide(Math.min(1f, (float) top / totalHeight));
                }
            }
        }
    }
}
