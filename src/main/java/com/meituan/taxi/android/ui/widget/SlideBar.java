/*
 * A slide-to-unlock bar: a FrameLayout that inflates a background panel and a draggable foreground
 * panel, then lets a ViewDragHelper move the foreground along the x axis only. Touches pass
 * through onInterceptTouchEvent and onTouchEvent into the helper, whose callback fades the status
 * view as the panel moves and, on release, either slides the panel off to the right and notifies
 * the listener or slides it back to the start. The unlock threshold is half the measured width,
 * refreshed in each onMeasure, and settle animations advance one frame at a time in computeScroll.
 * The unlocked flag is shared by the release callback, reset and resetIfNeeded. Child views exist
 * only after onFinishInflate runs, so it must precede touches and setSlideText. Most methods first
 * ask PatchProxy.isSupport and, when it returns true, run PatchProxy.accessDispatch in place of
 * their own body.
 */
package com.meituan.taxi.android.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;

public class SlideBar extends FrameLayout {
    /**
     * Static hook passed to every PatchProxy.isSupport check in this class; the anonymous callback
     * declares its own separate one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnUnlockListener unlockListener;
    ViewDragHelper dragHelper;
    /**
     * Set true when a release passes the threshold and false by reset; resetIfNeeded reads it.
     */
    public boolean unlocked;
    /**
     * Half the measured width in pixels, written in onMeasure; for example, a 400 px bar unlocks
     * once the panel's left edge reaches 200.
     */
    private int slideThreshold;

    private View slideStatusView;
    private TextView messageView;
    private ImageView handleView;

    private ViewGroup backgroundPanel;
    ViewGroup foregroundPanel;

    public SlideBar(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "32963b03282dbce4e606ccff2d436288", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "32963b03282dbce4e606ccff2d436288", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Views created in code are not inflated from XML, so the framework will not call
        // onFinishInflate; it is called here so the child views exist.
        initDragHelper();
        onFinishInflate();
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a12248f7bccf605e64132d9715893708", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a12248f7bccf605e64132d9715893708", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        initDragHelper();
    }

