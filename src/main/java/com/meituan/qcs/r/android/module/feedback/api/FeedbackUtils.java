/*
 * Holds no members; its private constructor only blocks instantiation.
 */
package com.meituan.qcs.r.android.module.feedback.api;

public final class FeedbackUtils {

    private FeedbackUtils() {
        // Private Constructor
    }
}
