/*
 * Produces one CPU record per tick when cpuEnable is set. It reads the overall usage, and only for
 * a positive reading does it add the per-thread list and DeviceUtil.a() and record the event into
 * the shared NaviEvent.
 */
package com.meituan.sankuai.navisdk.infrastructure.report.performance.sampler.cpu;

import com.meituan.metrics.util.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.report.performance.NaviEvent;
import com.meituan.sankuai.navisdk.infrastructure.report.performance.NaviPerfSampleManager;
import com.meituan.sankuai.navisdk.infrastructure.report.performance.sampler.NaviSampler;

public class NaviCpuSampler implements NaviSampler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so one provider and its version-specific state serve every sampler instance.
     */
    private static final NaviCpuProvider cpuProvider = new NaviCpuProvider();

    @Override
    public void sample(NaviEvent naviEvent, NaviPerfSampleManager.PerformanceConfig configs) {
        Object[] objects = new Object[]{naviEvent, configs};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "ac69d8e495ae9e453f63f93cefbd8cb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "ac69d8e495ae9e453f63f93cefbd8cb1");
            return;
        }
        if (configs == null || !configs.cpuEnable) {
            return;
        }
        double cpuPercent = cpuProvider.getCpuUsage();
        // A zero or negative reading records nothing and skips running top for thread details.
        if (cpuPercent <= 0) {
            return;
        }
        NaviEvent.NaviCpuEvent cpuEvent = new NaviEvent.NaviCpuEvent();
        cpuEvent.cpu = cpuPercent;
        // May be null when the top call fails; the event is still recorded with the overall
        // figure.
        cpuEvent.threads = cpuProvider.getThreadsCpuUsage();
        cpuEvent.core = DeviceUtil.a();
        naviEvent.recordCpu(cpuEvent);
    }
}
