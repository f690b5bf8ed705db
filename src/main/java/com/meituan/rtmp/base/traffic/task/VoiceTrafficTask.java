/*
 * Tracks traffic for one voice stream at a time, keyed by voiceId, and reports each stream when it
 * is replaced or finished. A disk record under trafficCacheKey carries partial totals across
 * persist calls and restarts. persist folds that record into memory, writes it back and restarts
 * the in-memory counter. finish merges or reports the cached and in-memory records, then clears
 * trafficData. Uplink aac traffic for other voiceIds builds up in a separate JSON map that start
 * and finish report in bulk.
 */
package com.meituan.rtmp.base.traffic.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.meituan.android.time.ServerClock;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.rtmp.base.GsonProvider;
import com.meituan.rtmp.base.report.AudioQualityReporter;
import com.meituan.rtmp.base.traffic.model.TrafficData;
import com.meituan.rtmp.base.util.StorageCache;

import java.util.HashMap;
import java.util.Map;

/**
 * 一句话流量统计(下行与ASR流量)
 */

public class VoiceTrafficTask extends TrafficTask {

    private static final String logTag = "[xVoice]" + VoiceTrafficTask.class.getSimpleName();
    private static final String trafficCacheKey = "xovice_traffic";
    private static final String aacCacheKey = "xvoice_traffic_aacs";

    /**
     * ========= 启动与配置项=========
     */

    @Override
    public void start() {
        //启动时滚动一次磁盘缓存
        rollOver();
        // Reports aac totals left in storage by the previous run.
        reportAacTraffic();
    }

    /**
     * 1. 若要 switch ，在switch前触发一次report
     * 2. switch后新建 trafficData
     */
    @Override
    public void switchVoice(@NonNull String newVoiceId) {
        if (trafficData != null && TextUtils.equals(newVoiceId, trafficData.voiceId)) {
            return;
        }

        // When a different stream is active, finish reports it before the new record replaces it.
        if (trafficData != null && !TextUtils.equals(newVoiceId, trafficData.voiceId)) {
            finish();
        }
        trafficData = new TrafficData(newVoiceId, ServerClock.currentTimeMillis());
    }

    @Override
    public void finish() {
        //disk -> memory
        TrafficData cachedTrafficData = StorageCache.getTrafficInfo().getObject(trafficCacheKey);
        StorageCache.getTrafficInfo().remove(trafficCacheKey); //disk cache clear
        long currentTime = ServerClock.currentTimeMillis();
        if (trafficData == null) {
            reportTraffic(cachedTrafficData);
        } else if (cachedTrafficData != null && TextUtils.equals(trafficData.voiceId, cachedTrafficData.voiceId)) {
            trafficData.sum(cachedTrafficData);
            trafficData.endTime = currentTime;
            reportTraffic(trafficData);
            // After this, addTraffic does nothing until switchVoice creates a new record.
            trafficData = null;
        } else {
            // The cached record belongs to another stream, so each record is reported separately.
            reportTraffic(cachedTrafficData);
            trafficData.endTime = currentTime;
            reportTraffic(trafficData);
            trafficData = null;
        }
        reportAacTraffic();
    }


    /**
     * ========= 流量统计核心逻辑 =========
     */

    @Override
    public void addTraffic(long endTime, int voiceType, long length) {
        if (trafficData == null) {
            return;
        }
        trafficData.plus(voiceType, length);
        // endTime always tracks the most recent addition.
        trafficData.endTime = endTime;
    }

    @Override
    public void persist(long endTime, int voiceType, long length) {
        if (trafficData == null) {
            return;
        }
        //disk -> memory
        TrafficData cachedTrafficData = StorageCache.getTrafficInfo().getObject(trafficCacheKey);
        StorageCache.getTrafficRtmp().remove(trafficCacheKey); //disk cache clear

        // The cached total is merged only when no cached record exists or it belongs to the same
        // voiceId. A record from another stream is reported and then overwritten.
        if (cachedTrafficData == null || TextUtils.equals(trafficData.voiceId, cachedTrafficData.voiceId)) {
            trafficData.sum(cachedTrafficData);
        } else {
            reportTraffic(cachedTrafficData);
        }

        Logger.debug(logTag, "[xvoice_voice] memory -> disk: " + trafficData.toString());
        StorageCache.getTrafficInfo().putObject(trafficCacheKey, trafficData); //mem -> disk
        // Keeping the voiceId and startTime while zeroing the counts means the next persist adds
        // only new traffic to the rewritten cached total, with no double counting.
        trafficData = new TrafficData(trafficData.voiceId, trafficData.startTime);
    }

