/*
 * Forwards log calls to a LogTarget found lazily through the ExtendProvider service, and prints to
 * standard output when none is available. The five formatted level methods pass a one-letter level
 * code to logInternal, which picks the matching target method. The two error overloads that take a
 * Throwable call the target themselves. The target lives in a static volatile field shared by all
 * instances: once it holds a logger, later calls reuse it without another lookup, and until then
 * every call repeats the lookup. Exceptions raised while logging go to Logger instead of the
 * caller.
 */
package com.sankuai.xm.extendwrapper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.ServiceLocator;
import com.sankuai.xm.base.util.StackTraces;
import com.sankuai.xm.extend.ExtendProvider;
import com.sankuai.xm.extend.LogTarget;
import com.sankuai.xm.log.Logger;

public class BaseLogWrapper implements LogTarget {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "BaseLogWrapper";
    /**
     * Public, so other code can set or clear it directly; volatile so a target stored by one
     * thread is seen by the others.
     */
    public static volatile LogTarget target;

    // Static instance for singleton access
    private static BaseLogWrapper instance;

    /**
     * Level codes v, d, i, w and e map to the target method of the same level; any other code,
     * such as "x", is logged through debug.
     */
    private void logInternal(String level, Object obj, String format, Object... args) {
        Object[] objArr = {level, obj, format, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff78b892d5d802f09681529f6914c88a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff78b892d5d802f09681529f6914c88a");
            return;
        }
        // Any exception here is caught and sent to Logger instead of reaching the caller. This
        // includes a null level in the switch and a bad format string.
        try {
            // The target is fetched on every call, so a target that becomes available later takes
            // effect on the next log.
            LogTarget target2 = getTarget();
            if (target2 != null) {
                switch (level) {
                    case "v":
                        target2.verbose(obj, format, args);
                        return;
                    case "d":
                        target2.debug(obj, format, args);
                        return;
                    case "i":
                        target2.info(obj, format, args);
                        return;
                    case "w":
                        target2.warn(obj, format, args);
                        return;
                    case "e":
                        target2.error(obj, format, args);
                        return;
                    default:
                        target2.debug(obj, format, args);
                        return;
                }
            } else {
                // The fallback drops obj and formats the message itself: level w, format "n=%d"
                // and args {3} print BaseLogWrapper::w sTarget null: n=3.
                System.out.println("BaseLogWrapper::" + level + " sTarget null: " + String.format(format, args));
            }
        } catch (Exception e) {
            Logger.error(e, TAG);
        }
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static BaseLogWrapper getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0b9607dd6c4be7b6c8d551bc3100b559", 4611686018427387904L)) {
            return (BaseLogWrapper) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0b9607dd6c4be7b6c8d551bc3100b559");
        }
        if (instance == null) {
            synchronized (BaseLogWrapper.class) {
                if (instance == null) {
                    instance = new BaseLogWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * Looks up only while the cached target is null; if no ExtendProvider is registered or it
     * returns no logger, null is returned and the lookup repeats on the next call.
     */
    private LogTarget getTarget() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9b91d6c9189a1029a97de139bb15daba", 4611686018427387904L)) {
            return (LogTarget) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9b91d6c9189a1029a97de139bb15daba");
        }
        if (target == null) {
            // Two threads that both see null may each look up and store a logger; the later store
            // stays.
            ExtendProvider extendProvider = ServiceLocator.getInstance().getService(ExtendProvider.class);
            if (extendProvider != null) {
                target = extendProvider.getLogger();
            }
        }
        return target;
    }

    /**
     * This and the next four methods differ only in the level code they hand to logInternal.
     */
    @Override // com.sankuai.xm.extend.LogTarget
    public void verbose(Object obj, String str, Object... objArr) {
        Object[] objArr2 = {obj, str, objArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "0900d329996c5cc54a1d9d751da0cd05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "0900d329996c5cc54a1d9d751da0cd05");
        } else logInternal("v", obj, str, objArr);
    }

    @Override // com.sankuai.xm.extend.LogTarget
    public void debug(Object obj, String str, Object... objArr) {
        Object[] objArr2 = {obj, str, objArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "bcf5b4eea0a6045af9cd56516eb38078", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "bcf5b4eea0a6045af9cd56516eb38078");
        } else logInternal("d", obj, str, objArr);
    }

    @Override // com.sankuai.xm.extend.LogTarget
    public void info(Object obj, String str, Object... objArr) {
        Object[] objArr2 = {obj, str, objArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "09d617a04cdabc444dab151614a4423a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "09d617a04cdabc444dab151614a4423a");
        } else logInternal("i", obj, str, objArr);
    }

    @Override // com.sankuai.xm.extend.LogTarget
    public void warn(Object obj, String str, Object... objArr) {
        Object[] objArr2 = {obj, str, objArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "bf8efae2d2d72863f87d52017dc2df18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "bf8efae2d2d72863f87d52017dc2df18");
        } else logInternal("w", obj, str, objArr);
    }

    @Override // com.sankuai.xm.extend.LogTarget
    public void error(Object obj, String str, Object... objArr) {
        Object[] objArr2 = {obj, str, objArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "6a981f28f03cb8776579d97507d48c82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "6a981f28f03cb8776579d97507d48c82");
        } else logInternal("e", obj, str, objArr);
    }

    /**
     * Skips logInternal because there is no format string; the target gets the Throwable as is,
     * and the fallback prints obj with the full stack trace.
     */
    @Override // com.sankuai.xm.extend.LogTarget
    public void error(Object obj, Throwable th) {
        Object[] objArr = {obj, th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7d50c9cf743e70baa591dbb506167c04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7d50c9cf743e70baa591dbb506167c04");
            return;
        }
        // Catches Exception only, so an Error thrown by the target still reaches the caller.
        try {
            LogTarget target2 = getTarget();
            if (target2 != null) {
                target2.error(obj, th);
            } else {
                System.out.println("BaseLogWrapper::e sTarget null: " + obj + ":" + StackTraces.getStackTraceString(th));
            }
        } catch (Exception e) {
            Logger.error(e, TAG);
        }
    }

    /**
     * Passes the Throwable and format straight to the target, keeping both together.
     */
    @Override // com.sankuai.xm.extend.LogTarget
    public void error(Object obj, Throwable th, String str, Object... objArr) {
        Object[] objArr2 = {obj, th, str, objArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "f3e89c3b235550b475b7e2033ae62ee8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "f3e89c3b235550b475b7e2033ae62ee8");
            return;
        }
        try {
            LogTarget target2 = getTarget();
            if (target2 != null) {
                target2.error(obj, th, str, objArr);
            } else {
                // This fallback prints only the formatted message; obj and the Throwable are left
                // out.
                System.out.println("BaseLogWrapper::e sTarget null: " + String.format(str, objArr));
            }
        } catch (Exception e) {
            Logger.error(e, TAG);
        }
    }
}
