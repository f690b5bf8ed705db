package com.meituan.qcs.r.android.module.feedback.api;

/**
 * Read-only view of the signed-in driver that feedback requests carry: user, city, device and app.
 */
public interface FeedbackInfo {
    long getUserId();

    long getCityId();

    String getUuid();

    int getAppId();
}