    public String getVoiceId() {
        return trafficData == null ? null : trafficData.voiceId;
    }


    /**
     * 用来实现当前上行TTS语音之外的上行aac流量
     *
     * @return voiceId与当前语音流一致时才会return true
     */
    public boolean recordVoiceTraffic(long endTime, String voiceId, long voiceDataLength) {
        // Returns false and records nothing when there is no id or no active stream.
        if (TextUtils.isEmpty(voiceId) || trafficData == null) {
            return false;
        }
        boolean isCur = voiceId.equals(trafficData.voiceId);
        if (isCur) {
            //当前语音流：归档
            addTraffic(endTime, 11, voiceDataLength);
        } else {
            //其他语音流：累加到磁盘缓存
            accumulateAacTraffic(voiceId, voiceDataLength);
        }
        return isCur;
    }

    //disk cache: "xvoice_traffic_aacs" : {"mdp1": length, "mdp2": length}
    private void accumulateAacTraffic(@Nullable String aacId, long aacLen) {
        String aacStr = StorageCache.getTrafficInfo().getString(aacCacheKey, null);
        StorageCache.getTrafficInfo().remove(aacCacheKey);

        Map<String, Double> aacMap = null;
        try {
            // Gson reads raw JSON numbers as Double, which is why the map holds Double values.
            aacMap = GsonProvider.getGson().fromJson(aacStr, Map.class);
        } catch (JsonSyntaxException exception) {
            Logger.debug(logTag, "fail to convert aacStr to aacMap");
        }

        if (aacMap == null) {
            aacMap = new HashMap<>();
        }
        // The long and Double operands make the sum a double, e.g. a stored 1000.0 plus 500 is
        // saved as 1500.0.
        aacMap.put(aacId, aacMap.get(aacId) == null ? aacLen : aacLen + aacMap.get(aacId));
        StorageCache.getTrafficInfo().putString(aacCacheKey, GsonProvider.getGson().toJson(aacMap));
        Logger.debug(logTag, "disk cache: " + StorageCache.getTrafficInfo().getString(aacCacheKey, null));
    }


    private void reportTraffic(TrafficData trafficData) {
        if (trafficData != null) {
            CarrierLogger.logEventDefault("QCSRecord", "flowCost", trafficData.toString());
            AudioQualityReporter.getInstance().reportTrafficData(trafficData);
            Logger.trace(logTag, "report traffic info: " + trafficData.toString());
        }
    }

    /**
     * 重机滚动
     */
    private void rollOver() {
        // Reports the leftover record from before the restart and seeds the cache with an empty
        // record of the same voiceId and a fresh start time.
        TrafficData trafficData = StorageCache.getTrafficInfo().getObject(trafficCacheKey);
        StorageCache.getTrafficRtmp().remove(trafficCacheKey); //disk cache clear
        if (trafficData != null) {
            StorageCache.getTrafficInfo().putObject(trafficCacheKey, new TrafficData(trafficData.voiceId, ServerClock.currentTimeMillis()));
        }
        reportTraffic(trafficData);
    }

    /**
     * 上报磁盘缓存中的aac流量
     */
    private void reportAacTraffic() {
        String aacStr = StorageCache.getTrafficInfo().getString(aacCacheKey, null);
        StorageCache.getTrafficInfo().remove(aacCacheKey);
        // The stored string is removed before this check, so each total is reported at most once.
        if (TextUtils.isEmpty(aacStr)) {
            return;
        }
        Map<String, Double> aacMap = null;
        try {
            aacMap = GsonProvider.getGson().fromJson(aacStr, Map.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        if (aacMap == null || aacMap.isEmpty()) {
            return;
        }
        for (String aacId : aacMap.keySet()) {
            if (!TextUtils.isEmpty(aacId)) {
                Double aacTotalLength = aacMap.get(aacId);
                if (aacTotalLength != null) {
                    // Each id with a total becomes its own record, with the Double truncated to
                    // long and a start time of 0.
                    reportTraffic(new TrafficData(aacId, 0L, aacTotalLength.longValue()));
                }
            }
        }
    }
}
