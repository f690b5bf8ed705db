/*
 * Adapts a ResultCallback so that a delivered result is passed, as a User, to
 * ConfigApplier.handleUserResult together with the activity and the wrapped callback captured at
 * construction. As in the click listener, create and onResult each check PatchProxy first and
 * forward to a patch when one applies, skipping their normal body.
 */
package com.meituan.passport.addifun.information;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.ResultCallback;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class InformationUserCallback implements ResultCallback {
    private final FragmentActivity activity;
    private final ResultCallback callback;
    // Robust hot-fix hook: when a patch is installed it takes over the calls below.
    public static ChangeQuickRedirect quickRedirect;
    public InformationUserCallback(FragmentActivity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Static factory, so PatchProxy gets a null target; a patched call returns its own
     * ResultCallback instead of a new wrapper.
     */
    public static ResultCallback create(FragmentActivity activity, ResultCallback callback) {
        Object[] objArr = {activity, callback};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "56e19c7ba21e06ed2bd42aae295ac71e", 4611686018427387904L)) {
            return (ResultCallback) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "56e19c7ba21e06ed2bd42aae295ac71e");
        }
        return new InformationUserCallback(activity, callback);
    }

    @Override
    public void onResult(Object result) {
        Object[] objArr = {result};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "54a4fc28be7e4171bedec74b061b5579", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "54a4fc28be7e4171bedec74b061b5579");
        } else {
            // The cast assumes the result is a User: any other type throws ClassCastException
            // here, while null passes through as a null User.
            ConfigApplier.handleUserResult(activity, callback, (User) result);
        }
    }
}
