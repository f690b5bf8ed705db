package com.meituan.qcs.r.module.cancelorder;

/**
 * What the host app tells the cancel-order module.
 */
public interface ICancelOrderModuleConfig {

    /**
     * @return the page with the cancel rules
     */
    String getCancelRuleUrl();

    /**
     * @return the playing priority of the order-cancelled voice prompt
     */
    int getCancelTtsPriority();

    /**
     * @return the playing priority of the prompt for an order cancelled before it was taken
     */
    int getDispatchingCancelTtsPriority();

    /**
     * @return true when the cancel page is the Flutter one rather than {@code CancelActivity}
     */
    boolean isFlutterEnabled();
}
