/*
 * Tells the home page whether the main activity should use Flutter by deferring to
 * FlutterConfigHelper's workbench switch, unless a patch in patchRedirect overrides the answer.
 */
package com.meituan.qcs.r.android.moduleconfig.homepage;

import com.meituan.qcs.r.android.moduleconfig.flutter.FlutterConfigHelper;
import com.meituan.qcs.r.module.homepage.api.MainActivityConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainActivityConfigImpl implements MainActivityConfig {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "flutter-MainActivityConfigImpl";

    @Override
    public boolean isFlutterEnabled(String cityId) {
        if (PatchProxy.isSupport(new Object[]{cityId}, this, patchRedirect, false, "9501aa2939c886e54920521d91b4f75c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{cityId}, this, patchRedirect, false, "9501aa2939c886e54920521d91b4f75c")).booleanValue();
        }
        // cityId is not consulted, so every city gets the same answer from the global workbench
        // switch.
        return FlutterConfigHelper.isWorkbenchEnabled();
    }
}
