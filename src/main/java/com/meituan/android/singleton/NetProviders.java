/*
 * Supplies two string converters, a deprecated NetStringConverter and an AnalyseStringConverter,
 * each built lazily inside its own holder class. The first call to a getter triggers that holder's
 * class initialization. It reads NetworkConfig.getNetFactory() once and wraps the factory in an
 * anonymous converter whose convert delegates to it. Because the holders are separate, calling one
 * getter does not build the other converter.
 */
package com.meituan.android.singleton;

import com.meituan.android.base.analyse.AnalyseStringConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.NetStringConverter;
import com.sankuai.meituan.kernel.net.INetFactory;

public class NetProviders {
    public static ChangeQuickRedirect redirectPatch;

    @Deprecated
    public static NetStringConverter getNetService() {
        if (PatchProxy.isSupport(new Object[0], null, redirectPatch, true, "fc1ed457be4a30d8010efc88b1afae1b", 4611686018427387904L)) {
            return (NetStringConverter) PatchProxy.accessDispatch(new Object[0], null, redirectPatch, true, "fc1ed457be4a30d8010efc88b1afae1b");
        }
        return NetServiceHolder.getNetService();
    }

    private static class NetServiceHolder {
        public static ChangeQuickRedirect redirectPatch;
        /**
         * Set during class initialization, so the factory present at the first getNetService call
         * is the one used for the life of this holder class.
         */
        private static NetStringConverter netService = createNetService();

        public NetServiceHolder() {
        }

        public static NetStringConverter getNetService() {
            return netService;
        }

        private static NetStringConverter createNetService() {
            if (PatchProxy.isSupport(new Object[0], null, redirectPatch, true, "8db89e2d919b28a6379188a06323283a", 4611686018427387904L)) {
                return (NetStringConverter) PatchProxy.accessDispatch(new Object[0], null, redirectPatch, true, "8db89e2d919b28a6379188a06323283a");
            }
            // Captured in a final local for the anonymous class, so later changes to NetworkConfig
            // do not reach this converter, and a factory that is null here stays null at every
            // convert call.
            final INetFactory factory = NetworkConfig.getNetFactory();
            return new NetStringConverter() {
                public static ChangeQuickRedirect redirectPatch;

                @Override
                public String convert(String str) {
                    if (PatchProxy.isSupport(new Object[]{str}, this, redirectPatch, false, "99bfba4096ef9b1988f54cb43eca0201", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[]{str}, this, redirectPatch, false, "99bfba4096ef9b1988f54cb43eca0201");
                    }
                    // Forwards the string unchanged to the captured factory and returns its
                    // result.
                    return factory.convert(str);
                }
            };
        }
    }

    public static AnalyseStringConverter getAnalyseService() {
        if (PatchProxy.isSupport(new Object[0], null, redirectPatch, true, "7c5693139ea570438ab8b3652f435d00", 4611686018427387904L)) {
            return (AnalyseStringConverter) PatchProxy.accessDispatch(new Object[0], null, redirectPatch, true, "7c5693139ea570438ab8b3652f435d00");
        }
        return AnalyseServiceHolder.getAnalyseService();
    }

    private static class AnalyseServiceHolder {
        public static ChangeQuickRedirect redirectPatch;
        /**
         * Built when getAnalyseService first loads this holder, independently of NetServiceHolder,
         * so the two converters may capture different factories if NetworkConfig changes between
         * their first calls.
         */
        private static AnalyseStringConverter analyseService = createAnalyseService();

        public AnalyseServiceHolder() {
        }

        public static AnalyseStringConverter getAnalyseService() {
            return analyseService;
        }

        private static AnalyseStringConverter createAnalyseService() {
            if (PatchProxy.isSupport(new Object[0], null, redirectPatch, true, "a469adb8f310fa1d7fae01e19103c674", 4611686018427387904L)) {
                return (AnalyseStringConverter) PatchProxy.accessDispatch(new Object[0], null, redirectPatch, true, "a469adb8f310fa1d7fae01e19103c674");
            }
            final INetFactory factory = NetworkConfig.getNetFactory();
            return new AnalyseStringConverter() {
                public static ChangeQuickRedirect redirectPatch;

                @Override
                public String convert(String str) {
                    if (PatchProxy.isSupport(new Object[]{str}, this, redirectPatch, false, "cfd633254fabec0b4c766733ebcf299d", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[]{str}, this, redirectPatch, false, "cfd633254fabec0b4c766733ebcf299d");
                    }
                    // Delegates exactly as the net converter does; the two differ in the interface
                    // they implement and in when they capture the factory.
                    return factory.convert(str);
                }
            };
        }
    }
}
