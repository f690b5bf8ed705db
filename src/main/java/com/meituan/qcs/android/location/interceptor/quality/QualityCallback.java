package com.meituan.qcs.android.location.interceptor.quality;

/**
 * Told by LocationQualityCollector each time its counters change: the summed stats, the
 * counter or status that changed and its new value.
 */
public interface QualityCallback {

    void onQualityReport(QualityStats stats, String key, int value);
}
