/*
 * Supplies the push module's PushCondition with this app's values: the app name and default
 * notification URI from the string resources of the context given at construction, the current
 * page name from MonitorUtils, and fixed color and icon resource ids. The string getters read the
 * stored context, so it must be non-null from construction on. The constructor and the three
 * string-returning methods first ask PatchProxy whether a dispatch exists for them and, if so, use
 * it instead of their own body.
 */
package com.meituan.qcs.r.taxi.android;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.rider.android.screenmonitor.MonitorUtils;
import com.meituan.qcs.rider.module.push.PushCondition;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushNotifyConfig extends PushCondition {
    /**
     * Static redirect consulted by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect redirect;
    private Context context;

    public PushNotifyConfig(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        // When the dispatch path is taken, the return skips the assignment below, so this
        // constructor leaves context unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4520dedc042d30c7139c2547b833b985", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4520dedc042d30c7139c2547b833b985");
            return;
        }
        this.context = context;
    }

    @Override
    public String getAppName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6ebf1643451e26cc75716aa1bd464715", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6ebf1643451e26cc75716aa1bd464715");
        }
        // Resolved from resources on each call rather than cached in a field.
        return this.context.getResources().getString(R.string.app_name);
    }

    @Override
    public String getDefaultNotifyUri() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6008fede67903c320f3cbba10c89b256", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6008fede67903c320f3cbba10c89b256");
        }
        return this.context.getResources().getString(R.string.default_notify_uri);
    }

    @Override
    public String getCurrentPage(@NonNull Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        // The activity argument only reaches PatchProxy; the local path ignores it and takes the
        // page name from MonitorUtils.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c40eedcf463d306d03702d4afd27ac9b", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c40eedcf463d306d03702d4afd27ac9b") : MonitorUtils.getCurrentPageName();
    }

    @Override
    public int getColorRes() {
        // Returns a resource id, not a resolved color value.
        return R.color.colorPrimary;
    }

    @Override
    public int getLargeIconRes() {
        // The large icon and the app icon below share the same launcher mipmap.
        return R.mipmap.qcs_ic_launcher;
    }

    @Override
    public int getAppIconRes() {
        return R.mipmap.qcs_ic_launcher;
    }

    @Override
    public int getSmallIconRes() {
        return R.drawable.ic_push_icon;
    }
}
