/*
 * Static helpers for the plugin layer: trim route names, list navigation apps to offer, read the
 * workbench switch, and run tasks on the Android main thread. runOnMainThread runs a task inline
 * or posts it to a shared main-looper handler. The process-wide postAsync flag decides whether
 * posted tasks are wrapped in MainThreadTask, which rechecks the thread before running and
 * rate-limits its error log.
 */
package com.meituan.qcs.r.plugins.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.config.workbenconfig.WorkbenchSwitch;
import com.meituan.qcs.r.module.toolkit.PackageUtils;

import java.util.ArrayList;
import java.util.List;

public class FlutterUtils {
    private static final String FLUTTER_TAG = "Utils-Flutter";
    private static boolean postAsync = true;

    public static void setPostAsync(boolean enable) {
        postAsync = enable;
    }

    public static String stripLeadingSlash(String name) {
        if (!TextUtils.isEmpty(name) && name.startsWith("/")) {
            // Only the leading slash is removed, so "//a" becomes "/a"; null or empty input is
            // returned unchanged.
            name = name.replaceFirst("/", "");
        }
        return name;
    }

    public static List<String> getAvailableNaviApps() {
        List<String> result = new ArrayList<>();
        // "inner" always comes first, then installed third-party apps in a fixed order.
        result.add("inner");
        if (PackageUtils.isAmapInstalled()) {
            result.add("gaode");
        }
        if (PackageUtils.isBaiduMapInstalled()) {
            result.add("baidu");
        }
        if (PackageUtils.isTencentMapInstalled()) {
            result.add("tencent");
        }
        return result;
    }

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 安全执行主线程任务。
     */
    public static void runOnMainThread(Runnable task) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            // When postAsync is false, the raw task is posted and skips the thread recheck.
            mainHandler.post(postAsync ? new MainThreadTask(task) : task);
        }
    }

    private static class MainThreadTask implements Runnable {
        private Runnable task;
        /**
         * Static, so the two-minute log window is shared by all wrapped tasks.
         */
        private static long lastErrorTime;

        private MainThreadTask(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            if (task != null && Looper.getMainLooper() == Looper.myLooper()) {
                task.run();
            } else {
                // 每两分钟最多上报一次
                if (Math.abs(System.currentTimeMillis() - lastErrorTime) > 2 * 60 * 1000) {
                    // lastErrorTime starts at 0, so the first failure always logs; Math.abs keeps
                    // logging working if the clock moves backwards.
                    CarrierLogger.logEventDefault(FLUTTER_TAG, "flutter-handle", "run thread error cur  = " + Thread.currentThread().getName());
                    lastErrorTime = System.currentTimeMillis();
                }
            }
        }
    }

    public static boolean isWorkbenchEnabled() {
        return WorkbenchSwitch.isEnabled();
    }
}
