/*
 * Base class for touch handlers that drag a FloatPopupWindow around the screen. attach stores the
 * window and registers this listener on the window's root view, so subclasses receive that view's
 * touches through their own onTouch. Subclasses turn touches into positions with getVisibleTop and
 * movePopup. They call onDragEnd when a drag finishes, which asks the window to record where it
 * ended up.
 */
package com.meituan.qcs.r.android.module.floatwindow.base.drag;

import android.graphics.Rect;
import android.view.View;

import com.meituan.qcs.r.android.module.floatwindow.base.ui.FloatPopupWindow;
import com.meituan.qcs.r.android.module.floatwindow.qcs.PopupLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class DragListener implements View.OnTouchListener {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "DragListener";
    private FloatPopupWindow popupWindow;
    /**
     * Null until attach runs; getVisibleTop dereferences it without a check, so it must only be
     * called after attach has found a root view.
     */
    private View anchorView;

    public void attach(final FloatPopupWindow popupWindow) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{popupWindow}, this, changeQuickRedirect, false, "b587ecb1376bdaded91e176049779eb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{popupWindow}, this, changeQuickRedirect, false, "b587ecb1376bdaded91e176049779eb2");
            return;
        }
        this.popupWindow = popupWindow;
        anchorView = this.popupWindow.getRootView();
        // If the window has no root view yet, no touch listener is registered and no drags will
        // arrive.
        if (anchorView != null) {
            anchorView.setOnTouchListener(this);
        }
    }

    public int getVisibleTop() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3857f55a8f8e0165f2f72d557fe13ce4", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3857f55a8f8e0165f2f72d557fe13ce4");
        }
        Rect rect = new Rect();
        // Fills rect with the visible display area of this view's window after screen decorations;
        // its top lets callers measure raw screen Y from the visible area instead of the physical
        // screen top.
        anchorView.getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    public void movePopup(float deltaX, float deltaY) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{new Float(deltaX), new Float(deltaY)}, this, changeQuickRedirect, false, "b7ebebdffd7d7960c9e63c523bfc80e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(deltaX), new Float(deltaY)}, this, changeQuickRedirect, false, "b7ebebdffd7d7960c9e63c523bfc80e0");
            return;
        }
        // Without an attached window the move is silently dropped.
        if (popupWindow != null) {
            popupWindow.updatePosition(deltaX, deltaY);
        }
    }

    public void onDragEnd() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6242f9ff6d82c5f0493aa64929054d15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6242f9ff6d82c5f0493aa64929054d15");
            return;
        }
        // Only the end of a drag saves the position, so intermediate moves are not recorded; a
        // missing window is logged instead.
        if (popupWindow != null) {
            popupWindow.recordPosition();
        } else {
            PopupLogger.error(TAG, "onActionUp error popupWindow is null");
        }
    }
}
