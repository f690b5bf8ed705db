/*
 * Drives a multipart upload of one file through MssClient in three asynchronous stages:
 * initMultipartUpload asks for an upload id, splitAndUpload issues one uploadPart call per part,
 * and when all parts have succeeded completeMultipartUpload asks for them to be joined. Each stage
 * is started from the previous stage's success callback, so callers only call initMultipartUpload.
 * The partProgress map, keyed by request, holds the bytes confirmed so far and also marks the
 * upload as live: a part failure removes the entry and later part callbacks then stop early. The
 * caller's callback receives progress if it is a ProgressCallback, then a final onSuccess or
 * onFailure.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.Callback;
import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.ProgressCallback;
import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ErrorWrapper;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class MultipartUploadManager {
    /**
     * Checked at the top of every method here: when PatchProxy.isSupport accepts the call,
     * PatchProxy.accessDispatch takes over and the method body below is skipped; the anonymous
     * callbacks carry their own such field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bytes confirmed uploaded per request; the entry lives from initMultipartUpload until the
     * upload completes or a part fails, and replace and remove act atomically per key.
     */
    private ConcurrentHashMap<PutObjectRequest, Long> partProgress;
    private MssClient client;
    /**
     * Only used as the first progress value reported after the upload id arrives, not to size the
     * parts.
     */
    private static final long PART_SIZE = 1024 * 1024;
    private static final String TAG = "MssMultiPartManager";

    private static MultipartUploadManager instance;

    public MultipartUploadManager(MssClient client) {
        Object[] objArr = {client};
        ChangeQuickRedirect changeQuickRedirect = MultipartUploadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5b03c9f7cd5408c2c758cc66525bb05d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5b03c9f7cd5408c2c758cc66525bb05d");
            return;
        }
        partProgress = new ConcurrentHashMap<>();
        this.client = client;
    }

    /**
     * Lazily creates one shared instance without locking; later calls return that instance and
     * ignore their client argument.
     */
    public static MultipartUploadManager getInstance(MssClient client) {
        Object[] objArr = {client};
        ChangeQuickRedirect changeQuickRedirect = MultipartUploadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "436c3a8fddcdcdb029baefe424a735b1", 4611686018427387904L)) {
            return (MultipartUploadManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "436c3a8fddcdcdb029baefe424a735b1");
        }
        if (null == instance) {
            instance = new MultipartUploadManager(client);
        }
        return instance;
    }

    /**
     * Entry point for an upload; partCount is passed through unchanged and decides how many parts
     * splitAndUpload sends.
     */
    public void initMultipartUpload(final String filePath, final PutObjectRequest request, final long partCount, final Callback<UploadResult, ErrorWrapper> callback) {
        Object[] objArr = {filePath, request, new Long(partCount), callback};
        ChangeQuickRedirect changeQuickRedirect = MultipartUploadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "098a5d2df8155c7336ec9e6c6b51974e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "098a5d2df8155c7336ec9e6c6b51974e");
            return;
        }
        // Must precede the initiate call, because uploadPart's success handler returns early when
        // no entry exists for the request.
        partProgress.put(request, 0L);
        MssLogger.logInfo(TAG, "init multipart");
        client.initiateMultipartUpload(request, filePath, new Callback<InitiateMultipartUploadResult, ErrorWrapper>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final InitiateMultipartUploadResult result) {
                Object[] objArr = {result};
                ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ca8b9a761ceb7ca66acebaf9af91a1e9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ca8b9a761ceb7ca66acebaf9af91a1e9");
                    return;
                }
                MssLogger.logInfo(TAG, "init multipart onSuccess: " + result.bucket + "," + "object:" + request.objectName +
                        ",uploadId:" + result.uploadId);
                if (callback instanceof ProgressCallback) {
                    ((ProgressCallback) callback).onProgress(PART_SIZE, result.contentLength);
                }
                // Parts are only sent after the upload id is known, since every uploadPart call
                // must carry it.
                splitAndUpload(filePath, request, result.uploadId, partCount, callback);

                MssLogger.logInfo(TAG, "init multipart success");
            }

            @Override
            public void onFailure(ErrorWrapper errorWrapper) {
                Object[] objArr = {errorWrapper};
                ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3ed54193f9a8db49af62cf71baf24018", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3ed54193f9a8db49af62cf71baf24018");
                    return;
                }
                // A failed initiate reports straight to the caller and no parts are sent.
                if (callback != null) callback.onFailure(errorWrapper);
                logError(errorWrapper);
            }
        });
    }

    /**
     * 上传分段文件
     */
    private void splitAndUpload(final String filePath, final PutObjectRequest request, final String uploadId, final long partCount, final Callback<UploadResult, ErrorWrapper> callback) {
        Object[] objArr = {filePath, request, uploadId, new Long(partCount), callback};
        ChangeQuickRedirect changeQuickRedirect = MultipartUploadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a44a613105a78d87b490b9419f707328", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a44a613105a78d87b490b9419f707328");
            return;
        }
        // Parts are numbered from 1 to partCount; every part but the last gets the same fixed size
        // and the last gets what the file has left after them, so the sizes add up to the file
        // length. All parts share one CompleteMultipartUpload that collects each successful Part.
        long fileSize = new File(filePath).length();
        final CompleteMultipartUpload completeMultipartUpload = new CompleteMultipartUpload();

        for (long i = 1; i <= partCount; i++) {
            int partSize;
            if (i == partCount) {
                // Example: a 2,500,000-byte file with 1,048,576-byte earlier parts and partCount 3
                // gives a last part of 2,500,000 − 2,097,152 = 402,848 bytes; the int cast assumes
                // the remainder fits in an int.
                partSize = (int) (fileSize - (partCount - 1) * request.timeout);
            } else {
                partSize = request.timeout;
            }
            uploadPart(filePath, uploadId, request, partSize, i, partCount, completeMultipartUpload, fileSize, callback);
        }
    }

    /**
     * Sends part number i; on success it adds partSize to the running total, records the Part,
     * reports progress and starts completion once partCount parts are recorded.
     */
    private void uploadPart(final String filePath, final String uploadId, final PutObjectRequest request, final int partSize, final long i,
                            final long partCount, final CompleteMultipartUpload completeMultipartUpload, final long fileSize, final Callback<UploadResult, ErrorWrapper> callback) {

        Object[] objArr = {filePath, uploadId, request, new Integer(partSize), new Long(i), new Long(partCount), completeMultipartUpload, new Long(fileSize), callback};
        ChangeQuickRedirect changeQuickRedirect = MultipartUploadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7b9f922c6fef037a88a65def1b9d7bb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7b9f922c6fef037a88a65def1b9d7bb8");
            return;
        }
        MssLogger.logInfo(TAG, "uploadPart index: " + i);
        client.uploadPart(request, i, uploadId, filePath, partSize, new Callback<Part, ErrorWrapper>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final Part part) {
                Object[] objArr = {part};
                ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "07e8a3414f9423578ff083935abd7d68", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "07e8a3414f9423578ff083935abd7d68");
                    return;
                }
                // A missing entry means a part already failed or the upload ended, so this success
                // is dropped; replace also returns null if the entry vanished after the get,
                // giving the same result.
                Long progress = partProgress.get(request);
                if (progress == null || partProgress.replace(request, progress + partSize) == null) return;
                // Parts are collected in the order their success callbacks arrive, which need not
                // match part numbers.
                completeMultipartUpload.parts.add(part);
                if (callback instanceof ProgressCallback) {
                    ((ProgressCallback) callback).onProgress(progress + partSize, fileSize);
                }

                MssLogger.logInfo(TAG, "uploadPart onSuccess, partIndex: " + i + ";partSize:" + partSize + ";partNumber" + part.PartNumber);
                // Completion is started by whichever success brings the count to partCount, e.g.
                // the third of three, whatever its part number.
                if (completeMultipartUpload.parts.size() == partCount) {
                    MssLogger.logInfo(TAG, "onSuccess 开始合成");
                    completeMultipartUpload(filePath, request, uploadId, completeMultipartUpload, callback);
                }
            }

            @Override
            public void onFailure(ErrorWrapper errorWrapper) {
                Object[] objArr = {errorWrapper};
                ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cfba6deac9bd63fdcaf609e3d554cf0b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cfba6deac9bd63fdcaf609e3d554cf0b");
                    return;
                }
                logError(errorWrapper);
                // Only the first failing part clears the progress entry and reports, so one upload
                // produces at most one onFailure call; later part callbacks are ignored.
                if (partProgress.remove(request) == null) return;
                if (callback != null) callback.onFailure(errorWrapper);
            }
        });
    }

    /**
     * Asks for the collected parts to be assembled, then clears the progress entry and reports the
     * result to the caller on both success and failure.
     */
    private void completeMultipartUpload(final String filePath, final PutObjectRequest request, final String uploadId, final CompleteMultipartUpload completeMultipartUpload,
                                         final Callback<UploadResult, ErrorWrapper> callback) {
        Object[] objArr = {filePath, request, uploadId, completeMultipartUpload, callback};
        ChangeQuickRedirect changeQuickRedirect = MultipartUploadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "380252b01ce874ec74496a0ab4905b07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "380252b01ce874ec74496a0ab4905b07");
            return;
        }
        client.completeMultipartUpload(request, uploadId, filePath, completeMultipartUpload, new Callback<UploadResult, ErrorWrapper>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final UploadResult result) {
                Object[] objArr = {result};
                ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9adc0776968f834154e94b23e310dcfb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9adc0776968f834154e94b23e310dcfb");
                    return;
                }
                MssLogger.logInfo(TAG, "completeMultipartUpload onSuccess: " + result.error.value);
                // Dropping the entry keeps finished uploads out of the shared map, which outlives
                // any one upload.
                partProgress.remove(request);
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onFailure(ErrorWrapper errorWrapper) {
                Object[] objArr = {errorWrapper};
                ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7074c049b3cce90b07a2fd16f70ca273", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7074c049b3cce90b07a2fd16f70ca273");
                    return;
                }
                // Cleared before reporting so the map holds no entry for an upload that can no
                // longer proceed.
                partProgress.remove(request);
                if (callback != null) callback.onFailure(errorWrapper);
                logError(errorWrapper);
            }
        });
    }

    /**
     * Logs whichever of the client-side and service-side exceptions are present; when both are
     * set, both are logged.
     */
    private void logError(ErrorWrapper errorWrapper) {
        Object[] objArr = {errorWrapper};
        ChangeQuickRedirect changeQuickRedirect = MultipartUploadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b8a4093275e7c6d9c3c8f8a9f9361bbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b8a4093275e7c6d9c3c8f8a9f9361bbd");
            return;
        }
        ClientException clientException = errorWrapper.clientException;
        ServiceException serviceException = errorWrapper.serviceException;

        if (clientException != null) {
            MssLogger.logInfo(TAG, "clientException string: " + clientException.toString());
        }

        if (serviceException != null) {
            MssLogger.logInfo(TAG, "serviceException string: " + serviceException.getError().toString());
        }
    }

}
