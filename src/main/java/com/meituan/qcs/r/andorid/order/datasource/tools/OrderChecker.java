package com.meituan.qcs.r.andorid.order.datasource.tools;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.r.module.order.going.GoingOrder;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;

/**
 * Checks an order id against the driver's going order.
 */
public class OrderChecker {

    /**
     * @param orderId         the order a page was opened for
     * @param invalidStatuses status values in which the order may not be acted on
     * @return the going order when it is the given one, and whether its status allows acting on it
     */
    public static CheckResult checkCurrentOrder(String orderId, int... invalidStatuses) {
        if (TextUtils.isEmpty(orderId)) {
            return new CheckResult(false, "orderId is empty", null);
        }
        GoingOrder goingOrder = OrderManager.getInstance().getOrder(OrderType.TYPE_ON_GOING);
        if (goingOrder == null || !goingOrder.hasOrder(orderId)) {
            return new CheckResult(false, "no going order " + orderId, null);
        }
        int status = goingOrder.getStatus().getValue();
        if (invalidStatuses != null) {
            for (int invalid : invalidStatuses) {
                if (status == invalid) {
                    return new CheckResult(false, "order " + orderId + " in status " + status, goingOrder);
                }
            }
        }
        return new CheckResult(true, "order " + orderId + " in status " + status, goingOrder);
    }

    public static class CheckResult {
        private final boolean valid;
        private final String reason;
        @Nullable
        private final GoingOrder goOrder;

        CheckResult(boolean valid, String reason, @Nullable GoingOrder goOrder) {
            this.valid = valid;
            this.reason = reason;
            this.goOrder = goOrder;
        }

        public boolean isValid() {
            return valid;
        }

        public String getReason() {
            return reason;
        }

        /**
         * @return the going order when it is the checked one, whatever its status, else null
         */
        @Nullable
        public GoingOrder getGoOrder() {
            return goOrder;
        }
    }
}
