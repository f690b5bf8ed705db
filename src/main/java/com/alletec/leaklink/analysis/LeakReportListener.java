package com.alletec.leaklink.analysis;

/**
 * The application's listener for leak reports; ratios are used heap over the heap limit.
 */
public interface LeakReportListener {
    void onReport(String oomInfo, String threadOomInfo, String givenNameInfo, String fdLinkInfo);

    void onHeapRatio(float ratio);

    void onThreadRatio(float ratio, int count);
}
