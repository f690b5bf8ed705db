/*
 * Implements the Flutter workbench permission interface partly through the
 * WorkBenchPermissionAgency singleton and partly by opening system settings screens from the
 * activity that ActivityTracker reports on top. Permission requests, checks and per-permission
 * status go to the agency, and hasPermissions supplies the application context. The
 * lifecycle-named methods each open a screen: onDestroy opens location settings or its fallback,
 * onResume opens this app's details page, and onPause opens developer options. isPermissionPending
 * returns LocationUtils.isGpsEnabled(). Exceptions thrown while opening the details page or
 * developer options are logged as events and not rethrown.
 */
package com.meituan.qcs.r.module.homepage.homeflutterimpl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.commonpush.utils.ActivityTracker;
import com.meituan.qcs.r.module.homepage.agency.WorkBenchPermissionAgency;
import com.meituan.qcs.r.module.homepage.api.IApplyPermission;
import com.meituan.qcs.r.module.homepage.api.listener.PermissionResultListener;
import com.meituan.qcs.r.module.homepage.utils.LocationUtils;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.IntentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class WorkBenchPermissionImpl implements IApplyPermission {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void requestPermissions(List<String> permissions, boolean prompt, PermissionResultListener listener) {
        // prompt is boxed as a Byte for the argument array, so true becomes (byte) 1 and false
        // becomes (byte) 0.
        if (PatchProxy.isSupport(new Object[]{permissions, new Byte((byte) (prompt?1:0)), listener}, this, patchRedirect, false, "b4e0b821f114019159baf6da976a2839", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{permissions, new Byte((byte) (prompt?1:0)), listener}, this, patchRedirect, false, "b4e0b821f114019159baf6da976a2839");
            return;
        }

        // The result is delivered to the listener by the agency; this method returns nothing.
        WorkBenchPermissionAgency.getInstance().requestPermissions(permissions,prompt,listener);

    }

    @Override
    public boolean isPermissionPending() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b404b1e21e2e2e79a99bfe0a1640b209", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b404b1e21e2e2e79a99bfe0a1640b209");
        }
        // Returns whatever LocationUtils.isGpsEnabled() reports; no permission list is involved.
        return LocationUtils.isGpsEnabled();
    }

    @Override
    public boolean hasPermissions(List<String> permissions) {
        if (PatchProxy.isSupport(new Object[]{permissions}, this, patchRedirect, false, "be2e4b3de6e748e354f3c281771fd910", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{permissions}, this, patchRedirect, false, "be2e4b3de6e748e354f3c281771fd910");
        }

        // Passing the application context makes the check independent of which activity is on top.
        return WorkBenchPermissionAgency.getInstance().hasPermissions(permissions, AppContext.getContext());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "93375892f1d238237575073bafc7d615", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "93375892f1d238237575073bafc7d615");
            return;
        }
        // The top activity is passed without a null check, so handling of a null value is left to
        // IntentUtils.
        IntentUtils.openLocationSettingsOrFallback(ActivityTracker.getInstance().getTopActivity());
    }

    @Override
    public int getPermissionStatus(String permission) {
        if (PatchProxy.isSupport(new Object[]{permission}, this, patchRedirect, false, "cf16542eed613ec183340911cf42890f", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{permission}, this, patchRedirect, false, "cf16542eed613ec183340911cf42890f");
        }
        return WorkBenchPermissionAgency.getInstance().getPermissionStatus(permission);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "db3d3d6b03bb1e5928f1c8b90aa207a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "db3d3d6b03bb1e5928f1c8b90aa207a3");
            return;
        }
        // If no activity is on top, getPackageName in goToPermissionPage throws a
        // NullPointerException, which its catch logs.
        goToPermissionPage(ActivityTracker.getInstance().getTopActivity());
    }

    @Override
    public void onPause() {

        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "57466cf0c7b838baa637f7ae79530436", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "57466cf0c7b838baa637f7ae79530436");
            return;
        }
        try {
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            // With no usable top activity the method returns quietly, without logging.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Uses the raw action string of Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS. If
            // no activity handles it, startActivity throws ActivityNotFoundException, which the
            // catch below logs.
            activity.startActivity(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
        } catch (Exception e) {
            CarrierLogger.logEventDefault("WorkBenchPermissionImpl", "openDeveloperOption", e.getMessage());
        }
    }

    public void goToPermissionPage(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "c09a432172a8aa6b9daf0ce46276020a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "c09a432172a8aa6b9daf0ce46276020a");
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The flag opens the details page in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The URI package:<this app's package name> picks which app's details page is shown.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e) {
            // Only the exception message is logged, under the goToPermissionPage event name; the
            // caller gets no signal that the page did not open.
            CarrierLogger.logEventDefault("WorkBenchPermissionImpl", "goToPermissionPage", e.getMessage());
        }

    }


}
