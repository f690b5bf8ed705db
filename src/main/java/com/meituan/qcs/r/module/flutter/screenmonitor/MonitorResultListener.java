/*
 * Turns screen-monitor results into metrics reports and log lines on the main thread. The two
 * callbacks only post the result to a main-looper Handler under a result code. The handler then
 * sends either a success report or an exception report. The exception report carries the result's
 * page name, max colour key, percentage, threshold and Base64 image field.
 */
package com.meituan.qcs.r.module.flutter.screenmonitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.flutter.screenmonitor.api.IMonitorResultListener;
import com.meituan.qcs.r.module.flutter.screenmonitor.bean.ScreenMonitorResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 处理结果输出
 */
public class MonitorResultListener implements IMonitorResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "Monitor-MonitorResultListener";
    /**
     * These message codes select the report in handleMessage; any other code is ignored.
     */
    private static final int RESULT_EXCEPTION = 1;
    private static final int RESULT_NORMAL = 2;
    private Handler mMainHandler;

    public MonitorResultListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d158b57a79a621a3dcef80c548a161c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d158b57a79a621a3dcef80c548a161c");
        } else {
            // Because the handler uses the main looper, the callbacks may be invoked from any
            // thread while reports are sent in posting order on the main thread.
            mMainHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "ace571328b4feb2e68d4a231de34818b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "ace571328b4feb2e68d4a231de34818b");
                    } else {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case RESULT_EXCEPTION:
                                // The cast relies on obj being the ScreenMonitorResult posted by
                                // onMonitorResultException. The exception report is sent before
                                // the trace log.
                                ScreenMonitorResult result = (ScreenMonitorResult) msg.obj;
                                MetricsReporter.getInstance().reportException("screen_monitor", "image_check", "exception", "pageName:" + result.mPageName + ",maxKey:" + result.mMaxColorKey + ",percent:" + result.mMaxPercent + ",threshold:" + result.mThreshold, result.mImageBase64);
                                Logger.trace(TAG, "exception: page:" + result.mPageName + ",percent:" + result.mMaxPercent + ",key:" + result.mMaxColorKey);
                                break;
                            case RESULT_NORMAL:
                                // The success report carries no result details, so the object
                                // posted by onMonitorResultNormal is never read.
                                MetricsReporter.getInstance().reportSuccess("screen_monitor", "image_check", "success");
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
    public void onMonitorResultNormal(@NonNull ScreenMonitorResult screenMonitorResult) {
        if (PatchProxy.isSupport(new Object[]{screenMonitorResult}, this, changeQuickRedirect, false, "dc90b9dc129737100b309a637868d262", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{screenMonitorResult}, this, changeQuickRedirect, false, "dc90b9dc129737100b309a637868d262");
        } else {
            // Only enqueues; the success report is sent later, when the main thread handles
            // RESULT_NORMAL.
            mMainHandler.sendMessage(mMainHandler.obtainMessage(RESULT_NORMAL, screenMonitorResult));
        }
    }

    @Override
    public void onMonitorResultException(@NonNull ScreenMonitorResult screenMonitorResult) {
        if (PatchProxy.isSupport(new Object[]{screenMonitorResult}, this, changeQuickRedirect, false, "db1dd7682ad0abfef757a77b79e3a2d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{screenMonitorResult}, this, changeQuickRedirect, false, "db1dd7682ad0abfef757a77b79e3a2d4");
        } else {
            mMainHandler.sendMessage(mMainHandler.obtainMessage(RESULT_EXCEPTION, screenMonitorResult));
        }
    }
}
