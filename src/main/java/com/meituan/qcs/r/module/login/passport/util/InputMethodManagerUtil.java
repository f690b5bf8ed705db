/*
 * On Huawei and Honor devices, walks four private view fields of the system input method manager
 * by reflection and clears each one whose view belongs to the given context. The public method
 * reads each field, resolves the held view's context through getContext, and sets the field to
 * null only when that context is the very same object as the one passed in. Each field is handled
 * on its own, so a field that is missing or unreadable does not stop the others.
 */
package com.meituan.qcs.r.module.login.passport.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class InputMethodManagerUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void fixHwInputMethodManagerLeak(Context context) {
        // When the redirect reports support, the call is dispatched there and the body is skipped;
        // otherwise the body runs only when Build.MANUFACTURER, lowercased, equals huawei or
        // honor, so an empty or any other manufacturer does nothing.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "ef998ae3d69c6a3028a668c4add91c30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "ef998ae3d69c6a3028a668c4add91c30");
        } else if (!TextUtils.isEmpty(Build.MANUFACTURER) && ("huawei".equals(Build.MANUFACTURER.toLowerCase()) || "honor".equals(Build.MANUFACTURER.toLowerCase()))) {
            if (context == null) {
                return;
            }
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
            if (inputMethodManager == null) {
                return;
            }
            // A name that the running system's manager class does not declare makes
            // getDeclaredField throw; the catch inside the loop logs it and moves on to the next
            // name.
            ArrayList arrayList = new ArrayList();
            arrayList.add("mCurRootView");
            arrayList.add("mServedView");
            arrayList.add("mNextServedView");
            arrayList.add("mLastSrvView");
            for (int i = 0; i < arrayList.size(); i++) {
                String str = (String) arrayList.get(i);
                try {
                    Field declaredField = inputMethodManager.getClass().getDeclaredField(str);
                    if (!declaredField.isAccessible()) {
                        declaredField.setAccessible(true);
                    }
                    Object obj = declaredField.get(inputMethodManager);
                    if (obj != null && (obj instanceof View)) {
                        // Reference comparison: getContext returning null on failure can never
                        // match here, since context was already checked to be non-null.
                        if (getContext((View) obj) == context) {
                            declaredField.set(inputMethodManager, null);
                        }
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the view's own context unless its class name contains DecorContext, in which case it
     * reads the private mPhoneWindow and returns that window's getContext result; any reflection
     * failure logs and yields null.
     */
    private static Context getContext(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "1cf47f49a8fe5b3341316655783e83ce", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "1cf47f49a8fe5b3341316655783e83ce");
        }
        try {
            if (view.getContext().getClass().getName().contains("com.android.internal.policy.DecorContext")) {
                // A DecorContext wraps the window; take the context of its phone window instead
                Field declaredField = view.getContext().getClass().getDeclaredField("mPhoneWindow");
                declaredField.setAccessible(true);
                Object phoneWindow = declaredField.get(view.getContext());
                return (Context) phoneWindow.getClass().getMethod("getContext", new Class[0]).invoke(phoneWindow, new Object[0]);
            }
            return view.getContext();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
