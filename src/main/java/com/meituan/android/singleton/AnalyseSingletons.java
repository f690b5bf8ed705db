/*
 * Holds two lazily created, process-wide analytics objects: a SessionLifecycle built from the
 * fingerprint, the bound context and AnalyseProvider's analyse object, and a SessionTracker that
 * wraps that same analyse object together with the SessionLifecycle. Each is created on its first
 * get and reused afterwards, so the fingerprint and context read at that moment stay in effect for
 * the rest of the process. Asking for the tracker first forces the lifecycle to be built as well,
 * so both share one SessionLifecycle.
 */
package com.meituan.android.singleton;

import com.meituan.android.base.analyse.SessionTracker;
import com.meituan.android.base.analyse.SessionTracker.SessionLifecycle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnalyseSingletons {

    public static ChangeQuickRedirect patchRedirect;
    private static final LazySingleton<SessionLifecycle> envHolder = new LazySingleton<SessionLifecycle>() {

        public static ChangeQuickRedirect patchRedirect;

        @Override
        public SessionLifecycle create() {
            // When PatchProxy reports a redirect registered in patchRedirect for this method, its
            // dispatched result is returned and the normal construction below is skipped.
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "29bd60052363bfc21868ccc7012f8110", 4611686018427387904L)) {
                return (SessionLifecycle) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "29bd60052363bfc21868ccc7012f8110");
            }
            return new SessionLifecycle(FingerprintProvider.getFingerprint(),
                    ContextHolder.getContext(),
                    AnalyseProvider.getAnalyse());
        }
    };

    private static final LazySingleton<SessionTracker> analyseHolder = new LazySingleton<SessionTracker>() {

        public static ChangeQuickRedirect patchRedirect;

        @Override
        public SessionTracker create() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "762748d9473eef28bf5d3fb3a242c125", 4611686018427387904L)) {
                return (SessionTracker) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "762748d9473eef28bf5d3fb3a242c125");
            }
            // Goes through the environment holder instead of building its own SessionLifecycle, so
            // the tracker and getEnvironment() share one instance.
            return new SessionTracker(AnalyseProvider.getAnalyse(), (SessionLifecycle) getEnvironmentHolder().get());
        }
    };

    /**
     * Returned as a raw LazySingleton, so callers must cast what get() returns, as analyseHolder's
     * create does.
     */
    public static LazySingleton getEnvironmentHolder() {
        return envHolder;
    }


    /**
     * 返回懒加载的环境实例，首次调用时用当时的fingerprint创建
     */
    public static SessionLifecycle getEnvironment() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "fea9740939f2a08ac7f2555fe0b93334", 4611686018427387904L)) {
            return (SessionLifecycle) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "fea9740939f2a08ac7f2555fe0b93334");
        }
        return envHolder.get();
    }

    public static SessionTracker getAnalyse() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "d858f105f3130e1b149d34f51c77cef9", 4611686018427387904L)) {
            return (SessionTracker) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "d858f105f3130e1b149d34f51c77cef9");
        }
        return analyseHolder.get();
    }
}
