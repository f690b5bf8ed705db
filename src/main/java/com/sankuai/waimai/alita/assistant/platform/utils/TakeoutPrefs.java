/*
 * Stores and reads boolean flags under the waimai_takeout name, writing each access to
 * AlitaLogger. A null context makes putBoolean do nothing and getBoolean return the caller's
 * default, and a patch reported by PatchProxy replaces either body.
 */
package com.sankuai.waimai.alita.assistant.platform.utils;

import android.content.Context;

import com.meituan.android.cipstorage.q;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;

public class TakeoutPrefs {
    public static final String PREFS_NAME = "waimai_takeout";
    public static ChangeQuickRedirect patchRedirect;

    public static void putBoolean(Context context, String str, boolean z) {
        // The flag reaches the patch dispatcher boxed as a Byte of 1 or 0.
        Object[] objArr = {context, str, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4873fee1bee1b7c06bb4e3a7a0d41bfa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4873fee1bee1b7c06bb4e3a7a0d41bfa");
        } else if (context != null) {
            // The handle is obtained afresh on every call from the context, PREFS_NAME and the
            // argument 1; the log line is written before the value is stored.
            q storage = q.a(context, PREFS_NAME, 1);
            AlitaLogger.log("SP putBoolean: " + str + ",value:" + z);
            storage.a(str, z);
        }
    }

    public static boolean getBoolean(Context context, String str, boolean z) {
        Object[] objArr = {context, str, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "821a43bb4a46706c3fdba898109acaaa", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "821a43bb4a46706c3fdba898109acaaa")).booleanValue();
        } else if (context == null) {
            return z;
        } else {
            q storage = q.a(context, PREFS_NAME, 1);
            // Starting z2 at the default is what lets the catch below fall back on it.
            boolean z2 = z;
            try {
                z2 = storage.b(str, z);
            } catch (ClassCastException e) {
                // keep the default when the stored value is not a boolean
            }
            // The logged value is the one returned, default included.
            AlitaLogger.log("SP getBoolean: " + str + ",value:" + z2);
            return z2;
        }
    }
}
