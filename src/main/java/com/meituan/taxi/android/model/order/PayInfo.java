/*
 * Holds payment details for one order as a Serializable object, with Gson names equal to the field
 * names. Fees are doubles while mileage and duration stay strings. payMode and payStatus are plain
 * ints: PayMode lists the two mode codes, and PayStatus pairs status codes 0 to 9 with constants.
 */
package com.meituan.taxi.android.model.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class PayInfo implements Serializable{

    private static final long serialVersionUID = 1L;
    @SerializedName("orderId")
    public String orderId;

    /**
     * Expected to hold a PayMode code, 1 for online or 2 for offline; other values are stored
     * without any check.
     */
    @SerializedName("payMode")
    public int payMode;

    @SerializedName("totalFee")
    public double totalFee;

    @SerializedName("mileage")
    public String mileage;

    @SerializedName("duration")
    public String duration;

    /**
     * Raw code; PayStatus.valueOf turns it into a constant, giving UNKOWNED for anything outside 1
     * to 9.
     */
    @SerializedName("payStatus")
    public int payStatus;

    @SerializedName("dispatchFee")
    public double dispatchFee;

    @SerializedName("durationFee")
    public double durationFee;

    @SerializedName("mileageFee")
    public double mileageFee;

    @SerializedName("otherFee")
    public double otherFee;

    public static final class PayMode {
        public static final int OFFLINE_PAY = 2;
        public static final int ONLINE_PAY = 1;
    }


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

        public static ChangeQuickRedirect changeQuickRedirect;
        private final int value;

        private PayStatus(int value) {
            this.value = value;
        }

        /**
         * Returns the code given to the constructor, for example 3 for PAY_SUCCESS.
         */
        public final int getvalue() {
            return value;
        }

        /**
         * This is an instance method, so it is called on some existing constant:
         * UNKOWNED.valueOf(4) returns PAY_FAIL, and 0, 10 or any negative code returns UNKOWNED.
         */
        public final PayStatus valueOf(int value) {
            switch (value) {
                case 1:
                    return WAIT_PAY;
                case 2:
                    return IN_PAY;
                case 3:
                    return PAY_SUCCESS;
                case 4:
                    return PAY_FAIL;
                case 5:
                    return APPLY_REFUND;
                case 6:
                    return CONFIRM_REFUND;
                case 7:
                    return REFUSE_REFUND;
                case 8:
                    return REFUND_SUCCESS;
                case 9:
                    return REFUND_FAILED;
                default:
                    return UNKOWNED;
            }
        }
    }
}
