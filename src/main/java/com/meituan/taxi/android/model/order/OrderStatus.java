/*
 * Maps integer order-status codes to enum constants and back. The codes are not contiguous: 1 to
 * 8, 20 to 23 and 30. UNKNOWN carries 0 and also absorbs every code without its own constant.
 */
package com.meituan.taxi.android.model.order;

import com.meituan.robust.ChangeQuickRedirect;

public enum OrderStatus {

    UNKNOWN(0),

    SUBMIT(1), // 已提交
    PUSH(2), // 调度中
    CONFIRM(3), // 行程已确认
    ARRIVE(4), // 已到达
    DRIVING(5), // 行程中
    DELIVERED(6), // 到达目的地
    NOT_PAYED(7), // 未支付
    FINISH(8), // 交易完结
    USER_CANCEL(20), // 乘客取消
    DRIVER_CANCEL(21), // 司机取消
    DISPATCH_TIME_OUT(22), // 调度超时
    CUSTOMER_SERVICE_CANCEL(23), // 客服取消
    DISPATCH_FAIL(30); // 调度失败

    public static ChangeQuickRedirect changeQuickRedirect;
    private final int value;

    private OrderStatus(int value) {
        this.value = value;
    }

    /**
     * Overloads the implicit valueOf(String); example: valueOf(22) returns DISPATCH_TIME_OUT,
     * while valueOf(9) or valueOf(-1) returns UNKNOWN, so the result is never null.
     */
    public static OrderStatus valueOf(int value) {
        switch (value) {
            case 1:
                return SUBMIT;
            case 2:
                return PUSH;
            case 3:
                return CONFIRM;
            case 4:
                return ARRIVE;
            case 5:
                return DRIVING;
            case 6:
                return DELIVERED;
            case 7:
                return NOT_PAYED;
            case 8:
                return FINISH;
            case 20:
                return USER_CANCEL;
            case 21:
                return DRIVER_CANCEL;
            case 22:
                return DISPATCH_TIME_OUT;
            case 23:
                return CUSTOMER_SERVICE_CANCEL;
            case 30:
                return DISPATCH_FAIL;
            default:
                return UNKNOWN;
        }
    }

    /**
     * For every constant, valueOf(getValue()) gives back that constant, including UNKNOWN through
     * 0.
     */
    public final int getValue() {
        return value;
    }
}
