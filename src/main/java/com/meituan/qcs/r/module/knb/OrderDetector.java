/*
 * When an assign or grab order event arrives while the app is in the foreground, this reports,
 * after a delay, whether the app may draw system overlays. onOrderEvent filters the event, and
 * scheduleMessage replaces any pending message with one delayed by the reporter's setting. The
 * main-thread handler then maps the message to a path and sends the overlay permission and
 * background state through ICatReport. cancelPending drops a report that has not fired yet.
 */
package com.meituan.qcs.r.module.knb;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;

/**
 * @Des 自动接收、抢单检测器
 */
public class OrderDetector {
    private static final int MSG_ASSIGN = 0x01;
    private static final int MSG_GRAB = 0x02;
    private static final int DELAY_MS = 1000;

    // 后台系统弹窗
    private static final String BACKGROUND_ASSIGN_PATH = "qcs/r/background/detect/assign";
    private static final String BACKGROUND_GRAB_PATH = "qcs/r/background/detect/grab";

    //前台系统弹窗
    private static final String FOREGROUND_ASSIGN_PATH = "qcs/r/foreground/detect/assign";
    private static final String FOREGROUND_GRAB_PATH = "qcs/r/foreground/detect/grab";

    /**
     * Created when the class loads; the constructor is public, so any extra instance gets its own
     * handler and its own pending messages.
     */
    private static OrderDetector instance = new OrderDetector();

    private ICatReport catReport;
    private Handler handler;

    public OrderDetector() {
        catReport = ServiceLocator.getDefaultService(ICatReport.class);
        // Bound to the main looper, so reports run on the main thread whichever thread called
        // onOrderEvent.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String event = "";
                if (msg.what == MSG_ASSIGN) {
                    event = "assignOrder";
                } else if (msg.what == MSG_GRAB) {
                    event = "grabOrder";
                }
                // An Error thrown while reporting is printed instead of escaping the handler.
                try {
                    String path = pathFor(event);
                    reportStatus(path);
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 上报当前服务状态，包括系统悬浮窗是否开启
     *
     * @param path 事件,指代抢单和派单
     */
    private void reportStatus(String path) {
        boolean canDraw;
        // canDrawOverlays exists only from API 23, so on older versions the permission is counted
        // as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canDraw = Settings.canDrawOverlays(AppContext.getContext());
        } else {
            canDraw = true;
        }
        boolean isBackground = ForegroundTracker.getInstance().isBackground();
        // Background state is read when the delayed message fires, not when the event arrived:
        // 3000 means background, 3001 foreground.
        int code = isBackground ? 3000 : 3001;
        if (catReport != null) {
            catReport.reportResult(path, code, canDraw);
        }
    }


    public static OrderDetector getInstance() {
        return instance;
    }

    /**
     * 检测是否发送事件符合，符合则发起消息
     *
     * @param event 事件数据
     */
    public void onOrderEvent(String event) {
        if (catReport != null && catReport.isCatEnabled()) {
            // Nothing is scheduled unless a reporter exists with its check enabled, the event
            // names an assign or grab order, and the app is in the foreground.
            if (isOrderEvent(event) && ForegroundTracker.getInstance().isForeground()) {
                scheduleMessage(event);
            }
        }
    }

    /**
     * 发布消息
     *
     * @param event 事件
     */
    private void scheduleMessage(String event) {
        if (ForegroundTracker.getInstance().isForeground()) {
            // Clearing first keeps at most one report pending, so a burst of events yields a
            // single report for the last one.
            cancelPending();
            int messageType;
            // An event containing both "assignOrder" and "grabOrder" counts as assign, here and in
            // pathFor.
            if (event.contains("assignOrder")) {
                messageType = MSG_ASSIGN;
            } else {
                messageType = MSG_GRAB;
            }
            // getCatType() is taken as seconds, e.g. 3 gives a 3000 ms delay.
            int delayMills = catReport != null ? catReport.getCatType() * 1000 : DELAY_MS;
            handler.sendEmptyMessageDelayed(messageType, delayMills);
        }
    }

    /**
     * 是否是符合要求的事件
     *
     * @param event 事件
     * @return 是否符合
     */
    private boolean isOrderEvent(String event) {
        return !TextUtils.isEmpty(event) && (event.contains("assignOrder") || event.contains("grabOrder"));
    }

    private String pathFor(@NonNull String event) {
        if (event.contains("assignOrder")) {
            return BACKGROUND_ASSIGN_PATH;
        } else if (event.contains("grabOrder")) {
            return BACKGROUND_GRAB_PATH;
        }
        return "";
    }

    /**
     * 取消pendding消息
     */
    public void cancelPending() {
        // A null token removes every message and callback on this handler, both assign and grab.
        handler.removeCallbacksAndMessages(null);
    }

}
