/*
 * Holds shared string constants; each category is namePrefix plus a suffix, giving
 * carrier_throwable, carrier_hits and carrier_metrics.
 */
package com.meituan.qcs.carrier;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Carrier常量定义
 */
public class CarrierConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String logName = "qcs_log";
    public static final String platformName = "Android";
    public static final String namePrefix = "carrier_";

    public static final String throwableCategory = namePrefix + "throwable";
    public static final String hitCategory = namePrefix + "hits";
    public static final String metricCategory = namePrefix + "metrics";
}
