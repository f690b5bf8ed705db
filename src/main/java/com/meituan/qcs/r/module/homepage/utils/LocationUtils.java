/*
 * Answers whether a location provider, GPS by default, is switched on, asking the system
 * LocationManager through the application context and only after fine location permission is
 * confirmed. Each public method first lets PatchProxy take the call; when it reports support, its
 * dispatched result is returned and the body below is skipped.
 */
package com.meituan.qcs.r.module.homepage.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LocationUtils {
    private static final String TAG = "LocateUtils";
    /**
     * Handed to PatchProxy by every method here, along with that method's arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    public static boolean isGpsEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "21c80eab013110c4d26ac56cbc5aff30", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "21c80eab013110c4d26ac56cbc5aff30")).booleanValue();
        }
        // The permission rule of isProviderEnabled applies here too, so this is false without fine
        // location permission even when GPS is on.
        return isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Returns false without fine location permission, even if the provider is on, so coarse
     * permission alone is not enough. It also returns false when no LocationManager is available.
     */
    public static boolean isProviderEnabled(String provider) {
        if (PatchProxy.isSupport(new Object[]{provider}, null, changeQuickRedirect, true, "d3273151a73a5db49f6659c4a2451d06", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{provider}, null, changeQuickRedirect, true, "d3273151a73a5db49f6659c4a2451d06")).booleanValue();
        }
        // The application context is used, so this works without an activity.
        Context context = AppContext.getContext();

        if (ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                return manager.isProviderEnabled(provider);
            }
        } else {
            // The missing permission is logged under TAG so a false result can be told apart from
            // a provider that is off.
            Logger.trace(TAG, "isProviderEnable not location permission");
            return false;
        }

        return false;
    }

}
