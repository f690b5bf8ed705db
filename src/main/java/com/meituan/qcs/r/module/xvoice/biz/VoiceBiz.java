package com.meituan.qcs.r.module.xvoice.biz;

public interface VoiceBiz {
    /**
     * The lifecycle hooks default to no-ops. Only stop, setWorking and handleOrderInfo must be
     * implemented.
     */
    default void onStart() {
    }

    void stop();

    default void onStop() {

    }

    void setWorking(boolean isWorking);

    void handleOrderInfo(String orderId, int status);

}
