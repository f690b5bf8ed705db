/*
 * Handles "shadowExitApp" on the "QcsrService" service by ending the app. exitApp walks the
 * processes ActivityManager reports as running, kills each one other than the current process,
 * then kills the current process and calls System.exit(0). Unlike the other handlers here,
 * a(String, Map, e) returns false.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import android.app.ActivityManager;
import android.content.Context;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.PluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.e;

public class ExitAppHandler implements xservicekit.handler.c_2<Boolean> {
    private static final String TAG = "Flutter-MethodChannel-QcsrPageChannelService_ExitApp";


    @Override
    public String c() {
        return "QcsrService";
    }

    @Override
    public boolean a(String method, Map arguments, e<Boolean> answerHandler) {
        handleExitApp(arguments, answerHandler);
        // False is returned whatever the call did, after handleExitApp has run.
        return false;
    }

    private void handleExitApp(Map arguments, e<Boolean> answerHandler) {
        Logger.trace(TAG, "handleExitApp");
        exitApp();
        answerHandler.a(true);
    }

    public void exitApp() {
        ActivityManager mActivityManager = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mList) {
            // The current pid is skipped here so the other processes are killed before the process
            // running this loop ends; Android's killProcess only reaches processes that share the
            // app's uid.
            if (runningAppProcessInfo.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(runningAppProcessInfo.pid);
            }
        }
        // System.exit(0) is reached only if killProcess on the current pid returns without ending
        // the process.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public List<String> b() {
        List<String> methods = new ArrayList<>();
        methods.add("shadowExitApp");
        return methods;
    }

    public static void register() {
        PluginManager.getInstance().addListener(new ExitAppHandler());
    }

    // No handler context is kept.
    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object o) {}
}
