/*
 * Process-wide static holder for the analytics setup. init stores the Application, an
 * AnalyseInfoProvider and a SessionChecker, and the static getters and shouldTrack read them back.
 * getDefaultInfoProvider instead returns a provider captured once, through a lazily loaded holder
 * class.
 */
package com.meituan.android.base.analyse;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnalyseEnv {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static AnalyseInfoProvider infoProvider;
    private static Application application;
    private static SessionChecker checker;

    public static AnalyseInfoProvider getInfoProvider() {
        return infoProvider;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Not synchronized and callable more than once; each call replaces all three values, including
     * with null.
     */
    public static void init(Application application, AnalyseInfoProvider infoProvider, SessionChecker checker) {
        AnalyseEnv.application = application;
        AnalyseEnv.infoProvider = infoProvider;
        AnalyseEnv.checker = checker;
    }

    /**
     * Returns the provider that ProviderHolder captured when it was first loaded; later init calls
     * do not change it.
     */
    public static AnalyseInfoProvider getDefaultInfoProvider() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "199e0cca760a11a6440d358a74140759", 4611686018427387904L)) {
            return (AnalyseInfoProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "199e0cca760a11a6440d358a74140759");
        }
        return ProviderHolder.getProvider();
    }

    private static class ProviderHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Initialised when the JVM first loads ProviderHolder, which happens on the first
         * getDefaultInfoProvider call. If that call comes before init, this stays null for the
         * life of the class; if it comes after, it keeps that provider even when init later sets
         * another.
         */
        private static AnalyseInfoProvider provider = createProvider();

        public ProviderHolder() {
        }

        public static AnalyseInfoProvider getProvider() {
            return provider;
        }

        private static AnalyseInfoProvider createProvider() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "900fc194b353c6041e00715c1d2e9b4d", 4611686018427387904L)) {
                return (AnalyseInfoProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "900fc194b353c6041e00715c1d2e9b4d");
            }
            AnalyseInfoProvider rtn = null;
            AnalyseInfoProvider oldProvider = AnalyseEnv.getInfoProvider();
            if (oldProvider != null) {
                rtn = oldProvider;
            }
            return rtn;
        }

    }

    public static boolean shouldTrack() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "bf17c5533983e980aecb450ca1ae8f29", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "bf17c5533983e980aecb450ca1ae8f29");
        }
        // Without a checker from init, tracking is off.
        return checker != null ? checker.isEnabled() : false;
    }

    public interface SessionChecker {
        public boolean isEnabled();
    }
}
