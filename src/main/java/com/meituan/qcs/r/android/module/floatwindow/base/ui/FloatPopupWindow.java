/*
 * Shows one view as a system overlay window on Android O and later, through the WindowManager. The
 * constructor stores the view and callbacks and calls init, which builds the layout params,
 * restores the last saved position and wires drag and click handling. show adds the view to the
 * window on first use and afterwards only toggles its visibility, hide sets it GONE without
 * removing it, and destroy removes it and drops the manager and view. updatePosition moves the
 * window, and recordPosition saves its coordinates under keys built from the tag so a later init
 * can restore them.
 */
package com.meituan.qcs.r.android.module.floatwindow.base.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.android.module.floatwindow.base.drag.DragListener;
import com.meituan.qcs.r.android.module.floatwindow.qcs.PopupLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Calls run as init (from the constructor), then any number of show, hide and updatePosition
 * calls, then destroy; after destroy the manager and view are null, so show and hide do nothing
 * and updatePosition only logs an error.
 */
public class FloatPopupWindow implements PopupWindow {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * The constructor replaces this default with the tag passed in, which prefixes the preference
     * keys for the saved position, e.g. tag "Qcs" gives the key "QcsuiWindowX".
     */
    private String tag = "QcsPopup";

    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View rootView;

    private ShowCondition showCondition;
    private VisibilityListener visibilityListener;

    private DragListener dragListener;
    private int x;
    private int y;

    private View.OnClickListener clickListener;

    /**
     * Becomes true only once addView has returned; show uses it to add the view at most once, and
     * destroy uses it to call removeViewImmediate only on an attached view.
     */
    private boolean added = false;



    /**
     * The field keeps the application context, but the caller's context goes to init, which uses
     * it only to fetch the WindowManager.
     */
    public FloatPopupWindow(Context context, View rootView, ShowCondition showCondition, int x, int y, View.OnClickListener clickListener, DragListener dragListener, String tag, VisibilityListener visibilityListener) {
        if (PatchProxy.isSupport(new Object[]{context, rootView, showCondition, new Integer(x), new Integer(y), clickListener, dragListener, tag, visibilityListener}, this, patchRedirect, false, "06a9de9305734032539622689676e569", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, rootView, showCondition, new Integer(x), new Integer(y), clickListener, dragListener, tag, visibilityListener}, this, patchRedirect, false, "06a9de9305734032539622689676e569");
            return;
        }
        this.context = context.getApplicationContext();
        this.rootView = rootView;
        this.showCondition = showCondition;
        this.tag = tag;
        this.x = x;
        this.y = y;
        this.clickListener = clickListener;
        this.dragListener = dragListener;
        this.visibilityListener = visibilityListener;
        // Must run after the assignments above, because init reads x, y, tag, dragListener and
        // clickListener from the fields.
        init(context);
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public View getRootView() {
        return rootView;
    }

    public String getTag() {
        return tag;
    }

