package com.meituan.qcs.r.android.module.feedback.api;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Entry points of the feedback module: its screen, and the feedback web page with a screenshot.
 */
public interface IActivityRouter {

    void openPageWithScreenshot(String url, String screenshot);

    void start(Context context);

    Intent getIntent(@NonNull Context context);
}
