/*
 * Stores crash-probe state in the private "probe" SharedPreferences file: an analysis counter, a
 * broadcast-receiver flag, the thread out-of-memory report texts, and a JSON snapshot of every
 * thread's stack. Single values are saved with commit, which writes before returning. JSON maps
 * are saved with apply, which writes in the background. saveThreadMap and loadThreadMap round-trip
 * through Gson, and getThreadMapSummary regroups the loaded snapshot by identical stacks.
 */
package com.alletec.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class ProbePrefs {
    private final static String PREFS_NAME = "probe";
    private final static String KEY_LEAK_ANALYSIS_TIMES = "leak_file_analysis_times";
    private final static String KEY_PROCESS_MEMORY_MAX = "KEY_PROCESS_MEMORY_MAX";
    private final static String KEY_BROAD_RECEIVER_EXCEPTION = "is_broad_receiver_exception";
    private final static String KEY_THREAD_OOM_STACK_TRACE = "thread_oom_Stack_trace";
    private final static String KEY_THREAD_OOM_FILE_LINK = "thread_oom_file_link";
    private final static String KEY_THREAD_MAP = "thread_map";

    public static void incrementAnalysisTimes(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Reading and writing are separate steps: the stored count, or 0 if absent, plus one is
        // written back.
        int times = getAnalysisTimes(context);
        times++;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_LEAK_ANALYSIS_TIMES, times);
        editor.commit();
    }

    public static int getAnalysisTimes(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(KEY_LEAK_ANALYSIS_TIMES, 0);
    }

    public static void resetAnalysisTimes(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_LEAK_ANALYSIS_TIMES, 0);
        editor.commit();
    }

    /**
     * Receives the plain-text thread census built by CrashHandler; getThreadOomStack returns ""
     * until this has been called.
     */
    public static void saveThreadOomStack(Context context, String threadMapJson) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_THREAD_OOM_STACK_TRACE, threadMapJson);
        editor.commit();
    }

    public static String getThreadOomStack(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(KEY_THREAD_OOM_STACK_TRACE, "");
    }

    public static void setBroadReceiverException(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_BROAD_RECEIVER_EXCEPTION, true);
        editor.commit();
    }

    public static void clearBroadReceiverException(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_BROAD_RECEIVER_EXCEPTION, false);
        editor.commit();
    }

    /**
     * Returns false until setBroadReceiverException has run.
     */
    public static boolean isBroadReceiverException(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_BROAD_RECEIVER_EXCEPTION, false);
    }

    public static void saveThreadOomFileLink(Context context, String s) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_THREAD_OOM_FILE_LINK, s);
        editor.commit();
    }

    public static String getThreadOomFileLink(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(KEY_THREAD_OOM_FILE_LINK, "");
    }

    public static void initPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keys each stack by Thread.toString(), so threads whose strings match overwrite each other
     * and the last one iterated wins.
     */
    public static void saveThreadMap(Context context) {
        Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        // thread name & stack
        Map<String, StackTraceElement[]> stackContent = new HashMap<>();

        for (Map.Entry<Thread, StackTraceElement[]> entry : allStackTraces.entrySet()) {
            Thread key = entry.getKey();
            if (key == null) {
                continue;
            }

            stackContent.put(key.toString(), entry.getValue());
        }

        putJsonMap(context, KEY_THREAD_MAP, stackContent);
    }

    public static void clearThreadMap(Context context) {
        // Gson turns a null map into the text "null". getJsonMap then fails to read it as an
        // object and returns an empty map, so the summary becomes "thread num=0\n".
        putJsonMap(context, KEY_THREAD_MAP, (Map)null);
    }

    /**
     * If serialization throws, json stays null. SharedPreferences treats a null string as removing
     * the key, so the old value is dropped and false is returned.
     */
    public static <K,V> boolean putJsonMap(Context context, String key, Map<K,V> map) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String json = null;
        boolean success = false;
        try {
            Gson gson = new Gson();
            json = gson.toJson(map);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.putString(key, json);
        editor.apply();
        return success;
    }

    @Nullable
    public static Map<String, StackTraceElement[]> loadThreadMap(Context context) {
        // Returns null only when nothing, or an empty string, is stored under the key.
        return getJsonMap(context, KEY_THREAD_MAP, StackTraceElement[].class);
    }

    @Nullable
    public static String getThreadMapSummary(Context context) {
        Map<String, StackTraceElement[]> threadMap = loadThreadMap(context);
        if (threadMap == null) {
            return "";
        }

        // stack & thread name
        HashMap<String, String> stackContent = new HashMap<>();

        for (Map.Entry<String, StackTraceElement[]> entry : threadMap.entrySet()) {
            String threadName = entry.getKey();
            StackTraceElement[] stackElements = entry.getValue();
            if (stackElements == null || stackElements.length == 0) {
                continue;
            }
            StringBuilder stackBuf = new StringBuilder();
            for (StackTraceElement stackElement : stackElements) {
                if (stackElement != null) {
                    stackBuf.append(stackElement.toString());
                }
            }
            String stackStr = stackBuf.toString();
            if (!stackContent.containsKey(stackStr)) {
                stackContent.put(stackStr, threadName);
            } else {
                String returnStr = stackContent.get(stackStr);
                returnStr += " " + "&" + threadName;
                stackContent.put(stackStr, returnStr);
            }
        }

        String result = "";
        result += "thread num=" + threadMap.size() + "\n";
        result += formatThreadNames(stackContent);
        return result;
    }

    /**
     * Reports the count before the stack, unlike CrashHandler's layout. The count is one plus the
     * number of '&' separators; for example, "A &B" gives 2.
     */
    private static String formatThreadNames(HashMap<String, String> threadMap) {
        if (threadMap == null) return "";

        StringBuilder buf = new StringBuilder();
        for (Map.Entry<String, String> entry : threadMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            String threads = entry.getValue();
            Log.d("dddddd", "name:" + threads);
            buf.append("thread names:");
            buf.append(threads);
            buf.append("\n");
            int count = threads.length() - threads.replaceAll("&", "").length() + 1;
            buf.append("count:");
            buf.append(count);
            buf.append("\n");
            buf.append(entry.getKey());
            buf.append("----------\n");
        }
        return buf.toString();
    }

    @Nullable
    public static <V> HashMap<String,V> getJsonMap(Context context, String key, Class<V> clazz) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = sharedPreferences.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        HashMap<String,V> map = new HashMap<>();
        try {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(json).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                String entryKey = entry.getKey();
                if (entry.getValue() instanceof JsonObject) {
                    V value = gson.fromJson((JsonObject) entry.getValue(), clazz);
                    map.put(entryKey, value);
                } else if (entry.getValue() instanceof JsonArray) {
                    V value = gson.fromJson((JsonArray) entry.getValue(), clazz);
                    map.put(entryKey, value);
                }
            }
            Log.e("SharedPreferencesUtil", object.toString());
        } catch (Exception e) {
        }
        return map;
    }
}
