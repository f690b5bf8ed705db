package com.meituan.qcs.r.android.module.feedback.api;

/**
 * Read-only view of one feedback entry: timestamp, duration, title and count.
 */
public interface FeedbackInfo {
    long getTimestamp();

    long getDuration();

    String getTitle();

    int getCount();
}
