package com.meituan.qcs.r.android.module.feedback.callback;

/**
 * Supplies the feedback page's base address and whether feedback logs are uploaded.
 */
public interface FeedbackCallback {
    String getFeedbackUrl();

    boolean isDebug();
}
