package com.meituan.qcs.r.module.flutter.screenmonitor.bean;

/**
 * Result of one check: the page, its most frequent colour (as #AARRGGBB), that colour's share of
 * the checked area, the threshold it was compared with and the checked area as base64 JPEG (set
 * only for an exception).
 */
public class ScreenMonitorResult {
    public String mPageName;
    public String mMaxColorKey;
    public float mMaxPercent;
    public float mThreshold;
    public String mImageBase64;
}
