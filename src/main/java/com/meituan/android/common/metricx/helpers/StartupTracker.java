package com.meituan.android.common.metricx.helpers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follows the app's start: when the tracker was set up, when the first page was created and
 * shown, and which page is in front now. report() hands these times to the log reporter.
 */
public class StartupTracker {
    private static final StartupTracker INSTANCE = new StartupTracker();

    private long initTime = -1L;
    private long firstCreateTime = -1L;
    private long firstResumeTime = -1L;
    private String firstPage;
    private volatile String currentPage;
    private boolean initialized;

    public static StartupTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (initialized || context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (!(app instanceof Application)) {
            return;
        }
        initialized = true;
        initTime = SystemClock.elapsedRealtime();
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (firstCreateTime < 0) {
                    firstCreateTime = SystemClock.elapsedRealtime();
                    firstPage = activity.getClass().getName();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentPage = activity.getClass().getName();
                if (firstResumeTime < 0) {
                    firstResumeTime = SystemClock.elapsedRealtime();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The class name of the page in front, or null before one was shown. */
    public String getCurrentPage() {
        return currentPage;
    }

    /** The start's times (ms since the tracker was set up) as JSON; withPage adds the page in front. */
    public String getReportInfo(boolean withPage) {
        JSONObject info = new JSONObject();
        try {
            info.put("firstPage", firstPage);
            info.put("firstCreate", initTime < 0 || firstCreateTime < 0 ? -1 : firstCreateTime - initTime);
            info.put("firstResume", initTime < 0 || firstResumeTime < 0 ? -1 : firstResumeTime - initTime);
            if (withPage) {
                info.put("currentPage", currentPage);
            }
        } catch (JSONException ignored) {
            // keys and values are plain
        }
        return info.toString();
    }

    public void report(String reportChannel) {
        BabelReporter.report(new Log.Builder(getReportInfo(true)).tag("startup").reportChannel(reportChannel).build());
    }
}
