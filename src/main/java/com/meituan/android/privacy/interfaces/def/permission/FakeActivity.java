/*
 * An Activity built around a given Context, so that code needing an Activity can still reach that
 * context's PackageManager. The constructor stores the context, and getPackageManager forwards to
 * it, while every other Activity method is inherited unchanged.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FakeActivity extends Activity {
    public static ChangeQuickRedirect quickRedirect;
    @NonNull
    private Context context;

    public FakeActivity(@NonNull Context context2) {
        Object[] objArr = {context2};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // When PatchProxy.isSupport accepts the call, accessDispatch handles it and the context
        // field is not assigned here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cd8bbd40bd14f2d40b7a865329f19cd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cd8bbd40bd14f2d40b7a865329f19cd9");
            return;
        }
        this.context = context2;
    }

    @Override
    public PackageManager getPackageManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c0cfe974cdfd9872dd5941814d8021b0", 4611686018427387904L)) {
            return (PackageManager) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c0cfe974cdfd9872dd5941814d8021b0");
        }
        // Answers from the wrapped context instead of the Activity's own base context.
        return this.context.getPackageManager();
    }
}
