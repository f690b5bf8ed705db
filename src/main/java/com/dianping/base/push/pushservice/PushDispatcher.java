package com.dianping.base.push.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Queues the messages for the push server in the push service's preferences, where they wait
 * until the push connection takes them.
 */
public final class PushDispatcher {
    private static final String KEY_PENDING = "pending";
    private final Context context;

    private PushDispatcher(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The queue lives in the preferences, so each dispatcher of an application sees the same one.
     */
    public static PushDispatcher getInstance(Context context) {
        return new PushDispatcher(context);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("dppush", Context.MODE_PRIVATE);
    }

    public void dispatch(String message) {
        synchronized (PushDispatcher.class) {
            JSONArray pending = pending();
            pending.put(message);
            prefs().edit().putString(KEY_PENDING, pending.toString()).apply();
        }
    }

    /**
     * The queued messages, oldest first.
     */
    public JSONArray pending() {
        try {
            return new JSONArray(prefs().getString(KEY_PENDING, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
