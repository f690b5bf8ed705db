package com.meituan.uploadfile.utils;

import android.content.Context;

import com.dianping.networklog.NetworkLogWriter;

/**
 * Reports the positioning module's events (a code, a type and a message) to the network log.
 * {@link #getInstance(Context)} keeps the application context; events are written whether or not
 * it ran. Debug events go out only while the app is debuggable.
 */
public class MapLocateReporter {
    private static final String TAG = "MapLocateReporter";
    private static volatile MapLocateReporter instance;
    private static volatile Context appContext;

    private MapLocateReporter() {
    }

    public static MapLocateReporter getInstance(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (instance == null) {
            synchronized (MapLocateReporter.class) {
                if (instance == null) {
                    instance = new MapLocateReporter();
                }
            }
        }
        return instance;
    }

    public static void reportEvent(int code, String type, String message) {
        NetworkLogWriter.write(TAG + "\t" + code + "\t" + type + "\t" + message, 3);
    }

    public static void report(int code, String type, String message) {
        reportEvent(code, type, message);
    }

    public static void reportDebug(int code, String type, String message) {
        Context context = appContext;
        if (context != null && (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            reportEvent(code, type, message);
        }
    }
}
