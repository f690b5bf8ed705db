package com.tencent.map.location;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.tencent.map.naviutil.NaviUtil;
import com.tencent.map.naviutil.NetworkUtils;
import com.tencent.map.naviutil.orderGoing;
import com.tencent.map.navi.TencentNavi;
import com.tencent.map.navi.data.GpsLocation;
import com.tencent.map.navi.search.bean.ReqExtraParam;
import com.tencent.map.navi.search.core.RouteSerializerApi;
import com.tencent.map.net.NetCallback;
import com.tencent.map.net.NetRequests;
import com.tencent.map.search.ServerUrls;
import com.tencent.map.tools.net.NetResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationReporter {

    /**
     * Static, so the first instance starts the worker thread and every later instance shares it.
     */
    private static Handler handler = null;
    private final RouteSerializerApi serializer;
    private final Context context;
    /**
     * Touched only on the handler thread, so it needs no locking.
     */
    private final LinkedList<LocationData> pendingLocations;
    private String userId;
    private String sessionId;
    private String sessionIdV2;
    private String routeId;
    private String currentRouteId;
    /**
     * Copy-on-write because updateSession may refill it from another thread while the worker is
     * copying it.
     */
    private final List<String> routeIds;
    private boolean running;

    public LocationReporter(Context context) {
        this.pendingLocations = new LinkedList<>();
        this.userId = "";
        this.sessionId = "";
        this.sessionIdV2 = "";
        this.routeId = "";
        this.currentRouteId = "";
        this.routeIds = new CopyOnWriteArrayList<>();
        this.context = context.getApplicationContext();
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("location-report");
            handlerThread.start();
            handler = new ReportHandler(handlerThread.getLooper());
        }
        this.serializer = new RouteSerializerApi();
    }

    /**
     * The first report goes out 10 s after start. Calling start again drops the tick that was
     * pending.
     */
    public void start() {
        synchronized (this) {
            running = true;
            handler.removeMessages(MSG_REPORT, this);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_REPORT, this), 10000L);
        }
    }

    /**
     * Cached fixes stay queued and are sent with the first report after the next start().
     */
    public void stop() {
        synchronized (this) {
            running = false;
            handler.removeMessages(MSG_REPORT, this);
        }
    }

    public void updateSession(String userId, String sessionId,
                              String sessionIdV2, String routeId,
                              String currentRouteId, List<String> routeIds) {
        this.userId = userId;
        this.sessionId = sessionId;
        this.sessionIdV2 = sessionIdV2;
        this.routeId = routeId;
        this.currentRouteId = currentRouteId;
        synchronized (this.routeIds) {
            this.routeIds.clear();
            this.routeIds.addAll(routeIds);
        }
    }

    public void reportLocation(LocationData data) {
        // Hands the fix to the worker thread, where fixes are cached in arrival order.
        handler.post(() -> cacheLocation(data));
    }

    @WorkerThread
    private void cacheLocation(LocationData data) {
        this.pendingLocations.addLast(data);
        // Keeps only the 60 newest fixes; the 61st evicts the oldest.
        if (this.pendingLocations.size() > 60) {
            this.pendingLocations.removeFirst();
        }
    }

    @WorkerThread
    private List<LocationData> drainLocations() {
        // Copy then clear, so each cached fix is sent at most once, even if the request fails.
        List<LocationData> snapshot = new ArrayList<>(this.pendingLocations);
        this.pendingLocations.clear();
        return snapshot;
    }

    private static final int MSG_REPORT = 0x1001;

    /**
     * The response is not acted on, so a failed post loses that batch.
     */
    @WorkerThread
    private void sendReport() {
        LocationReportReq reportReq = buildReportRequest();
        ReqExtraParam params = buildExtraParam();
        byte[] encoded = this.serializer.packLocationReportReq(reportReq, params);
        NetRequests.post(ServerUrls.LOCATION_REPORT_URL,
                encoded,
                new NetCallback() {
                    @Override
                    public void onResult(Object o) {
                        onSuccess((NetResponse) o);
                    }

                    @Override
                    public void onSuccess(NetResponse netResponse) {
                    }

                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        ).build().execute();
    }

    @WorkerThread
    private LocationReportReq buildReportRequest() {
        LocationReportReq req = new LocationReportReq();
        req.sessionId = this.sessionId;
        req.sessionIdV2 = this.sessionIdV2;
        req.routeId = this.routeId;
        req.currentRouteId = this.currentRouteId;
        req.routeIds = new ArrayList<>();
        synchronized (this.routeIds) {
            req.routeIds.addAll(this.routeIds);
        }
        req.locations = new ArrayList<>();
        for (LocationData data : drainLocations()) {
            if (data == null) {
                continue;
            }
            long ts = data.getTimestamp();
            GpsLocation gpsLocation = new GpsLocation();
            gpsLocation.setLongitude(data.getLongitude());
            gpsLocation.setLatitude(data.getLatitude());
            gpsLocation.setTime(ts);
            gpsLocation.setVelocity(data.getSpeed());
            gpsLocation.setDirection(data.getBearing());
            gpsLocation.setAccuracy(data.getAccuracy());
            gpsLocation.setPhoneDirection((float) data.getPhoneDirection());
            gpsLocation.setMotion(data.getMotion());
            gpsLocation.setMainConfidence(data.getMainConfidence());
            req.locations.add(gpsLocation);
        }
        return req;
    }

    @WorkerThread
    private ReqExtraParam buildExtraParam() {
        ReqExtraParam param = new ReqExtraParam();
        param.device_id = TencentNavi.getDeviceId(this.context);
        param.develop_key = NaviUtil.getApiKey(this.context);
        param.sdk_ver = "5.4.2.1";
        param.soft_ver = "5.4.2.1";
        param.machine_model = "";
        param.sys_ver = "Android" + Build.VERSION.RELEASE;
        param.networkType = NetworkUtils.getNetworkType(this.context);
        // ts is in seconds, while date is a local-time string in the default locale.
        param.ts = System.currentTimeMillis() / 1000L;
        param.user_id = this.userId;
        param.develop_id = (String) orderGoing.getValue(this.context, "UserId", "");
        String locale = "yyyy-MM-dd HH:mm:ss";
        param.date = new SimpleDateFormat(locale, Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        return param;
    }

    private class ReportHandler extends Handler {

        public ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REPORT) {
                LocationReporter reporter = (LocationReporter) msg.obj;
                long start = System.currentTimeMillis();
                reporter.sendReport();
                long elapsed = System.currentTimeMillis() - start;
                // Subtracting send time keeps ticks about 10 s apart from start to start. If
                // sending took 12 s, the delay is negative and the handler delivers the next tick
                // at once.
                synchronized (reporter) {
                    if (reporter.running) {
                        handler.removeMessages(MSG_REPORT, reporter);
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_REPORT, reporter), 10000L - elapsed);
                    }
                }
            }
        }
    }
}
