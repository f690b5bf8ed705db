/*
 * Lists what the host app supplies to plugins: event, metric and report hooks, business logging,
 * environment and build details, and a service URL lookup. PluginsInitor holds the active
 * implementation.
 */
package com.meituan.qcs.r.plugins.inter;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.plugins.bean.LxEvent;

import java.util.List;
import java.util.Map;

public interface PluginsCallback {

    void onStaticsEvent( @NonNull LxEvent lxEvent);

    boolean isOnLineNetEnv();

    int getBusinessType();

    void catReport(Map<String, Object> cmd);

    String getAppBuildType();

    String getVersionName();

    String getAppName();

    void smellBusinessLog(Class clz, String msg,String data);

    void reportFlutterMetricsByCat(String metricsName, List<Float> durationList, Map<String, String> mapTags);

    String getIntelligentCustomerServiceUrl(Map<String, Object> map);
}
