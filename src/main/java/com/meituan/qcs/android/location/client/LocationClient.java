/*
 * Keeps process-wide static state for the location client: application context, event logger,
 * lazily created status manager and main-thread handler, an optional fallback service class, and a
 * string log buffer. setRunning records whether the client is in the foreground and then schedules
 * the fallback service through the main handler. Going to the foreground stops it at once; leaving
 * the foreground starts it after 3 s. init or initContext must run first, because getStatusManager
 * throws until a context exists.
 */
package com.meituan.qcs.android.location.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.android.location.client.compat.SustainLocService;
import com.meituan.qcs.android.location.client.publish.Logger;
import com.meituan.qcs.android.location.client.report.StatusHolder;
import com.meituan.qcs.android.location.client.status.StatusManager;
import com.meituan.qcs.android.location.client.util.LogUtil;

import java.util.concurrent.TimeUnit;

/**
 * 定位客户端的上下文、启动等信息
 */
public class LocationClient {
    /**
     * Set only by setRunning; true means the client is in the foreground. The scheduling methods
     * and both runnables read it to decide whether to start or stop the fallback service.
     */
    public static volatile boolean started;
    private static Context context;
    private static StatusManager statusManager;
    private static Handler mainHandler;
    private static Class<? extends SustainLocService> sustainService;
    private static Logger locationListener;
    private static LocationLogger logger;
    /**
     * Collects "name:value->" entries from appendLog. StringBuffer is used so appends from
     * different threads are synchronized.
     */
    private static StringBuffer logBuffer = new StringBuffer();

