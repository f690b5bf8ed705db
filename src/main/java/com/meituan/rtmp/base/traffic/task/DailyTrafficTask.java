/*
 * Keeps a running traffic total for the current local day and raises a normal alert, then a fatal
 * alert, once configured megabyte thresholds are crossed. start reads the config and restores the
 * stored daily total if its endTime falls on today's local date. addTraffic adds each reported
 * amount to the shared trafficData and starts a new total when the incoming endTime is on another
 * day. finish and persist write the in-memory total back under the daily key. switchVoice and
 * reload only re-read the config.
 */
package com.meituan.rtmp.base.traffic.task;

import android.support.annotation.Nullable;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.android.time.ServerClock;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.rtmp.base.config.ConfigManager;
import com.meituan.rtmp.base.config.RtmpConfig;
import com.meituan.rtmp.base.traffic.model.TrafficData;
import com.meituan.rtmp.base.util.StorageCache;

import java.util.TimeZone;

/**
 * 上报日内流量累加情况
 */

public class DailyTrafficTask extends TrafficTask {

    private static final String logTag = "[xVoice]" + DailyTrafficTask.class.getSimpleName();
    private static final String dailyCacheKey = "xvoice_traffic_daily";
    //监控上报
    private static final String moduleName = "xvoice";
    private static final String businessName = "audioSDK";
    //const log上报name
    private static final String recordTag = "QCSRecord";
    private static final String flowCostTag = "flowCost";
    /**
     * 86,400,000 ms; used both as the bound on the timestamp gap and as the divisor for the day
     * index.
     */
    private static final long oneDayMillis = 1000 * 24 * 60 * 60;

    /**
     * Both thresholds hold bytes, converted from the config's megabyte values in loadConfig.
     */
    private long normalThreshold;
    private long fatalThreshold;
    private boolean enabled;

    /**
     * ========= 启动与配置项=========
     */

    @Override
    public void start() {
        loadConfig();
        loadCachedTraffic();
    }

    @Override
    public void switchVoice(@Nullable String voiceId) {
        // enabled is set only in loadConfig, so once the config turns alerts off, only start() can
        // read it again and turn them back on.
        if (!enabled) {
            return;
        }
        //主动reload配置
        loadConfig();
    }

    @Override
    public void finish() {
        if (!enabled || trafficData == null) {
            return;
        }
        // persist ignores its arguments and writes the whole trafficData object.
        persist(0, -1, 0);
    }

    private void loadConfig() {
        //每次调用 switchVoice 都去 读一次config
        RtmpConfig rtmpConfig = ConfigManager.getInstance().getConfig();
        enabled = rtmpConfig.flowAlerts.isSwitchOn;
        // Multiplying by 1024L keeps the product in long arithmetic, e.g. a threshold of 100
        // becomes 104,857,600 bytes.
        normalThreshold = rtmpConfig.flowAlerts.normalThreshold * 1024L * 1024L;
        fatalThreshold = rtmpConfig.flowAlerts.fatalThreshold * 1024L * 1024L;
    }

    /**
     * 会判断 trafficData 与系统时间是否同一天
     */
    private void loadCachedTraffic() {
        long currentTime = ServerClock.currentTimeMillis();

        TrafficData todayCachedTraffic = StorageCache.getTrafficInfo().getObject(dailyCacheKey);
        // The check compares the cached record's last endTime with the server clock, so a total
        // from yesterday is discarded instead of carried into today.
        if (todayCachedTraffic != null && isSameDay(todayCachedTraffic.endTime, currentTime)) {
            //disk cache -> memory
            trafficData = todayCachedTraffic;
        } else {
            StorageCache.getTrafficInfo().remove(dailyCacheKey); //disk clear
            trafficData = new TrafficData(currentTime);
        }
        Logger.debug(logTag, "load cached value from disk: " + trafficData.toString());
    }

    public void reload() {
        switchVoice(null);
    }

    /**
     * ========= 流量统计核心逻辑 =========
     */

    @Override
    public void addTraffic(long endTime, int voiceType, long length) {
        if (!enabled) {
            return;
        }
        // A day change replaces the accumulator, and the previous day's total is not persisted.
        if (trafficData == null || !isSameDay(endTime, trafficData.endTime)) {
            trafficData = new TrafficData(endTime);
        } else if (trafficData.reportLevel == 2) {
            return;
        }
        trafficData.plus(voiceType, length);
        checkThresholds();
    }

    /**
     * 关闭服务时，从Mem Persist至Disk
     */
    @Override
    public void persist(long endTime, int voiceType, long length) {
        if (!enabled) {
            return;
        }

        //因为是当天流量，一直都在memory中，所以persist时disk空了，需要重新set
        StorageCache.getTrafficRtmp().remove(dailyCacheKey);//disk cache clear
        StorageCache.getTrafficInfo().putObject(dailyCacheKey, trafficData);//mem -> disk
        Logger.debug(logTag, "[xvoice_daily]memory -> disk: " + trafficData.toString());
    }


    private void checkThresholds() {
        // Fatal is checked first, so the level only rises. With normal 100 MB, fatal 200 MB and a
        // jump from level 0 to 250 MB, only the fatal alert fires and the normal alert is skipped.
        if (trafficData.size >= fatalThreshold && trafficData.reportLevel != 2) {
            trafficData.reportLevel = 2;
            MetricsReporter.getInstance().report(moduleName, businessName, "flowCostAbnormal_fatal", "致命流量告警", trafficData.toString());
            CarrierLogger.logEventDefault(recordTag, flowCostTag, "flowCostAbnormal_fatal触发：current = " + trafficData.size + ", fatal = " + fatalThreshold);
            Logger.debug(logTag, "flowCostAbnormal_fatal触发: " + trafficData.toString());
        } else if (trafficData.size >= normalThreshold && trafficData.reportLevel == 0) {
            trafficData.reportLevel = 1;
            MetricsReporter.getInstance().report(moduleName, businessName, "flowCostAbnormal_normal", "普通流量告警", trafficData.toString());
            CarrierLogger.logEventDefault(recordTag, flowCostTag, "flowCostAbnormal_normal触发: current = " + trafficData.size + ", normal = " + normalThreshold);
            Logger.debug(logTag, "flowCostAbnormal_normal: " + trafficData.toString());
        }
    }


    private boolean isSameDay(long t1, long t2) {
        long offset = t1 - t2;
        // Both conditions must hold. In UTC+8, 23:59 and 00:01 the next day are only two minutes
        // apart, but their local day indexes differ, so the result is false.
        return offset < oneDayMillis && offset > -oneDayMillis && dayOfEpoch(t1) == dayOfEpoch(t2);
    }

    private static long dayOfEpoch(long timestampMillis) {
        // Adding the zone offset at that instant, daylight saving included, moves the time onto
        // the local clock before the division, so days split at local midnight.
        long localMillis = timestampMillis + TimeZone.getDefault().getOffset(timestampMillis);
        return localMillis / oneDayMillis;
    }
}
