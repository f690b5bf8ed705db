/*
 * Small helpers for the Flutter module: normalising URL paths, listing usable navigation apps,
 * running work on the main thread and reading the current page name.
 */
package com.meituan.qcs.r.module.flutter.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.qcs.r.module.flutter.init.FlutterManager;
import com.meituan.qcs.r.module.toolkit.PackageUtils;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Bound to the main looper at class load, so posts from any thread run on the UI thread.
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 转化 url path 为正确 path（去掉开头的 /）
     */
    public static String convertToFormatUrlPath(String urlPath) {
        if (!TextUtils.isEmpty(urlPath) && urlPath.startsWith("/")) {
            // replaceFirst drops only the first slash, so "//a" becomes "/a"; null and empty input
            // are returned unchanged.
            return urlPath.replaceFirst("/", "");
        }
        return urlPath;
    }

    public static List<String> getInstalledNavigationApps() {
        List<String> typeList = new ArrayList<>();
        // inner is always first; installed third-party apps follow in this fixed order.
        typeList.add("inner");
        if (PackageUtils.isAmapInstalled()) {
            typeList.add("gaode");
        }
        if (PackageUtils.isBaiduMapInstalled()) {
            typeList.add("baidu");
        }
        if (PackageUtils.isTencentMapInstalled()) {
            typeList.add("tencent");
        }
        return typeList;
    }


    /**
     * 在UI线程执行任务，如果是主线程，就直接执行
     * @param runnable runnable
     */
    public static void runOnUIThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            // Off the main thread the task runs later, so the caller cannot rely on its effects
            // once this returns.
            mMainHandler.post(runnable);
        }
    }

    /**
     * 获取当前页面名称。
     * @return 当前页面名称。
     */
    public static String getCurrentPage() {
        return FlutterManager.getCurrentPageName();
    }
}
