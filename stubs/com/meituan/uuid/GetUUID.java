package com.meituan.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's device UUID SDK: the device's UUID is made once on this device
 * (no server hands one out here) and kept in the app's preferences; listeners are told it when it
 * is first made.
 */
public final class GetUUID {
    private static final String PREFS = "mt_uuid_stand_in";
    private static final String KEY = "uuid";
    private static final GetUUID INSTANCE = new GetUUID();

    private final List<UUIDListener> listeners = new CopyOnWriteArrayList<>();
    private final List<UUIDChangedListener> changedListeners = new CopyOnWriteArrayList<>();

    private GetUUID() {
    }

    public static GetUUID getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The UUID, made and kept now if there is none yet. */
    public String getUUID(Context context) {
        String uuid;
        boolean made = false;
        synchronized (this) {
            uuid = prefs(context).getString(KEY, null);
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString().replace("-", "");
                prefs(context).edit().putString(KEY, uuid).commit();
                made = true;
            }
        }
        if (made) {
            for (UUIDListener listener : listeners) {
                listener.notify(context, uuid);
            }
            for (UUIDChangedListener listener : changedListeners) {
                listener.notifyChanged(null, uuid);
            }
        }
        return uuid;
    }

    public void getUUID(Context context, UUIDListener listener) {
        String uuid = getUUID(context);
        if (listener != null) {
            listener.notify(context, uuid);
        }
    }

    /** The kept UUID, or null when none has been made yet. */
    public String loadUUIDFromLocalCacheInstant(Context context) {
        return prefs(context).getString(KEY, null);
    }

    public String loadUUIDFromSelfCache(Context context) {
        return loadUUIDFromLocalCacheInstant(context);
    }

    public void registerUUIDListener(UUIDListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterUUIDListener(UUIDListener listener) {
        listeners.remove(listener);
    }

    public void registerUUIDChangedListener(UUIDChangedListener listener) {
        if (listener != null && !changedListeners.contains(listener)) {
            changedListeners.add(listener);
        }
    }

    public void unRegisterUUIDChagnedListener(UUIDChangedListener listener) {
        changedListeners.remove(listener);
    }
}
