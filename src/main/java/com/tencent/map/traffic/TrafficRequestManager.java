/*
 * Fetches traffic data for the current routes on a background HandlerThread, either every 60
 * seconds (type 0) or once right away (type 1). start creates the worker thread if needed and
 * posts messages. PollHandler reschedules the timer and calls requestTrafficBatch. That method
 * takes request parameters from the listener, serializes them, posts them synchronously, decodes
 * the reply, labels it with route IDs and passes it back to the listener, then sends network
 * reports. While polling runs, recordLocation keeps the latest 60 locations, and getGpsLocations
 * converts a snapshot of them. stop shuts down the thread and clears all of this state.
 */
package com.tencent.map.traffic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.data.route.RouteTrafficSegmentTime;
import com.tencent.map.ama.data.route.TrafficBatchRsp;
import com.tencent.map.ama.data.route.TrafficRefreshItem;
import com.tencent.map.naviutil.NaviUtil;
import com.tencent.map.naviutil.orderGoing;
import com.tencent.map.naviutil.vdrConnected;
import com.tencent.map.location.LocationData;
import com.tencent.map.navi.TencentNavi;
import com.tencent.map.navi.beacon.BeaconHelper;
import com.tencent.map.navi.data.GpsLocation;
import com.tencent.map.navi.search.bean.ReqExtraParam;
import com.tencent.map.navi.search.core.RouteSerializerApi;
import com.tencent.map.navi.support.logutil.TLog;
import com.tencent.map.net.HttpRequests;
import com.tencent.map.net.NetConfig;
import com.tencent.map.search.JceRequestManager;
import com.tencent.map.search.UrlConfig;
import com.tencent.tencentmap.net.NetResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 请求路况数据：循环模式每60s请求一次，也可立即请求一次
 */
public class TrafficRequestManager {
    /**
     * Guards running, dataSeq and locations in start, stop and recordLocation. The handler thread
     * reads running without taking this lock.
     */
    private final byte[] mLock = new byte[0];
    private Context mContext;

    private FingerprintHook listener;
    private boolean running;
    /**
     * Static, so every instance shares one worker thread. Calling stop on any instance quits that
     * thread for all of them.
     */
    private static Handler workerHandler;
    private JceRequestManager mJceRequestManager;

    /**
     * Sent as dataNumber on periodic requests only. It goes up by one per poll and resets to 0 in
     * start(0) and stop.
     */
    private int dataSeq;

    private ArrayList<LocationData> locations = new ArrayList<LocationData>();

    public TrafficRequestManager(Context context, FingerprintHook listener) {
        mContext = context;
        this.listener = listener;
        mJceRequestManager = new JceRequestManager(context.getApplicationContext());
    }

    /**
     * Type 0 starts polling, and the first request goes out only after 60 seconds; calling it
     * again while running does nothing. Type 1 queues a single immediate request that replaces any
     * pending one, but PollHandler runs it only while running is true. Any other value just
     * creates the thread.
     */
    public void start(int requestType) {
        if (workerHandler == null) {
             HandlerThread ht = new HandlerThread("traffic");
             ht.start();
             workerHandler = new PollHandler(ht.getLooper());
        }

        switch (requestType) {
            case 0:
                synchronized (mLock) {
                    if (running == true) {
                        return;
                    }
                    dataSeq = 0;
                    locations.clear();

                    // Removing pending messages first keeps at most one timer message in the
                    // queue.
                    workerHandler.removeMessages(0);
                    workerHandler.sendEmptyMessageDelayed(0, 60000);

                    running = true;
                    break;
                }

            case 1:
                synchronized (mLock) {
                    workerHandler.removeMessages(1);
                    workerHandler.sendEmptyMessage(1);
                    break;
                }
        }
    }

    /**
     * Quitting the looper ends the HandlerThread, so the next start builds a new one. Because the
     * listener is set to null here, restarting this instance sends nothing: requestTrafficBatch
     * returns when it has no listener.
     */
    public void stop()  {
        synchronized (mLock) {
            if (workerHandler != null) {
                workerHandler.removeMessages(0);
                workerHandler.removeMessages(1);
                workerHandler.removeCallbacksAndMessages(null);
                workerHandler.getLooper().quit();
                workerHandler = null;
            }
            this.listener = null;
            running = false;
            dataSeq = 0;
            locations.clear();
        }
    }

