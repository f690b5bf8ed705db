/*
 * Gives static access to three named SharedPreferences files and saves editor changes with
 * apply(). Each method first asks the Robust PatchProxy whether the patch held in patchRedirect
 * covers it. If so, the patch runs and its result is returned; otherwise the plain platform call
 * executes. An editor from any of these files can be passed to applyEditor.
 */
package com.sankuai.meituan.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreferenceStore {
    private static final String STATUS_PREFS = "status";

    public static final String LOGIN_STORE_PREFS = "loginStore";
    public static final String DATA_SET_PREFS = "data_set";
    /**
     * Patch hook that every method below checks through PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static SharedPreferences getDataSetPrefs(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "28d3b6a4e6f4ca799463a444300509ce", 4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "28d3b6a4e6f4ca799463a444300509ce");
        }
        // Context caches preferences per file name, so repeated calls return one shared instance.
        return context.getSharedPreferences(DATA_SET_PREFS, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getLoginStorePrefs(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "91c22c27fdd6a78596d5a3a9ad261be2", 4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "91c22c27fdd6a78596d5a3a9ad261be2");
        }
        // The literal matches LOGIN_STORE_PREFS, so both name one file.
        return context.getSharedPreferences("loginStore", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getStatusPrefs(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "cf672de9a3b33a4a8e7c22a1cf9c42ac", 4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "cf672de9a3b33a4a8e7c22a1cf9c42ac");
        }
        return context.getSharedPreferences("status", 32768);
    }

    public static void applyEditor(SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{editor}, null, patchRedirect, true, "25f8cd5b0617043d68a6d05f6f31cfe1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editor}, null, patchRedirect, true, "25f8cd5b0617043d68a6d05f6f31cfe1");
            return;
        }
        // apply() updates memory at once and writes to disk in the background, reporting no
        // failure.
        editor.apply();
    }
}