    /**
     * On releases before O the params stay at their defaults and no touch or click listener is
     * attached, which matches canShow refusing to show there.
     */
    @Override
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "c7d0417097fad373c10faff616d5d141", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "c7d0417097fad373c10faff616d5d141");
            return;
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        //适配android O
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This window type needs the draw-over-other-apps permission, which canShow checks
            // with Settings.canDrawOverlays before any add.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            layoutParams.format = PixelFormat.RGBA_8888;
            // Not focusable and not touch modal, so key input and touches outside the view still
            // reach the windows behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // A coordinate of 0 counts as not given and falls back to the value saved by
            // recordPosition (default 0): with tag "Qcs" and x 0 it reads "QcsuiWindowX", while x
            // 150 is used as is, so an explicit 0 cannot override a saved position.
            layoutParams.x = this.x == 0 ? PreferenceStore.getDefault().getInt(tag + "uiWindowX", 0) : this.x;
            layoutParams.y = this.y == 0 ? PreferenceStore.getDefault().getInt(tag + "uiWindowY", 0) : this.y;

            if (dragListener != null) {
                // The drag listener takes the root view's touch events and gets this window
                // through attach.
                rootView.setOnTouchListener(dragListener);
                dragListener.attach(this);
            }

            if (clickListener != null)
                rootView.setOnClickListener(clickListener);
        }
    }

    /**
     * Adds the view at most once; if the manager, view or params is missing the case is only
     * logged and added stays false, yet show still goes on to set the view VISIBLE and fire
     * onShow.
     */
    private void addViewIfNecessary() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "17c479333abdcccb1fbb145e1d43dafe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "17c479333abdcccb1fbb145e1d43dafe");
            return;
        }
        if (!added) {
            if (windowManager != null && rootView != null && layoutParams != null) {
                windowManager.addView(rootView, layoutParams);
                // Set only after addView returns, so if addView throws, added stays false and the
                // exception reaches the caller of show.
                added = true;
                CarrierLogger.logEventDefault("POPUP", "show", "");
            } else {
                PopupLogger.error("PopWindow", "addViewIfNecessary error windowManager:" + windowManager + ",params:"
                        + layoutParams + ",view:" + rootView);
            }
        }
    }

    @Override
    public void show(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "d2c9e96fbe9d2141c8b6774256523151", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "d2c9e96fbe9d2141c8b6774256523151");
            return;
        }
        // Nothing happens while the view is VISIBLE and already added to the WindowManager.
        // onShow fires on a change to VISIBLE or on the first add.
        if (canShow(context)) {
            // After hide the view is still attached, so the next show skips addView and only
            // restores VISIBLE and fires onShow again.
            if (rootView != null && (!added || rootView.getVisibility() != View.VISIBLE)) {
                addViewIfNecessary();
                rootView.setVisibility(View.VISIBLE);
                if (visibilityListener != null)
                    visibilityListener.onShow();
            }
        }
    }

    /**
     * All three must hold: Android O or later, overlay permission for the given context, and the
     * show condition; the version check comes first so canDrawOverlays, added in API 23, is never
     * reached on older releases.
     */
    private boolean canShow(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "e1be1f3c6b63a7380ddcdb6ef96265b2", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "e1be1f3c6b63a7380ddcdb6ef96265b2");
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Settings.canDrawOverlays(context)
                && checkShowCondition();
    }

    private boolean checkShowCondition() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a7df27ae8118c1ceda8de3cf6addb4f0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a7df27ae8118c1ceda8de3cf6addb4f0");
        }
        // A null condition counts as allowed; Builder defaults it to one that always returns true.
        return showCondition == null || showCondition.check();
    }

    /**
     * Hides by setting GONE instead of removing the view, so the window stays attached and show
     * can bring it back without another addView; onHide fires only when the visibility actually
     * changes.
     */
    @Override
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4da60d453473ec15e324a5bc1c7852b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4da60d453473ec15e324a5bc1c7852b0");
            return;
        }
        if (rootView != null && rootView.getVisibility() != View.GONE) {
            rootView.setVisibility(View.GONE);
            if (visibilityListener != null)
                visibilityListener.onHide();
        }
    }

    /**
     * Once both references are nulled, a second destroy finds them null and only logs an error;
     * added keeps its value.
     */
    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "55e1ad9e89106a76006caf26b5e491f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "55e1ad9e89106a76006caf26b5e491f1");
            return;
        }
        //保证窗口被摧毁
        if (windowManager != null && rootView != null) {
            // Removed only when attached: removeViewImmediate throws IllegalArgumentException
            // for a view that was never added.
            if (added)
                windowManager.removeViewImmediate(rootView);
            windowManager = null;
            rootView = null;
        } else {
            PopupLogger.error("PopWindow", "destroy error mRootView:" + rootView + ",windowManager:" + windowManager);
        }
    }

    /**
     * Coordinates arrive as doubles and are truncated to ints, and the early return compares the
     * doubles with the stored ints: 120.0 against x 120 returns early, while 120.7 passes, is
     * stored as 120 and triggers a layout update.
     */
    @Override
    public void updatePosition(double newX, double newY) {
        if (PatchProxy.isSupport(new Object[]{new Double(newX), new Double(newY)}, this, patchRedirect, false, "914dbf9a6caeb6e9ca88be6bf9e8caf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(newX), new Double(newY)}, this, patchRedirect, false, "914dbf9a6caeb6e9ca88be6bf9e8caf0");
            return;
        }
        if (rootView == null || layoutParams == null || windowManager == null) {
            PopupLogger.error("PopWindow", "updatePosition error mRootView:" + rootView + ",layoutparams:"
                    + layoutParams + ",windowManager:" + windowManager);
            return;
        }
        if (layoutParams.x == newX && layoutParams.y == newY) {
            return;
        }
        layoutParams.x = (int) newX;
        layoutParams.y = (int) newY;
        // Gravity is set back to START|TOP so x and y stay offsets from the top-left corner.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        try {
            windowManager.updateViewLayout(rootView, layoutParams);
        } catch (IllegalArgumentException e) {
            PopupLogger.error("PopWindow", "updatePosition error:" + e.getMessage());
        }

    }

    /**
     * Writes to the same tag-based keys that init reads, so the next window built with this tag
     * and position 0,0 starts where this one was.
     */
    public void recordPosition() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "33ea6aa8cee83e04ff6429ec9241b320", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "33ea6aa8cee83e04ff6429ec9241b320");
            return;
        }
        if (layoutParams != null) {
            PreferenceStore.getDefault().putInt(tag + "uiWindowX", layoutParams.x);
            PreferenceStore.getDefault().putInt(tag + "uiWindowY", layoutParams.y);
        } else {
            PopupLogger.error("PopWindow", "recordPos error layoutParams is null");
        }
    }

    /**
     * Unset fields stay null or 0; the root view must be set whenever a drag or click listener is,
     * because init attaches both to it, and position 0 means use the saved position.
     */
    public static class Builder {
        public static ChangeQuickRedirect patchRedirect;
        private View.OnClickListener clickListener;
        private ShowCondition showCondition;
        private DragListener dragListener;
        private VisibilityListener visibilityListener;

        private View rootView;
        private int x;
        private int y;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "dff15dc62e78f88b0fc44bf6df679d12", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "dff15dc62e78f88b0fc44bf6df679d12");
                return;
            }
            // This default always passes, so without setShowCondition only the version and
            // overlay-permission checks gate show.
            showCondition = new ShowCondition() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public boolean check() {
                    return true;
                }
            };
        }

        public Builder setRootView(View rootView) {
            this.rootView = rootView;
            return this;
        }

        public Builder setDragListener(DragListener dragListener) {
            this.dragListener = dragListener;
            return this;
        }

        public Builder setPosition(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder setVisibilityListener(VisibilityListener listener) {
            this.visibilityListener = listener;
            return this;
        }

        public Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setShowCondition(ShowCondition showCondition) {
            this.showCondition = showCondition;
            return this;
        }

        /**
         * Each call creates a new window from the builder's current settings, so one builder can
         * produce several.
         */
        public FloatPopupWindow build(Context context, String tag) {
            if (PatchProxy.isSupport(new Object[]{context, tag}, this, patchRedirect, false, "5ca8e2a13a906bda656da95bdbb1e171", 4611686018427387904L)) {
                return (FloatPopupWindow) PatchProxy.accessDispatch(new Object[]{context, tag}, this, patchRedirect, false, "5ca8e2a13a906bda656da95bdbb1e171");
            }
            return new FloatPopupWindow(context, rootView, showCondition, x, y, clickListener,
                    dragListener, tag, visibilityListener);
        }

    }

    /**
     * Called from show and hide only when the root view's visibility actually changes.
     */
    public interface VisibilityListener {
        void onShow();

        void onHide();
    }

    /**
     * Checked on every show call, after the version and permission checks.
     */
    public interface ShowCondition {
        boolean check();
    }
}
