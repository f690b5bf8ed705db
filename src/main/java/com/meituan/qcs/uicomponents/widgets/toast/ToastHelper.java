/*
 * Offers static entry points that each build a SnackbarToast and call a() on it, turning string
 * resources into text with getString first. show(Activity, …), showWithIcon and
 * showWithIconAndPosition do nothing for a null or finishing activity; show with a View anchor has
 * no such check. Icon requests create an ImageView from a drawable, or inflate the loading layout.
 * They then pass through showWithView or showWithViewAndPosition, which anchor the toast on the
 * activity's android.R.id.content view. showInternal and showInternalWithHeight map a Position
 * constant to one of c, d, a or b on the toast before calling a().
 */
package com.meituan.qcs.uicomponents.widgets.toast;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.qcs.uicomponents.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToastHelper {
    /**
     * Redirect handed to every PatchProxy call here. These static methods pass a null receiver and
     * true, where SnackbarToast passes this and false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void show(View anchor, @StringRes int resId) {
        Object[] objArr = {anchor, Integer.valueOf(resId)};
        ChangeQuickRedirect changeQuickRedirect = ToastHelper.changeQuickRedirect;
        // When a redirect is reported, the whole call goes through accessDispatch and nothing
        // below it runs; the same holds for every method in this class.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "22526b2a800fa61a761e8531541e75c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "22526b2a800fa61a761e8531541e75c7");
            return;
        }
        // The string is resolved with the anchor's context, so a null anchor throws here before
        // any toast is built.
        show(anchor, anchor.getContext().getString(resId));
    }

    public static void show(View anchor, CharSequence text) {
        Object[] objArr = {anchor, text};
        ChangeQuickRedirect changeQuickRedirect = ToastHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "447d81ac1d5be487998db529b8777b45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "447d81ac1d5be487998db529b8777b45");
            return;
        }
        // Uses the View constructor, and builds the toast and calls a() in one step, so the caller
        // keeps no reference to the toast.
        new SnackbarToast(anchor, text).a();
    }

    public static void show(Activity activity, CharSequence text) {
        Object[] objArr = {activity, text};
        ChangeQuickRedirect changeQuickRedirect = ToastHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "7f3ae532f5506f8bc55d99d6d415dd1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "7f3ae532f5506f8bc55d99d6d415dd1d");
        } else if (activity == null || activity.isFinishing()) {
        } else {
            // Reached only for a non-null activity that is not finishing; other cases return
            // without building a toast.
            new SnackbarToast(activity, text).a();
        }
    }

    public static void show(Activity activity, @StringRes int resId) {
        Object[] objArr = {activity, Integer.valueOf(resId)};
        ChangeQuickRedirect changeQuickRedirect = ToastHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "086e151dfe0b39c5bfd7f3bdc501e171", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "086e151dfe0b39c5bfd7f3bdc501e171");
        } else if (activity == null || activity.isFinishing()) {
        } else {
            // Same guard as the CharSequence overload; the string is resolved only after the
            // activity has passed it.
            new SnackbarToast(activity, activity.getString(resId)).a();
        }
    }

    /**
     * icon is a drawable resource id and position is a Position constant; for example, showSuccess
     * passes 4, which is ICON_BOTTOM.
     */
    public static void showWithIcon(Activity activity, CharSequence text, int icon, int position) {
        Object[] objArr = {activity, text, Integer.valueOf(icon), Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect = ToastHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "8bc623ca158f2eafdcf92832fd8d090d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "8bc623ca158f2eafdcf92832fd8d090d");
        } else if (activity == null || activity.isFinishing()) {
        } else {
            // The ImageView is created with the activity as context, so setupIconLayout and
            // styleIcon, which take their context from the icon, get the activity.
            ImageView iv = new ImageView(activity);
            iv.setImageResource(icon);
            showWithView(activity, text, iv, position);
        }
    }

    /**
     * Same as showWithIcon, but iconSize is forwarded to showWithViewAndPosition, where a positive
     * value overrides the icon's layout size.
     */
    public static void showWithIconAndPosition(Activity activity, CharSequence text, int icon, int iconSize, int position) {
        Object[] objArr = {activity, text, Integer.valueOf(icon), Integer.valueOf(iconSize), Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect = ToastHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "003b6df0807931d866e7471e898753ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "003b6df0807931d866e7471e898753ac");
        } else if (activity == null || activity.isFinishing()) {
        } else {
            ImageView iv = new ImageView(activity);
            iv.setImageResource(icon);
            showWithViewAndPosition(activity, text, iv, iconSize, position);
        }
    }

    /**
     * Checks only for a null activity or null text, not for a finishing activity.
     */
    public static void showWithView(Activity activity, CharSequence text, View iconView, int position) {
        Object[] objArr = {activity, text, iconView, Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect = ToastHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "bc23fc66a823a835d1af12a80a73ab54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "bc23fc66a823a835d1af12a80a73ab54");
        } else if (activity == null || text == null) {
        } else {
            // The content view is passed to SnackbarToast's View constructor, not the Activity
            // constructor that show(Activity, …) uses.
            showInternal(activity.findViewById(android.R.id.content), text, iconView, position);
        }
    }

    public static void showWithViewAndPosition(Activity activity, CharSequence text, View iconView, int iconSize, int position) {
        Object[] objArr = {activity, text, iconView, Integer.valueOf(iconSize), Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect = ToastHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "de230bbba44c7f6a4b6b64958ac07afd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "de230bbba44c7f6a4b6b64958ac07afd");
        } else if (activity == null || text == null) {
        } else {
            showInternalWithHeight(activity.findViewById(android.R.id.content), text, iconView, iconSize, position);
        }
    }

    /**
     * Builds the toast, attaches iconView according to position, then calls a(2) and a(). Only
     * ICON_END and ICON_BOTTOM reach SnackbarToast's own a(View) and b(View) overrides, which
     * restyle the icon. ICON_START and ICON_TOP go to c and d, which SnackbarToast does not
     * override.
     */
    private static void showInternal(View parent, CharSequence text, @NonNull View iconView, int position) {
        Object[] objArr = {parent, text, iconView, Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect = ToastHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "492f8114e1869b0978739c582166a407", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "492f8114e1869b0978739c582166a407");
            return;
        }
        SnackbarToast toast = new SnackbarToast(parent, text);
        // A position outside 1 to 4, for example 0, matches no case, so iconView is never passed
        // to the toast.
        switch (position) {
            case Position.ICON_START:
                toast.c(iconView);
                break;
            case Position.ICON_TOP:
                toast.d(iconView);
                break;
            case Position.ICON_END:
                toast.a(iconView);
                break;
            case Position.ICON_BOTTOM:
                toast.b(iconView);
                break;
        }
        // a(2) runs before a() here; showInternalWithHeight skips this call.
        toast.a(2);
        toast.a();
    }

    /**
     * Same position mapping as showInternal, followed by an optional icon resize and without the
     * a(2) call.
     */
    private static void showInternalWithHeight(View parent, CharSequence text, View iconView, int iconSize, int position) {
        Object[] objArr = {parent, text, iconView, Integer.valueOf(iconSize), Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect = ToastHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "a333421a8505094f6271207e06747e7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "a333421a8505094f6271207e06747e7b");
            return;
        }
        SnackbarToast toast = new SnackbarToast(parent, text);
        switch (position) {
            case Position.ICON_START:
                toast.c(iconView);
                break;
            case Position.ICON_TOP:
                toast.d(iconView);
                break;
            case Position.ICON_END:
                toast.a(iconView);
                break;
            case Position.ICON_BOTTOM:
                toast.b(iconView);
                break;
        }
        // The resize comes after the position call, so for ICON_END and ICON_BOTTOM it overwrites
        // the width and height that styleIcon wrote. iconSize is used as given, with no dp
        // conversion. For example, 48 makes the params 48 by 48, while 0 or a negative value keeps
        // the current size.
        if (iconSize > 0) {
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            // When the icon has no layout params, iconSize is ignored; otherwise the existing
            // params object is changed in place.
            if (layoutParams != null) {
                layoutParams.height = iconSize;
                layoutParams.width = iconSize;
            }
        }
        toast.a();
    }

    /**
     * Uses the success drawable with position 4, so the icon goes through SnackbarToast.b(View).
     */
    public static void showSuccess(@NonNull Activity activity, CharSequence text) {
        Object[] objArr = {activity, text};
        ChangeQuickRedirect changeQuickRedirect = ToastHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "fd33bd6a4c4b8e77f9d35ed07f11bdc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "fd33bd6a4c4b8e77f9d35ed07f11bdc3");
        } else {
            showWithIcon(activity, text, R.drawable.qcs_ic_toast_success, 4);
        }
    }

    /**
     * getString runs before showWithIcon's null guard, so activity must be non-null here.
     */
    public static void showSuccess(@NonNull Activity activity, @StringRes int resId) {
        Object[] objArr = {activity, Integer.valueOf(resId)};
        ChangeQuickRedirect changeQuickRedirect = ToastHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "5f683b26ee0d100b2d77228a0bf4d8a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "5f683b26ee0d100b2d77228a0bf4d8a8");
        } else {
            showSuccess(activity, activity.getString(resId));
        }
    }

    /**
     * Same route as showSuccess with the fail drawable.
     */
    public static void showFail(@NonNull Activity activity, CharSequence text) {
        Object[] objArr = {activity, text};
        ChangeQuickRedirect changeQuickRedirect = ToastHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "125d7fce7c7893deca47f8ed26ff3374", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "125d7fce7c7893deca47f8ed26ff3374");
        } else {
            showWithIcon(activity, text, R.drawable.qcs_ic_toast_fail, 4);
        }
    }

    public static void showFail(@NonNull Activity activity, @StringRes int resId) {
        Object[] objArr = {activity, Integer.valueOf(resId)};
        ChangeQuickRedirect changeQuickRedirect = ToastHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "33ed453e9f2dc6bf5f3adb13c52bac73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "33ed453e9f2dc6bf5f3adb13c52bac73");
        } else {
            showFail(activity, activity.getString(resId));
        }
    }

    /**
     * Same route as showSuccess with the emphasize drawable.
     */
    public static void showEmphasize(@NonNull Activity activity, CharSequence text) {
        Object[] objArr = {activity, text};
        ChangeQuickRedirect changeQuickRedirect = ToastHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "d9abe6252b89cf8ca9348022fdc87287", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "d9abe6252b89cf8ca9348022fdc87287");
        } else {
            showWithIcon(activity, text, R.drawable.qcs_ic_toast_emphasize, 4);
        }
    }

    public static void showEmphasize(@NonNull Activity activity, @StringRes int resId) {
        Object[] objArr = {activity, Integer.valueOf(resId)};
        ChangeQuickRedirect changeQuickRedirect = ToastHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "0938999996553854541ccebee7b0eb1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "0938999996553854541ccebee7b0eb1f");
        } else {
            showEmphasize(activity, activity.getString(resId));
        }
    }

    /**
     * Only isFinishing is checked, so activity must be non-null.
     */
    public static void showLoading(@NonNull Activity activity, CharSequence text) {
        Object[] objArr = {activity, text};
        ChangeQuickRedirect changeQuickRedirect = ToastHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "8d4d2aae0b2ae05cdad15a7fd5ddcd74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "8d4d2aae0b2ae05cdad15a7fd5ddcd74");
        } else if (activity.isFinishing()) {
        } else {
            // Inflating with a null root and attachToRoot false returns the layout's root view
            // detached. The layout_ attributes on that root are not turned into layout params.
            View view = LayoutInflater.from(activity).inflate(R.layout.qcs_toast_layout_loading_view, null, false);
            // Position 4 (ICON_BOTTOM) routes the inflated view through SnackbarToast.b(View),
            // like the success and fail icons.
            showWithView(activity, text, view, 4);
        }
    }

    public static void showLoading(@NonNull Activity activity, @StringRes int resId) {
        Object[] objArr = {activity, Integer.valueOf(resId)};
        ChangeQuickRedirect changeQuickRedirect = ToastHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "6b0c918f731a005bb136eeeb429fd876", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "6b0c918f731a005bb136eeeb429fd876");
        } else {
            showLoading(activity, activity.getString(resId));
        }
    }

    /**
     * Icon positions understood by showInternal and showInternalWithHeight; the helpers above pass
     * the literal 4, which equals ICON_BOTTOM.
     */
    public static class Position {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int ICON_START = 1;
        public static final int ICON_TOP = 2;
        public static final int ICON_END = 3;
        public static final int ICON_BOTTOM = 4;
    }
}
