package com.sankuai.meituan.android.knb.image;

/**
 * The signature that the page's signature URL hands out for one upload to a Venus bucket.
 */
public class VenusSignatureResponse {
    public String bucket;
    public long expireTime;
    public String signature;
}
