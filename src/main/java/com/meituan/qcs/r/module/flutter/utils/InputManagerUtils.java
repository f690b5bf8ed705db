/*
 * Clears references that the system InputMethodManager keeps to views of a given context, and
 * answers whether a Flutter route is in a fixed list. fixHwInputMethodManagerLeak reads the
 * manager's private view fields by reflection, resolves each view's context through getContext and
 * nulls a field only when that context is the one passed in.
 */
package com.meituan.qcs.r.module.flutter.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class InputManagerUtils {

    /**
     * Exact, case-sensitive route names; the list is unmodifiable.
     */
    private static final List<String> sSoftInputAdjustResizeRoutes
            = Collections.unmodifiableList(Arrays.asList(
            "historyOrderDetail",
            "waybillInTripOrderDetail",
            "ConfirmWaybillVC",
            "cancelOrder",
            "waybillInTrip"));

    /**
     * 清除 InputMethodManager 中仍指向该 context 的 View 引用，华为/荣耀机型额外清理 mLastSrvView。
     */
    public static void fixHwInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }

        final ArrayList<String> viewNames = new ArrayList<>();
        viewNames.add("mCurRootView");
        viewNames.add("mServedView");
        viewNames.add("mNextServedView");

        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        if (Build.BRAND.equalsIgnoreCase("HUAWEI") || Build.BRAND.equalsIgnoreCase("HONOR")) {
            viewNames.add("mLastSrvView");
        }
        for (int i = 0; i < viewNames.size(); i++) {
            String viewName = viewNames.get(i);
            try {
                // getDeclaredField throws rather than returning null when a field is absent on
                // this Android build; the catch below then moves on to the next name.
                Field viewField = inputMethodManager.getClass()
                        .getDeclaredField(viewName);
                if (viewField == null) {
                    continue;
                }

                if (!viewField.isAccessible()) {
                    viewField.setAccessible(true);
                }

                Object obj = viewField.get(inputMethodManager);
                if (obj == null || !(obj instanceof View)) {
                    continue;
                }

                View view = (View) obj;
                // Identity comparison: a view from another context, or one whose context could not
                // be resolved (null), is left in place.
                if (getContext(view) == context) {
                    viewField.set(inputMethodManager, null);
                }
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Returns the view's context, unwrapping DecorContext through its mPhoneWindow; any reflection
     * failure is printed and yields null.
     */
    private static Context getContext(View view) {
        Context ctx = null;
        try {
            // DecorContext 需通过其 PhoneWindow 取得真正的 context
            if (view.getContext().getClass().getName().contains("com.android.internal.policy.DecorContext")) {
                Field PhoneWindowField = view.getContext().getClass()
                        .getDeclaredField("mPhoneWindow");
                PhoneWindowField.setAccessible(true);
                Object mPhoneWindow = PhoneWindowField.get(view.getContext());
                ctx = (Context) mPhoneWindow.getClass().getMethod("getContext").invoke(mPhoneWindow);
            } else {
                ctx = view.getContext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ctx;
    }

    /**
     * A null or unknown route returns false.
     */
    public static boolean isSoftInputAdjustResizeRoute(String route) {
        return sSoftInputAdjustResizeRoutes.contains(route);
    }

}
