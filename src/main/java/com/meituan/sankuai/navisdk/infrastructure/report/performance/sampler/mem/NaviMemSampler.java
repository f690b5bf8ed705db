/*
 * Takes memory snapshots of the current process at most once per 1000-unit gap of j.d() and
 * records them on a NaviEvent. sample checks the config, then getMemEvent applies the gap using
 * lastSampleTime, and getMemoryInfo picks Debug or ActivityManager as the source. Per-category
 * figures, plus fd and thread counts from NaviProcessUtil, are copied into a NaviMemEvent. Any
 * Throwable during a sample yields null, so nothing is recorded for that call.
 */
package com.meituan.sankuai.navisdk.infrastructure.report.performance.sampler.mem;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.meituan.metrics.util.j;
import com.meituan.sankuai.navisdk.infrastructure.report.performance.NaviEvent;
import com.meituan.sankuai.navisdk.infrastructure.report.performance.NaviPerfSampleManager;
import com.meituan.sankuai.navisdk.infrastructure.report.performance.sampler.NaviSampler;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.sankuai.common.utils.ae;

public class NaviMemSampler implements NaviSampler {

    /**
     * Value of j.d() at the last accepted sample; it starts at 0, so the first call passes once
     * j.d() reaches 1000.
     */
    private long lastSampleTime;


    @Override
    public void sample(NaviEvent event, NaviPerfSampleManager.PerformanceConfig arg) {
        // A null config or memEnable false turns memory sampling off for this call.
        if (arg == null || !arg.memEnable) {
            return;
        }
        NaviEvent.NaviMemEvent memEvent = getMemEvent(arg);
        if (memEvent != null) {
            event.recordMem(memEvent);
        }
    }


    private NaviEvent.NaviMemEvent getMemEvent(NaviPerfSampleManager.PerformanceConfig arg) {
        try {
            long current = j.d();
            // Throttle: with lastSampleTime 5000, a call at 5600 gives 600 < 1000 and returns
            // null, while a call at 6000 passes.
            if (current - lastSampleTime < 1000) {
                return null;
            }
            // Updated before memory is read, so a sample that later throws still blocks further
            // samples for the next 1000.
            lastSampleTime = current;

            NaviEvent.NaviMemEvent memEvent = new NaviEvent.NaviMemEvent();
            Debug.MemoryInfo memoryInfo = getMemoryInfo(arg);

            // -1 marks a figure that could not be obtained, and each one stays -1 when memoryInfo
            // is null.
            int total = -1;
            int javaMem = -1;
            int nativeMem = -1;
            int codeMem = -1;
            int stackMem = -1;
            int graphicsMem = -1;
            int otherMem = -1;
            // A null memoryInfo still returns an event, with all seven memory fields at -1 and
            // only fd and thread counts filled.
            if (memoryInfo != null) {
                // From M onward the breakdown comes from getMemoryStat keys passed through ae.a
                // with -1 as its second argument; below M only total is set, from getTotalPss.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    total = ae.a((memoryInfo.getMemoryStat("summary.total-pss")), -1);
                    javaMem = ae.a((memoryInfo.getMemoryStat("summary.java-heap")), -1);
                    nativeMem = ae.a((memoryInfo.getMemoryStat("summary.native-heap")), -1);
                    codeMem = ae.a((memoryInfo.getMemoryStat("summary.code")), -1);
                    stackMem = ae.a((memoryInfo.getMemoryStat("summary.stack")), -1);
                    graphicsMem = ae.a((memoryInfo.getMemoryStat("summary.graphics")), -1);
                    otherMem = ae.a((memoryInfo.getMemoryStat("summary.private-other")), -1);
                } else {
                    total = memoryInfo.getTotalPss();
                }
            }
            memEvent.total = total;
            memEvent.javaMem = javaMem;
            memEvent.nativeMem = nativeMem;
            memEvent.codeMem = codeMem;
            memEvent.stackMem = stackMem;
            memEvent.graphicsMem = graphicsMem;
            memEvent.otherMem = otherMem;
            memEvent.fdCount = NaviProcessUtil.getFdCount();
            memEvent.threadCount = NaviProcessUtil.getThreadCount();
            return memEvent;
        } catch (Throwable throwable) {
        }
        return null;
    }


    private Debug.MemoryInfo getMemoryInfo(NaviPerfSampleManager.PerformanceConfig arg) {
        // Debug.getMemoryInfo is used only when the config asks for it and the device is at Q or
        // later; otherwise ActivityManager is queried.
        if (arg.enableMemFromDebug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getMemoryInfoByDebug();
        } else {
            return getMemoryInfoByAMS();
        }
    }

    private Debug.MemoryInfo getMemoryInfoByAMS() {
        Context context = NaviInit.getContext();
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.
                    getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                Debug.MemoryInfo[] memoryInfos = activityManager
                        .getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                // An empty result array falls through to null, which leaves every memory figure at
                // -1.
                if (memoryInfos.length > 0) {
                    return memoryInfos[0];
                }
            }
        }
        return null;
    }

    private Debug.MemoryInfo getMemoryInfoByDebug() {
        android.os.Debug.MemoryInfo memoryInfo1 = new android.os.Debug.MemoryInfo();
        // Fills the new object with memory figures for the calling process.
        android.os.Debug.getMemoryInfo(memoryInfo1);
        return memoryInfo1;
    }

}
