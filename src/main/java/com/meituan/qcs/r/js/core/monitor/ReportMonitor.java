/*
 * Four ways to report a script event: by id and load time alone, with an error code and source,
 * with a revision and success flag, or as an error with a location.
 */
package com.meituan.qcs.r.js.core.monitor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Reports the JS engine's script loads and errors.
 */
public interface ReportMonitor {

    void reportEvent(@NonNull String scriptId, int loadTime);

    void reportEventWithCode(@NonNull String scriptId, int loadTime, int errorCode, int source);

    void reportEventWithMessage(@NonNull String scriptId, @NonNull String scriptRev, int loadTime, int isSuccess);

    void reportErrorEvent(@NonNull String scriptId, @Nullable String location, int errorCode, int source);
}
