/*
 * Drags a floating window with the finger and, in horizontal mode, slides it to the nearer side
 * edge when the finger lifts. ACTION_DOWN stores the finger's offset inside the view, and each
 * ACTION_MOVE becomes a screen position for movePopup. In horizontal mode, ACTION_UP runs a 300 ms
 * ValueAnimator from the release position to the edge, which calls onDragEnd when it reaches that
 * edge. onTouch's return value tells the view whether the gesture moved, so a moved release is
 * consumed rather than handled as a tap.
 */
package com.meituan.qcs.r.android.module.floatwindow.base.drag;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 最单一的拖动, 滚动后贴边
 */
public class EdgeDragListener extends DragListener {
    public static ChangeQuickRedirect patchRedirect;
    // 0: HORIZONTAL, 1: VERTICAL
    private int orientation;
    /**
     * Touch point relative to the view at ACTION_DOWN, kept for the whole gesture so the same
     * point of the window stays under the finger.
     */
    private float downX;
    private float downY;

    /**
     * Defaults to horizontal, the only mode that snaps on release.
     */
    public EdgeDragListener() {
        this(0);
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f77b085a69b90d4569f023b058433206", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f77b085a69b90d4569f023b058433206");
            return;
        }
    }

    public EdgeDragListener(int orientation) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, "71a6e67d9f62f3643f42b587551dda08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, "71a6e67d9f62f3643f42b587551dda08");
            return;
        }
        // Any value other than 0 or 1 throws during construction.
        switch (orientation) {
            case 0:
            case 1:
                this.orientation = orientation;
                break;

            default:
                throw new RuntimeException("orientation 必须传递HORIZONTAL或者VERTICAL");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{v, ev}, this, changeQuickRedirect, false, "19bc94d76e7a79583bb6a265711013aa", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{v, ev}, this, changeQuickRedirect, false, "19bc94d76e7a79583bb6a265711013aa");
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                // Raw X minus the down offset is the view's left edge on screen; a touch 30 px
                // into the view with the finger at raw X 500 gives 470. Y is first shifted by the
                // visible top, so raw Y 800, top 72 and down Y 20 give 708. Despite their names
                // these are positions, not changes since the previous event.
                case MotionEvent.ACTION_MOVE:
                    final float x = ev.getRawX();
                    float y = ev.getRawY();
                    y = y - getVisibleTop();
                    float deltaX = x - downX;
                    float deltaY = y - downY;
                    movePopup(deltaX, deltaY);
                    break;
                case MotionEvent.ACTION_UP:
                    float upX = ev.getRawX();
                    float upY = ev.getRawY();
                    upY = upY - getVisibleTop();
                    if (orientation == 0) {
                        int screenWidth = DisplayUtils.getScreenWidth(AppContext.getContext());
                        float endX;
                        // Integer half width: 1080 gives 540. A release left of it snaps the
                        // window's left edge to 0. Otherwise the left edge goes to screenWidth -
                        // view width, so the window's right edge lands on the screen's right edge.
                        if (upX < screenWidth / 2) {
                            endX = 0;
                        } else {
                            endX = screenWidth - v.getWidth();
                        }
                        // The animation starts from the window's left edge at release, upX -
                        // downX, and keeps the release Y fixed, so only X slides.
                        animateOffset(upX - downX, endX, upY - downY);
                    }
                    // Compares the down and up positions inside the view, truncated to whole
                    // pixels. Returning true consumes a moved release; false leaves the event to
                    // the view's own handling.
                    return hasMoved(downX, ev.getX(), downY, ev.getY());
            }
            return false;
        }
    }

    /**
     * Each frame moves the window to the animated X with the fixed Y. For example, a finger
     * released at raw X 730 with down offset 30 on a 1080 px screen, with a 200 px view, animates
     * from 700 to 880. onDragEnd runs on the frame whose value equals end, so the position is
     * recorded only once the edge is reached.
     */
    private void animateOffset(float start, final float end, final float y) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{new Float(start), new Float(end), new Float(y)}, this, changeQuickRedirect, false, "3793b07c4dd5df6fa758ee2a21e5bc4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(start), new Float(end), new Float(y)}, this, changeQuickRedirect, false, "3793b07c4dd5df6fa758ee2a21e5bc4e");
            return;
        }
        ValueAnimator va = ValueAnimator.ofFloat(start, end);
        va.setDuration(300);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "f018f4780e08cd31d47e8b4a81a3ddcf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "f018f4780e08cd31d47e8b4a81a3ddcf");
                    return;
                }
                float animatedValue = (Float) animation.getAnimatedValue();
                movePopup(animatedValue, y);
                float animatedValue1 = (Float) animation.getAnimatedValue();
                if (animatedValue1 == end) {
                    onDragEnd();
                }
            }
        });
        va.start();
    }

    /**
     * Truncates each coordinate to an int before comparing, so jitter such as 10.2 versus 10.7
     * counts as not moved, while 10.9 versus 11.0 counts as moved.
     */
    public boolean hasMoved(float downX, float upX, float downY, float upY) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{new Float(downX), new Float(upX), new Float(downY), new Float(upY)}, this, changeQuickRedirect, false, "63ae4771ba41fa3b29e0364e8bd2bc1d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Float(downX), new Float(upX), new Float(downY), new Float(upY)}, this, changeQuickRedirect, false, "63ae4771ba41fa3b29e0364e8bd2bc1d");
        }
        return (int) downX != (int) upX || (int) downY != (int) upY;
    }
}
