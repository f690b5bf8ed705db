// Stand-in for the MetricX performance SDK: keeps the app's settings; nothing is measured or sent.
package com.meituan.android.common.metricx;

import com.meituan.android.common.metricx.config.BaseMetricxConfig;

public final class MetricX {

    private static final MetricX INSTANCE = new MetricX();

    private volatile BaseMetricxConfig config;

    private MetricX() {
    }

    public static MetricX getInstance() {
        return INSTANCE;
    }

    public void init(BaseMetricxConfig metricxConfig) {
        this.config = metricxConfig;
    }
}
