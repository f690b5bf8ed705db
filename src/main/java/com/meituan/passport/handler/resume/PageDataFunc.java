/*
 * Binds a page key into an RxJava Func2. Each call passes that key plus its own two String
 * arguments, in that order, to YodaResumeHandler.ResumeExceptionCallback.fetchPageData and returns
 * the resulting page-data Observable. YodaResumeHandler builds one of these for each callback key
 * and hands it to RxUtils.withFingerPrint.
 */
package com.meituan.passport.handler.resume;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PageDataFunc implements rx.functions.Func2 {
    public static ChangeQuickRedirect redirector;
    /**
     * Fixed at construction and sent as the first argument of every request.
     */
    private final String pageKey;

    public PageDataFunc(String str) {
        this.pageKey = str;
    }

    public static rx.functions.Func2 create(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e7f5bccc6e5fd263b99224a150726595", 4611686018427387904L)) {
            return (rx.functions.Func2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e7f5bccc6e5fd263b99224a150726595");
        }
        return new PageDataFunc(str);
    }

    @Override // rx.functions.Func2
    public Object call(Object obj, Object obj2) {
        Object[] objArr = {obj, obj2};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dd9e516f7f789e3bdbd22014ef9a34f7", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dd9e516f7f789e3bdbd22014ef9a34f7");
        }
        // Both arguments must be Strings or null; anything else makes the cast throw
        // ClassCastException.
        return YodaResumeHandler.ResumeExceptionCallback.fetchPageData(this.pageKey, (String) obj, (String) obj2);
    }
}
