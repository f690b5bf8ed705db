package com.meituan.android.mtnb;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Passes an in-process object (such as a callback) through an Intent extra: encode keeps it and
 * returns a key, decode hands it back once for that key.
 */
public final class ParamCodec {
    private static final Map<String, Object> PARAMS = new ConcurrentHashMap<>();

    private ParamCodec() {
    }

    public static String encode(Object param) {
        String key = UUID.randomUUID().toString();
        if (param != null) {
            PARAMS.put(key, param);
        }
        return key;
    }

    /** The object kept under the key, or null for an unknown or already used key. */
    public static Object decode(String key) {
        return key == null ? null : PARAMS.remove(key);
    }
}
