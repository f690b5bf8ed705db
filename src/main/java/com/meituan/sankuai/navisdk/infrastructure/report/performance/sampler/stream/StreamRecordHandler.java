/*
 * Counts requests and traffic per URL on the handler's looper thread, and folds them in batches
 * into a running StreamRecord. recordTraffic only enqueues a message. handleMessage adds it to the
 * pending map, and on every DEFAULT_COUNT-th message it does four steps. It reads the stored JSON
 * from cip under STREAM_RECORD and merges the pending counts into it. If the record is older than
 * duration, it reports the record and starts a new one. It then writes the JSON back through cip.
 * The pending map and count are changed only from code that runs inside handleMessage.
 */
package com.meituan.sankuai.navisdk.infrastructure.report.performance.sampler.stream;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.cipstorage.q;
import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;
import com.meituan.sankuai.navisdk.infrastructure.report.performance.NaviPerfFileManager;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 统计各 url 的请求次数和产生的流量，持久化后按 duration 周期上报
 *     url1：次数
 *     url2：次数
 *     ....
 */
public class StreamRecordHandler extends Handler {
    private static final String CIPS_NAME = "MTNAVI";
    private static final String STREAM_RECORD = "stream_record";
    /**
     * Number of messages gathered in urlModelMap before they are merged into the stored record.
     */
    private static final int DEFAULT_COUNT = 10;
    private static final String TAG = "STREAM_RECORD";
    private q cip;
    /**
     * Messages handled since the last flush. It is reset only after the record has been written
     * back.
     */
    private int count = 0;
    /**
     * Window length, compared against differences of System.currentTimeMillis values.
     */
    private long duration = 0;
    // 是否上传到 S3
    private boolean reportToS3;
    /**
     * Per-URL counts not yet merged into the stored record, keyed by InfoStream.url.
     */
    private Map<String, UrlRecord> urlModelMap = new HashMap<>();

    public StreamRecordHandler(Looper looper, long duration, boolean reportToS3) {
        super(looper);
        this.duration = duration;
        this.reportToS3 = reportToS3;
        this.cip = q.a(NaviInit.getContext(), CIPS_NAME);
    }

    /**
     * Only posts the InfoStream to this handler's looper, so the map updates run on that thread
     * whatever thread calls this.
     */
    public void recordTraffic(InfoStream infoStream) {

        Message message = new Message();
        message.obj = infoStream;
        sendMessage(message);

    }

    /**
     * Adds each pending entry's count and totalStream into the matching URL entry of streamRecord
     * and adds totalStream to streamRecord.total. For example, pending A(3, 1.5) plus stored A(2,
     * 0.5) gives A(5, 2.0), and total grows by 1.5.
     */
    private void mergeUrlRecord(StreamRecord streamRecord) {
        if (urlModelMap == null || urlModelMap.isEmpty()) {
            return;
        }

        if (streamRecord.urlRecord == null) {
            streamRecord.urlRecord = new HashMap<>();
        }
        Map<String, UrlRecord> existMap = streamRecord.urlRecord;

        for (String currUrl : urlModelMap.keySet()) {
            UrlRecord currUrlRecord = urlModelMap.get(currUrl);
            UrlRecord existRocord;
            if (existMap.containsKey(currUrl)) {
                existRocord = existMap.get(currUrl);
            } else {
                existRocord = new UrlRecord();
                existMap.put(currUrl, existRocord);
            }
            existRocord.count += currUrlRecord.count;
            existRocord.totalStream += currUrlRecord.totalStream;
            streamRecord.total += currUrlRecord.totalStream;
        }

        // 合并完后清除
        urlModelMap.clear();
    }


    private void recordUrl(InfoStream infoStream) {
        if (urlModelMap == null) {
            urlModelMap = new HashMap<>();
        }
        UrlRecord urlRecord;
        if (!urlModelMap.containsKey(infoStream.url)) {
            urlRecord = new UrlRecord();
            urlModelMap.put(infoStream.url, urlRecord);
        } else {
            urlRecord = urlModelMap.get(infoStream.url);
        }
        urlRecord.count += 1;
        // The 1.0 factor keeps the division in floating point. For example, downStream 12288 and
        // upStream 4096 add 16384 / 1024 / 8 = 2.0.
        urlRecord.totalStream += (infoStream.downStream + infoStream.upStream) * 1.0 / 1024 / 8;
    }

    @Override
    public void handleMessage(@NonNull @NotNull Message msg) {

        // Exceptions are swallowed. If one is thrown before count is reset, count stays at or
        // above DEFAULT_COUNT, so the next message attempts the flush again.
        try {
            InfoStream infoStream = (InfoStream) msg.obj;
            count++;

            recordUrl(infoStream);

            if (count >= DEFAULT_COUNT) {
                StreamRecord streamRecord = null;

                String obj = cip.b(STREAM_RECORD, "");

                // When the stored string is empty, or the JSON parses to null, a new record is
                // made whose startTime is now.
                if (!TextUtils.isEmpty(obj)) {
                    streamRecord = GsonUtil.fromJson(obj, StreamRecord.class);
                }

                if (streamRecord == null) {
                    streamRecord = new StreamRecord();
                }

                mergeUrlRecord(streamRecord);

                long time = streamRecord.startTime;

                long currentTime = System.currentTimeMillis();

                // A stored startTime of 0 is treated as starting now, so lives is 0 and no report
                // is made this time.
                if (time == 0) {
                    time = currentTime;
                }

                // Example: duration 60000, startTime 1000, now 62000. Then lives is 61000, which
                // is more than 60000, so the record is reported and replaced by an empty one
                // starting at 62000.
                long lives = currentTime - time;
                if (lives > duration) {
                    streamRecord.curTime = currentTime;
                    report(streamRecord);
                    streamRecord = new StreamRecord();
                    streamRecord.startTime = currentTime;
                    streamRecord.total = 0;
                }

                cip.a(STREAM_RECORD, GsonUtil.toJson(streamRecord));
                count = 0;
                urlModelMap.clear();

            }
        } catch (Exception e) {

        }


    }

    /**
     * Sends total as the float value of the custom metric and passes the whole record to
     * writeTrafficDetail along with the reportToS3 flag.
     */
    private void report(StreamRecord streamRecord) {
        NaviRaptor.getInstance().reportCustom("mt_navi_perf_traffic", (float) streamRecord.total);
        NaviPerfFileManager.getInstance().writeTrafficDetail(streamRecord, reportToS3);
    }


    /**
     * The JSON shape that handleMessage reads back and writes out through GsonUtil, mapped by
     * field name.
     */
    @Keep
    public static class StreamRecord {
        public long startTime;
        public long curTime;
        public double total;
        public Map<String, UrlRecord> urlRecord;

        /**
         * A new record starts its window at the moment it is constructed.
         */
        public StreamRecord() {
            startTime = System.currentTimeMillis();
            total = 0;
            urlRecord = new HashMap<>();
        }
    }

    /**
     * Totals for one URL: the request count and the summed value computed in recordUrl.
     */
    @Keep
    private static class UrlRecord {
        public long count;
        public double totalStream;
    }

}
