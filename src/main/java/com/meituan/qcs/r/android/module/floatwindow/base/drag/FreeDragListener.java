/*
 * Lets a floating window follow the finger freely in both directions and leaves it wherever the
 * finger lifts. ACTION_DOWN stores the touch offset inside the view. Each ACTION_MOVE places the
 * window at the raw finger position minus that offset, with Y also reduced by the visible top.
 * ACTION_UP saves the final position through onDragEnd.
 */
package com.meituan.qcs.r.android.module.floatwindow.base.drag;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 最单一的拖动
 */
public class FreeDragListener extends DragListener {

    public static ChangeQuickRedirect patchRedirect;
    private float downX;
    private float downY;

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{v, ev}, this, changeQuickRedirect, false, "3d14226aa01950ea09520283341031fb", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{v, ev}, this, changeQuickRedirect, false, "3d14226aa01950ea09520283341031fb");
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float x = ev.getRawX();
                    float y = ev.getRawY();
                    y = y - getVisibleTop();
                    float deltaX = x - downX;
                    float deltaY = y - downY;
                    movePopup(deltaX, deltaY);
                    break;
                // Records the position at once on release, with no snapping animation; the return
                // value then marks whether the touch moved, so a moved release is consumed instead
                // of reaching the view as a tap.
                case MotionEvent.ACTION_UP:
                    onDragEnd();
                    return hasMoved(downX, ev.getX(), downY, ev.getY());
            }
            return false;
        }
    }

    /**
     * Uses the same whole-pixel comparison as the edge listener: 5.4 to 5.9 is no movement, while
     * 5.9 to 6.1 is.
     */
    public boolean hasMoved(float downX, float upX, float downY, float upY) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{new Float(downX), new Float(upX), new Float(downY), new Float(upY)}, this, changeQuickRedirect, false, "f4011ab99d9d5ebd34c6d402b02a31df", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Float(downX), new Float(upX), new Float(downY), new Float(upY)}, this, changeQuickRedirect, false, "f4011ab99d9d5ebd34c6d402b02a31df");
        }
        return (int) downX != (int) upX || (int) downY != (int) upY;
    }
}
