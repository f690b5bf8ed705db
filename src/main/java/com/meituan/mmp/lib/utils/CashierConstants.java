/*
 * Shared constants for launching a cashier screen: integer request codes, one launch URI, and the
 * string keys that carry payment parameters, so that the sender and the receiver use identical
 * values.
 */
package com.meituan.mmp.lib.utils;

public class CashierConstants {

    /**
     * Every request code differs from the others, so an incoming code identifies exactly one of
     * these requests.
     */
    public static final int requestCodePay = 0x60;
    public static final int requestCodePayResult = 0x61;
    public static final int requestCodeBindCard = 0x62;
    public static final int requestCodeVerify = 0x63;
    public static final int requestCodeLogin = 0x71;

    public static final String cashierLaunchUri = "meituanpayment://cashier/launch";

    public static final String cashierTypeKey = "cashier_type";
    public static final String tradeNumberKey = "trade_number";
    public static final String payTokenKey = "pay_token";
    public static final String extraDataKey = "extra_data";
    public static final String extraStaticsKey = "extra_statics";
    public static final String callbackUrlKey = "callback_url";
    public static final String merchantNoKey = "merchant_no";

}
