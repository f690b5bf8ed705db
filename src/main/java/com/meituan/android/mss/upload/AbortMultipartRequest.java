package com.meituan.android.mss.upload;

/**
 * Names the multipart upload to abort: the same bucket, object key and upload id that identify
 * an upload task.
 */
public class AbortMultipartRequest extends UploadTaskInfo {

    public AbortMultipartRequest(String bucket, String objectKey, String uploadId) {
        super(bucket, objectKey, uploadId);
    }
}
