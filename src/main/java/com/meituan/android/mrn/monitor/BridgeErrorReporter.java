/*
 * Counts bridge errors as a value of 1 under one of two metric names, chosen by whether the error
 * came from the knb bridge, and passes the error log to `d.b`. When DebugSettings.isDebug() is
 * true, it only writes the log through FLog. Each numeric report builds a fresh `n` object in
 * createReporter, adds the caller's tags and then the common environment tags, and sends one
 * value. A single shared instance is created lazily by getInstance.
 */
package com.meituan.android.mrn.monitor;

import android.os.Build;

import com.dianping.codelog.d;
import com.dianping.monitor.impl.n;
import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.common.MRNAppInfo;
import com.meituan.android.mrn.config.MRNConfig;
import com.meituan.android.mrn.debug.DebugSettings;
import com.meituan.android.mrn.utils.EnvironmentInfo;

import java.util.Collections;
import java.util.Map;

public class BridgeErrorReporter {

    private static final String logTag = "";
    public static String baseBridgeExceptionName = "mobile.app.mrn.baseBridgeException";
    public static String knbBridgeExceptionName = "mobile.app.mrn.knbBridgeException";
    private static BridgeErrorReporter instance;

    public static BridgeErrorReporter getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (BridgeErrorReporter.class) {
                if (instance == null) {
                    instance = new BridgeErrorReporter();
                }
            }
        }
        return instance;
    }

    public void reportError(MRNBridgeErrorBean bean) {
        if (bean == null) {
            return;
        }

        // Debug runs only log the error; no metric or `d.b` call is made.
        if (DebugSettings.isDebug()) {
            FLog.e(logTag, "" + bean.getErrorLog());
            return;
        }

        // Any exception from reporting is swallowed, so reportError never throws to its caller.
        try {
            // For example, a bean with isKnb true is counted once under knbBridgeExceptionName.
            reportValue(bean.isKnb ? knbBridgeExceptionName : baseBridgeExceptionName, 1);
            d.b(BridgeErrorReporter.class, bean.subTag, bean.getErrorLog());
        } catch (Exception ignored) {
        }
    }

    public void reportValueWithTags(String name, float value, Map<String, String> tags) {
        n reporter = createReporter(tags);
        // The single value is wrapped in a one-element list before sending.
        reporter.a(name, Collections.singletonList(value)).a();
    }

    public void reportValue(String name, float value) {
        n reporter = createReporter(null);
        reporter.a(name, Collections.singletonList(value)).a();
    }

    private n createReporter(Map<String, String> tags) {
        // If MRNConfig has no instance, the literal is used as the token, so getToken is never
        // called on null.
        String token = (MRNConfig.getInstance() != null) ? MRNConfig.getInstance().getToken() : "";
        n reporter = new n(EnvironmentInfo.getContext(),
                MRNAppInfo.getAppId(),
                token);
        // Caller tags are added before fillCommonTags runs; null or empty maps add nothing.
        if (tags != null && !tags.isEmpty()) {
            for (Map.Entry<String, String> entry : tags.entrySet()) {
                reporter.a(entry.getKey(), entry.getValue());
            }
        }
        fillCommonTags(reporter);
        return reporter;
    }

    private void fillCommonTags(n reporter) {
        if (reporter == null) {
            return;
        }
        reporter.a("", EnvironmentInfo.getPrimaryTag());
        reporter.a("bundle_name", EnvironmentInfo.getBundleName());
        reporter.a("component_name", EnvironmentInfo.getComponentName());
        reporter.a("bundle_version", EnvironmentInfo.getBundleVersion());
        reporter.a("platform", "android");
        reporter.a("app_version", EnvironmentInfo.getAppVersion());
        reporter.a("system_version", Build.VERSION.RELEASE);
        reporter.a("model", Build.MODEL);
        reporter.a("cityName", EnvironmentInfo.getCityName());
        reporter.a("buildType", EnvironmentInfo.getBuildType());
        reporter.a("mrn_version", "");
        reporter.a("env", DebugSettings.getEnv());
        // The network type tag is added only when an MRNConfig instance exists.
        if (MRNConfig.getInstance() != null) {
            reporter.a("network_type", MRNConfig.getInstance().getNetworkType());
        }
    }
}
