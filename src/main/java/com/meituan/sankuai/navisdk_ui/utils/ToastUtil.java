/*
 * Shows short messages to the user in two ways: a plain Android Toast built on the context held by
 * NaviInit, and LoadingToast bars attached to a View or Activity, optionally with an icon on the
 * left. Every public method first asks PatchProxy whether changeQuickRedirect takes over the call.
 * If it does, the method hands its arguments there and returns without running its own body. The
 * boolean overloads map true to duration 0 and false to -1 before building the LoadingToast, while
 * the int overloads pass the caller's value through unchanged.
 */
package com.meituan.sankuai.navisdk_ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.sankuai.andytools.LogUtils;
import com.sankuai.meituan.android.ui.widget.LoadingToast;

public class ToastUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int DEFAULT_SNACK_BAR_TIME = 3000;
    private static final String TAG = "ToastUtil";

    public static void toast(String text) {
        // Arguments are packed into an array in parameter order for the redirect, and when it
        // accepts the call nothing below runs, so no toast or log comes from this body.
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, true,
                "e5638b9441fa4ca7054e128e01963298",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, true,
                    "e5638b9441fa4ca7054e128e01963298");
            return;
        }
        // When NaviInit has no context the text is only logged and no toast appears; the caller
        // gets no error either way.
        Context context = NaviInit.getContext();
        if (context != null) {
            LogUtils.debug(TAG, "toast() called with: text = [" + text + "]");
            // The length is fixed at LENGTH_SHORT; this method has no long variant.
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            LogUtils.debug(TAG, "toast() called with: text = [" + text + "]");
        }
    }


    // Durations: 0 shows the snackbar long, -1 shows it short.
    public static void snackbar(View view, String text, boolean longTime) {
        // longTime reaches the redirect boxed as Byte 1 for true or 0 for false.
        if (PatchProxy.isSupport(new Object[]{view, text, new Byte(longTime ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "44c7069b49234f420969506355b13ef8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, text, new Byte(longTime ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "44c7069b49234f420969506355b13ef8");
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so a missing view or an absent or empty
        // message makes the call return silently.
        if (view == null || TextUtils.isEmpty(text)) {
            return;
        }
        new LoadingToast(view, text, longTime ? 0 : -1).show();
    }

    public static void snackbar(Activity activity, String text, boolean longTime) {
        if (PatchProxy.isSupport(new Object[]{activity, text, new Byte(longTime ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "56bb90e35b64057529a961bdcd526959", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, text, new Byte(longTime ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "56bb90e35b64057529a961bdcd526959");
            return;
        }
        if (activity == null || TextUtils.isEmpty(text)) {
            return;
        }
        new LoadingToast(activity, text, longTime ? 0 : -1).show();
    }

    /**
     * The duration goes to LoadingToast as given, so 0 and -1 match the long and short cases of
     * the boolean overloads, and any other value is interpreted by LoadingToast.
     */
    public static void snackbar(Activity activity, String text, int duaration) {
        if (PatchProxy.isSupport(new Object[]{activity, text, new Integer(duaration)}, null, changeQuickRedirect, true, "fcc8cb9d918f050939f8de25e43c64fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, text, new Integer(duaration)}, null, changeQuickRedirect, true, "fcc8cb9d918f050939f8de25e43c64fa");
            return;
        }
        if (activity == null || TextUtils.isEmpty(text)) {
            return;
        }
        new LoadingToast(activity, text, duaration).show();
    }

    public static void snackbar(View view, String text, int duaration) {
        if (PatchProxy.isSupport(new Object[]{view, text, new Integer(duaration)}, null, changeQuickRedirect, true, "0d16a269c590273f07b16f4689bf3936", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, text, new Integer(duaration)}, null, changeQuickRedirect, true, "0d16a269c590273f07b16f4689bf3936");
            return;
        }
        if (view == null || TextUtils.isEmpty(text)) {
            return;
        }
        new LoadingToast(view, text, duaration).show();
    }

    public static void snackbarWithLeftIcon(Activity activity, String text, boolean longtime, Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{activity, text, new Byte(longtime ? (byte) 1 : (byte) 0), drawable}, null, changeQuickRedirect, true, "bf044f1850df84256fb1d33ac5b80b78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, text, new Byte(longtime ? (byte) 1 : (byte) 0), drawable}, null, changeQuickRedirect, true, "bf044f1850df84256fb1d33ac5b80b78");
            return;
        }
        if (activity == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The icon is wrapped in a fresh ImageView that belongs to this bar only, and a null
        // drawable leaves it without an image while the text still shows. setLeftView is chained
        // before show so the icon is already in place when the bar appears.
        ImageView iv = new ImageView(activity);
        iv.setImageDrawable(drawable);
        new LoadingToast(activity, text, longtime ? 0 : -1).setLeftView(iv).show();
    }
}
