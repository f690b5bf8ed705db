/*
 * Carries the user name and Mobile built in MobileVerifyTask.execute. When RxUtils.withFingerPrint
 * invokes it with two values, it forwards them to checkUserNameSimple. Both create and call return
 * PatchProxy's dispatched value when a redirect applies.
 */
package com.meituan.passport.service;

import com.meituan.passport.pojo.Mobile;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

// Two-argument function that runs the user name check for a captured user name and mobile.
public final class UserNameFunc implements Func2 {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Final and set once, so every invocation of this instance targets the same user name and
     * mobile.
     */
    private final String userName;
    private final Mobile mobile;

    public UserNameFunc(final String userName, final Mobile mobile) {
        this.userName = userName;
        this.mobile = mobile;
    }

    public static Func2 create(final String userName, final Mobile mobile) {
        if (PatchProxy.isSupport(new Object[]{userName, mobile}, null, patchRedirect, true, "ea32010c8c5d3c616427940a3cf0522c", 4611686018427387904L)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{userName, mobile}, null, patchRedirect, true, "ea32010c8c5d3c616427940a3cf0522c");
        } else {
            return new UserNameFunc(userName, mobile);
        }
    }

    @Override
    public Object call(final Object captcha, final Object ticket) {
        if (PatchProxy.isSupport(new Object[]{captcha, ticket}, this, patchRedirect, false, "6f3671c1b8677654297846d19dc21e2e", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{captcha, ticket}, this, patchRedirect, false, "6f3671c1b8677654297846d19dc21e2e");
        } else {
            // The two call-time values are cast to String and passed in the order received; a
            // non-String value throws ClassCastException.
            return MobileVerifyTask.checkUserNameSimple(userName, mobile, (String) captcha, (String) ticket);
        }
    }
}
