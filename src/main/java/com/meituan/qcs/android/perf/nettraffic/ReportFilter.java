package com.meituan.qcs.android.perf.nettraffic;

import com.meituan.qcs.android.perf.nettraffic.bean.DailyTraffic;

/**
 * 上报监听: offered each stored daily record; a record it accepts (true) counts as reported and is
 * deleted.
 */
public interface ReportFilter {
    boolean shouldReport(DailyTraffic traffic);
}
