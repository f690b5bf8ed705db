/*
 * Adapts PassportService2.checkCaptcha to the rx.functions.p interface, so a service instance can
 * be captured now and the call made later with two values. Both create and a first ask PatchProxy
 * whether a redirect applies, and if so return the dispatched result in place of their own body.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.p;

// Two-argument function that forwards both strings to PassportService2; every entry point can be hot-patched through Robust.
public final class CaptchaCheckFunc implements p {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Service instance passed to every checkCaptcha call; it is set once in the constructor and
     * never replaced.
     */
    private final PassportService2 delegate;

    public CaptchaCheckFunc(final PassportService2 delegate) {
        this.delegate = delegate;
    }

    public static p create(final PassportService2 delegate) {
        if (PatchProxy.isSupport(new Object[]{delegate}, null, patchRedirect, true, "0935131389a54f4705a582b5d4bcb1ae", 4611686018427387904L)) {
            return (p) PatchProxy.accessDispatch(new Object[]{delegate}, null, patchRedirect, true, "0935131389a54f4705a582b5d4bcb1ae");
        } else {
            return new CaptchaCheckFunc(delegate);
        }
    }

    @Override
    public Object a(final Object phone, final Object captcha) {
        if (PatchProxy.isSupport(new Object[]{phone, captcha}, this, patchRedirect, false, "2e3b2a7c58de4a34e21a6dd7b3c953e9", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{phone, captcha}, this, patchRedirect, false, "2e3b2a7c58de4a34e21a6dd7b3c953e9");
        } else {
            // Both values are cast to String, so a non-String argument throws ClassCastException
            // here, while null passes through unchanged.
            return PassportService2.checkCaptcha(delegate, (String) phone, (String) captcha);
        }
    }
}
