/*
 * Carries the parameters of one single-request upload: bucket and object names from the base
 * request, a media type, a timeout, a Content-MD5 flag and the local file path that UploadManager
 * fills in just before sending.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.net.MssBaseRequest;
import com.meituan.robust.ChangeQuickRedirect;

public class PutObjectRequest extends MssBaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String mediaType;
    public int timeout;
    public boolean contentMd5 = false;

    public String filePath;

    public PutObjectRequest(String bucket, String object) {
        this(bucket, object, "");
    }

    public PutObjectRequest(String bucket, String object, String kms) {
        this(bucket, object, kms, 0);
    }

    /**
     * The third argument is stored as mediaType; the shorter constructors pass "" and a timeout of
     * 0, and every path sets multipart to false.
     */
    public PutObjectRequest(String bucket, String object, String kms, int t) {
        bucketName = bucket;
        objectName = object;
        mediaType = kms;
        multipart = false;
        timeout = t;
    }

}
