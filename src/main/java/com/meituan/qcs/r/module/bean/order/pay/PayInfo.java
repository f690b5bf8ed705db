/*
 * Gson maps payMode, payStatus, totalFee and money from the keys in their annotations. The nested
 * PayStatus enum pairs ten names with the codes 0 to 9, and getvalue returns a constant's code.
 */
package com.meituan.qcs.r.module.bean.order.pay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How an order is paid and how far the payment has got.
 */
public class PayInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("payMode")
    public int payMode;
    @SerializedName("payStatus")
    public int payStatus;
    @SerializedName("totalFee")
    public double totalFee;
    @SerializedName("money")
    public String money;

    /**
     * No method maps an int back to a constant; to match payStatus against a constant, compare it
     * with that constant's getvalue().
     */
    public enum PayStatus {
        UNKOWNED(0),
        WAIT_PAY(1),
        IN_PAY(2),
        PAY_SUCCESS(3),
        PAY_FAIL(4),
        APPLY_REFUND(5),
        CONFIRM_REFUND(6),
        REFUSE_REFUND(7),
        REFUND_SUCCESS(8),
        REFUND_FAILED(9);

        private final int value;

        PayStatus(int value) {
            this.value = value;
        }

        public final int getvalue() {
            return value;
        }
    }
}
