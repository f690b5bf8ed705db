/*
 * String constants naming three order push types: CancelOrder, NewOrder and NewContinuousOrder.
 */
package com.meituan.qcs.r.module.bean.order.push;

import com.meituan.robust.ChangeQuickRedirect;

public class OrderPushType {
    public static final String CANCEL_ORDER = "CancelOrder";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String NEW_CONTINUOUS_ORDER = "NewContinuousOrder";
    public static final String NEW_ORDER = "NewOrder";
}
