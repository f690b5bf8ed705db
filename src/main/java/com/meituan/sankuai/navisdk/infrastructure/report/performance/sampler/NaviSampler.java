package com.meituan.sankuai.navisdk.infrastructure.report.performance.sampler;

import com.meituan.sankuai.navisdk.infrastructure.report.performance.NaviEvent;
import com.meituan.sankuai.navisdk.infrastructure.report.performance.NaviPerfSampleManager;

/** Takes one performance sample (cpu, memory, traffic) at a navigation event. */
public interface NaviSampler {
    void sample(NaviEvent naviEvent, NaviPerfSampleManager.PerformanceConfig configs);
}
