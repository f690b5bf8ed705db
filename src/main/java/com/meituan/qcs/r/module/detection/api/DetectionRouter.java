/*
 * Two ways to reach the detection page: start it from an Activity, or build its Intent for the
 * caller to launch.
 */
package com.meituan.qcs.r.module.detection.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * 打开听单检测页面
 */
public interface DetectionRouter {

    void startDetection(Activity activity);

    Intent getDetectionIntent(@NonNull Context context);
}
