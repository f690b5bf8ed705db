package com.meituan.android.yoda.bean;

/**
 * The prompt of a verification page's info: the masked mobile number that the user completes
 * (its hidden digits as asterisks), the places to pick from, or a payment to look up.
 */
public class Prompt {
    public String mobile;
    /** The places the user has been, to pick from on the history-address page. */
    public Geolocation geolocation;
    /** The payment to look up on the merchant-order page: how it was paid, when, its order number. */
    public String paytype;
    public String paydate;
    public String payno;
    /** How many more sets the user may ask for. */
    public int remaincount;
}
