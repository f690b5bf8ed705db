/*
 * Restyles a LoadingToast right after the superclass builds it, for any of four hosts: a view, an
 * activity, a popup window or a dialog. Each constructor passes DEFAULT_DURATION up, then hands a
 * Context from its host to setupStyle, which sets text size, padding and offset from ToastConfig.
 * The a(View) and b(View) overrides let the superclass take the icon first; setupIconLayout then
 * lays the view from g() out horizontally and sizes the icon. a() starts an enter animation after
 * super.a(). Every method first asks PatchProxy whether to dispatch the call elsewhere, and if so
 * skips its own body.
 */
package com.meituan.qcs.uicomponents.widgets.toast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.qcs.uicomponents.R;
import com.meituan.qcs.uicomponents.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.LoadingToast;

public class SnackbarToast extends LoadingToast {
    /**
     * Redirect passed to every PatchProxy call in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Third argument of each super-constructor call.
     */
    private static final int DEFAULT_DURATION = 3000;
    private static final int DEFAULT_STYLE = 2;

    /**
     * Loaded by the first a() call that finds g() non-null, then reused by later a() calls on the
     * same toast.
     */
    private Animation enterAnimation;

    public SnackbarToast(@NonNull View view, CharSequence text) {
        super(view, text, DEFAULT_DURATION);
        Object[] objArr = {view, text};
        ChangeQuickRedirect changeQuickRedirect = SnackbarToast.changeQuickRedirect;
        // A redirect sends the arguments through accessDispatch and skips setupStyle, so the toast
        // keeps whatever the superclass built. The other three constructors follow the same
        // pattern.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "240c52d8f4a904787ae99dddbbf6b686", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "240c52d8f4a904787ae99dddbbf6b686");
            return;
        }
        setupStyle(view.getContext());
    }

    public SnackbarToast(@NonNull Activity activity, CharSequence text) {
        super(activity, text, DEFAULT_DURATION);
        Object[] objArr = {activity, text};
        ChangeQuickRedirect changeQuickRedirect = SnackbarToast.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "af1ffd1b87f32690845d8c52950d30b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "af1ffd1b87f32690845d8c52950d30b4");
            return;
        }
        setupStyle(activity);
    }

    public SnackbarToast(@NonNull PopupWindow popupWindow, CharSequence text) {
        super(popupWindow, text, DEFAULT_DURATION);
        Object[] objArr = {popupWindow, text};
        ChangeQuickRedirect changeQuickRedirect = SnackbarToast.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cbeb7465cac9f2fa30c33184d1d5e743", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cbeb7465cac9f2fa30c33184d1d5e743");
            return;
        }
        // The popup's content view must already be set, because getContentView() is dereferenced
        // to get the context.
        setupStyle(popupWindow.getContentView().getContext());
    }

    public SnackbarToast(@NonNull Dialog dialog, CharSequence text) {
        super(dialog, text, DEFAULT_DURATION);
        Object[] objArr = {dialog, text};
        ChangeQuickRedirect changeQuickRedirect = SnackbarToast.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1562b1e59be44b8f65769a570e8df1b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1562b1e59be44b8f65769a570e8df1b3");
            return;
        }
        setupStyle(dialog.getContext());
    }

    /**
     * Does nothing when g() is null. Otherwise the view from g() must contain a TextView with id
     * snackbar_text, because tv is used without a null check.
     */
    private void setupStyle(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = SnackbarToast.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "869dc6677e44adae3c00ecc1545d6c04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "869dc6677e44adae3c00ecc1545d6c04");
            return;
        }
        if (g() != null) {
            TextView tv = (TextView) g().findViewById(R.id.snackbar_text);
            // ToastConfig values are read at call time, so reassigning them affects only toasts
            // built later. The one-argument setTextSize takes its value in sp.
            tv.setTextSize(ToastConfig.TEXT_SIZE);
            tv.setGravity(Gravity.LEFT);
            // A zero minimum width lets the view from g() shrink to fit short text.
            g().setMinimumWidth(0);
            // Insets are 7dp top and bottom and 12dp left and right, each converted by
            // DisplayUtil.dp2px.
            int span = DisplayUtil.dp2px(context, 7.0f);
            int hPadding = DisplayUtil.dp2px(context, 12.0f);
            g().setPadding(hPadding, span, hPadding, span);
            // With the text's own padding cleared, the insets on the outer view are the only ones
            // around the text.
            tv.setPadding(0, 0, 0, 0);
            // k gets BOTTOM_OFFSET, 260 by default. Toasts that take an icon through a(View) or
            // b(View) have k called again with TOP_OFFSET.
            k(DisplayUtil.dp2px(context, ToastConfig.BOTTOM_OFFSET));
            b(context.getResources().getColor(R.color.qcs_toaster_bg));
            b(false);
        }
    }

    /**
     * setupIconLayout runs after super.a(icon), so styleIcon sees whatever layout params the icon
     * has by then. Returns this, or the dispatched result on a redirect. ToastHelper reaches it
     * for Position.ICON_END.
     */
    @Override
    public LoadingToast a(@NonNull View icon) {
        Object[] objArr = {icon};
        ChangeQuickRedirect changeQuickRedirect = SnackbarToast.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1d75b1b5925d2cf399c6f14c84e20158", 4611686018427387904L)) {
            return (LoadingToast) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1d75b1b5925d2cf399c6f14c84e20158");
        }
        super.a(icon);
        setupIconLayout(icon);
        return this;
    }

    /**
     * Same order as a(View). ToastHelper reaches it for Position.ICON_BOTTOM, the position its
     * success, fail, emphasize and loading helpers all use.
     */
    @Override
    public LoadingToast b(@NonNull View icon) {
        Object[] objArr = {icon};
        ChangeQuickRedirect changeQuickRedirect = SnackbarToast.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "80ac408353878a1f906b50c4a4da8879", 4611686018427387904L)) {
            return (LoadingToast) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "80ac408353878a1f906b50c4a4da8879");
        }
        super.b(icon);
        setupIconLayout(icon);
        return this;
    }

    /**
     * Skipped when g() is null. Otherwise the view from g() must be a LinearLayout, since it is
     * cast without a check. TOP_OFFSET, 200 by default, is converted with the icon's context.
     */
    private void setupIconLayout(@NonNull View icon) {
        Object[] objArr = {icon};
        ChangeQuickRedirect changeQuickRedirect = SnackbarToast.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7f4695512c581650fe52d4fbae7965e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7f4695512c581650fe52d4fbae7965e2");
            return;
        }
        if (g() != null) {
            ((LinearLayout) g()).setOrientation(LinearLayout.HORIZONTAL);
            styleIcon(icon);
            k(DisplayUtil.dp2px(icon.getContext(), ToastConfig.TOP_OFFSET));
        }
    }

    /**
     * If the icon has no layout params it is left unstyled. Params of any other class would fail
     * the LinearLayout.LayoutParams cast.
     */
    private void styleIcon(@NonNull View icon) {
        Object[] objArr = {icon};
        ChangeQuickRedirect changeQuickRedirect = SnackbarToast.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cba21aeec7dc8c92ded2d0cec1b62793", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cba21aeec7dc8c92ded2d0cec1b62793");
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
        if (layoutParams != null) {
            // The icon is square: with the default ICON_SIZE of 18, both sides become
            // dp2px(context, 18).
            layoutParams.width = layoutParams.height = DisplayUtil.dp2px(icon.getContext(), ToastConfig.ICON_SIZE);
            // Top-left gravity plus a 2dp top margin place the icon at the top of its slot;
            // setLayoutParams then applies the edited params.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.topMargin = DisplayUtil.dp2px(icon.getContext(), 2.0f);
            icon.setLayoutParams(layoutParams);
        }
    }

    /**
     * Unless redirected, super.a() always runs first; the animation part runs only when g() is
     * non-null.
     */
    @Override
    public void a() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SnackbarToast.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d06f2d66e66746540e0da55e2d24011b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d06f2d66e66746540e0da55e2d24011b");
            return;
        }
        super.a();
        if (g() != null) {
            if (enterAnimation == null) {
                enterAnimation = AnimationUtils.loadAnimation(g().getContext(), R.anim.qcs_toaster_enter);
                // Replaces any interpolator declared in the qcs_toaster_enter resource.
                enterAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            }
            // One Animation object serves every a() call on this toast, so a pass that has not
            // ended is cancelled before the object is started again.
            if (!enterAnimation.hasEnded()) {
                enterAnimation.cancel();
            }
            g().startAnimation(enterAnimation);
        }
    }

    /**
     * Adds only the patch check; otherwise returns what super.b() returns.
     */
    @Override
    public LoadingToast b() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SnackbarToast.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6262bc414fa2b6ebd00d2818a3f82736", 4611686018427387904L)) {
            return (LoadingToast) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6262bc414fa2b6ebd00d2818a3f82736");
        }
        return super.b();
    }
}
