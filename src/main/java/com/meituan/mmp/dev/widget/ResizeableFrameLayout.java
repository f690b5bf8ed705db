/*
 * A FrameLayout that the user resizes by dragging from near its edges. On each down event,
 * onInterceptTouchEvent checks whether the touch lies within TOUCH_SLOP dp of any edge and, if so,
 * takes the gesture from the children. onTouchEvent then records which of the left and top edges
 * were near and where the touch started. On the up event it applies the drag distance to the
 * margin layout params. The edge flags and the down point carry state from the down event to the
 * up event.
 */
package com.meituan.mmp.dev.widget;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.mmp.lib.utils.DimenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ResizeableFrameLayout extends FrameLayout {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set on every down event by onInterceptTouchEvent. It tells onTouchEvent whether the gesture
     * is a resize.
     */
    private boolean edgeTouched;
    /**
     * True when the down touch was near the top edge. The top edge then moves while the bottom
     * stays put.
     */
    private boolean nearTopEdge;
    /**
     * True when the down touch was near the left edge. The left edge then moves while the right
     * stays put.
     */
    private boolean nearLeftEdge;
    /**
     * Start of a resize drag in view coordinates. It is set only on an edge-touch down event.
     */
    private Point touchDownPoint;
    /**
     * A distance in dp. DimenUtils converts it to pixels each time it is compared.
     */
    private final static int TOUCH_SLOP = 20;

    /**
     * Each constructor only forwards to FrameLayout. The resize fields start false or null.
     */
    public ResizeableFrameLayout(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "2b1686c540f5cd7f0c3279ea7f719f48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "2b1686c540f5cd7f0c3279ea7f719f48");
            return;
        }
    }

    public ResizeableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "38b3a55e7d5fedabebc06a4af4ad6d86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "38b3a55e7d5fedabebc06a4af4ad6d86");
            return;
        }
    }

    public ResizeableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, patchRedirect, false, "3c72ea7dc7775fed897d1d1ca739feb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, patchRedirect, false, "3c72ea7dc7775fed897d1d1ca739feb8");
            return;
        }
    }

    public ResizeableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, patchRedirect, false, "e8a02abd4ad49fde632380d0070f6678", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, patchRedirect, false, "e8a02abd4ad49fde632380d0070f6678");
            return;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "362bb913feea2b7911e55b578d4c36a1", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "362bb913feea2b7911e55b578d4c36a1");
        }
        // super runs first. Its result is returned unless this is an edge-touch down event.
        boolean ret = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only nearness to the left and top edges is stored. A drag that starts near the right
            // or bottom edge falls into the else branches, which grow or shrink the size while
            // leaving the margins unchanged.
            nearLeftEdge = Math.abs(event.getX()) < DimenUtils.dpToPx(TOUCH_SLOP);
            nearTopEdge = Math.abs(event.getY()) < DimenUtils.dpToPx(TOUCH_SLOP);
            if (edgeTouched) {
                touchDownPoint = new Point((int) event.getX(), (int) event.getY());
                // Returning true on the down event keeps the rest of the gesture, including the up
                // event, coming to this view.
                return true;
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (edgeTouched) {
                // Example of a left-edge drag: a touch going down at x=5 and up at x=-45 gives
                // deltaX=-50. Width then grows by 50 and leftMargin falls by 50, so the right edge
                // stays where it was. A drag from x=300 to x=350 near the right edge just adds 50
                // to the width.
                float deltaX = event.getX() - touchDownPoint.x;
                float deltaY = event.getY() - touchDownPoint.y;

                // The parent must supply MarginLayoutParams, and width and height are treated as
                // plain pixel numbers that are shifted by the deltas.
                ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) getLayoutParams());
                if (nearLeftEdge) {
                    layoutParams.width = (int) (layoutParams.width - deltaX);
                    layoutParams.leftMargin = (int) (layoutParams.leftMargin + deltaX);
                } else {
                    layoutParams.width = (int) (layoutParams.width + deltaX);
                }

                if (nearTopEdge) {
                    layoutParams.height = (int) (layoutParams.height - deltaY);
                    layoutParams.topMargin = (int) (layoutParams.topMargin + deltaY);
                } else {
                    layoutParams.height = (int) (layoutParams.height + deltaY);
                }

                // Setting the edited params again makes the parent lay this view out at its new
                // size and position.
                setLayoutParams(layoutParams);
            }
        }
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "98ce69248fac0009657ab408a8de0914", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "98ce69248fac0009657ab408a8de0914");
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // All four edges count here, each within TOUCH_SLOP dp converted to pixels. For
            // example, on a 300px-wide view a touch at x=295 is near the right edge.
            boolean touchedEdge = Math.abs(event.getX()) < DimenUtils.dpToPx(TOUCH_SLOP) ||
                    Math.abs(event.getX() - getWidth()) < DimenUtils.dpToPx(TOUCH_SLOP) ||
                    Math.abs(event.getY()) < DimenUtils.dpToPx(TOUCH_SLOP) ||
                    Math.abs(event.getY() - getHeight()) < DimenUtils.dpToPx(TOUCH_SLOP);
            if (touchedEdge) {
                edgeTouched = true;
            } else {
                edgeTouched = false;
            }
            // When the result is true, this down event and the rest of the gesture go to
            // onTouchEvent instead of the children. When it is false, the children receive the
            // touch as usual.
            return edgeTouched;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }
}
