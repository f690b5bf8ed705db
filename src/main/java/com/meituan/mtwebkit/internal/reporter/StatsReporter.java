/*
 * Turns named statistics events, each carrying a map of values, into metric reports built with
 * ReportBuilder and into babel a.b calls. report draws one random number per event and passes it
 * to both dispatchers, so the two sampling decisions for an event come from the same draw. Each
 * per-event helper reads typed values out of the map, turns booleans into "1"/"0" and other values
 * into strings, and tags every report with whether the device is 64-bit. Event ids with no
 * matching case are ignored.
 */
package com.meituan.mtwebkit.internal.reporter;

import com.meituan.mtwebkit.internal.DeviceEnv;
import com.meituan.mtwebkit.internal.ReportBuilder;
import com.meituan.mtwebkit.internal.WebViewLoader;

import java.util.Map;
import java.util.Random;

/**
 * 按事件类型上报统计数据的 reporter
 */
public class StatsReporter implements EventReporter {
    /**
     * A null eventId would throw from the string switch in reportSampled before anything is sent.
     */
    @Override
    public void report(String eventId, Map<String, Object> data) {
        // 取 [0, 10000) 的随机数，与配置的采样值比较决定是否上报
        int sample = new Random().nextInt(10000);
        // Sampled metric reports run before the babel call, so an exception from a missing or
        // mistyped map value also stops the babel report for that event.
        reportSampled(eventId, data, sample);
        reportToBabel(eventId, data, sample);
    }

    private void reportSampled(String eventId, Map<String, Object> data, int sample) {
        // Startup, check-update and preload reports are gated by the startup sample rate, while
        // render-process-gone and T3 environment reports always go out. Other ids, including
        // mtwebview_cached_exception, produce nothing here.
        switch (eventId) {
            case "mtwebview_startup":
                if (shouldSampleStartup(sample)) reportStartup(data);
                break;
            case "mtwebview_checkupdate":
                if (shouldSampleStartup(sample)) reportCheckUpdate(data);
                break;
            case "mtwebview_preload":
                if (shouldSampleStartup(sample)) reportPreload(data);
                break;
            case "mtwebview_renderProcessGone":
                reportRenderProcessGone(data);
                break;
            case "mtwebview_t3Env":
                reportT3Env(data);
                break;
        }
    }

    private void reportToBabel(String eventId, Map<String, Object> data, int sample) {
        switch (eventId) {
            case "mtwebview_startup":
            case "mtwebview_checkupdate":
            case "mtwebview_preload":
            case "mtwebview_t3Env":
                // Because one sample feeds both gates, a startup rate of 500 and a babel rate of
                // 2000 give these results: a draw of 300 passes both gates, a draw of 1200 passes
                // only this one, and a draw of 2500 passes neither.
                if (shouldSampleCheckUpdate(sample)) {
                    com.meituan.android.common.babel.a.b(eventId, null, data);
                }
                break;
            // These two ids reach babel a.b on every call, with no sampling.
            case "mtwebview_renderProcessGone":
            case "mtwebview_cached_exception":
                com.meituan.android.common.babel.a.b(eventId, null, data);
                break;
        }
    }

    /**
     * Expects mode as an Integer, the flags as Booleans and the times as Longs. A missing entry
     * unboxes to a NullPointerException, and a different boxed type throws ClassCastException.
     */
    private void reportStartup(Map<String, Object> data) {
        String businessName = String.valueOf(data.get("businessName"));
        int mode = (int) data.get("mode");
        String preloadStatus = (boolean) data.get("preloadStatus") ? "1" : "0";
        //是否首次启动
        boolean firstStartUpFlag = (boolean) data.get("firstStartUpFlag");

        String rpmEnable = (boolean) data.get("renderMultiProcessEnable") ? "1" : "0";

        //uv
        Map param = (Map) data.get("optionData");
        // This is read before the firstStartUpFlag check, so optionData must be a map holding this
        // flag even for events that end up unreported.
        String firstStartUpInOneDayFlay = (boolean) param.get("firstStartUpInOneDayFlay") ? "1" : "0";
        // Only a first startup produces any report. Later startups return here after the map reads
        // above.
        if (!firstStartUpFlag) {
            return;
        }
        // The two mode reports carry identical tags and differ only in the ReportBuilder method
        // they call.
        new ReportBuilder()
                .put("businessName", businessName)
                .put("mode", String.valueOf(mode))
                .put("renderMultiProcess", rpmEnable)
                .put("is64Bit", is64BitValue()).reportStartupMode(mode);

        new ReportBuilder()
                .put("businessName", businessName)
                .put("mode", String.valueOf(mode))
                .put("renderMultiProcess", rpmEnable)
                .put("is64Bit", is64BitValue()).reportStartupModeDistribution(mode);

        // In mode 2 no system WebView instance time is reported, so systemWebViewInstanceTime is
        // only read for other modes.
        if (mode != 2) {
            new ReportBuilder()
                    .put("businessName", businessName)
                    .put("is64Bit", is64BitValue())
                    .reportSystemWebViewInstanceTime((long) data.get("systemWebViewInstanceTime"));
        }

        // 上报启动、动态加载、创建 WebView、初始化 WebView 的耗时
        new ReportBuilder()
                .put("businessName", businessName)
                .put("mode", String.valueOf(mode))
                .put("preload", preloadStatus)
                .put("renderMultiProcess", rpmEnable)
                .put("uv", firstStartUpInOneDayFlay)
                .put("processState", String.valueOf(data.get("multiProcessState")))
                .put("is64Bit", is64BitValue())
                .reportStartUpTime((long) data.get("startUpTime"));

        new ReportBuilder()
                .put("businessName", businessName)
                .put("mode", String.valueOf(mode))
                .put("preload", preloadStatus)
                .put("renderMultiProcess", rpmEnable)
                .put("is64Bit", is64BitValue())
                .reportDynamicLoadTime((long) data.get("dynamicLoadTime"));

        new ReportBuilder()
                .put("businessName", businessName)
                .put("mode", String.valueOf(mode))
                .put("preload", preloadStatus)
                .put("renderMultiProcess", rpmEnable)
                .put("is64Bit", is64BitValue())
                .reportCreateTime((long) data.get("createTime"));

        new ReportBuilder()
                .put("businessName", businessName)
                .put("mode", String.valueOf(mode))
                .put("preload", preloadStatus)
                .put("renderMultiProcess", rpmEnable)
                .put("is64Bit", is64BitValue())
                .reportInitTime((long) data.get("initTime"));
    }

