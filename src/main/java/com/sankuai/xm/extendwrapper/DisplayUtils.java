package com.sankuai.xm.extendwrapper;

import com.sankuai.xm.extend.FingerprintHook;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's remote config as its parts read it: a text per key, and followers told when any
 * changes. The host (or its remote-config client) feeds the values through setConfig.
 */
public class DisplayUtils {
    private static final DisplayUtils INSTANCE = new DisplayUtils();

    private final Map<String, String> configs = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<FingerprintHook> listeners = new CopyOnWriteArrayList<>();

    public static DisplayUtils getInstance() {
        return INSTANCE;
    }

    /** The config under the key; empty when none is set. */
    public String getConfig(String key) {
        String value = key == null ? null : configs.get(key);
        return value == null ? "" : value;
    }

    public void setConfig(String key, String value) {
        if (value == null) {
            configs.remove(key);
        } else {
            configs.put(key, value);
        }
        for (FingerprintHook l : listeners) {
            l.onChanged();
        }
    }

    public void addListener(FingerprintHook listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(FingerprintHook listener) {
        listeners.remove(listener);
    }
}
