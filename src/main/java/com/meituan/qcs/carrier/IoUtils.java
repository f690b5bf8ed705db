/*
 * Keeps one static application context, set by init and read by every context-based helper; before
 * init those helpers return empty or default results instead of failing. Process and app facts
 * come from ActivityManager and PackageManager, and network state comes from ConnectivityManager.
 * parseSampleRates turns a JSON config into a key-to-rate map, giving null for unreadable input.
 */
package com.meituan.qcs.carrier;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.util.Log;
import android.util.Pair;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide helpers of the carrier logger: the application context it was started with, app
 * and process facts, network state, logging and config parsing.
 */
public final class IoUtils {
    /**
     * Null until init runs; volatile so a context set on one thread is seen by the others.
     */
    private static volatile Context context;

    private IoUtils() {
    }

    public static void init(Context ctx) {
        // Keeping the application context rather than ctx stops this static field from holding an
        // Activity; ctx itself is kept only when it has no application context.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * @return the process name (null when unknown) and the process id.
     */
    public static Pair<String, Integer> getProcessInfo() {
        int pid = Process.myPid();
        String name = null;
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null && manager.getRunningAppProcesses() != null) {
                // The list may hold several processes, so the entry is matched by pid.
                for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
            if (name == null) {
                // Falls back to the package name, the main process's default name; without a
                // context the name stays null.
                name = context.getPackageName();
            }
        }
        return new Pair<>(name, pid);
    }

    public static String getAppName() {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        // A missing application info or label gives the package name instead.
        return label == null ? context.getPackageName() : label.toString();
    }

    /**
     * @return the version name ("" when unknown) and the version code (0 when unknown).
     */
    public static Pair<String, Integer> getAppVersion() {
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return new Pair<>(info.versionName == null ? "" : info.versionName, info.versionCode);
            } catch (Exception ignored) {
            }
        }
        return new Pair<>("", 0);
    }

    public static boolean isNetworkAvailable() {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only an active network that is connected counts; one still connecting does not.
        return info != null && info.isConnected();
    }

    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter buffer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(buffer));
        return buffer.toString();
    }

    /**
     * Reads "type:subType" to rate pairs, either at the top of the JSON object or under its
     * "sampleRates" object. Entries that are not numbers are left out; text that is no JSON object
     * gives null (no sampling).
     */
    public static Map<String, Double> parseSampleRates(String json) {
        try {
            // A null string or malformed text throws inside the try, and the catch below turns
            // that into null.
            JsonElement root = JsonParser.parseString(json);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonObject object = root.getAsJsonObject();
            // Example: {"sampleRates":{"a:b":0.5},"x":1} reads only the inner object and gives
            // {a:b=0.5}; with "sampleRates":3 the top level is read, keeping both sampleRates=3.0
            // and x=1.0.
            if (object.has("sampleRates") && object.get("sampleRates").isJsonObject()) {
                object = object.getAsJsonObject("sampleRates");
            }
            Map<String, Double> rates = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                JsonElement value = entry.getValue();
                // Strings such as "0.5", booleans, JSON nulls, arrays and objects are skipped, not
                // converted.
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
                    rates.put(entry.getKey(), value.getAsDouble());
                }
            }
            return rates;
        } catch (RuntimeException e) {
            logError("IoUtils", "bad sample rates: " + e.getMessage());
            return null;
        }
    }

    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed; a runtime exception from close still propagates.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void log(String tag, String message) {
        // String.valueOf turns a null message into the text "null", so Log never receives null.
        Log.i(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
