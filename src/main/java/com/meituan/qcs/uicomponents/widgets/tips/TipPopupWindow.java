/*
 * A PopupWindow for tips that wraps its content, takes touches but not focus, and ties its
 * background to whether outside touches are enabled. setBackgroundDrawable only stores the
 * drawable and then calls setOutsideTouchable with the current flag. That call applies the stored
 * drawable while outside touches are on, or clears it while they are off. If none is stored when
 * outside touches are turned on, a transparent ColorDrawable is used. showAtLocation moves a
 * window that is already showing instead of showing it a second time.
 */
package com.meituan.qcs.uicomponents.widgets.tips;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TipPopupWindow extends PopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Caller-chosen background, kept even while it is not applied to the window; filled with a
     * transparent drawable the first time outside touches are enabled with nothing stored.
     */
    private Drawable background;

    public TipPopupWindow() {
        super();
        initDefaults();
    }

    @Override
    public void setOutsideTouchable(boolean touchable) {
        Object[] args = {new Byte(touchable ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When isSupport reports a replacement for this method, accessDispatch runs it and the
        // rest of the body is skipped; every method in both files opens with this same guard.
        if (PatchProxy.isSupport(args, this, redirect, false, "650623f04ef3c70fdf0d9e6296962212", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "650623f04ef3c70fdf0d9e6296962212");
            return;
        }
        super.setOutsideTouchable(touchable);
        // The stored background is only applied while outside touches are enabled
        if (touchable) {
            if (background == null) {
                // With outside touches on and no drawable supplied, a transparent one is created
                // so a background is still set without anything visible.
                background = new ColorDrawable(Color.TRANSPARENT);
            }
            super.setBackgroundDrawable(background);
        } else {
            // The stored drawable stays in the field, so turning outside touches back on applies
            // it again.
            super.setBackgroundDrawable(null);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        Object[] args = {drawable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ef903b5486f5e6329476946cef9ff183", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ef903b5486f5e6329476946cef9ff183");
            return;
        }
        // Store first, then reuse setOutsideTouchable so the drawable is applied or withheld by
        // the one rule there; calling super.setBackgroundDrawable here would skip that rule.
        background = drawable;
        setOutsideTouchable(isOutsideTouchable());
    }

    private void initDefaults() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6844a2c8ddd4aed7c1dcb8260704f517", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6844a2c8ddd4aed7c1dcb8260704f517");
            return;
        }
        // Defaults: wrap content in both directions, accept touches, enable outside touches (which
        // sets the transparent background), and never take focus.
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(false);
    }

    @Override
    public void showAtLocation(View anchor, int gravity, int x, int y) {
        Object[] args = {anchor, new Integer(gravity), new Integer(x), new Integer(y)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2d0cc49145cdfb3eed80f27e9431f0e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2d0cc49145cdfb3eed80f27e9431f0e5");
            return;
        }
        // Move an already visible popup instead of showing it again
        if (isShowing()) {
            // Passing -1 for width and height keeps the current size; anchor and gravity are not
            // used on this path.
            update(x, y, -1, -1);
        } else {
            super.showAtLocation(anchor, gravity, x, y);
        }
    }
}
