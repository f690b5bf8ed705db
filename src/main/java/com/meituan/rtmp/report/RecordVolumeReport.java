/*
 * Collects per-stream recording volume statistics from detector callbacks and saves them under one
 * StorageCache key so they persist across sessions. load() restores the last saved record and
 * reads the mute period from config. setStreamId() then either continues that record or, when the
 * stream differs, reports the old one and starts fresh. onDbAverage updates min, max and sum,
 * while onLowVolume and onMuteRepeat append events. computeAndReport derives totals and sends them
 * as JSON through TrafficReport. A record is reported only when a different stream id replaces it.
 */
package com.meituan.rtmp.report;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.time.ServerClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.AudioPublisher;
import com.meituan.rtmp.audio.PcmDetector;
import com.meituan.rtmp.base.GsonProvider;
import com.meituan.rtmp.base.config.ConfigManager;
import com.meituan.rtmp.base.config.RtmpConfig;
import com.meituan.rtmp.base.report.KeyNodeStatistic;
import com.meituan.rtmp.base.report.TrafficReport;
import com.meituan.rtmp.base.report.XVoiceLogger;
import com.meituan.rtmp.base.util.AppContext;
import com.meituan.rtmp.base.util.StorageCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 录音音量上报
 */
public class RecordVolumeReport implements PcmDetector.DetectorListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Seconds each low-volume entry stands for when muteTime is computed. It is set only by
     * load(), and stays 0 if load() was not called or failed before the config read.
     */
    private long muteIntervalSeconds;
    private static final String RECORD_KEY = "record_volume_info";
    /**
     * One low-volume event: the decibel value and count from the detector, stamped with server
     * time.
     */
    private static class VolumeInfo implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int volume;
        public long timestamp;
        public int count;
        public VolumeInfo(int volume,long timestamp,int count){
            this.volume = volume;
            this.timestamp = timestamp;
            this.count = count;
        }
    }

    /**
     * Serializable so StorageCache can store it. A value of -1 in the volume fields means no
     * sample has arrived yet.
     */
    private static class RecordVolumeInfo implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        //静音时长
        @SerializedName("muteTime")
        public long muteTime;

        @SerializedName("streamId")
        public String streamId;

        @SerializedName("muteList")
        public List<VolumeInfo> muteList;

        @SerializedName("maxVolume")
        public long maxVolume;

        @SerializedName("minVolume")
        public long minVolume;

        @SerializedName("aveVolume")
        public long aveVolume;

        @SerializedName("aveVolumeF")
        public double aveVolumeF;

        /**
         * 计算平均音量一系列数据
         */
        @Expose(serialize = false,deserialize = false)
        public long sumVolume;
        @Expose(serialize = false, deserialize = false)
        public long volumeCount;

        /**
         * 短时间静音长度
         */
        @SerializedName("muteRepeatList")
        public List<Integer> muteDurationList;

        /**
         * 短时间静音次数
         */
        @SerializedName("muteRepeatCount")
        public int muteRepeatCount;

        public RecordVolumeInfo(String streamId){
            this.streamId = streamId;
            this.muteList = new ArrayList<>();
            this.muteDurationList = new ArrayList<>();
            maxVolume = -1;
            minVolume = -1;
            aveVolume = -1;
            aveVolumeF = -1.0d;
            sumVolume = 0;
            volumeCount = 0;
            muteRepeatCount = 0;
        }
    }
    public String streamId;
    /**
     * Shared by every callback and saved whole after changes. It stays null until load(),
     * setStreamId() or onLowVolume() supplies one.
     */
    private RecordVolumeInfo volumeInfo;
    /**
     * Bound to the main looper, so the toast in onVolumeLowOverTime is shown on the UI thread
     * whichever thread delivers the callback.
     */
    private Handler mainHandler;

    public RecordVolumeReport(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d90ad9434262a1bbc177c56df58f0956", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d90ad9434262a1bbc177c56df58f0956");
            return;
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void load(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d20e57e48bf241e103b0c2f8b44275d4", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d20e57e48bf241e103b0c2f8b44275d4");
            return;
        }
        try{
            // Yields the record saved by an earlier session, if any; setStreamId() later keeps or
            // reports it.
            volumeInfo = (RecordVolumeInfo)StorageCache.getDefault().getObject(RECORD_KEY);
            RtmpConfig config = ConfigManager.getInstance().getConfig();
            // Non-positive config values fall back to 10 seconds.
            muteIntervalSeconds = config.volumeDetectPeriod > 0?config.volumeDetectPeriod:10;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setStreamId(String streamId){
        if (PatchProxy.isSupport(new Object[]{streamId}, this, changeQuickRedirect, false, "cf2bf4edcec27feaf829e3192aefcbd8", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{streamId}, this, changeQuickRedirect, false, "cf2bf4edcec27feaf829e3192aefcbd8");
            return;
        }
        this.streamId = streamId;
        // When the ids match, neither branch runs, so the restored record keeps accumulating.
        if(volumeInfo == null || TextUtils.isEmpty(volumeInfo.streamId)){
            // 持久化数据为空，直接重新赋值
            volumeInfo = new RecordVolumeInfo(streamId);
        }else if(!volumeInfo.streamId.equals(streamId)){
            // streamId不同，则认为是新的记录，因此立即将上次的数据上报
            computeAndReport(volumeInfo);
            // Dropping the stored copy keeps a later load() from restoring the record just
            // reported.
            StorageCache.getDefault().remove(RECORD_KEY);
            volumeInfo = new RecordVolumeInfo(streamId);
        }
        // Logs the current record as JSON, whichever branch was taken.
        XVoiceLogger.logAudioInfo("RecordVolumeReport->setStreamId:"+streamId + ",setStreamId:" + GsonProvider.getGson().toJson(volumeInfo));
    }


    @Override
    public void onDecibel(double decibels) {
        if (PatchProxy.isSupport(new Object[]{new Double(decibels)}, this, changeQuickRedirect, false, "4385bb5d079e1bd8c695d1d8da898f0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(decibels)}, this, changeQuickRedirect, false, "4385bb5d079e1bd8c695d1d8da898f0c");
            return;
        }
        // Raw decibel readings are only forwarded to key-node statistics, not stored in the
        // record.
        KeyNodeStatistic.getInstance().onVolume(decibels);
    }

    @Override
    public void onDbAverage(int averageDB) {
        if (PatchProxy.isSupport(new Object[]{new Integer(averageDB)}, this, changeQuickRedirect, false, "5e8e2656b259d70dd96862a33a696550", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(averageDB)}, this, changeQuickRedirect, false, "5e8e2656b259d70dd96862a33a696550");
            return;
        }
        // Negative averages are discarded. Unlike onLowVolume, this does not create a record when
        // none exists.
        if(volumeInfo == null || averageDB < 0){
            return;
        }

        volumeInfo.volumeCount++;
        volumeInfo.sumVolume+=averageDB;
        // maxVolume starts at -1, so the first accepted average, even 0, becomes the maximum.
        if(averageDB > volumeInfo.maxVolume){
            volumeInfo.maxVolume = averageDB;
        }

        // A negative minVolume marks it unset. For example, averages 40 then 30 leave min 30 and
        // max 40.
        if(averageDB < volumeInfo.minVolume || volumeInfo.minVolume < 0){
            volumeInfo.minVolume = averageDB;
        }
        // Saved on samples 10, 20, 30 and so on, so up to nine samples since the last save can be
        // lost if the process ends.
        if(volumeInfo.volumeCount % 10 == 0){
            // 每10次才存一次
            XVoiceLogger.logAudioInfo("onVolumeDb->save to local:"+streamId);
            StorageCache.getDefault().putObject(RECORD_KEY,volumeInfo);
        }
    }

    @Override
    public void onLowVolume(int decibel,int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(decibel), new Integer(count)}, this, changeQuickRedirect, false, "a289dbd13171f63fee4ccda179b7a8e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(decibel), new Integer(count)}, this, changeQuickRedirect, false, "a289dbd13171f63fee4ccda179b7a8e9");
            return;
        }
        if(volumeInfo == null){
            // Created with the current streamId when no record exists, so low-volume events are
            // not discarded.
            volumeInfo = new RecordVolumeInfo(streamId);
        }
        if (volumeInfo.muteList != null) {
            // Each event is appended and the record saved immediately, not batched as in
            // onDbAverage.
            volumeInfo.muteList.add(new VolumeInfo(decibel,ServerClock.currentTimeMillis(),count));
        }
        StorageCache.getDefault().putObject(RECORD_KEY,volumeInfo);
    }

    @Override
    public void onVolumeLowOverTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef004edbf7571558419a7712b949dc53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef004edbf7571558419a7712b949dc53");
            return;
        }
        // The toast appears only while the publisher is paused; otherwise the event is ignored.
        if (AudioPublisher.getInstance().isPaused()) {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7b826351a127d345309d0ed25d678c8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7b826351a127d345309d0ed25d678c8");
                        return;
                    }
                    // Long toast telling the user that a muted state was detected.
                    Toast.makeText(AppContext.getContext(), "检测到当前为静音状态", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onMuteStart() {
    }

    @Override
    public void onMuteEnd() {

    }

    @Override
    public void onMuteRepeat(int mutePauseMillis) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mutePauseMillis)}, this, changeQuickRedirect, false, "80d8d7c56cad4b19fc517af7e29917a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mutePauseMillis)}, this, changeQuickRedirect, false, "80d8d7c56cad4b19fc517af7e29917a0");
            return;
        }
        // No record is created here, so repeats arriving before one exists are dropped.
        if(volumeInfo == null){
            return;
        }
        if(volumeInfo.muteDurationList!=null){
            volumeInfo.muteDurationList.add(mutePauseMillis);
        }
        StorageCache.getDefault().putObject(RECORD_KEY,volumeInfo);
    }

    private void computeAndReport(RecordVolumeInfo info){
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "46587921606cb7c419945f26133c26e7", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "46587921606cb7c419945f26133c26e7");
            return;
        }
        // 如果静音列表为空则不上报
        if(info == null || TextUtils.isEmpty(info.streamId) || info.muteList == null || info.muteList.size() == 0){
            return;
        }
        // A record without a stream id is also skipped above. muteTime is the number of low-volume
        // entries times the period: 3 entries at 10 s give 30.
        info.muteTime = muteIntervalSeconds * info.muteList.size();
        if(info.volumeCount > 0){
            // Integer and floating means differ: a sum of 125 over 2 samples gives 62 and 62.5.
            // With no samples, both keep -1.
            info.aveVolume = info.sumVolume / info.volumeCount;
            info.aveVolumeF = info.sumVolume*1.0 / info.volumeCount;
        }
        if(info.muteDurationList != null){
            // The repeat count equals the number of recorded pause durations.
            info.muteRepeatCount = info.muteDurationList.size();
        }
        try {
            // Serialization or sending failures are caught, so setStreamId() still goes on to
            // replace the record.
            TrafficReport.reportTraffic("qcsRecordSDK", "volumeInfo", GsonProvider.getGson().toJson(info));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
