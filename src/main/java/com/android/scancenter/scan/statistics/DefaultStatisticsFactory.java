package com.android.scancenter.scan.statistics;

import com.android.scancenter.scan.callback.ScanListener;

/**
 * The factory used when ScanCenter has none set.
 */
public class DefaultStatisticsFactory implements StatisticsFactory {
    @Override
    public ScanStatistics create(String tag, ScanListener listener) {
        return new ScanStatistics(tag, listener);
    }
}
