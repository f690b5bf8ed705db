package com.meituan.phoenix;

import android.app.Application;

import com.meituan.phoenix.core.d;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Phoenix CDN recovery entry (the maker's shrunk name). {@code a(Application, String)} sets the
 * app up once; {@code a(String)} gives the recovery for one config key, whose {@code a(d)} turns
 * it into a network interceptor. No key names a backup host here, so requests go on as sent.
 */
public final class c_2 {
    private static final Map<String, c_2> recoveries = new ConcurrentHashMap<>();
    private static volatile Application application;
    private static volatile String channel;

    private final String key;

    private c_2(String key) {
        this.key = key;
    }

    public static void a(Application app, String channelName) {
        application = app;
        channel = channelName;
    }

    public static c_2 a(String key) {
        c_2 recovery = recoveries.get(key);
        if (recovery == null) {
            recovery = new c_2(key);
            c_2 old = recoveries.putIfAbsent(key, recovery);
            if (old != null) {
                recovery = old;
            }
        }
        return recovery;
    }

    public Object a(d adapter) {
        return adapter.a(this);
    }

    public String getKey() {
        return key;
    }

    public static Application getApplication() {
        return application;
    }

    public static String getChannel() {
        return channel;
    }
}
