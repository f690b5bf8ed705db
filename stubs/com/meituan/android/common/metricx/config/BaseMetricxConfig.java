// Stand-in for the MetricX SDK's settings that the host app supplies.
package com.meituan.android.common.metricx.config;

public abstract class BaseMetricxConfig {

    public String getAppKey() {
        return "";
    }

    public String getAppVersion() {
        return "";
    }

    public String getBuildVersion() {
        return "";
    }

    public long getVersionCode() {
        return 0L;
    }

    public String getToken() {
        return "";
    }

    public String getAppHash() {
        return "";
    }

    public String getChannel() {
        return "";
    }

    public String getUuid() {
        return "";
    }

    public String getUserId() {
        return "";
    }

    public long getCityId() {
        return 0L;
    }
}
