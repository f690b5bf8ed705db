package com.meituan.android.yoda.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Yoda SDK's store of each running verification's data, by request code: a
 * verification that ended is dropped from it.
 */
public final class YodaDataStore {
    private static final Map<String, Object> STORE = new ConcurrentHashMap<>();

    private YodaDataStore() {
    }

    public static void put(String requestCode, YodaResultHolder holder) {
        if (requestCode != null && holder != null) {
            STORE.put(requestCode, holder);
        }
    }

    public static YodaResultHolder get(String requestCode) {
        Object held = requestCode == null ? null : STORE.get(requestCode);
        return held instanceof YodaResultHolder ? (YodaResultHolder) held : null;
    }

    public static void remove(String requestCode) {
        if (requestCode != null) {
            STORE.remove(requestCode);
        }
    }
}
