/*
 * Collects upstream and downstream byte counts per stream and forwards them to ReportFacade as
 * "traffic", and to an optional TrafficReporter listener. File traffic (type 1) is uploaded on
 * every call. RTMP traffic (type 0) is summed into one TrafficReportModel mirrored in
 * StorageCache; it is uploaded when the stream id changes or when its count reaches 2880, and it
 * is persisted whenever the count is a multiple of 160. init must run before the first
 * getInstance, because the constructor throws without a context. reportTraffic is synchronized, so
 * the shared reportModel and its cache entry change on one thread at a time.
 */
package com.meituan.rtmp.base.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.GsonProvider;
import com.meituan.rtmp.base.util.StorageCache;
import com.sankuai.common.utils.ExceptionUtils;

public class StreamTrafficReporter {
    public static ChangeQuickRedirect redirector = null;
    private static final int REPORT_THRESHOLD = 2880;
    private static final int SAVE_INTERVAL = 160;
    @SuppressLint({"StaticFieldLeak"})
    private static Context appContext = null;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile StreamTrafficReporter instance;
    public static final String TRAFFIC_REPORT_DATA_KEY = "traffic_report_data";
    /**
     * Cache key for the RTMP accumulator; file traffic is never cached.
     */
    public static final String TRAFFIC_REPORT_DATA_RTMP_KEY = "traffic_report_data_RTMP";
    public static final String TRAFFIC_TYPE = "traffic";
    public static final int TYPE_FILE = 1;
    public static final int TYPE_RTMP = 0;
    /**
     * Optional; when it is null, notifyListener returns without doing anything.
     */
    private TrafficReporter listener;
    private StorageCache cacheStore;
    /**
     * In-memory RTMP accumulator. It is null before first use and right after a threshold upload,
     * and in both cases it is reloaded from cacheStore on the next RTMP call.
     */
    private TrafficReportModel reportModel;

