// Stand-in for the Metrics SDK's settings that the host app supplies.
package com.meituan.metrics.config;

import com.meituan.snare.ReportStrategy;

public abstract class BaseMetricsConfig {

    public boolean isFeatureEnabled() {
        return false;
    }

    public String getUuid() {
        return "";
    }

    public String getChannel() {
        return "";
    }

    public String getToken() {
        return "";
    }

    public String getAppKey() {
        return "";
    }

    public String getUserId() {
        return "";
    }

    public String getAppHash() {
        return "";
    }

    public long getCityId() {
        return 0L;
    }

    public ReportStrategy getReportStrategy() {
        return null;
    }

    public boolean isSignalAnrDetectorEnable() {
        return false;
    }

    public boolean isTrafficNativeHookEnable() {
        return false;
    }
}
