/*
 * Binds a PassportService2 instance and an Integer at construction, then forwards them to
 * PassportService2.checkCaptchaAt together with two values supplied at call time. Both the factory
 * and a check PatchProxy first and return its dispatched result when a redirect exists.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.p;

// Two-argument function that forwards both strings and a captured Integer to PassportService2.
public final class IndexedFunc implements p {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Fixed at construction and passed unchanged as the second argument of every checkCaptchaAt
     * call.
     */
    private final Integer index;
    private final PassportService2 delegate;

    public IndexedFunc(final PassportService2 delegate, final Integer index) {
        this.delegate = delegate;
        this.index = index;
    }

    public static p create(final PassportService2 delegate, final Integer index) {
        if (PatchProxy.isSupport(new Object[]{delegate, index}, null, patchRedirect, true, "1cf6bf8117383067ed13ac7b7704c5c5", 4611686018427387904L)) {
            return (p) PatchProxy.accessDispatch(new Object[]{delegate, index}, null, patchRedirect, true, "1cf6bf8117383067ed13ac7b7704c5c5");
        } else {
            return new IndexedFunc(delegate, index);
        }
    }

    @Override
    public Object a(final Object phone, final Object captcha) {
        if (PatchProxy.isSupport(new Object[]{phone, captcha}, this, patchRedirect, false, "5ed09490c98a4d89510f2cead24c3d06", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{phone, captcha}, this, patchRedirect, false, "5ed09490c98a4d89510f2cead24c3d06");
        } else {
            // The captured values go first, then the two call arguments cast to String; a
            // non-String argument throws ClassCastException.
            return PassportService2.checkCaptchaAt(delegate, index, (String) phone, (String) captcha);
        }
    }
}