    /**
     * Runs on the caller's thread and posts asynchronously with enqueue. It reuses mRouteIDs, or
     * sets it to null and returns when no routes are given. Unlike requestTrafficBatch, it leaves
     * dataSeq, the listener callback and reporting untouched.
     */
    public void requestTraffic() {
    	if(listener == null) {
    		return;
    	}
    	TrafficReqParam reqParam = listener.getTrafficReqParam(0);
        if (reqParam.trafficRouteReqs != null) {
            if (mRouteIDs != null) {
                mRouteIDs.clear();
            } else {
                mRouteIDs = new ArrayList<String>();
            }
            for(TrafficRouteReq trafficRouteReq : reqParam.trafficRouteReqs) {
                mRouteIDs.add(trafficRouteReq.routeID);
            }
        } else {
            mRouteIDs = null;
            return;
        }
        ReqExtraParam reqExtraParam = buildReqParam(reqParam.routeReqParam.getUserID());
        RouteSerializerApi mRouteSerializerApi = new RouteSerializerApi();
        byte[] tbRequest = mRouteSerializerApi.trafficReqSerializer(reqParam, reqExtraParam);
        if (tbRequest == null) {
            return;
        }
        String url = getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            HttpRequests.post(url, tbRequest, new NetConfig()).build().enqueue();

        } catch (Exception e) {
            TLog.e("[navisdk_traffic]", 1, "request traffics", e);
        }
    }

    /**
     * Fills in device and key identity, the network type, a Unix timestamp in seconds and a
     * formatted local date. develop_id comes from the stored "UserId" value and defaults to "".
     */
    private ReqExtraParam buildReqParam(String userId) {
        ReqExtraParam param = new ReqExtraParam();
        param.device_id = TencentNavi.getDeviceId(mContext);
        param.develop_key = NaviUtil.getApiKey(mContext);
        param.sdk_ver = "5.4.2.1";
        param.soft_ver = "5.4.2.1";
        param.machine_model = "";
        param.sys_ver = "Android" + Build.VERSION.RELEASE;
        param.networkType = getNetworkType();
        param.ts = System.currentTimeMillis() / 1000;
        param.user_id = userId;
        param.develop_id = (String) orderGoing.getValue(mContext, "UserId", "");
        param.date = currentDateString();
        return param;
    }

    private String currentDateString() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe, and
        // this method runs on more than one thread.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    /**
     * Returns "" when there is no active network or any exception occurs, "wifi" for Wi-Fi, and
     * otherwise the network's extra info in lower case, or "" when that is empty.
     */
    public String getNetworkType() {
        try {
            ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            @SuppressWarnings("deprecation")
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null) {
                return "";
            } else {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "wifi";
                }
                String networkType = info.getExtraInfo();
                if(vdrConnected.isEmpty(networkType)) {
                    return "";
                } else {
                    return networkType.toLowerCase();
                }
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Ignored unless polling is running. The buffer is capped at 60: adding a 61st entry first
     * removes the oldest at index 0.
     */
    public void recordLocation(LocationData locationData) {
        synchronized (mLock) {
            if (locationData == null || running == false) {
                return;
            }
            if (locations.size() >= 60) {
                locations.remove(0);
            }
            locations.add(locationData.copy());
        }
    }

    /**
     * Copies the buffer without mLock, and an ArrayIndexOutOfBoundsException during the copy leads
     * to an empty result. Never returns null; an empty buffer gives an empty list, and null
     * entries are skipped.
     */
    public List<GpsLocation> getGpsLocations() {
        List<GpsLocation> result = null;
        List<LocationData> list = null;
        try {
            if (this.locations == null) {
                list = null;
            } else {
                if (this.locations.size() == 0) {
                    list = null;
                } else {
                    list = new ArrayList(locations);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            list = null;
        }
        result = new ArrayList<GpsLocation>();
        if (list == null) {
            return result;
        }

        for (LocationData locationData : list) {
            if (locationData == null) {
                continue;
            }
            long time = locationData.getTimestamp();
            GpsLocation gpsLocation = new GpsLocation();
            gpsLocation.setLongitude(locationData.getLongitude());
            gpsLocation.setLatitude(locationData.getLatitude());
            gpsLocation.setTime(time);
            gpsLocation.setVelocity(locationData.getSpeed());
            gpsLocation.setDirection(locationData.getBearing());
            gpsLocation.setAccuracy(locationData.getAccuracy());
            gpsLocation.setPhoneDirection((float) locationData.getPhoneDirection());
            gpsLocation.setMotion(locationData.getMotion());
            gpsLocation.setMainConfidence(locationData.getMainConfidence());
            result.add(gpsLocation);
        }
        return result;
    }

    private class PollHandler extends Handler {
        public PollHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            // Reads the shared static handler on each message. After stop sets it to null, any
            // queued message is dropped.
            final Handler handler = workerHandler;
            if (handler == null) {
                return;
            }
            switch (msg.what) {

                case 0: {
                    handler.removeMessages(0);
                    if(running) {
                        // The next tick is queued before the blocking request. If a request takes
                        // longer than 60 seconds, the next one runs right after it finishes.
                        handler.sendEmptyMessageDelayed(0, 60 * 1000);
                        requestTrafficBatch(0);
                    }
                    break;
                }

                case 1: {
                    handler.removeMessages(1);
                    if (running) {
                        requestTrafficBatch(1);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sorts by segmentIndex in ascending order; equal indices compare as 0.
     */
    private Comparator<RouteTrafficSegmentTime> segmentTimeComparator = new Comparator<RouteTrafficSegmentTime>() {
        @Override
        public int compare(RouteTrafficSegmentTime lhs, RouteTrafficSegmentTime rhs) {
            if (lhs.segmentIndex < rhs.segmentIndex) {
                return -1;
            } else if(lhs.segmentIndex > rhs.segmentIndex) {
                return 1;
            }
            return 0;
        }
    };

    private int etaStatus = 1;// 1成功,0失败
    private int trafficStatus = 1;
    /**
     * Updated from each HTTP response in postBytes, so a failure report carries the status code of
     * the last request that got a response.
     */
    private int statusCode = 200;
    private int subErrorCode = 0;
    private int errorCode = 0;// 错误码

    /**
     * Route IDs in the order they were sent, used to label the response's refresh items by
     * position.
     */
    private ArrayList<String> mRouteIDs;

    /**
     * Runs on the worker thread and blocks until the post returns. A missing URL, listener,
     * parameters, route list or serialized body ends it early, with no callback and no report.
     */
    private void requestTrafficBatch(int requestType) {
        String url = getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TrafficReqParam trafficReqParam = null;
        if (listener != null) {
            trafficReqParam = listener.getTrafficReqParam(requestType);
        }
        if (trafficReqParam == null) {
            return;
        }
        if (trafficReqParam.trafficRouteReqs != null) {
            if (mRouteIDs != null) {
                mRouteIDs.clear();
            } else {
                mRouteIDs = new ArrayList<String>();
            }
            for(TrafficRouteReq trafficRouteReq : trafficReqParam.trafficRouteReqs) {
                mRouteIDs.add(trafficRouteReq.routeID);
            }
        } else {
            TLog.e("[navisdk_traffic]", 1, ">mRouteIDs: nul!");
            mRouteIDs = null;
            return;
        }
        // Only periodic requests carry and advance the sequence: the first poll sends 0, the next
        // sends 1. Immediate requests keep whatever dataNumber the listener set.
        if (requestType == 0) {
            trafficReqParam.dataNumber = dataSeq;
            dataSeq++;
        }

        ReqExtraParam reqExtraParam = buildReqParam(trafficReqParam.routeReqParam.getUserID());
        RouteSerializerApi mTrafficRouteSerializerApi = new RouteSerializerApi();
        byte[] tbRequest = mTrafficRouteSerializerApi.trafficReqSerializer(trafficReqParam, reqExtraParam);
        if (tbRequest == null) {
            return;
        }

        // The measured interval covers the whole post, including any retries.
        long start = System.currentTimeMillis();
        byte[] response = null;
        try {
            response = postBytes(url, null, tbRequest);
        } catch (Exception e) {
            TLog.e("[navisdk_traffic]", 1, "request traffics", e);
        }
        long end = System.currentTimeMillis();
        long interval = end - start;

        // A null response can come from an exception, an empty URL or a null HTTP result. The
        // listener gets null, and both reports are sent with status 0.
        if (response == null) {
            TLog.e("[navisdk_traffic]",  1, "can not get traffic response!");
            notifyFailure(requestType);

            // 上报
            trafficStatus = 0;
            etaStatus = 0;
            BeaconHelper.sentCommonNetEvent(BeaconHelper.BEA_TRAFFIC, trafficStatus, errorCode, subErrorCode, statusCode, interval,
                    "");
            BeaconHelper.sentCommonNetEvent(BeaconHelper.BEA_ETA, etaStatus, errorCode, subErrorCode, statusCode, interval,
                    "");
            return;
        }
        TrafficBatchRsp trafficBatchRsp = mTrafficRouteSerializerApi.trafficRspDeserializer(response);

        // A reply that cannot be decoded, or that has a nonzero errCode, returns silently: no
        // listener callback and no report.
        if (trafficBatchRsp == null) {
            TLog.e("[navisdk_traffic]", 1, "rsp trafficBatchRsp nul!");
            return;
        }
        if (trafficBatchRsp.errCode != 0) {
            TLog.e("[navisdk_traffic]", 1, "traffic rsp:" + trafficBatchRsp.errCode);
            return;
        }
        // 用请求参数中的起终点覆盖返回路线的起终点
        if (trafficBatchRsp != null && trafficBatchRsp.searchResult != null && trafficBatchRsp.searchResult.routes != null) {
            for (Route route : trafficBatchRsp.searchResult.routes) {
                // Each returned route takes the request's from and to points in place of its own.
                route.from = trafficReqParam.routeReqParam.getFrom();
                route.to = trafficReqParam.routeReqParam.getTo();
            }
        }

        if (trafficBatchRsp.trafficRefreshItems != null && !trafficBatchRsp.trafficRefreshItems.isEmpty()) {
            // 按顺序回填路线ID
            if (null != trafficBatchRsp.trafficRefreshItems && trafficBatchRsp.trafficRefreshItems.size() == mRouteIDs.size()) {
                int size = trafficBatchRsp.trafficRefreshItems.size();
                for (int i = 0; i < size; i++) {
                    trafficBatchRsp.trafficRefreshItems.get(i).routeID = mRouteIDs.get(i);
                }
            }
        }

        // A reply that arrives after stop is not delivered.
        if (running) {
            if(listener != null) {
            	listener.onTrafficResponse(trafficBatchRsp, requestType);
            }
        }

        // 上报
        trafficStatus = 1;
        etaStatus = 1;
        BeaconHelper.sentCommonNetEvent(BeaconHelper.BEA_TRAFFIC, trafficStatus, errorCode, subErrorCode, statusCode, interval, "");
        BeaconHelper.sentCommonNetEvent(BeaconHelper.BEA_ETA, etaStatus, errorCode, subErrorCode, statusCode, interval, "");
    }

    /**
     * Reports failure to the listener as a null response, and only while polling is running.
     */
    private void notifyFailure(int requestType) {
        if (!running) {
            return;
        }
        if (listener != null) {
            listener.onTrafficResponse(null, requestType);
        }
    }

    /**
     * Appends op as an extra path segment when it is not empty. Sends a fixed user agent with 2
     * retries and runs synchronously. Returns null when the URL is empty, the response is null or
     * an exception is thrown; otherwise returns the response body.
     */
    private byte[] postBytes(String url, String op, byte[] content) {
        if (TextUtils.isEmpty(getUrl())) {
            return null;
        }
        String requestURL = url;
        if (!TextUtils.isEmpty(op)) {
            requestURL += "/" + op;
        }
        NetResponse rsp = null;
        try {
            rsp = (NetResponse) HttpRequests.post(requestURL, content, new NetConfig()).userAgent("Android_NaviSDK").retryTimes(2).build().execute();
            if (rsp == null) {
                return null;
            }
            statusCode = rsp.statusCode;
        } catch (Exception e) {
            return null;
        }
        return rsp.data;
    }

    private String getUrl() {
        // Read on every call, so a changed URL takes effect on the next request, and an empty URL
        // blocks all requests.
        return UrlConfig.trafficUrl;
    }
}
