/*
 * Constants for the cancel-order flow: request code 20, result code 21 and the "cancelOrder"
 * Flutter route name, grouped in nested holder classes.
 */
package com.meituan.qcs.r.module.cancelorder;

import com.meituan.robust.ChangeQuickRedirect;

public class CancelOrderConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final class CancelOrderCode {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int CANCEL_REQUEST_CODE = 20;
        public static final int CANCEL_RESULT_CODE = 21;
    }

    public static final class CancelOrderRoute {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * ICancelOrderRouterImpl passes this same string as a literal rather than through this
         * constant.
         */
        public static final String FLUTTER_ROUTE_CANCEL_ORDER = "cancelOrder";
    }
}
