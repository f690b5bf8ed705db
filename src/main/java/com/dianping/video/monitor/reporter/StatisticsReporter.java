/*
 * Turns a TranscodeReport into a flat map of ten short keys and writes it as a system-check event
 * to a statistics channel. Any exception while building or sending is caught, printed and logged,
 * so report never throws to its caller.
 */
package com.dianping.video.monitor.reporter;

import com.dianping.video.log.VideoLogger;
import com.meituan.android.common.statistics.Statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据统计上报
 */
public class StatisticsReporter implements ReportCallback {

    @Override
    public void report(TranscodeReport item) {
        try {
            if (item == null) {
                VideoLogger.getInstance().log(StatisticsReporter.class, "report date failure : reportdate == null");
                return;
            }
            Map<String, Object> params = buildParams(item);
            send(params);
        } catch (Exception e) {
            e.printStackTrace();
            VideoLogger.getInstance().log(StatisticsReporter.class, "report date failure : " + e.getMessage());
        }
    }

    private Map<String, Object> buildParams(final TranscodeReport item) {
        // Double-brace initialisation: an anonymous HashMap subclass fills itself from item, with
        // the long and int getters autoboxed.
        return new HashMap<String, Object>() {{
            put("tid", item.getTid()); // 事件id
            put("ts", item.getTimestamp()); // 创建时间撮
            put("et", item.getEventType()); // 事件类型
            // Throws NullPointerException when no error was set; report catches it, logs it and
            // sends nothing.
            put("ec", item.getError().getCode()); // 错误类型
            put("ovd", item.getOriginalDuration()); // 视频原始时长
            put("tvd", item.getTranscodedDuration()); // 转码后时长
            put("tct", item.getTranscodeCost());
            put("sct", item.getSegmentCost());
            put("apt", item.getAppendCost()); // 合成处理耗时
            put("wmt", item.getWaitCost());
        }};
    }

    /**
     * Public, so a map can be sent directly; buildParams always yields ten entries, so the empty
     * check only matters for such direct callers.
     */
    public static void send(Map<String, Object> param) {
        if (param == null || param.isEmpty()) {
            VideoLogger.getInstance().log(StatisticsReporter.class, "report date failure : param == null || param.isEmpty");
            return;
        }
        Statistics.getChannel("dianping_nova").writeSystemCheck("", "b_dianping_nova_video_transcode_sc", param);
    }
}
