/*
 * Sends heartbeat GET requests to "/heart" and reports each outcome by posting task messages. A
 * response with code 0 records the success time and schedules message 106 with the current mode
 * after the configured heart interval; the first success of a cycle also posts 200. Failures, null
 * responses and non-zero codes go to checkTimeout, which measures from the first send or the last
 * success and either schedules another 106 or posts a timeout result and resets. The two
 * timestamps are read and written by sendHeart, both callbacks and resetHeart.
 */
package com.meituan.qcs.r.module.meishi.wifi;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.meishi.base.horn.HornConfig;
import com.meituan.qcs.r.module.meishi.network.MeishiApiClient;
import com.meituan.qcs.r.module.meishi.network.model.ApiResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 1. 发送心跳
 * 2. 回传心跳结果 （成功，失败）
 * 3. 发送一次心跳的成功和失败间隔时间。
 * 4. 重置心跳状态
 */
public class HeartTask extends BaseWifiTask {

    private static final String TAG = "ms_task::wifi::" + HeartTask.class.getSimpleName();

    private static final String HEART_PATH = "/heart";

    private static final int DEFAULT_TIMEOUT = 1000;

    /**
     * Mode from the latest sendHeart; it rides on each rescheduled 106 message and picks the
     * first-timeout code (2 gives 1000, anything else 10000).
     */
    private volatile int heartMode;

    /**
     * Time of the first send since the last reset, 0 when unset.
     */
    private volatile long firstHeartTime;

    /**
     * Time of the last successful heartbeat; 0 means no success yet in this cycle, which selects
     * the first-heartbeat rules.
     */
    private volatile long lastHeartTime;

    private Map<String, Object> heartParams;

    public HeartTask(@NonNull Context context) {
        super(context);

        // One map is reused by every request, with each timeout given as a string of milliseconds.
        heartParams = new HashMap<>();
        heartParams.put("connect_timeout", String.valueOf(DEFAULT_TIMEOUT));
        heartParams.put("read_timeout", String.valueOf(DEFAULT_TIMEOUT));
        heartParams.put("write_timeout", String.valueOf(DEFAULT_TIMEOUT));
    }

    /**
     * 发送心跳
     */
    public void sendHeart(int heartMode) {
        Logger.debug(TAG, "send heart: isFirst = " + (lastHeartTime == 0));

        this.heartMode = heartMode;

        // Set only when zero, so every retry before the first success counts against
        // firstHeartTimeout instead of restarting it.
        if (firstHeartTime == 0) {
            firstHeartTime = ServerClock.currentTimeMillis();
        }

        MeishiApiClient.getInstance().get(
                HEART_PATH, heartParams, null,
                new MeishiApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(String url, ApiResponse apiResponse2) {
                        onHeartResult(apiResponse2);
                    }

                    @Override
                    public void onFailure(String url, int code, Throwable exp) {
                        Logger.error(
                                TAG,
                                "heart task failed, code: " + code
                                        + ", throwable: " + (exp != null ? exp.toString() : "NULL")
                        );

                        checkTimeout();
                    }
                }
        );
    }

    /**
     * Zeroing both times makes the next send start a fresh cycle, so the next success posts 200
     * again; heartMode is kept.
     */
    public void resetHeart() {
        Logger.debug(TAG, "reset heart task.");
        firstHeartTime = 0;
        lastHeartTime = 0;
    }

    private void onHeartResult(ApiResponse response) {
        if (response != null && response.code == 0) {
            Logger.debug(TAG, "heart success: isFirstTime = " + (lastHeartTime == 0));

            // 200 is posted once per cycle because lastHeartTime is set right after.
            if (lastHeartTime == 0) {
                // 首次心跳成功
                postEmptyMessage(200);
            }

            lastHeartTime = ServerClock.currentTimeMillis();
            postMessageDelayed(106, heartMode, HornConfig.getData().heartInterval);
        } else {
            checkTimeout();
        }
    }

    private void checkTimeout() {
        long now = ServerClock.currentTimeMillis();
        boolean inSafeTime;
        int delay;

        // Example: firstHeartTimeout 5000 and first send at t=0; a failure at t=3000 passes (3000
        // ≤ 5000) and retries after 1000 ms, while a failure at t=6000 posts 201.
        if (lastHeartTime == 0) {
            // 首次心跳，根据horn参数中的首次上报超时时间判断是否超时
            inSafeTime = now - firstHeartTime <= HornConfig.getData().firstHeartTimeout;
            delay = DEFAULT_TIMEOUT;
        } else {
            // 非首次心跳，根据horn参数的心跳超时时间判断是否超时
            inSafeTime = now - lastHeartTime <= HornConfig.getData().heartTimeout;
            // After any success, retries keep the normal heartbeat interval instead of the 1000 ms
            // first-cycle delay.
            delay = HornConfig.getData().heartInterval;
        }

        if (inSafeTime) {
            // 上报超时时间未超过心跳超时时间，继续进行心跳上报
            postMessageDelayed(106, heartMode, delay);
        } else {
            // 超过心跳超时时间，发送错误消息

            if (lastHeartTime == 0) {
                //首次心跳超时，模式为2时错误码为1000，否则为10000
                postMessage(
                        201,
                        new MeishiWifiConnector.ConnectResult(
                                heartMode == 2 ? 1000 : 10000,
                                "heart task timeout."
                        )
                );
            } else {
                // 非首次心跳超时
                postMessage(
                        107,
                        new MeishiWifiConnector.ConnectResult(10000, "heart task timeout.")
                );
            }

            // Resetting after the error lets the next sendHeart begin a new first-heartbeat
            // window.
            resetHeart();
        }
    }

}
