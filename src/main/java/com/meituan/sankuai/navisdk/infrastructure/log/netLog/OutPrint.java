/*
 * Static helper that writes a message to a java.util.logging Logger named after the given tag,
 * mapping the numeric level to INFO or WARNING.
 */
package com.meituan.sankuai.navisdk.infrastructure.log.netLog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.logging.Level;

public class OutPrint {
    public static ChangeQuickRedirect changeQuickRedirect;

    public OutPrint() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de848aaf704b12481b52ce91251c9a7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de848aaf704b12481b52ce91251c9a7c");
            return;
        }
        // Creating an instance throws UnsupportedOperationException unless a patch takes over the
        // constructor; log is static and needs no instance.
        throw new UnsupportedOperationException();
    }

    public static void log(int i, String str, String str2) {
        Object[] objArr = {new Integer(i), str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ad1b456fba0f328baede1fb1476f27a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ad1b456fba0f328baede1fb1476f27a2");
            return;
        }
        java.util.logging.Logger logger = java.util.logging.Logger.getLogger(str);
        // Only level 4 logs at INFO; any other value, such as 3 or 6, logs at WARNING.
        if (i != 4) {
            logger.log(Level.WARNING, str2);
        } else {
            logger.log(Level.INFO, str2);
        }
    }
}
