package com.meituan.qcs.r.module.flutter.screenmonitor;

import com.meituan.qcs.r.module.flutter.screenmonitor.api.IMonitorRequestFilter;
import com.meituan.qcs.r.module.flutter.screenmonitor.api.IScreenMonitorRequest;

/**
 * Leaves out a page event once it has been checked as often as the config's maxCount allows.
 */
public class MonitorRequestFilter implements IMonitorRequestFilter {

    @Override
    public boolean isFiltered(IScreenMonitorRequest request) {
        return OverDoChecker.getInstance().isOverDo(request.pageName() + "_" + request.eventName());
    }
}
