/*
 * Keeps a per-app on/off flag for the debug performance view in the SharedPreferences file named
 * by prefsName, obtained through MMPEnvHelper. enable and disable write true or false under the
 * appId key with apply(), which updates the in-memory copy at once and writes to disk in the
 * background; isEnabled reads the same key.
 */
package com.meituan.mmp.dev.performance;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Stores per-key flags that switch the debug performance view on or off.
 */
public class PerformanceViewPrefs {

    /**
     * Static hook read at the start of each method; when PatchProxy.isSupport accepts it,
     * accessDispatch handles the call instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Name of the preferences file; each appId is a separate boolean key inside it.
     */
    public static final String prefsName = "key_debug_performanceview";

    public void enable(final Context context, final String appId) {
        Object[] objArr = {context, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e97c759f930b05bc750b757bb548c6c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e97c759f930b05bc750b757bb548c6c9");
            return;
        }
        SharedPreferences.Editor editor = MMPEnvHelper.getSharedPreferences(context, prefsName).edit();
        editor.putBoolean(appId, true);
        // apply() does not wait for the disk write, so a following isEnabled in the same process
        // already sees the new value.
        editor.apply();
    }

    public void disable(final Context context, final String appId) {
        Object[] objArr = {context, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d086484f8e441073b307324c612bd9d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d086484f8e441073b307324c612bd9d0");
            return;
        }
        SharedPreferences.Editor editor = MMPEnvHelper.getSharedPreferences(context, prefsName).edit();
        editor.putBoolean(appId, false);
        editor.apply();
    }

    public boolean isEnabled(final Context context, final String appId) {
        Object[] objArr = {context, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a5398a802b16d17d883b4ca155993ca2", 4611686018427387904L)) {
            // The dispatched result is cast to Boolean and unboxed, so it must be a non-null
            // Boolean.
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a5398a802b16d17d883b4ca155993ca2");
        }
        // An appId that was never enabled or disabled reads as false, so the view stays off by
        // default.
        return MMPEnvHelper.getSharedPreferences(context, prefsName).getBoolean(appId, false);
    }
}
