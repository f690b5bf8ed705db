package com.meituan.android.mrn.engine;

import com.meituan.android.mrn.utils.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the MRN (React Native) engine's instance helper. No JS engine runs in this build,
 * so no bundle holds JS memory: the answer is an empty map, by bundle name.
 */
public final class MRNInstanceHelper {
    private MRNInstanceHelper() {
    }

    public static void getAllJSEMemoryUsage(Callback<Map<String, Long>> callback) {
        if (callback != null) {
            callback.onSuccess(new HashMap<String, Long>());
        }
    }
}