    public SlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "b9af277864df914f2ddc3fc00a99a3d2", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "b9af277864df914f2ddc3fc00a99a3d2", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        initDragHelper();
    }

    @TargetApi(21)
    public SlideBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "b3a89c459ba6d8ee753b0a112a1ec80b", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "b3a89c459ba6d8ee753b0a112a1ec80b", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        initDragHelper();
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1c9f5606184c47b075ec74ee045fdd64", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1c9f5606184c47b075ec74ee045fdd64", new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Attaches the widget_slidebar layout as children of this FrameLayout; the findViewById
        // lookups below only succeed after this call.
        inflate(getContext(), R.layout.widget_slidebar, this);
        this.backgroundPanel = (ViewGroup) findViewById(R.id.background_panel);
        this.foregroundPanel = (ViewGroup) findViewById(R.id.foreground_panel);
        this.slideStatusView = findViewById(R.id.iv_slide_status);
        this.handleView = (ImageView) findViewById(R.id.iv_slide_handle);
        this.messageView = (TextView) findViewById(R.id.tv_slide_message);
        // The float overload of setTextSize takes scaled pixels, so the text follows the user's
        // font scale.
        this.messageView.setTextSize(16);

    }

    private void initDragHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc7a3464e4b8b2c2c14fccfc5b2bb4e2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc7a3464e4b8b2c2c14fccfc5b2bb4e2", new Class[0], Void.TYPE);
            return;
        }
        // The dragCallback field initializer runs after super() and before this body, so the
        // callback is already non-null here; sensitivity 1.0f is the helper's default touch slop.
        this.dragHelper = ViewDragHelper.create(this, 1.0f, this.dragCallback);
        // 1 is ViewDragHelper.EDGE_LEFT, so only touches along the left edge are tracked as edge
        // events.
        this.dragHelper.setEdgeTrackingEnabled(1);
    }

    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (PatchProxy.isSupport(new Object[]{child, new Integer(pointerId)}, this, changeQuickRedirect, false, "2dbbd63f39781b9fb84ea9671041dc31", 4611686018427387904L, new Class[]{View.class, Integer.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{child, new Integer(pointerId)}, this, changeQuickRedirect, false, "2dbbd63f39781b9fb84ea9671041dc31", new Class[]{View.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
            }
            // Only the foreground panel can be picked up; the background panel stays fixed beneath
            // it.
            return child == foregroundPanel;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Stops the panel from moving left of 0 and sets no right limit, so a drag can carry
            // it past the bar's width.
            return left < 0 ? 0 : left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Always 0, which pins the panel to the top edge and allows horizontal motion only.
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{changedView, new Integer(left), new Integer(top), new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, "f70f5de907f63d6045970fce1537a8ec", 4611686018427387904L, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{changedView, new Integer(left), new Integer(top), new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, "f70f5de907f63d6045970fce1537a8ec", new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Distance in pixels the panel has moved from the left padding.
            int offset = Math.abs(left - getPaddingLeft());

            // The fade is capped at full once the threshold is passed and never drops below 0.1;
            // with a threshold of 200 and an offset of 100, percent = 0.1 + 0.9 × 0.5 = 0.55, and
            // with an offset of 250 it is 1.0.
            float percent =
                    0.1f + 0.9f * (offset > slideThreshold ? 1.0f : (offset * 1.0f / slideThreshold));
            ViewCompat.setAlpha(slideStatusView, percent);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (PatchProxy.isSupport(new Object[]{releasedChild, new Float(xvel), new Float(yvel)}, this, changeQuickRedirect, false, "8b75a736f6ee6cf2c6fb459cb89c9a27", 4611686018427387904L, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{releasedChild, new Float(xvel), new Float(yvel)}, this, changeQuickRedirect, false, "8b75a736f6ee6cf2c6fb459cb89c9a27", new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE);
                return;
            }
            // 如果方块拖动过了slideThreshold，变为解锁状态，否则回到起点;
            if (releasedChild.getLeft() >= slideThreshold) {
                // When PatchProxy dispatches here, the unlock slide below is skipped, but the
                // listener further down is still notified.
                if (PatchProxy.isSupport(new Object[0], SlideBar.this, SlideBar.changeQuickRedirect, false, "bedc593706540165c57ac5e98927d94a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], SlideBar.this, SlideBar.changeQuickRedirect, false, "bedc593706540165c57ac5e98927d94a", new Class[0], Void.TYPE);
                } else {
                    SlideBar.this.unlocked = true;
                    // Sends the panel to x = getWidth(), just past the right edge; this only
                    // starts the animation, and invalidate makes computeScroll drive it.
                    dragHelper.smoothSlideViewTo(foregroundPanel, getWidth(), 0);
                    invalidate();
                }
                // Runs as soon as the slide begins, not when it finishes. With no listener set,
                // the bar still unlocks.
                if (unlockListener != null) {
                    unlockListener.onUnlock();
                }
            } else {
                // Released before the threshold (for example, at 150 on a 400 px bar), so the
                // panel animates back to 0 and unlocked is cleared.
                reset();
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "9948d228dbbb179cd2f71b8df6bf1eba", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "9948d228dbbb179cd2f71b8df6bf1eba", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Lets the helper claim the gesture from child views once it detects a drag on the
        // foreground panel.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "c3e0d56b5c3add331cb7a71ba3021fa3", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "c3e0d56b5c3add331cb7a71ba3021fa3", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Returning true keeps the rest of the gesture (moves and the final up) flowing to this
        // view; otherwise the helper would see only the down event.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "78887300ef19b10d7573b9ebddff11c8", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "78887300ef19b10d7573b9ebddff11c8", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on every measure pass, so a resized bar gets a new threshold; a 600 px bar
        // gives 300.
        this.slideThreshold = (int) (getMeasuredWidth() * 0.5f);
    }

    public void setSlideText(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "111cf5d68f0d5fae82ea570905b15253", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "111cf5d68f0d5fae82ea570905b15253", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // messageView is null until onFinishInflate has run, so calling this earlier throws.
            messageView.setText(resId);
        }
    }

    public void setSlideText(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "f91d0d8da1023ec4bc1225b2036dc5a7", 4611686018427387904L, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "f91d0d8da1023ec4bc1225b2036dc5a7", new Class[]{CharSequence.class}, Void.TYPE);
        } else {
            messageView.setText(text);
        }
    }

    public void setOnUnlockListener(OnUnlockListener unlockListener) {
        // Passing null removes the listener; the release callback checks for null before calling
        // it.
        this.unlockListener = unlockListener;
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00c3721b668eb4675e56cb3ad932ddc4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00c3721b668eb4675e56cb3ad932ddc4", new Class[0], Void.TYPE);
            return;
        }
        // continueSettling moves the panel one step toward the target set by smoothSlideViewTo and
        // returns true while motion remains, so another frame is posted until the slide ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public final void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "827842d31523bd2fbd5436fa2a140d3b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "827842d31523bd2fbd5436fa2a140d3b", new Class[0], Void.TYPE);
            return;
        }
        // Clears the flag before animating, so resetIfNeeded returns early even while the panel is
        // still sliding back.
        unlocked = false;
        // Targets x = 0 rather than the left padding; invalidate triggers the first computeScroll
        // of the animation.
        dragHelper.smoothSlideViewTo(foregroundPanel, 0, 0);
        invalidate();
    }

    /** Back to the start only if the bar was slid through. */
    public final void resetIfNeeded() {
        // Skips reset while locked, so a panel that was never slid through does not start a
        // needless animation.
        if (unlocked) {
            reset();
        }
    }

    /**
     * Callback fired from the release handler each time a drag ends at or beyond the threshold.
     */
    public interface OnUnlockListener {
        void onUnlock();
    }
}