    /**
     * Rechecks the guards of scheduleDelayedStart when it finally runs, because during the 3 s
     * delay the client may have returned to the foreground or every locator may have gone
     * inactive.
     */
    private static Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            if (sustainService == null || getContext() == null || started || !QcsLocationClient.isAnyActive()) {
                return;
            }
            SustainLocService.start(getContext(), sustainService);
        }
    };
    /**
     * Skips only when the client is in the background and some locator is still active. Example:
     * started false and no locator active means the service is stopped.
     */
    private static Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            if (sustainService == null || getContext() == null || (!started && QcsLocationClient.isAnyActive())) {
                return;
            }
            SustainLocService.stop(getContext());
        }
    };

    /**
     * Sets the context before ServerClock.init so the clock receives the application context. A
     * null logger is replaced by a no-op whose getLog returns "", so getLogger returns non-null
     * after init.
     */
    public static void init(Context ctx, LocationLogger logger2) {
        initContext(ctx);
        ServerClock.init(context);
        if (logger2 != null) {
            logger = logger2;
        } else {
            logger = new LocationLogger() {
                @Override
                public String getLog() {
                    return "";
                }

                @Override
                public void logEvent(String eventId, String value, String label) {
                }

                @Override
                public void report(long timestamp, String bizId, int locationType, int originType,
                                   int locationMethod, int errorCode, int durationMs, int locationSwitch,
                                   String city, String latlng, int optimizeFrodCount) {

                }
            };
        }
    }

    /**
     * Prefers the application context and falls back to ctx itself only when that returns null. A
     * null ctx throws.
     */
    public static void initContext(Context ctx) {
        if (ctx.getApplicationContext() == null) {
            context = ctx;
        } else {
            context = ctx.getApplicationContext();
        }
    }

    /**
     * 获取日志接口
     */
    public static LocationLogger getLogger() {
        return logger;
    }

    /**
     * Getter and setter are both synchronized on the class, so a listener set on one thread is
     * seen by another.
     */
    public static synchronized void setLocationListener(Logger listener) {
        locationListener = listener;
    }

    public synchronized static Logger getLocationListener() {
        return locationListener;
    }

    /**
     * 根据客户端是否在前台，来决定启动或停止兜底服务
     * @param running 是否在前台
     */
    public static void setRunning(final boolean running) {
        // Calling this before a context is set throws from getStatusManager before any state
        // changes.
        final StatusManager statusHolder = getStatusManager();
        statusHolder.setForeground(running);
        StatusHolder.getInstance().setEnabled(running);
        // started is assigned before scheduling because scheduleStop and scheduleDelayedStart read
        // it in their guards.
        started = running;
        if (running) {
            scheduleStop();
        } else {
            scheduleDelayedStart();
        }
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static void setDebug(boolean debug) {
        LogUtil.setDebug(debug);
    }

    /**
     * Throws until initContext or init has set the context. The manager is created once and then
     * reused.
     */
    public static synchronized StatusManager getStatusManager() {
        if (context == null) {
            throw new IllegalStateException("please call init(Context) first");
        }
        if (statusManager == null) {
            statusManager = new StatusManager(context);
        }
        return statusManager;
    }

    /**
     * Created once on the main looper and then reused, so both runnables always run on the main
     * thread.
     */
    public static synchronized Handler getHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * 设置用于兜底的服务
     * @param service 兜底服务类
     */
    public static void setSustainService(Class<? extends SustainLocService> service) {
        // The service is registered only when a context already exists; a class set before init is
        // stored but not registered here.
        sustainService = service;
        if (sustainService != null && context != null) {
            SustainLocService.register(context, sustainService);
        }
    }

    public static Class<? extends SustainLocService> getSustainService() {
        return sustainService;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 延迟 3 秒启动兜底服务
     */
    public static synchronized void scheduleDelayedStart() {
        // The guard matches startRunnable. Pending start or stop tasks are cancelled before
        // posting, so at most one of them waits in the queue.
        if (sustainService == null || context == null || started || !QcsLocationClient.isAnyActive()) {
            return;
        }
        cancelScheduled();
        final Handler handler = getHandler();
        if (handler != null) {
            handler.postDelayed(startRunnable, TimeUnit.SECONDS.toMillis(3));
        }
    }

    /**
     * 停止兜底服务
     */
    public static synchronized void scheduleStop() {
        // A delay of 0 still posts to the main queue, so the stop happens asynchronously after
        // this method returns.
        if (sustainService == null || context == null || (!started && QcsLocationClient.isAnyActive())) {
            return;
        }
        cancelScheduled();
        final Handler handler = getHandler();
        if (handler != null) {
            handler.postDelayed(stopRunnable, TimeUnit.SECONDS.toMillis(0));
        }
    }

    /**
     * Removes both runnables, so a late start cannot undo a stop or the reverse.
     */
    public static synchronized void cancelScheduled() {
        final Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(stopRunnable);
            handler.removeCallbacks(startRunnable);
        }
    }

    /**
     * Returns "" when nothing has been appended since the last clearLog.
     */
    public static String getLog() {
        if (logBuffer != null && logBuffer.length() > 0) {
            return logBuffer.toString();
        } else {
            return "";
        }
    }
    /**
     * Example: appendLog("a", 5) followed by appendLog("b", "x") leaves "a:5->b:x->" in the
     * buffer.
     */
    public static void appendLog(String name, long value) {
        try {
            logBuffer.append(name);
            logBuffer.append(":");
            logBuffer.append(value);
            logBuffer.append("->");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void appendLog(String name, String value) {
        try {
            logBuffer.append(name);
            logBuffer.append(":");
            logBuffer.append(value);
            logBuffer.append("->");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the buffer rather than emptying it, so text already returned by getLog is
     * unaffected.
     */
    public static void clearLog() {
        logBuffer = new StringBuffer();
    }


    /**
     * Callback interface for events, location reports and log text; init installs a no-op
     * implementation when none is given.
     */
    public interface LocationLogger {
        void logEvent(String eventId, String label, String extra);

        void report(long timestamp, String cityId, int locationType, int positionType, int coordType,
                    int systemType, int duration, int deviceId, String address, String extra, int locationSrc);

        String getLog();
    }
}
