/*
 * Callbacks through which the handler passes each allowed action to the host: the TTS tip without
 * an activity, and the evoke page, common alert and requestCode together with the current top
 * activity.
 */
package com.meituan.qcs.android.aop.interfaces;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.meituan.qcs.android.aop.model.CommonAlert;
import com.meituan.qcs.android.aop.model.EvokePage;
import com.meituan.qcs.android.aop.model.TtsTip;

public interface AopActionListener {

    @UiThread
    void showCommonAlert(@NonNull CommonAlert alert, @NonNull Activity currentActivity);

    void showEvokePage(@NonNull EvokePage evokePage, @NonNull Activity currentActivity);

    void playTts(@NonNull TtsTip ttsTip);

    void showYodaAntiCrawler(@NonNull String requestCode, @NonNull Activity currentActivity);
}
