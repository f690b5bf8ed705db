/*
 * Callbacks a loader uses to report initialization, log lines, and events with optional numeric
 * values and tag maps. Errors arrive with or without extra tags.
 */
package com.meituan.android.loader;

import android.content.Context;

import java.util.Map;

public interface LoaderListener {
    void onInit(Context context);

    void onLog(String msg);

    void onEventWithValue(String event, long value, Map<String, Object> tags);

    void onEvent(String event, Map<String, Object> tags);

    void onError(Throwable throwable);

    void onErrorWithExtras(Throwable throwable, Map<String, Object> tags);

    /**
     * Deprecated, but every implementer must still provide it.
     */
    @Deprecated
    void onStatus(Map<String, Object> status);
}
