/*
 * Holds the four values from MobileVerifyTask.checkTicket until RxUtils.withFingerPrint invokes
 * it, then issues the full checkUserName request with the two call-time values appended.
 * Construction goes through create, which, like call, yields PatchProxy's dispatched value when a
 * redirect applies.
 */
package com.meituan.passport.service;

import com.meituan.passport.pojo.Mobile;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

// Two-argument function that runs the full user name check with captured user name, mobile, captcha and ticket.
public final class UserNameCheckFunc implements Func2 {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * All four captured fields are final and set only in the constructor, so one instance always
     * sends the same user name, mobile, captcha and ticket.
     */
    private final String userName;
    private final Mobile mobile;
    private final String captcha;
    private final String ticket;

    public UserNameCheckFunc(final String userName, final Mobile mobile, final String captcha, final String ticket) {
        this.userName = userName;
        this.mobile = mobile;
        this.captcha = captcha;
        this.ticket = ticket;
    }

    public static Func2 create(final String userName, final Mobile mobile, final String captcha, final String ticket) {
        if (PatchProxy.isSupport(new Object[]{userName, mobile, captcha, ticket}, null, patchRedirect, true, "aefbeb4f491064871c0fdea0080052eb", 4611686018427387904L)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{userName, mobile, captcha, ticket}, null, patchRedirect, true, "aefbeb4f491064871c0fdea0080052eb");
        } else {
            return new UserNameCheckFunc(userName, mobile, captcha, ticket);
        }
    }

    @Override
    public Object call(final Object sign, final Object tag) {
        if (PatchProxy.isSupport(new Object[]{sign, tag}, this, patchRedirect, false, "468a022d089e3c21f197d236d5af2e9d", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{sign, tag}, this, patchRedirect, false, "468a022d089e3c21f197d236d5af2e9d");
        } else {
            // sign and tag are cast to String and become the last two arguments of checkUserName;
            // a non-String value throws ClassCastException before any request is built.
            return MobileVerifyTask.checkUserName(userName, mobile, captcha, ticket, (String) sign, (String) tag);
        }
    }
}
