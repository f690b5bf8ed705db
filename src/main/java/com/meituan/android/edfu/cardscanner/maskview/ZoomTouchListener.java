/*
 * Turns a two-finger pinch on a view into a zoom scale offered to a ZoomListener. onTouch keeps
 * the positions of the first two pointers and which of two slots are down; once both are down,
 * recordSpan stores their distance, and each later two-pointer move divides the current distance
 * by it and multiplies startScale by that ratio. Only values the listener accepts through onZoom
 * become scale. Each finger lift copies scale into startScale, so the next pinch continues from
 * the last accepted value.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ZoomTouchListener implements View.OnTouchListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 保留两个触点
    private float[] touchX;
    private float[] touchY;

    // 双指按下状态
    private boolean[] pointerDown;

    // 当前双指按下时的手指间距
    private float spanAtDown;

    // 记录手势开始时的 scale
    private float startScale;

    // 记录当前手势对应的 scale
    private float scale;

    private ZoomListener listener;

    /**
     * Both baselines start at currScale, so the first pinch scales relative to the caller's
     * current zoom.
     */
    public ZoomTouchListener(float currScale, @NonNull ZoomListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Float(currScale), listener}, this, changeQuickRedirect, false, "16825ef745c761db4dc955823e43865a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(currScale), listener}, this, changeQuickRedirect, false, "16825ef745c761db4dc955823e43865a");
            return;
        }
        touchX = new float[2];
        touchY = new float[2];
        pointerDown = new boolean[2];
        this.scale = currScale;
        this.startScale = currScale;
        this.listener = listener;
    }

    /**
     * Every action, ACTION_DOWN included, is consumed by returning true, so the view keeps routing
     * the rest of the gesture to this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "152ea5e45bf1fbf87822bda332aa75fa", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "152ea5e45bf1fbf87822bda332aa75fa");
        }
        int actionMask = event.getActionMasked();
        switch (actionMask) {
            case MotionEvent.ACTION_DOWN:
                // 第一根手指按在屏幕上
                pointerDown[0] = true;
                touchX[0] = event.getX(0);
                touchY[0] = event.getY(0);
                recordSpan();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 第二根手指按在屏幕上
                int pointerDownIndex = event.getActionIndex();
                // Action indices 0 and 1 map to the two slots; a third finger changes nothing.
                if (pointerDownIndex >= 2) {
                    break;
                }
                pointerDown[pointerDownIndex] = true;
                // Both positions are refreshed from pointers 0 and 1, so the span baseline is
                // measured between the two current fingers.
                touchX[0] = event.getX(0);
                touchY[0] = event.getY(0);
                touchX[1] = event.getX(1);
                touchY[1] = event.getY(1);
                recordSpan();
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动屏幕上的手指
                if (event.getPointerCount() == 2) {
                    // Reached only with exactly two pointers; with three fingers down no zoom is
                    // computed.
                    touchX[0] = event.getX(0);
                    touchY[0] = event.getY(0);
                    touchX[1] = event.getX(1);
                    touchY[1] = event.getY(1);
                    if (pointerDown[0] && pointerDown[1]) {
                        // Example: startScale 1.0, spanAtDown 200 px and fingers now 300 px apart
                        // give rate 1.5 and tmpScale 1.5. A rejected value leaves scale unchanged,
                        // so the next move is still measured from the same base.
                        float rate = currentSpan() / spanAtDown;
                        float tmpScale = startScale * rate;
                        if (listener.onZoom(tmpScale)) {
                            // 更新scale
                            scale = tmpScale;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 有手指离开屏幕
                int pointerUpIndex = event.getActionIndex();
                if (pointerUpIndex >= 2) {
                    break;
                }
                pointerDown[pointerUpIndex] = false;
                // Rebasing startScale keeps the next pinch from jumping back: after one ending at
                // 1.5, a new pinch that doubles the span offers 3.0.
                startScale = scale;
                break;
            case MotionEvent.ACTION_UP:
                // 当前手指离开屏幕
                pointerDown[0] = false;
                pointerDown[1] = false;
                startScale = scale;
                break;
            default:
                break;
        }
        return true;
    }

    private void recordSpan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a607c488495b3f2abc40dd252ad4efa0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a607c488495b3f2abc40dd252ad4efa0");
            return;
        }
        // Records only when both slots are down, so a single-finger ACTION_DOWN leaves the
        // previous baseline as it is.
        if (pointerDown[0] && pointerDown[1]) {
            spanAtDown = currentSpan();
        }
    }

    private float currentSpan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79f96578b61f43ccd4eb48fd50336959", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79f96578b61f43ccd4eb48fd50336959");
        }
        // Euclidean distance between the two stored points; for example, (0,0) and (30,40) give
        // 50.
        return (float) Math.sqrt(Math.pow(touchX[1] - touchX[0], 2) + Math.pow(touchY[1] - touchY[0], 2));
    }
}
