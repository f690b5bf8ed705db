/*
 * Implements the resume hook for YodaErrorResumeHandler. It holds the user name and Mobile that
 * MobileVerifyTask.execute prepared, and on each resume it builds a fresh request through
 * MobileVerifyTask.checkTicket. Both create and resume return PatchProxy's dispatched value
 * instead of their own body when a redirect is present.
 */
package com.meituan.passport.service;

import com.meituan.passport.handler.resume.YodaErrorResumeHandler;
import com.meituan.passport.pojo.Mobile;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

// Retries the user name check with the values handed back by the resume handler.
public final class ResumeCheckCallback implements YodaErrorResumeHandler.Resumer {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set once from execute and reused unchanged, so repeated resumes all send the same user name
     * and mobile.
     */
    private final String userName;
    private final Mobile mobile;

    public ResumeCheckCallback(final String userName, final Mobile mobile) {
        this.userName = userName;
        this.mobile = mobile;
    }

    public static YodaErrorResumeHandler.Resumer create(final String userName, final Mobile mobile) {
        if (PatchProxy.isSupport(new Object[]{userName, mobile}, null, patchRedirect, true, "29f51659695677564b8836f0216bd54b", 4611686018427387904L)) {
            return (YodaErrorResumeHandler.Resumer) PatchProxy.accessDispatch(new Object[]{userName, mobile}, null, patchRedirect, true, "29f51659695677564b8836f0216bd54b");
        } else {
            return new ResumeCheckCallback(userName, mobile);
        }
    }

    @Override
    public Observable resume(String captcha, String ticket) {
        if (PatchProxy.isSupport(new Object[]{captcha, ticket}, this, patchRedirect, false, "49274043bedd20043b1a86b71b07e85b", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{captcha, ticket}, this, patchRedirect, false, "49274043bedd20043b1a86b71b07e85b");
        } else {
            // Each resume returns a new Observable, and captcha and ticket keep their order when
            // handed to checkTicket.
            return MobileVerifyTask.checkTicket(userName, mobile, captcha, ticket);
        }
    }
}
