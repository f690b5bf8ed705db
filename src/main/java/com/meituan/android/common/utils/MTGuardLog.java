/*
 * Holds one process-wide reporter that receives the Throwables passed to report, and exposes
 * debug, info, warning and error entry points. Each method first offers its call to PatchProxy and
 * runs its own body only when no patch applies. setReporter must run before report for anything to
 * be delivered, because report does nothing while reporter is null. A later setReporter call
 * replaces the earlier reporter for all callers, since the field is static.
 */
package com.meituan.android.common.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTGuardLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean flag;
    private static IMTGuardReporter reporter;

    static {
        // If a patch takes over the class initializer, the else branch is skipped, so flag keeps
        // its Java default false instead of true and reporter stays null.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6980234c7f2ecd58b55d2ab72c96e327", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6980234c7f2ecd58b55d2ab72c96e327", new Class[0], Void.TYPE);
        } else {
            flag = true;
            reporter = null;
        }
    }

    public MTGuardLog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "272538867ab11f254e515e6bba9bc6ef", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "272538867ab11f254e515e6bba9bc6ef", new Class[0], Void.TYPE);
        }
    }

    public static void debug(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, null, changeQuickRedirect, true, "4ac49e52fc19211030cd82f86741ec21", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, null, changeQuickRedirect, true, "4ac49e52fc19211030cd82f86741ec21", new Class[]{String.class, String.class}, Void.TYPE);
        }
    }

    public static void error(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, null, changeQuickRedirect, true, "1134e91b1ac0c258b8029e08432e6029", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, null, changeQuickRedirect, true, "1134e91b1ac0c258b8029e08432e6029", new Class[]{String.class, String.class}, Void.TYPE);
        }
    }

    public static void info(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, null, changeQuickRedirect, true, "e49fc5eb002f9c1b3e41e12c38929786", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, null, changeQuickRedirect, true, "e49fc5eb002f9c1b3e41e12c38929786", new Class[]{String.class, String.class}, Void.TYPE);
        }
    }

    /**
     * Hands th to the registered reporter unchanged, even when it is null. With no reporter the
     * call returns silently, so callers need not check whether reporting is set up.
     */
    public static void report(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, null, changeQuickRedirect, true, "85e428c9b6a7504908df976c6758a532", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{th}, null, changeQuickRedirect, true, "85e428c9b6a7504908df976c6758a532", new Class[]{Throwable.class}, Void.TYPE);
        } else if (reporter != null) {
            // The catch covers every Throwable, Errors included, so a failing reporter never
            // propagates into the code that was reporting. The failure is only printed to standard
            // error, and the original th is not retried.
            try {
                reporter.report(th);
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        }
    }

    /**
     * Replaces the reporter for every later report call from any thread or caller; passing null
     * switches reporting off again. Nothing is validated or wrapped here.
     */
    public static void setReporter(IMTGuardReporter iMTGuardReporter) {
        if (PatchProxy.isSupport(new Object[]{iMTGuardReporter}, null, changeQuickRedirect, true, "6c2df42c79253e6b72b3952c594dea31", 4611686018427387904L, new Class[]{IMTGuardReporter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iMTGuardReporter}, null, changeQuickRedirect, true, "6c2df42c79253e6b72b3952c594dea31", new Class[]{IMTGuardReporter.class}, Void.TYPE);
        } else {
            reporter = iMTGuardReporter;
        }
    }

    public static void warning(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, null, changeQuickRedirect, true, "b81da9fe43f5254f067ade6994988d72", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, null, changeQuickRedirect, true, "b81da9fe43f5254f067ade6994988d72", new Class[]{String.class, String.class}, Void.TYPE);
        }
    }
}