    /**
     * All four fields go through String.valueOf, so a missing key is sent as the text "null"
     * instead of failing.
     */
    private void reportCheckUpdate(Map<String, Object> data) {
        String taskCode = String.valueOf(data.get("taskcode"));
        String kernelVersion = String.valueOf(data.get("kernelVersion"));
        String downloadCode = String.valueOf(data.get("downloadCode"));
        String checkUpdateOpportunity = String.valueOf(data.get("checkUpdateOpportunity"));

        new ReportBuilder()
                .put("task_code", taskCode)
                .put("kernelVersion", kernelVersion)
                .put("downloadStatus", downloadCode)
                .put("checkUpdateOpportunity", checkUpdateOpportunity)
                .put("is64Bit", is64BitValue())
                .reportCheckUpdate();
    }

    private void reportPreload(Map<String, Object> data) {
        int mode = (int) data.get("mode");
        // Only mode 2 preloads are reported. currentMode is read from WebViewLoader at report
        // time, not from the event map.
        if (mode == 2) {
            String currentMode = String.valueOf(WebViewLoader.getCurrentMode());
            String preloadOpportunity = String.valueOf(data.get("preloadOpportunity"));
            new ReportBuilder()
                    .put("currentMode", currentMode)
                    .put("preloadOpportunity", preloadOpportunity)
                    .put("is64Bit", is64BitValue())
                    .reportPreloadTime((long) data.get("preloadTime"));
        }
    }

    /**
     * is_support_samelayer must be a Boolean. The other fields are turned into strings, so absent
     * ones are sent as "null".
     */
    private void reportT3Env(Map<String, Object> data) {
        String isSupportSameLayer = (boolean) data.get("is_support_samelayer") ? "1" : "0";
        String kernelVersion = String.valueOf(data.get("kernelVersion"));
        String cityId = String.valueOf(data.get("cityId"));
        String useStatus = String.valueOf(data.get("mtwebview_use_status"));
        String preDownLoadStatus = String.valueOf(data.get("preDownload_status"));

        new ReportBuilder()
                .put("isSupportSameLayer", isSupportSameLayer)
                .put("kernelVersion", kernelVersion)
                .put("cityId", cityId)
                .put("useStatus", useStatus)
                .put("preDownloadStatus", preDownLoadStatus)
                .put("is64Bit", is64BitValue())
                .reportT3Env();
    }

    /**
     * renderProcessDidCrash must be a Boolean and is sent as "1" for a crash and "0" otherwise.
     */
    private void reportRenderProcessGone(Map<String, Object> data) {
        String isRenderProcessDidCrash = (boolean) data.get("renderProcessDidCrash") ? "1" : "0";
        String multiProcessState = String.valueOf(data.get("multiProcessState"));

        new ReportBuilder()
                .put("didCrash", isRenderProcessDidCrash)
                .put("processState", multiProcessState)
                .put("is64Bit", is64BitValue())
                .reportRenderProcessGone();
    }

    /**
     * Recomputed for each report, not cached.
     */
    private String is64BitValue() {
        return DeviceEnv.is64Bit() ? "1" : "0";
    }

    /**
     * 根据配置值与随机数判断是否需要上报
     */
    private boolean shouldSampleStartup(int sample) {
        // sample lies in [0, 10000), so the rate is in hundredths of a percent. A rate of 10000 or
        // more always reports, 0 or less never reports, and 500 reports about 5% of events.
        return sample < WebViewLoader.getStartupSampleRate();
    }

    /**
     * Uses the same scale as the startup rate and applies to the sampled babel ids in
     * reportToBabel.
     */
    private boolean shouldSampleCheckUpdate(int sample) {
        return sample < WebViewLoader.getBabelSampleRate();
    }
}
