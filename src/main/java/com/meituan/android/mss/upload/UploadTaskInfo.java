/*
 * Groups the bucket, object key and upload id that name one upload task; all three are public and
 * stored exactly as passed.
 */
package com.meituan.android.mss.upload;

import com.meituan.robust.ChangeQuickRedirect;

public class UploadTaskInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String bucket;
    public String objectKey;
    public String uploadId;

    public UploadTaskInfo(String bucket, String objectKey, String uploadId) {
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.uploadId = uploadId;
    }

}
