/*
 * Carries what one upload needs: target bucket and object key, the file path with an already
 * opened stream for it, a contentMd5 flag, and a callback for the initiate result. The constructor
 * sets only these; startTime, partCount, totalSize and partSize stay zero until assigned
 * elsewhere.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.Callback;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.net.error.ErrorWrapper;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.FileInputStream;

public class UploadRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String bucket;
    public String objectKey;
    public String filePath;
    public FileInputStream fileStream;
    public boolean contentMd5;
    public long startTime;
    public Callback<InitiateMultipartUploadResult, ErrorWrapper> callback;

    public int partCount;
    protected long totalSize;
    protected long partSize;

    public UploadRequest(String bucket, String objectKey, String filePath, FileInputStream fileStream, boolean contentMd5,
                         Callback<InitiateMultipartUploadResult, ErrorWrapper> callback) {
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.filePath = filePath;
        this.callback = callback;
        this.fileStream = fileStream;
        this.contentMd5 = contentMd5;
    }
}
