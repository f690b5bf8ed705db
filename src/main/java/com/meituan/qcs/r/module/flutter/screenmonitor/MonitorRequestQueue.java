/*
 * Delays screen-monitor requests and hands them to a detector on the main thread.
 * addMonitorRequest posts each request as a message on a main-looper Handler with a delay of at
 * least 500 ms. When the message fires, the handler passes the request to the
 * ScreenMonitorDetector, which the constructor builds with the caller's result listener. clear
 * drops every pending request. The filter created here is only exposed through
 * getMonitorRequestFilter and is not applied by the queue itself.
 */
package com.meituan.qcs.r.module.flutter.screenmonitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.flutter.screenmonitor.api.IMonitorRequestFilter;
import com.meituan.qcs.r.module.flutter.screenmonitor.api.IMonitorRequestQueue;
import com.meituan.qcs.r.module.flutter.screenmonitor.api.IMonitorResultListener;
import com.meituan.qcs.r.module.flutter.screenmonitor.api.IScreenMonitorDetector;
import com.meituan.qcs.r.module.flutter.screenmonitor.api.IScreenMonitorRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 监控请求队列
 */
public class MonitorRequestQueue implements IMonitorRequestQueue {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "Monitor-MonitorRequestQueue";
    /**
     * Message code for a scheduled request; the handler ignores any other code.
     */
    private static final int REQUEST_MONITOR = 1;
    private IScreenMonitorDetector mScreenMonitorDetector;
    private Handler mMainHandler;
    /**
     * Lower bound for the delay, in milliseconds, as applied by getRealDelayTime.
     */
    private static final int DELAY_MILLIONSECONDS = 500;
    private IMonitorRequestFilter mMonitorRequestFilter;

    public MonitorRequestQueue(@NonNull IMonitorResultListener monitorResultListener) {
        if (PatchProxy.isSupport(new Object[]{monitorResultListener}, this, changeQuickRedirect, false, "3d3cf1ea8f8c6c8de4da73c1c6342861", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{monitorResultListener}, this, changeQuickRedirect, false, "3d3cf1ea8f8c6c8de4da73c1c6342861");
        } else {
            mMonitorRequestFilter = new MonitorRequestFilter();
            mScreenMonitorDetector = new ScreenMonitorDetector(monitorResultListener);
            // Bound to the main looper, so startMonitor runs on the main thread whichever thread
            // queued the request.
            mMainHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "9dd5cf1a333dcd4f4ec817ec53522765", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "9dd5cf1a333dcd4f4ec817ec53522765");
                    } else {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case REQUEST_MONITOR:
                                if (msg.obj instanceof IScreenMonitorRequest) {
                                    IScreenMonitorRequest request = (IScreenMonitorRequest) msg.obj;
                                    mScreenMonitorDetector.startMonitor(request);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            };
        }
    }


    @Override
    public void addMonitorRequest(@NonNull IScreenMonitorRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "f0c91e7192b0d4b63e6f9a8e40bf8842", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "f0c91e7192b0d4b63e6f9a8e40bf8842");
        } else {
            Logger.trace(TAG, "addMonitorRequest: pageName" + request.pageName() + ",eventName:" + request.eventName());
            Message message = mMainHandler.obtainMessage(REQUEST_MONITOR, request);
            // Each call schedules its own message, so adding the same request twice runs detection
            // twice.
            mMainHandler.sendMessageDelayed(message, getRealDelayTime(request.delayDetectInMillSeconds()));
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c1101700331dddd61e3f65b5b878811a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c1101700331dddd61e3f65b5b878811a");
        } else {
            Logger.trace(TAG, "requestQueue--clear");
            // A null token removes every pending callback and message on this handler, so all
            // requests not yet started are cancelled. Requests already passed to the detector are
            // unaffected.
            mMainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    @NonNull
    public IMonitorRequestFilter getMonitorRequestFilter() {
        return mMonitorRequestFilter;
    }

    /**
     * Returns the larger of the requested delay and 500, both taken as milliseconds: 300 gives
     * 500, 500 gives 500, 800 gives 800, and a negative value gives 500.
     */
    private long getRealDelayTime(int delaySeconds) {
        return delaySeconds > DELAY_MILLIONSECONDS ? delaySeconds : DELAY_MILLIONSECONDS;
    }
}
