package com.meituan.passport.pojo;

/**
 * The passport server's answer with the data of a verification (Yoda) page that a held request
 * asks for; the request that was held goes on once the verification is done.
 */
public class YodaResult {
    /** The request code of the verification. */
    public String requestCode;
}
