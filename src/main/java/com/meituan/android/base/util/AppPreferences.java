/*
 * Opens three named SharedPreferences stores and applies their editors from one place. Every
 * method first asks PatchProxy whether its call is redirected through changeQuickRedirect; when it
 * is, the dispatched result replaces the local body, otherwise the plain Android call runs.
 */
package com.meituan.android.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppPreferences {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The getters pass literal names rather than reading these constants, so a renamed constant
     * must be matched in its getter.
     */
    public static final String DATA_SET_NAME = "data_set";
    public static final String LOGIN_STORE_NAME = "loginStore";
    private static final String STATUS_NAME = "status";

    public static SharedPreferences getDataSetPreferences(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Mode 0 opens the store private to this app.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0bc377831cb1b12b1b0d34d612923e17", 4611686018427387904L) ? (SharedPreferences) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0bc377831cb1b12b1b0d34d612923e17") : context.getSharedPreferences("data_set", 0);
    }

    public static SharedPreferences getLoginStorePreferences(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a57b52a80d21b56c9c7944edbe9d776d", 4611686018427387904L) ? (SharedPreferences) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a57b52a80d21b56c9c7944edbe9d776d") : context.getSharedPreferences("loginStore", 0);
    }

    public static SharedPreferences getStatusPreferences(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Unlike the other two getters, the status store is opened with a nonzero mode flag;
        // changing that value changes how only this store is opened.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "af050d06a99eea9547b33146507cd5c1", 4611686018427387904L) ? (SharedPreferences) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "af050d06a99eea9547b33146507cd5c1") : context.getSharedPreferences("status", 32768);
    }

    public static void applyEditor(SharedPreferences.Editor editor) {
        Object[] objArr = {editor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4350292706e3fab32e5b6e731f9c7a29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4350292706e3fab32e5b6e731f9c7a29");
        } else {
            // apply() updates the in-memory values at once and writes to disk in the background,
            // returning nothing, so callers cannot learn whether the write succeeded.
            editor.apply();
        }
    }
}
