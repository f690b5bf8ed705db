package com.meituan.qcs.r.module.cancelorder.sniffer;

import com.meituan.android.common.sniffer.Sniffer;

/**
 * Reports to Sniffer whether the cancel page was opened for an order that may be cancelled.
 */
public class CancelOrderSniffer {

    private static final String BUSINESS = "qcs_r";
    private static final String MODULE = "cancel_order";

    public static void reportValid(String reason) {
        Sniffer.report(BUSINESS, MODULE, "open_valid", reason);
    }

    public static void reportInvalid(String reason) {
        Sniffer.report(BUSINESS, MODULE, "open_invalid", reason);
    }
}
