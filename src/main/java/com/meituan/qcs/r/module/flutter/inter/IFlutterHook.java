package com.meituan.qcs.r.module.flutter.inter;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.Map;

/**
 * What the Flutter module asks of the host app: its base url, version and environment, its
 * reporting (business log, CAT, Flutter metrics), the customer-service url and the page-exit
 * animation switch. The app registers its implementation in the service loader's table.
 */
public interface IFlutterHook {

    String baseUrl();

    void smellBusinessLog(Class cls, String type, String message);

    void catReport(Map<String, Object> params);

    boolean isOnLineNetEnv();

    String getVersionName();

    String getIntelligentCustomerServiceUrl(Map<String, Object> params);

    void reportFlutterMetricsByCat(@NonNull String key, @NonNull List<Float> values, @NonNull Map<String, String> tags);

    boolean banFlutterPageExitAnimation();
}
