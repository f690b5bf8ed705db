package com.meituan.android.common.unionid.oneid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's OneId (device union id) SDK: the id is derived on this device from the
 * identifiers that the caller passes and kept in the app's preferences; no id server here.
 */
public final class OneIdHandler {
    private static volatile OneIdHandler instance;

    private final SharedPreferences prefs;
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    private OneIdHandler(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("oneid_stand_in", Context.MODE_PRIVATE);
    }

    public static OneIdHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (OneIdHandler.class) {
                if (instance == null) {
                    instance = new OneIdHandler(context);
                }
            }
        }
        return instance;
    }

    public void init() {
    }

    public void registerActivityLifecycleCallback(Application application, boolean enable) {
    }

    public void registerChangeListener(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterChangeListener(Object listener) {
        listeners.remove(listener);
    }

    /** The kept id, or "" when none has been derived yet. */
    public String getLocalOneId() {
        return prefs.getString("oneid", "");
    }

    /** Derives the id from the given identifiers (a SHA-1 of them joined), keeps and returns it. */
    public String getOneIdByDpid(String... identifiers) {
        String local = getLocalOneId();
        if (!TextUtils.isEmpty(local)) {
            return local;
        }
        StringBuilder sb = new StringBuilder();
        for (String id : identifiers) {
            sb.append(id == null ? "" : id).append('|');
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            prefs.edit().putString("oneid", hex.toString()).commit();
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
