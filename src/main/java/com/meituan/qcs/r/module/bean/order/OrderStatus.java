package com.meituan.qcs.r.module.bean.order;

/**
 * Order status codes as the server sends them. 1-8 follow an order's progress, so callers compare
 * codes with < and >; 20-23 are cancellations and 30 a failed dispatch.
 */
public enum OrderStatus {
    UNKNOWN(0),
    SUBMIT(1), // 已提交
    PUSH(2), // 调度中
    PIKING(3), // 去接乘客
    WAITING(4), // 到达上车点, 等待乘客
    SENDING(5), // 送乘客中
    CHECKING_BILL(6), // 到达目的地, 确认账单
    NOT_PAYED(7), // 未支付
    PAYED(8), // 已支付, 交易完结
    USER_CANCEL(20), // 乘客取消
    DRIVER_CANCEL(21), // 司机取消
    DISPATCH_TIME_OUT(22), // 调度超时
    CUSTOMER_SERVICE_CANCEL(23), // 客服取消
    DISPATCH_FAIL(30); // 调度失败

    private final int value;

    OrderStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A code that names no status gives UNKNOWN.
     */
    public static OrderStatus fromValue(int value) {
        for (OrderStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return UNKNOWN;
    }

    public boolean isCanceled() {
        return value >= USER_CANCEL.value;
    }

    /**
     * Paid or ended without a trip: nothing more happens to the order.
     */
    public boolean isFinished() {
        return this == PAYED || isCanceled();
    }

    /**
     * From setting out to pick the passenger up until the bill is confirmed.
     */
    public boolean isOnRoad() {
        return value >= PIKING.value && value <= CHECKING_BILL.value;
    }
}
