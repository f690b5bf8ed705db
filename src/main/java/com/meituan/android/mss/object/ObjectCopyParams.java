/*
 * Holds the settings for copying one stored object from a source bucket and key to a destination
 * bucket and key, as public fields callers can change after construction.
 */
package com.meituan.android.mss.object;

import com.meituan.robust.ChangeQuickRedirect;

public class ObjectCopyParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String sourceBucket;
    public String sourceKey;
    public String operation;
    public String range;
    public String metadata;
    public String acl;
    public String storageClass;
    public String destBucket;
    public String destKey;

    /**
     * Presets operation to "COPY" and range, metadata, acl and storageClass to empty strings, so a
     * caller only sets the optional fields it needs.
     */
    public ObjectCopyParams(String sourceBucket, String sourceKey, String destBucket, String destKey) {
        this.operation = "COPY";
        this.range = "";
        this.metadata = "";
        this.acl = "";
        this.storageClass = "";
        this.sourceBucket = sourceBucket;
        this.sourceKey = sourceKey;
        this.destBucket = destBucket;
        this.destKey = destKey;
    }
}
