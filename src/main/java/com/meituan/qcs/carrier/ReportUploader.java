/*
 * Uploads cached tracking events to a remote log collector, on a timer or on demand. The
 * constructor builds the HTTP service and picks the collector endpoint from whether the logging
 * environment is enabled. start() runs a job every 10 seconds that loads every cached event,
 * splits it into slices of 20 and passes each slice to uploadRange. uploadRange calls uploadSync,
 * which groups a slice by session with buildReports and posts the batches. Events are removed from
 * the cache only when uploadSync returns true.
 */
package com.meituan.qcs.carrier;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.singleton.NetworkConfig;
import com.meituan.android.time.ServerClock;
import com.meituan.qcs.carrier.cache.EventCache;
import com.meituan.qcs.carrier.monitor.GzipInterceptor;
import com.meituan.qcs.carrier.monitor.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ReportUploader {
    public static ChangeQuickRedirect redirect;
    private static final String TAG = "u";
    /**
     * Holds the pending events: start() reads them all, and uploadRange deletes a slice only after
     * that slice is accepted or rejected as too large.
     */
    private EventCache cache;
    private ScheduledExecutorService scheduler;
    /**
     * Stays null when no call factory is available, and in that case uploadSync always returns
     * false, so events stay cached.
     */
    private LeopardService leopardService;

    public ReportUploader(@Nullable RawCall.Factory factory, @NonNull EventCache cache, @NonNull ScheduledExecutorService scheduler) {
  // When PatchProxy reports support for this call, the call goes to accessDispatch and the normal
  // body is skipped; the same guard opens each method below.
  if (PatchProxy.isSupport(new Object[]{factory, cache, scheduler}, this, redirect, false, "478b37f92c9fb7506a31868d792ad1c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{factory, cache, scheduler}, this, redirect, false, "478b37f92c9fb7506a31868d792ad1c1");
            return;
        }
        // An enabled environment selects the qcs-log collector, and uploadSync then also sends one
        // request per session batch instead of a single combined request.
        String endPoint = CarrierLogger.getEnvironment() != null && CarrierLogger.getEnvironment().isEnabled() ? "https://qcs-log.collector.example" : "https://collector.example";
        this.cache = cache;
        this.scheduler = scheduler;
        // A null argument falls back to the shared default network factory; if that is null too,
        // the constructor returns early and leaves leopardService null.
        if (factory == null) {
            factory = NetworkConfig.getCallFactory("defaultnvnetwork");
        }
        if (factory == null) {
            return;
        }
        // Converter factories are tried in the order they are added, so the String converter below
        // is offered before Gson. This lets String responses come back as raw text instead of
        // being parsed as JSON.
        leopardService = new Retrofit.Builder().baseUrl(endPoint).addConverterFactory(new Converter.Factory() {
            public static ChangeQuickRedirect redirect;

            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(
                    Type type,
                    Annotation[] annotations,
                    Retrofit retrofit) {
                
 if (PatchProxy.isSupport(new Object[]{type, annotations, retrofit}, this, redirect, false, "164e97568ca1fe7a303dba8af471a91b", 4611686018427387904L)) {
                    return (Converter) PatchProxy.accessDispatch(new Object[]{type, annotations, retrofit}, this, redirect, false, "164e97568ca1fe7a303dba8af471a91b");
                }
                // Only String results get the raw-body converter; any other type goes to the base
                // factory, which leaves it to the Gson factory added next.
                if (type == String.class) {
                    return new Converter() {
                        public static ChangeQuickRedirect redirect;

                        public Object convert(Object rawResponse) throws IOException {
                            return readString((ResponseBody) rawResponse);
                        }

                        public String readString(ResponseBody responseBody) {
                     if (PatchProxy.isSupport(new Object[]{responseBody}, this, redirect, false, "104fbfda0a4021764efe1a9a1c79a8b7", 4611686018427387904L)) {
                                return (String) PatchProxy.accessDispatch(new Object[]{responseBody}, this, redirect, false, "104fbfda0a4021764efe1a9a1c79a8b7");
                            }
                            return responseBody.string();
                        }
                    };
                }
                return super.responseBodyConverter(type, annotations, retrofit);
            }
        }).addConverterFactory(
                GsonConverterFactory.create(GsonProvider.getGson())
        ).callFactory(factory).addInterceptor(new GzipInterceptor()).build()
                .create(LeopardService.class);
    }

    public void start() {

        
 if (PatchProxy.isSupport(new Object[0], this, redirect, false, "013c31e885d85154b9ef6f015cdd5639", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "013c31e885d85154b9ef6f015cdd5639");
            return;
        }
        // With a fixed delay, each run starts 10 seconds after the previous one finishes, so a
        // slow upload never overlaps the next run; the first run starts at once.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void run() {

                
 if (PatchProxy.isSupport(new Object[0], this, redirect, false, "71e1b5e83c2a9089968f922e9e6d793b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, redirect, false, "71e1b5e83c2a9089968f922e9e6d793b");
                    return;
                }
                // This check skips the whole cycle while offline, so cached events wait for a
                // later run rather than failing one slice at a time.
                if (!IoUtils.isNetworkAvailable()) {
                    IoUtils.logDebug(TAG, "Network not available, return");
                    return;
                }
                CarrierEvent[] all = cache.loadAll();
                if (all != null && all.length > 0) {
                    int len = all.length;
                    // Upload in batches of 20 events
                    int count = (int) Math.ceil(len * 1.0 / 20.0);
                    // For example, 45 cached events give count = ceil(2.25) = 3, which yields the
                    // ranges [0,20), [20,40) and [40,45); end is clamped so the last slice is
                    // shorter.
                    for (int i = 0; i < count; i++) {
                        int start = i * 20;
                        int end = Math.min((i + 1) * 20, len);
                        uploadRange(all, start, end);
                    }
                } else {
                    IoUtils.logDebug(TAG, "There is no cache");
                }
            }
        }, /*initialDelay*/ 0,  /*period*/ 10, TimeUnit.SECONDS);
    }

    private void uploadRange(CarrierEvent[] cache, int start, int end) {

        
 if (PatchProxy.isSupport(new Object[]{cache, new Integer(start), new Integer(end)}, this, redirect, false, "946aa162652f3177bbe201c132730f6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cache, new Integer(start), new Integer(end)}, this, redirect, false, "946aa162652f3177bbe201c132730f6f");
            return;
        }
        List<CarrierEvent> events = new ArrayList<>();
        for (int i = start; i < end; i++) {
            events.add(cache[i]);
        }
        // A false result leaves the slice cached, so the next 10-second cycle loads it and sends
        // it again.
        if (uploadSync(events)) {
            this.cache.remove(events);
        }
    }

    private List<ReportBatch> buildReports(@NonNull List<CarrierEvent> events) {
   if (PatchProxy.isSupport(new Object[]{events}, this, redirect, false, "6ec6baa83adf2112b0f04e592324b9a6", 4611686018427387904L)) {
            return (List<ReportBatch>) PatchProxy.accessDispatch(new Object[]{events}, this, redirect, false, "6ec6baa83adf2112b0f04e592324b9a6");
        }
        // Sorting changes the caller's list in place. Grouping into a LinkedHashMap keeps sessions
        // in the order they first appear in that sorted list; for example, sessions A, B, A give
        // batch A with two events and batch B with one.
        Collections.sort(events);
        Map<String, List<CarrierEvent>> sessionEvents = new LinkedHashMap<>();
        for (CarrierEvent event : events) {
            if (!sessionEvents.containsKey(event.session)) {
                sessionEvents.put(event.session, new ArrayList<>());
            }
            sessionEvents.get(event.session).add(event);
        }

        // Device and app details are read once and copied into every batch, so all batches from
        // one call share the same values.
        String app = IoUtils.getAppName();
        String osVersion = Build.VERSION.RELEASE;
        String deviceModel = Build.MODEL;
        String appVersionName = IoUtils.getAppVersion().first;
        int appVersionCode = IoUtils.getAppVersion().second;
        String deviceProvider = Build.MANUFACTURER;
        ClientContext context = CarrierLogger.getEnvironment();
        String deviceId = context == null ? null : context.getUserId();
        String channel = context == null ? null : context.getDeviceId();
        String md5 = context == null ? null : context.getChannel();
        // One server-clock timestamp is used for every batch built in this call.
        long reportTime = ServerClock.currentTimeMillis();

        List<ReportBatch> reportBatches = new ArrayList<>();
        for (String key : sessionEvents.keySet()) {
            IoUtils.logDebug(TAG, "session, " + key);
            ReportBatch report = new ReportBatch();
            report.category = "qcs_log";
            report.app = app;
            report.os = "Android";
            report.osVersion = osVersion;
            report.appVersionName = appVersionName;
            report.appVersionCode = appVersionCode;
            report.deviceModel = deviceModel;
            report.deviceProvider = deviceProvider;
            report.sdkVersion = "1.3.6";
            report.deviceId = deviceId;
            report.channel = channel;
            report.md5 = md5;
            report.reportTime = reportTime;
            report.session = key;
            report.events = new ArrayList<>();
            report.events.addAll(sessionEvents.get(key));
            reportBatches.add(report);
        }

        return reportBatches;
    }

    public boolean uploadSync(@NonNull List<CarrierEvent> events) {
   if (PatchProxy.isSupport(new Object[]{events}, this, redirect, false, "99bcdb18eba6d1b3ea5cd052fb41a2db", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{events}, this, redirect, false, "99bcdb18eba6d1b3ea5cd052fb41a2db");
        }
        IoUtils.logDebug(TAG, "uploadSync,events size:" + events.size());
        // An empty list counts as uploaded without a network call, so the caller's remove runs on
        // nothing.
        if (events.isEmpty()) {
            return true;
        }
        if (!IoUtils.isNetworkAvailable()) {
            return false;
        }

        if (leopardService == null) {
            return false;
        }

        boolean success = false;
        boolean tooLarge = false;

        Response<String> response = null;

        Object message = "";

        try {
            List<ReportBatch> reports = buildReports(events);
            // With an enabled environment, each session batch is posted on its own request;
            // otherwise all batches go in a single request.
            if (CarrierLogger.getEnvironment() != null
                    && CarrierLogger.getEnvironment().isEnabled()) {
                for (ReportBatch report : reports) {
                    response = leopardService.iotReport(report).execute();
                    // A 413 reply does not stop the loop, so the remaining batches are still sent;
                    // any other failure stops it at once.
                    if (!response.isSuccessful() && response.code() != 413) {
                        break;
                    }
                }
            }
            else {
                response = leopardService.report(reports).execute();
            }
            // Only the last response that ran decides the result. For example, a 500 on the first
            // batch breaks the loop and fails the whole call, while a 413 followed by a 200 counts
            // as success.
            success = response.isSuccessful();
            tooLarge = response.code() == 413;
            // The error body text is read only for a failed response that has one; otherwise the
            // monitor gets an empty message.
            message = success || response.errorBody() == null ? "" : response.errorBody().string();
        } catch (Exception e) {
            // On an exception, success and tooLarge stay false, so the events remain cached, and
            // the exception itself is passed to the monitor.
            message = e;
            IoUtils.logError(TAG, "uploadSync failed :" + e.getLocalizedMessage());
        }
        MonitorReporter.recordUploadResult(success, message);
        // A 413 response also counts as handled, so the oversized batch is dropped from the cache
        return success || tooLarge;
    }
}
