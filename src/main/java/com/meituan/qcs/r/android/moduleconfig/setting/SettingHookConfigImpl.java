/*
 * Supplies the settings screen's hooks: agreement lists, a developer-page intent, the launcher
 * icon and a developer-mode switch. The default agreements come from a string-array resource, and
 * the current ones come from ConfigProvider's agreement source. That source's isTaxiApp() also
 * picks which DevActivity action the intent carries. isDevEnabled and setDevEnabled share one
 * boolean, "dev_enabled" in the "com.meituan.taxi.android.debug" PreferenceStore, which reads as
 * false until setDevEnabled writes it.
 */
package com.meituan.qcs.r.android.moduleconfig.setting;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.taxi.android.R;
import com.meituan.qcs.r.taxi.android.ConfigProvider;
import com.meituan.qcs.r.android.module.setting.ISettingHookConfig;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public class SettingHookConfigImpl implements ISettingHookConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static  final String TAG = "SettingHookConfigImpl";

    @NonNull
    @Override
    public List<String> getDefaultAgreements() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00524cbf7e0be1707c0b90e28be07527", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00524cbf7e0be1707c0b90e28be07527");
        }
        // Arrays.asList wraps the resource array in a fixed-size list, so add or remove on the
        // result throws UnsupportedOperationException. The resources come from AppContext's
        // context, not from any caller's.
        return Arrays.asList(AppContext.getContext().getResources().getStringArray(R.array.default_about_agreements));
    }

    @NonNull
    @Override
    public List<String> getAgreements() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6988676e9ef4fd9316d31e802c9de1a", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6988676e9ef4fd9316d31e802c9de1a");
        }
        // Comes from the configurable agreement source rather than the resource array, so it can
        // differ from getDefaultAgreements().
        return ConfigProvider.getAgreementSource().getAgreementList();
    }

    @Override
    public boolean isTvPackageEnabled() {
        // Always false and unguarded, so only this literal controls the TV package option.
        return false;
    }

    @NonNull
    @Override
    public Intent getDevIntent(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9f123b4151b0751e78be5177c0ac5b78", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9f123b4151b0751e78be5177c0ac5b78");
        }
        Intent intent = new Intent();
        // The taxi build and the other builds have their own DevActivity action. The intent names no
        // component, so it opens only if some activity declares the chosen action.
        if (ConfigProvider.getAgreementSource().isTaxiApp()) {
            intent.setAction("com.meituan.qcs.taxi.intent.DevActivity");
        } else {
            intent.setAction("com.meituan.qcs.r.intent.DevActivity");
        }
        return intent;
    }

    @Override
    public int getLauncherIcon() {
        // Returns a resource id, not a drawable, so the caller must resolve it.
        return R.mipmap.qcs_ic_launcher;
    }

    @Override
    public boolean isDevEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a076b8f131f75be45c442f74f96f0cfe", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a076b8f131f75be45c442f74f96f0cfe")).booleanValue();
        }
        // Reads the same store and key that setDevEnabled writes. If nothing has been written yet,
        // the default false applies, so developer mode starts off.
        return PreferenceStore.getInstance("com.meituan.taxi.android.debug").getBoolean("dev_enabled", false);
    }

    @Override
    public boolean setDevEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "04b6fddc5df31375a9b4c7acdf846226", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "04b6fddc5df31375a9b4c7acdf846226")).booleanValue();
        }
        PreferenceStore.getInstance("com.meituan.taxi.android.debug").putBoolean("dev_enabled", enabled);

        // True on every call; the value does not reflect the outcome of the write above.
        return true;
    }
}
