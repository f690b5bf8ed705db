/*
 * Sends each precondition failure to d.b, passing the tag class, key flag and message through
 * unchanged.
 */
package com.meituan.qcs.preconditions;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CodeLogReporter implements ErrorReporter {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.qcs.preconditions.ErrorReporter
    public void report(Class tagClass, String keyFlag, String message) {
        Object[] args = {tagClass, keyFlag, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a matching Robust patch handles the report, the return skips the default forwarding
        // below.
        if (PatchProxy.isSupport(args, this, redirect, false, "404aa6925aea2d01be312731716001fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "404aa6925aea2d01be312731716001fa");
            return;
        }
        com.dianping.codelog.d.b(tagClass, keyFlag, message);
    }
}
