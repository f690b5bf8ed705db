/*
 * Opens the system overlay settings screen by naming its activity class explicitly. It first
 * checks with PackageManager that this intent resolves. If the intent does not resolve, a failure
 * toast is shown, but only when the context is an Activity. Otherwise the call does nothing
 * visible.
 */
package com.meituan.mmp.lib.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.meituan.mmp.lib.hera.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.Toast;

import java.util.List;

public class OverlayPermission extends PermissionBase {
    public static ChangeQuickRedirect quickRedirect;

    public static void openOverlaySettings(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "c3b28ecedaa58669bf54ecd29220eec0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "c3b28ecedaa58669bf54ecd29220eec0");
            return;
        }
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The resolution check stands in for exception handling, since this startActivity call is
        // not wrapped in try/catch.
        if (canResolveIntent(intent, context)) {
            context.startActivity(intent);
        } else if (context instanceof Activity) {
            // The Toast widget used here is built from an Activity, so a plain Context gets no
            // feedback at all.
            new Toast((Activity) context, context.getString(R.string.mmp_live_enter_setting_fail), -1).show();
        }
    }

    private static boolean canResolveIntent(Intent intent, Context context) {
        if (PatchProxy.isSupport(new Object[]{intent, context}, null, quickRedirect, true, "5d353825a56b03bb043683d612ab29f7", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{intent, context}, null, quickRedirect, true, "5d353825a56b03bb043683d612ab29f7");
        }
        // A null intent is treated as unresolvable rather than passed to PackageManager.
        if (intent == null) {
            return false;
        }
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category. An empty
        // list means the named settings activity cannot be launched this way on this device.
        List<ResolveInfo> results = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return results.size() > 0;
    }
}
