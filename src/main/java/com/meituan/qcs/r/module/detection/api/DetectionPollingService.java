/*
 * Contract for a polling service: start it, set its interval, read the address it polls, and
 * register or remove listeners that receive each poll result as a JSON string.
 */
package com.meituan.qcs.r.module.detection.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface DetectionPollingService {

    void start();

    /**
     * This interface does not fix the interval's unit.
     */
    void setPollingInterval(int interval);
    /**
     * 添加轮询监听器
     */
    void addListener(@NonNull PollingListener listener);

    /**
     * 移除轮询监听器
     */
    void removeListener(@NonNull PollingListener listener);

    /**
     * 获取轮询地址
     * @return 返回url轮询地址
     */
    @NonNull
    String getUrl();

    /**
     * 回调
     */
    interface PollingListener {

        /**
         * The string may be null, so listeners must handle a missing result.
         */
        void onResult(@Nullable String jsonString);
    }

}
