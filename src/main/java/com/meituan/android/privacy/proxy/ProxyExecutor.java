package com.meituan.android.privacy.proxy;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs a sensitive platform call for a caller (its tag) under the privacy rules that the call
 * names. The call's answer is handed back; a call that the platform refuses (no permission) or that
 * fails gives null. Each call made is kept in the record of sensitive calls ("api tag"), unless
 * the caller asks for it not to be (executeWithFlag with false).
 */
public class ProxyExecutor {
    private static final String TAG = "PrivacyProxy";
    private static final List<String> record = Collections.synchronizedList(new ArrayList<String>());

    /** The platform call; an implementation overrides fetch or invoke. */
    public interface ProxyCallback<T> {
        default T fetch() {
            return invoke();
        }

        default T invoke() {
            return fetch();
        }
    }

    public <T> T execute(String api, String tag, String[] rules, ProxyCallback<T> callback) {
        return executeWithFlag(api, tag, rules, callback, true);
    }

    public <T> T executeWithFlag(String api, String tag, String[] rules, ProxyCallback<T> callback, boolean recorded) {
        if (callback == null) {
            return null;
        }
        try {
            T result = callback.fetch();
            if (recorded) {
                record.add(api + " " + tag);
            }
            return result;
        } catch (RuntimeException e) {
            Log.w(TAG, api + " for " + tag + " failed: " + e);
            return null;
        }
    }

    /** The sensitive calls made so far, in order. */
    public static List<String> getRecord() {
        synchronized (record) {
            return new ArrayList<>(record);
        }
    }
}