    /**
     * Must be called before getInstance. A null context throws at getApplicationContext.
     */
    public static void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        // Here the local body sits inside the negated check: it stores the context only when
        // PatchProxy declines the call.
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f3406e3f868ef50ae1b8b67910bac705", 4611686018427387904L)) {
            appContext = context.getApplicationContext();
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f3406e3f868ef50ae1b8b67910bac705");
    }

    public void setListener(TrafficReporter trafficReporter) {
        this.listener = trafficReporter;
    }

    public StreamTrafficReporter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f1721ab26b4f8ee68ad9fbe0842afe7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f1721ab26b4f8ee68ad9fbe0842afe7f");
            return;
        }
        this.cacheStore = StorageCache.getTrafficRtmp();
        // A missing init throws out of the constructor, so instance stays null and the next
        // getInstance tries construction again.
        if (appContext != null) {
            return;
        }
        throw new RuntimeException("TrafficReporter: must init before report");
    }

    public static StreamTrafficReporter getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8e6223c8d2927a87e36a090bc703c7a8", 4611686018427387904L)) {
            return (StreamTrafficReporter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8e6223c8d2927a87e36a090bc703c7a8");
        }
        if (instance == null) {
            synchronized (StreamTrafficReporter.class) {
                if (instance == null) {
                    instance = new StreamTrafficReporter();
                }
            }
        }
        return instance;
    }

    public synchronized void reportTraffic(long upStreamTraffic, long downStreamTraffic, String streamId, long sntpTimestamp, int type) {
        Object[] objArr = {new Long(upStreamTraffic), new Long(downStreamTraffic), streamId, new Long(sntpTimestamp), new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4767c35e9ec4980a3800486ed4981708", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4767c35e9ec4980a3800486ed4981708");
            return;
        }
        // Null or empty stream ids are logged as errors and dropped, and so are types other than 0
        // and 1.
        if (TextUtils.isEmpty(streamId)) {
            XVoiceLogger.logBaseError("traffic report: null streamId");
        } else if (type == 1) {
            reportFileTraffic(upStreamTraffic, downStreamTraffic, streamId, sntpTimestamp);
        } else if (type == 0) {
            reportRtmpTraffic(upStreamTraffic, downStreamTraffic, streamId, sntpTimestamp);
        } else {
            XVoiceLogger.logBaseError("traffic report:unknown type");
        }
    }

    private void reportFileTraffic(long upStreamTraffic, long downStreamTraffic, @NonNull String streamId, long sntpTimestamp) {
        Object[] objArr = {new Long(upStreamTraffic), new Long(downStreamTraffic), streamId, new Long(sntpTimestamp)};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "969afac7e7c8a667f9024ed4da8dad6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "969afac7e7c8a667f9024ed4da8dad6c");
            return;
        }
        try {
            // Each file sample is uploaded at once as a fresh model. It is never summed or cached,
            // and any failure is only logged.
            TrafficReportModel trafficReportModel = new TrafficReportModel(streamId, 1);
            trafficReportModel.upStreamTraffic = upStreamTraffic;
            trafficReportModel.downStreamTraffic = downStreamTraffic;
            trafficReportModel.sntpTimestamp = sntpTimestamp;
            ReportFacade.report("traffic", GsonProvider.getGson().toJson(trafficReportModel));
            notifyListener(1, upStreamTraffic, downStreamTraffic);
        } catch (Exception e) {
            XVoiceLogger.logBaseError("traffic report file:" + ExceptionUtils.getStackTraceString(e));
        }
    }

    private void reportRtmpTraffic(long upStreamTraffic, long downStreamTraffic, @NonNull String streamId, long sntpTimestamp) {
        Object[] objArr = {new Long(upStreamTraffic), new Long(downStreamTraffic), streamId, new Long(sntpTimestamp)};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "94843973f0440ae478fcee0c0e9ef747", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "94843973f0440ae478fcee0c0e9ef747");
            return;
        }
        try {
            // On the first RTMP call after start-up, or after a threshold upload, the model is
            // read back from the cache. This lets totals persisted before a restart keep
            // accumulating.
            if (this.reportModel == null) {
                this.reportModel = (TrafficReportModel) this.cacheStore.getObject(TRAFFIC_REPORT_DATA_RTMP_KEY);
            }
            // A missing model, or one without a stream id, starts a new record from this sample
            // and stores it in the cache immediately.
            if (this.reportModel == null || TextUtils.isEmpty(this.reportModel.currentStreamID)) {
                this.reportModel = new TrafficReportModel(streamId, 0);
                this.reportModel.upStreamTraffic = upStreamTraffic;
                this.reportModel.downStreamTraffic = downStreamTraffic;
                this.reportModel.sntpTimestamp = sntpTimestamp;
                this.cacheStore.putObject(TRAFFIC_REPORT_DATA_RTMP_KEY, this.reportModel);
            } else if (streamId.equals(this.reportModel.currentStreamID)) {
                // Same stream: accumulate, upload once the count threshold is reached, persist periodically
                this.reportModel.count++;
                this.reportModel.sntpTimestamp = sntpTimestamp;
                this.reportModel.upStreamTraffic += upStreamTraffic;
                this.reportModel.downStreamTraffic += downStreamTraffic;
                // The count is checked after the increment. If count was 159, this call makes it
                // 160 and the model is persisted. Reaching 2880 uploads the totals, notifies the
                // listener, and clears both the cache entry and the model. Between saves the
                // cached copy can trail memory by up to 159 calls.
                if (this.reportModel.count >= 2880) {
                    ReportFacade.report("traffic", GsonProvider.getGson().toJson(this.reportModel));
                    notifyListener(0, this.reportModel.upStreamTraffic, this.reportModel.downStreamTraffic);
                    XVoiceLogger.logBaseInfo("traffic report upload:" + this.reportModel.toString());
                    this.cacheStore.remove(TRAFFIC_REPORT_DATA_RTMP_KEY);
                    this.reportModel = null;
                } else if (this.reportModel.count % 160 == 0) {
                    this.cacheStore.putObject(TRAFFIC_REPORT_DATA_RTMP_KEY, this.reportModel);
                }
            } else {
                // Stream changed: upload the previous stream's totals and start a new record
                ReportFacade.report("traffic", GsonProvider.getGson().toJson(this.reportModel));
                notifyListener(0, this.reportModel.upStreamTraffic, this.reportModel.downStreamTraffic);
                XVoiceLogger.logBaseInfo("traffic report upload:" + this.reportModel.toString());
                // The new stream's first sample replaces the model, and its putObject overwrites
                // the previous stream's cache entry rather than removing it.
                this.reportModel = new TrafficReportModel(streamId, 0);
                this.reportModel.upStreamTraffic = upStreamTraffic;
                this.reportModel.downStreamTraffic = downStreamTraffic;
                this.reportModel.sntpTimestamp = sntpTimestamp;
                this.cacheStore.putObject(TRAFFIC_REPORT_DATA_RTMP_KEY, this.reportModel);
            }
        } catch (Exception e) {
            // Any failure here, including a cache read or serialization error, is logged with its
            // stack trace and swallowed. reportModel keeps whatever state it had reached.
            XVoiceLogger.logBaseError("traffic report rtmp:" + ExceptionUtils.getStackTraceString(e));
        }
    }

    /**
     * Passes totals to the listener with downstream before upstream, under a file-upload or stream
     * label chosen by type. Types other than 0 and 1 are ignored.
     */
    private void notifyListener(int type, long upStreamTraffic, long downStreamTraffic) {
        Object[] objArr = {new Integer(type), new Long(upStreamTraffic), new Long(downStreamTraffic)};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "eae81c3dcfea3dd393b7cc1132decc6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "eae81c3dcfea3dd393b7cc1132decc6f");
            return;
        }
        TrafficReporter trafficReporter = this.listener;
        if (trafficReporter == null) {
            return;
        }
        if (type == 1) {
            trafficReporter.reportTraffic("upload.example?from=record", downStreamTraffic, upStreamTraffic);
        } else if (type != 0) {
        } else {
            trafficReporter.reportTraffic("stream.example", downStreamTraffic, upStreamTraffic);
        }
    }
}
