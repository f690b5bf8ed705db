/*
 * A mutable request naming a bucket and an object key, with an optional content type, timeout and
 * tag.
 */
package com.meituan.android.mss.bucket;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * BucketRequest
 */
public class BucketRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String bucket;
    public String key;
    public String contentType = "";
    /**
     * Stays at one second unless the caller changes it.
     */
    public long timeoutMillis = 1000;
    public String tag = "";

    public BucketRequest(String bucket, String key) {
        this.bucket = bucket;
        this.key = key;
    }
}
