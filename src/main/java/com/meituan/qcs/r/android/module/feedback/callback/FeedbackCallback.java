package com.meituan.qcs.r.android.module.feedback.callback;

/**
 * Supplies a text and whether it should be shown.
 */
public interface FeedbackCallback {
    String getText();

    boolean isVisible();
}
