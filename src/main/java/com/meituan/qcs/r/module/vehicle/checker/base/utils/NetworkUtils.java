/*
 * Reports whether the device has an active network that is marked available, using the
 * connectivity service from the application context.
 */
package com.meituan.qcs.r.module.vehicle.checker.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static boolean isNetworkAvailable(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3196d16e1dac9fdc0a3d520137132944", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3196d16e1dac9fdc0a3d520137132944")).booleanValue();
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isNetworkAvailable = true;
        // Both no active network (null) and an active network that reports itself unavailable give
        // false; a true result does not test whether any host can be reached.
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            isNetworkAvailable = false;
        }
        return isNetworkAvailable;
    }
}
