/*
 * Receives results through the ResultCallback interface and hands them to
 * MobileIndexFragment.onSmsRequestCode as SmsRequestCode values. This lets the fragment handle a
 * request's outcome without implementing the callback itself.
 */
package com.meituan.passport.login.fragment;

import com.meituan.passport.converter.ResultCallback;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MobileIndexResultCallback implements ResultCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final MobileIndexFragment fragment;

    public MobileIndexResultCallback(MobileIndexFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Factory behind the Robust hook; without a patch, it returns a new callback bound to the
     * fragment.
     */
    public static ResultCallback create(MobileIndexFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "c88694982b3413dea69dec9d9d175d09", 4611686018427387904L)) {
            return (ResultCallback) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "c88694982b3413dea69dec9d9d175d09");
        }
        return new MobileIndexResultCallback(fragment);
    }

    /**
     * On the unpatched path, result must be an SmsRequestCode or null: any other type throws
     * ClassCastException before the fragment is reached. A patch receives the raw Object with no
     * cast.
     */
    @Override
    public void onResult(Object result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "211dac9471d35cb56422e62a80a56f14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "211dac9471d35cb56422e62a80a56f14");
        } else {
            MobileIndexFragment.onSmsRequestCode(fragment, (SmsRequestCode) result);
        }
    }
}
