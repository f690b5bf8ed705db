/*
 * Extracts the message from a throwable for statistic reporting, and returns null instead of
 * failing when no throwable is given.
 */
package com.meituan.sankuai.navisdk.infrastructure.log.statistic;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrorStatistic {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getMessage(Throwable throwable) {
        // When PatchProxy.isSupport accepts the call through changeQuickRedirect, the dispatched
        // result replaces the body below; every method in these files opens with this check.
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "4f457ae0432cc34211079c8e59d6ec84", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "4f457ae0432cc34211079c8e59d6ec84");
        }
        if (throwable == null) {
            return null;
        }
        return throwable.getMessage();
    }
}
