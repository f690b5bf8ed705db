/*
 * Sorts a touch sequence into a drag or a click. startTouch records the finger's raw screen
 * position and the view's own position at each down. isDrag compares later moves against the touch
 * slop, and a drag moves the view by the finger's raw offset. On release a drag ends in
 * stickToSide, which snaps to the nearer parent edge and informs the move listener. A release
 * without a drag goes to the click listener.
 */
package com.meituan.qcs.r.module.popview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The float view itself: it follows a drag, then sticks to the nearer side of its parent. A touch
 * that moves less than the touch slop is a click.
 */
public class PopViewItem extends FrameLayout {

    private PopViewClickListener clickListener;
    private PopViewListener moveListener;

    private final int touchSlop;
    /**
     * Finger position in screen coordinates at the last down; raw coordinates stay steady while
     * the view moves under the finger.
     */
    private float downRawX;
    private float downRawY;
    /**
     * The view's own x and y at that down, the base to which the finger's offset is added.
     */
    private float downX;
    private float downY;
    /**
     * Set once a move passes the slop and kept until up or cancel, so the view keeps following
     * even if the finger returns within the slop.
     */
    private boolean dragging;
    /**
     * Side from the last snap; it starts false, so a first snap to the left reports a side change
     * and a first snap to the right does not.
     */
    private boolean onLeft;

    public PopViewItem(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setFloatViewClickListener(PopViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setFloatViewMoveListener(PopViewListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (moveListener != null) {
            moveListener.onAttached(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (moveListener != null) {
            moveListener.onDetached(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Children keep their taps; a drag is taken over by this view.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down is recorded here too, because when a child takes the touch, this view's
            // onTouchEvent never sees the down.
            startTouch(event);
            return false;
        }
        // Returning true takes the stream from the child, which gets a cancel; later moves arrive
        // in onTouchEvent.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && isDrag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || isDrag(event)) {
                    dragging = true;
                    // Example: down at raw x 100 with the view at x 40, finger moves to raw x 160,
                    // and the view goes to 40 + 60 = 100.
                    setX(downX + event.getRawX() - downRawX);
                    setY(downY + event.getRawY() - downRawY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    stickToSide();
                } else if (clickListener != null) {
                    clickListener.onClick(this);
                }
                // Reset so the next gesture starts as a possible click.
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag still snaps, so the view never stays between the sides.
                if (dragging) {
                    stickToSide();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startTouch(MotionEvent event) {
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downX = getX();
        downY = getY();
        dragging = false;
    }

    private boolean isDrag(MotionEvent event) {
        return Math.abs(event.getRawX() - downRawX) > touchSlop || Math.abs(event.getRawY() - downRawY) > touchSlop;
    }

    /**
     * Moves the view to the left or right edge of its parent, whichever its centre is nearer.
     */
    private void stickToSide() {
        // Without a ViewGroup parent there is no width to snap against, so the view stays where it
        // was dropped.
        View parent = getParent() instanceof ViewGroup ? (View) getParent() : null;
        if (parent == null) {
            return;
        }
        float center = getX() + getWidth() / 2f;
        // Example: in a parent 1080 wide, a 200-wide view at x 300 has its centre at 400, below
        // 540, and snaps to x 0; at x 500 its centre is 600 and it snaps to 1080 - 200 = 880.
        boolean left = center < parent.getWidth() / 2f;
        if (left != onLeft && moveListener != null) {
            moveListener.onSideChanged(left, this);
        }
        onLeft = left;
        // Math.max keeps x at 0 when the view is wider than its parent.
        setX(left ? 0 : Math.max(0, parent.getWidth() - getWidth()));
        if (moveListener != null) {
            // Called after every snap, whether or not the side changed.
            moveListener.onSideChangeEnd(left, this);
        }
    }
}
