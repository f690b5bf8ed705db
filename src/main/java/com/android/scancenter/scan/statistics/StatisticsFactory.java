package com.android.scancenter.scan.statistics;

import com.android.scancenter.scan.callback.ScanListener;

/**
 * Makes the statistics that stand between each scan and its listener.
 */
public interface StatisticsFactory {
    ScanStatistics create(String tag, ScanListener listener);
}
