/*
 * Keeps one process-wide DetectionChecker that other code swaps in with setListener and reads back
 * with getListener. Until it is replaced, the default reports the check as neither enabled nor
 * passed.
 */
package com.meituan.qcs.r.module.detection;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;

public class DetectionListenerHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    private static DetectionChecker listener = new DetectionChecker() {
        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean isPassed() {
            return false;
        }
    };

    public static void setListener(@NonNull DetectionChecker listener) {
        DetectionListenerHolder.listener = listener;
    }

    @NonNull
    public static DetectionChecker getListener() {
        return listener;
    }

    public interface DetectionChecker {
        boolean isEnabled();
        boolean isPassed();
    }
}
