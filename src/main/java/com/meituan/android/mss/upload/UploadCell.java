/*
 * Holds the state of one queued or running upload: its dedup key, status, target bucket and
 * object, file, callback, timing values and the extra HTTP headers the tunnels send. UploadManager
 * builds it from a PutObjectRequest, then moves it through the STATUS_ values and fills in
 * fileLength, startTime and queueTime as it schedules and finishes it.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.Callback;
import com.meituan.android.mss.net.MssBaseRequest;
import com.meituan.android.mss.utils.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashMap;

public class UploadCell {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected String key;

    /**
     * One of the UploadManager.STATUS_ values; the constructor sets INIT and the manager changes
     * it on each move between queue, upload and completion.
     */
    protected int status;

    protected String bucket;

    protected String objectKey;

    protected String filePath;

    protected boolean md5Check;

    /**
     * Stays 0 until UploadManager.startUpload reads the file size.
     */
    protected long fileLength;

    protected Callback callback;

    /**
     * Both times are volatile because they are written on the scheduling thread and read again in
     * transfer callbacks that may run on another thread.
     */
    protected volatile long startTime;

    protected volatile long queueTime;

    protected boolean useStaticTunnel;

    public MssBaseRequest.RequestType requestType;

    public String uploadUrl;

    public HashMap<String, String> headers;

    public PutObjectRequest request;

    public UploadCell(PutObjectRequest request, String uploadId, String filePath, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{request, uploadId, filePath, callback}, this, changeQuickRedirect, false, "1a3a3a2466e0a64df9d40818c850fe49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, uploadId, filePath, callback}, this, changeQuickRedirect, false, "1a3a3a2466e0a64df9d40818c850fe49");
            return;
        }
        headers = new HashMap<>();
        this.request = request;
        bucket = request.bucketName;
        objectKey = request.objectName;
        key = uploadId;
        this.filePath = filePath;
        this.callback = callback;
        status = UploadManager.STATUS_INIT;
        md5Check = request.contentMd5;
        requestType = MssBaseRequest.RequestType.S3Plus;

        // The whole file is read here, in the constructor, so a large file delays the caller;
        // UploadManager.upload builds the cell while holding its lock.
        if (md5Check) {
            String md5 = FileUtils.toBase64(FileUtils.fileMd5(new File(filePath)));
            headers.put("Content-MD5", md5);
        }
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getKey() {
        return key;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public boolean isMd5Check() {
        return md5Check;
    }

    public long getFileLength() {
        return fileLength;
    }

    public long getQueueTime() {
        return queueTime;
    }

    public Callback getCallback() {
        return callback;
    }
}
