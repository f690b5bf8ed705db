/*
 * Repeatedly checks for a saved Wi-Fi until one exists, the task is cancelled, or
 * manualConnectTimeout elapses. Each attempt posts 202, then posts 106 with mode 2 on success,
 * schedules 108 to retry, or posts 201 with code 1000 on timeout.
 */
package com.meituan.qcs.r.module.meishi.wifi;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.r.module.meishi.base.horn.HornConfig;

/**
 * 1. 执行手动连接wifi操作
 * 2. 回传手动连接结果：成功，失败
 * 3. 无限制循环连接，直到超过重连时间
 * 4. 重置手动连接时间
 */
public class ManualConnectTask extends BaseWifiTask {

    /**
     * Start of the current run, 0 when idle; success, timeout and resetStartTime clear it.
     */
    private long manualConnectStart;

    public ManualConnectTask(@NonNull Context context) {
        super(context);
    }

    public void resetManualConnect() {
        // Clears the inherited cancel flag, which otherwise makes manualConnect return at once.
        cancelled = false;
        manualConnect();
    }

    public void manualConnect() {

        if (cancelled) {
            return;
        }

        postEmptyMessage(202);

        long now = ServerClock.currentTimeMillis();
        if (manualConnectStart == 0) {
            manualConnectStart = now;
        }

        if (MeishiWifiConnector.getInstance().hasSavedWifi()) {
            // 手动重连成功，重置手动连接开始时间，发送消息
            manualConnectStart = 0;
            postMessage(106, 2);
        } else {
            // 手动重连失败，判断重连时间是否超时

            if (ServerClock.currentTimeMillis() - manualConnectStart < HornConfig.getData().manualConnectTimeout) {
                // 重连时间未超过重连超时时间，发送定时重连消息

                long deltaTime = ServerClock.currentTimeMillis() - now;
                long interval = HornConfig.getData().manualConnectInterval;
                // The delay subtracts time spent in this call: interval 3000 and a 200 ms check
                // retry after 2800, while a check longer than the interval retries at once.
                postMessageDelayed(
                        108,
                        null, deltaTime < interval ? interval - deltaTime : 0
                );
            } else {
                // 重连时间超过重连超时时间，发送重连错误消息

                manualConnectStart = 0;
                postMessage(
                        201,
                        new MeishiWifiConnector.ConnectResult(1000, "manual connect error.")
                );
            }
        }
    }

    public void resetStartTime(){
        manualConnectStart = 0;
    }


}
