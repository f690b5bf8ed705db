/*
 * Static helpers that read app and device details and return fallback strings instead of throwing.
 * They cover the app version from the package manager, the SIM operator through HiJackApiHack, and
 * an activity's class name. Each helper starts with a PatchProxy check that can replace its body.
 * The one-argument getActivityName forwards to the two-argument form with an empty default.
 */
package com.sankuai.dart_exception_monitor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.qcs.r.android.bytecode.HiJackApiHack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SystemInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    public SystemInfo() {
    }

    public static String getAppVersion(Context context) {
        Object[] params = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(params, (Object)null, changeQuickRedirect2, true, "bed4d46f36ca8d93b0588bd81d598ee9", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(params, (Object)null, changeQuickRedirect2, true, "bed4d46f36ca8d93b0588bd81d598ee9");
        }
        // Stays "" when any Throwable is raised, for instance with a null context. If the package
        // has no versionName set, the result is null instead.
        String versionName = "";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            versionName = packageInfo.versionName;
        } catch (Throwable e) {
        }

        return versionName;
    }

    public static String getSimOperator(Context context) {
        Object[] params = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(params, (Object)null, changeQuickRedirect2, true, "ad385f92783a3ffc99342d208b85cfa3", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(params, (Object)null, changeQuickRedirect2, true, "ad385f92783a3ffc99342d208b85cfa3");
        }

        try {
            // "phone" is the telephony service name. A missing service gives null, which is
            // handled next.
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
            if (telephonyManager == null) {
                return "";
            }

            // The operator is read through HiJackApiHack rather than by calling TelephonyManager
            // directly. Null and empty values both collapse to "", so callers get "" rather than
            // null.
            String simOperator = HiJackApiHack.getSimOperator(telephonyManager);
            if (TextUtils.isEmpty(simOperator)) {
                return "";
            }

            return simOperator;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getActivityName(Activity activity) {
        Object[] params = new Object[]{activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        String activityName;
        if (PatchProxy.isSupport(params, (Object)null, changeQuickRedirect2, true, "4b84b5f00a041ddf29b111a22148b75b", 4611686018427387904L)) {
            activityName = (String)PatchProxy.accessDispatch(params, (Object)null, changeQuickRedirect2, true, "4b84b5f00a041ddf29b111a22148b75b");
        } else {
            // Delegates with "" as the fallback, so a null activity yields an empty string.
            activityName = getActivityName(activity, "");
        }

        return activityName;
    }

    public static String getActivityName(Activity activity, String defaultName) {
        Object[] params = new Object[]{activity, defaultName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        String activityName;
        if (PatchProxy.isSupport(params, (Object)null, changeQuickRedirect2, true, "9f8c4d589165cf650035032c6dd8f1d9", 4611686018427387904L)) {
            activityName = (String)PatchProxy.accessDispatch(params, (Object)null, changeQuickRedirect2, true, "9f8c4d589165cf650035032c6dd8f1d9");
        } else if (activity == null) {
            activityName = defaultName;
        } else {
            // Gives the fully qualified runtime class name, e.g. com.example.MainActivity for an
            // instance of that class, not a title or label.
            activityName = activity.getClass().getName();
        }

        return activityName;
    }
}
