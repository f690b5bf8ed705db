// Stand-in for the maker's analytics log library (com.meituan.qcs.analytics): keeps each logged
// event (name and value) in order and writes it to the Android log; no analytics server here.
package com.meituan.qcs.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

public final class Analytics {
    private static final String TAG = "Analytics";
    private static final List<Object[]> EVENTS = Collections.synchronizedList(new ArrayList<Object[]>());

    private Analytics() {
    }

    public static void log(String name, Object value) {
        EVENTS.add(new Object[]{name, value});
        Log.i(TAG, name + ": " + value);
    }

    /** The events logged so far, oldest first, each as {name, value}. */
    public static List<Object[]> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /** An error of the named kind: logged as an event with its values (may be null) and the error. */
    public static void reportError(String name, Map<String, Object> values, Throwable error) {
        Map<String, Object> event = values == null ? new HashMap<String, Object>() : new HashMap<>(values);
        event.put("error", String.valueOf(error));
        log(name, event);
    }
}
