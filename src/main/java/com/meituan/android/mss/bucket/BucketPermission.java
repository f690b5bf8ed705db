/*
 * Pairs a bucket name with an ACL string.
 */
package com.meituan.android.mss.bucket;

import com.meituan.android.mss.StorageUrls;
import com.meituan.robust.ChangeQuickRedirect;

public class BucketPermission {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String bucket;
    public String acl;

    public BucketPermission(String bucket, String acl) {
        this.bucket = bucket;
        this.acl = acl;
    }

    /**
     * Without an ACL, the permission uses the canned private value.
     */
    public BucketPermission(String bucket) {
        this(bucket, StorageUrls.CannedAcl.PRIVATE);
    }
}
