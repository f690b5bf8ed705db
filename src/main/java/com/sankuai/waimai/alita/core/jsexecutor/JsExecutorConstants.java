/*
 * Groups string constants for the JavaScript executor into nested holders: a log tag, the names of
 * bridge methods, and the names for the native object and the global environment. Each holder,
 * like the outer class, has a public static changeQuickRedirect field for Robust patching.
 */
package com.sankuai.waimai.alita.core.jsexecutor;

import com.meituan.robust.ChangeQuickRedirect;

public class JsExecutorConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class LogConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String logTag = "log";
    }

    public static class JsBridgeMethods {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Each value here is spelled exactly as its field name, except invokeKnb, whose value ends
         * in upper-case KNB.
         */
        public static final String invokeNativeModule = "invokeNativeModule";
        public static final String invokeKnb = "invokeKNB";
        public static final String getFeaturesWithBiz = "getFeaturesWithBiz";
        public static final String finishCallBack = "finishCallBack";
        public static final String nativeModuleCallback = "nativeModuleCallback";
        public static final String networkRequest = "networkRequest";
        public static final String alitaNetworkRequest = "alitaNetworkRequest";
        public static final String sqlQuery = "sqlQuery";
        public static final String replaceFeatureTable = "replaceFeatureTable";
        public static final String updateFeatures = "updateFeatures";
        public static final String removeTable = "removeTable";
        public static final String predictModel = "predictModel";
        public static final String dataUpStream = "dataUpStream";
        public static final String destroy = "destroy";
        public static final String getRuleList = "getRuleList";
        public static final String setRuleList = "setRuleList";
        public static final String sendAlitaEvent = "sendAlitaEvent";
        public static final String sendAlitaEventAfterDelay = "sendAlitaEventAfterDelay";
        public static final String sendAlitaLog = "sendAlitaLog";
        public static final String addBundlesAutoRunning = "addBundlesAutoRunning";
    }

    /**
     * These static final String literals are compile-time constants copied into any class that
     * reads them, so a changed value reaches that class only once it is recompiled.
     */
    public static class NativeConstants {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String nativeName = "AlitaNative";
        public static final String globalEnvName = "alitaGlobalEnv";
    }
}
