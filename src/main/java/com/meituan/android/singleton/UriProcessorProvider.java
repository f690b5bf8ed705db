/*
 * Supplies one UriProcessor, built as a DefaultUriProcessor from the application and default info
 * provider that AnalyseEnv returns. The holder class is initialized on the first getUriProcessor
 * call, so those AnalyseEnv values are read then and kept. Later changes to AnalyseEnv do not
 * affect the processor already built.
 */
package com.meituan.android.singleton;

import com.meituan.android.base.analyse.AnalyseEnv;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.DefaultUriProcessor;

public class UriProcessorProvider {
    public static ChangeQuickRedirect redirectPatch;

    public static UriProcessor getUriProcessor() {
        if (PatchProxy.isSupport(new Object[0], null, redirectPatch, true, "3888d943733c1019cf2175154eb87797", 4611686018427387904L)) {
            return (UriProcessor) PatchProxy.accessDispatch(new Object[0], null, redirectPatch, true, "3888d943733c1019cf2175154eb87797");
        }
        return UriProcessorHolder.getUriProcessor();
    }

    private static class UriProcessorHolder {
        public static ChangeQuickRedirect redirectPatch;
        /**
         * Runs once, during class initialization, which the JVM guards so concurrent first callers
         * share the same processor.
         */
        private static UriProcessor uriProcessor = createUriProcessor();

        public UriProcessorHolder() {
        }

        public static UriProcessor getUriProcessor() {
            return uriProcessor;
        }

        private static UriProcessor createUriProcessor() {
            if (PatchProxy.isSupport(new Object[0], null, redirectPatch, true, "ffe21955efb15da75100122ae06ebec0", 4611686018427387904L)) {
                return (UriProcessor) PatchProxy.accessDispatch(new Object[0], null, redirectPatch, true, "ffe21955efb15da75100122ae06ebec0");
            }
            return new DefaultUriProcessor(AnalyseEnv.getApplication(), AnalyseEnv.getDefaultInfoProvider());
        }
    }
}
