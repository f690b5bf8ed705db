/*
 * Turns voice-capture metrics into monitoring data points. Each public method takes a NodeInfo,
 * FrameTimeInfo, MuteNodeInfo, TrafficData or raw numbers, derives a key and a number, and passes
 * them through reportDuration into reportValue. reportValue builds an n from the monitorId and
 * context that init stored on the single shared instance, so init has to run before any report.
 * Durations and byte counts are sent as they are, while rates are first scaled by RATE_SCALE. The
 * log flag decides whether a line also goes to XVoiceLogger; every call here passes true except
 * the five rate values.
 */
package com.meituan.rtmp.base.report;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.dianping.monitor.impl.n;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.traffic.model.TrafficData;

import java.util.Arrays;

/**
 * 语音质量上报器
 */
public class AudioQualityReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only nodes whose type equals this value go to the success duration key; reportMissing treats
     * any other type as a failure or interruption.
     */
    private static final String CAPTURE_SUCCESS_TYPE = "LER_captureSuccess";
    /**
     * Multiplier that turns a fractional rate into a number for reportValue; a rate of 0.5 would
     * be sent as 50000.
     */
    private static final int RATE_SCALE = 100000;

    private static final String TAG = "xvoice::" + AudioQualityReporter.class.getSimpleName();

    /**
     * The JVM initializes Holder, and so creates INSTANCE, only on the first getInstance call, and
     * class initialization runs once even across threads.
     */
    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final AudioQualityReporter INSTANCE = new AudioQualityReporter();

        public Holder() {
        }

        public static AudioQualityReporter getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Set by init together with monitorId; until init runs the two stay null and 0, and
     * reportValue passes both on every report.
     */
    private Context context;

    private int monitorId;

    private AudioQualityReporter() {
    }

    public static AudioQualityReporter getInstance() {
        // When PatchProxy.isSupport reports a redirect registered through changeQuickRedirect, the
        // accessDispatch result replaces the method body; every method here repeats this guard.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9bcfff0ae351f395834d97678198d19c", 4611686018427387904L)) {
            return (AudioQualityReporter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9bcfff0ae351f395834d97678198d19c");
        }
        return Holder.getInstance();
    }

    /***
     * 初始化，一定要初始化
     */
    public void init(@NonNull Context context, int monitorId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(monitorId)}, this, changeQuickRedirect, false, "f8146fee07a2b35d707089ab15d7f6ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(monitorId)}, this, changeQuickRedirect, false, "f8146fee07a2b35d707089ab15d7f6ff");
            return;
        }
        // Keeping the application context stops the singleton from holding on to a caller's
        // context that may be shorter-lived; calling init again replaces both values.
        this.context = context.getApplicationContext();
        this.monitorId = monitorId;
    }

    public void reportNode(NodeInfo nodeInfo) {
        if (PatchProxy.isSupport(new Object[]{nodeInfo}, this, changeQuickRedirect, false, "a788841cd29174a9e332f97e4f26ce86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nodeInfo}, this, changeQuickRedirect, false, "a788841cd29174a9e332f97e4f26ce86");
            return;
        }
        // A null node is ignored, and a node whose end time is marked unreliable is dropped rather
        // than reported with a doubtful duration.
        if (nodeInfo == null || !nodeInfo.isEndTimeReliable) {
            return;
        }
        if (CAPTURE_SUCCESS_TYPE.equals(nodeInfo.type)) {
            //采集成功情况的采集耗时
            reportDuration("audio_capture_duration_real", nodeInfo.duration, true);
        } else {
            //采集失败、中断情况的采集耗时
            reportMissing(nodeInfo.type, nodeInfo.reason, nodeInfo.duration);
        }
    }

    public void reportFrameTime(@NonNull FrameTimeInfo frameTimeInfo) {
        if (PatchProxy.isSupport(new Object[]{frameTimeInfo}, this, changeQuickRedirect, false, "bd704c4f35097d0afb38ec32136ca8ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{frameTimeInfo}, this, changeQuickRedirect, false, "bd704c4f35097d0afb38ec32136ca8ef");
            return;
        }

        //应采集时长
        reportDuration("audio_capture_duration_should", frameTimeInfo.duration, true);

        //原因未知的缺失时长：应采集时长-已采集时长-采集失败时长
        reportDuration("audio_capture_duration_missimg_unknown", frameTimeInfo.duration - frameTimeInfo.captureTime - frameTimeInfo.captureFailTime, true);

        //实际编码时长
        reportDuration("audio_encode_duration_real", frameTimeInfo.encodeTime, true);

        //采集率
        reportValue("audio_capture_capture_rate", frameTimeInfo.raptorCaptureRate * RATE_SCALE, false);

        //可控采集率
        reportValue("audio_capture_controllable_capture_rate", frameTimeInfo.raptorCaptureControllableRate * RATE_SCALE, false);

        //编码率
        reportValue("audio_encode_encode_rate", frameTimeInfo.raptorEncodeRate * RATE_SCALE, false);

        //立即传输率
        reportValue("audio_transform_immediately_transform_rate", frameTimeInfo.raptorTransImmediatelyRate * RATE_SCALE, false);

        //RTMP传输率
        reportValue("audio_transform_rtmp_rate", frameTimeInfo.raptorTransRtmpRate * RATE_SCALE, false);
    }

    /**
     * 静音事件
     */
    public void reportMute(@NonNull MuteNodeInfo muteNodeInfo) {
        if (PatchProxy.isSupport(new Object[]{muteNodeInfo}, this, changeQuickRedirect, false, "e35c5d8ac96dd437e1f8ab35dd6c8464", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{muteNodeInfo}, this, changeQuickRedirect, false, "e35c5d8ac96dd437e1f8ab35dd6c8464");
            return;
        }
        //静音时长
        reportDuration("audio_quality_duration_mute_{" + muteNodeInfo.reason + "}", muteNodeInfo.duration, true);
    }

    /***
     * 流量消耗
     */
    public void reportTrafficData(@NonNull TrafficData trafficData) {
        if (PatchProxy.isSupport(new Object[]{trafficData}, this, changeQuickRedirect, false, "dbb5990a7b300f6976301767aa25bee9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{trafficData}, this, changeQuickRedirect, false, "dbb5990a7b300f6976301767aa25bee9");
            return;
        }
        //接口流量
        reportDuration("audio_traffic_cost_api", trafficData.dataMap.get(Integer.valueOf(30)).longValue(), true);

        //rtmp流量
        reportDuration("audio_traffic_cost_rtmp", trafficData.dataMap.get(Integer.valueOf(10)).longValue(), true);

        //aac流量
        reportDuration("audio_traffic_cost_aac", trafficData.dataMap.get(Integer.valueOf(11)).longValue(), true);

        //日志流量
        reportDuration("audio_traffic_cost_log", trafficData.sumLog(), true);
    }

    /**
     * 耗时事件：RTMP传输中耗时
     */
    public void reportRtmpTransform(long startedNumber) {
        if (PatchProxy.isSupport(new Object[]{startedNumber}, this, changeQuickRedirect, false, "72f5f3c25190eae4f1b00465144e8d15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{startedNumber}, this, changeQuickRedirect, false, "72f5f3c25190eae4f1b00465144e8d15");
            return;
        }
        // The count is multiplied by 64 to form the value; 10 gives 640.
        reportDuration("audio_transform_duration_rtmp", startedNumber * 64L, true);
    }

    /**
     * 耗时事件：AAC传输中耗时
     */
    public void reportAacTransform(long startTime, long endTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(startTime), new Long(endTime)}, this, changeQuickRedirect, false, "31e04cb5a0a09be5e5c1864cb069481e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startTime), new Long(endTime)}, this, changeQuickRedirect, false, "31e04cb5a0a09be5e5c1864cb069481e");
            return;
        }
        // The value is endTime - startTime as given; the order of the two times is not checked.
        reportDuration("audio_transform_duration_aac", endTime - startTime, true);
    }


    /**
     * Builds a failure key from the node type and reason. Three fixed reason strings map to the
     * tags recovery, delay and logout, and any other reason is inserted unchanged, so type T with
     * reason r gives audio_capture_duration_missimg_{T}-{r}.
     */
    private void reportMissing(String type, String info, long time) {
        if (PatchProxy.isSupport(new Object[]{type, info, new Long(time)}, this, changeQuickRedirect, false, "963cae759bcae0d4e5f8c6858ae0c19f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, info, new Long(time)}, this, changeQuickRedirect, false, "963cae759bcae0d4e5f8c6858ae0c19f");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("audio_capture_duration_missimg_{" + type + "}-{");
        if ("\u6062\u590d\u884c\u7a0b\u4e2d".equals(info)) {
            sb.append("recovery}");
        } else if ("\u5ef6\u8fdf\u7f3a\u5931".equals(info)) {
            sb.append("delay}");
        } else if ("\u7528\u6237\u9000\u51fa\u767b\u5f55".equals(info)) {
            sb.append("logout}");
        } else {
            sb.append(info + "}");
        }

        reportDuration(sb.toString(), time, true);
    }


    /**
     * Gives whole-number durations and counts a single entry point; the long is widened to float
     * for reportValue.
     */
    private void reportDuration(String type, long duration, boolean log) {
        if (PatchProxy.isSupport(new Object[]{type, new Long(duration), new Byte(log ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d9c8cb7377620d91b0d2bb2f0874478c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, new Long(duration), new Byte(log ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d9c8cb7377620d91b0d2bb2f0874478c");
            return;
        }
        reportValue(type, duration, log);
    }

    private void reportValue(String type, float value, boolean log) {
        if (PatchProxy.isSupport(new Object[]{type, new Float(value), new Byte(log ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "005cc810208ee59cdead4c37a672a36a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, new Float(value), new Byte(log ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "005cc810208ee59cdead4c37a672a36a");
            return;
        }
        n n = new n(monitorId, context);
        n.a("platform", "Android");
        n.a("sysVersion", Build.VERSION.RELEASE);
        // The value goes in as a one-element list under the type key, after the platform and
        // sysVersion entries.
        n.a(type, Arrays.asList(value));
        n.a();
        // XVoiceLogger output depends on log, while the line after this block runs for every
        // report.
        if (log) {
            XVoiceLogger.logInfo("cat \"type\":" + type + ", \"value\":" + value);
        }
        com.meituan.qcs.logger.c_2.b(TAG, "cat: key = " + type + ", value = " + value);
    }
}
