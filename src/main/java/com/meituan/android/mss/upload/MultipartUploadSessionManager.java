/*
 * Drives a three-step multipart upload of a local file over HTTP: initiate, then upload parts read
 * in turn from one open file stream, then complete, with part listing and abort alongside. A
 * successful initiate stores an UploadRequest, holding the open FileInputStream, total size and
 * start time, in a concurrent map keyed by the server's uploadId, and uploadPart fails unless it
 * finds that entry. Each uploadPart reads the next slice from the shared stream at call time, so
 * parts must be requested in file order, each with the size of its own slice. Completion, success
 * or failure, and a successful abort report to MssMonitor, drop the map entry and close the
 * stream. Results reach the caller only through its Callback: synchronously for argument and file
 * errors, otherwise from the enqueued call.
 */
package com.meituan.android.mss.upload;

import android.support.annotation.NonNull;

import com.meituan.android.mss.Callback;
import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.CompleteMultipartUploadResult;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.ListPartsResult;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.model.TagHolder;
import com.meituan.android.mss.monitor.MssMonitor;
import com.meituan.android.mss.net.IMssService;
import com.meituan.android.mss.net.MssCallback;
import com.meituan.android.mss.net.RetrofitTunnel;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ErrorWrapper;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.utils.BucketValidator;
import com.meituan.android.mss.utils.ErrorCodeUtils;
import com.meituan.android.mss.utils.FileUtils;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.android.mss.utils.StreamUtils;
import com.meituan.android.mss.utils.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 分片上传的管理类，用于开启分片上传和上传分片数据块。
 */
public class MultipartUploadSessionManager {
    /**
     * Passed to PatchProxy.isSupport at the top of each method; whenever that returns true, the
     * method hands its arguments to PatchProxy.accessDispatch and returns without running its own
     * body. Anonymous callbacks declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MultipartUploadManager";

    private com.meituan.android.mss.model.MssConfig storageConfig;
    /**
     * Open upload sessions keyed by uploadId. An entry is added only when an initiate request
     * succeeds, and removed when a complete call ends or an abort succeeds. A failed abort leaves
     * it in place.
     */
    private Map<String, UploadRequest> uploadSessions;
    private static int maxConcurrentUploads = 5;
    /**
     * 5 * 1024 * 1024 gives 5,242,880 bytes.
     */
    private static long DEFAULT_PART_SIZE = 5 * 1024 * 1024;

    public MultipartUploadSessionManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d740caf91ee60e9c001b1048de2a3c4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d740caf91ee60e9c001b1048de2a3c4d");
            return;
        }
        // A concurrent map is needed because entries are added and removed from network callbacks
        // while callers may look them up from other threads.
        uploadSessions = new ConcurrentHashMap<>();
    }

    /**
     * The shared instance is built when SingletonHolder is first touched, which happens on the
     * first call here. The constructor is public, so any other instance has its own separate
     * session map.
     */
    public static MultipartUploadSessionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static MultipartUploadSessionManager INSTANCE = new MultipartUploadSessionManager();

        public SingletonHolder() {
        }
    }

    /**
     * Checks in a fixed order: a null request gives code 104, a bad bucket name gives 101, and a
     * bad object key gives 102. The first failure is sent to callback.onFailure and the method
     * returns false, so callers simply return. A non-null callback is required whenever validation
     * fails.
     */
    private boolean validateRequest(PutObjectRequest putObjectRequest, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{putObjectRequest, callback}, this, changeQuickRedirect, false, "de20567896f7d79103f9c0d7909ae5dd", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{putObjectRequest, callback}, this, changeQuickRedirect, false, "de20567896f7d79103f9c0d7909ae5dd");
        }

        if (putObjectRequest == null) {
            callback.onFailure(new ErrorWrapper(new ClientException(1, 104,
                    new NullPointerException("putObjectRequest不能为null")), null));
            return false;
        }

        if (!BucketValidator.isValidBucketName(putObjectRequest.bucketName)) {
            callback.onFailure(new ErrorWrapper(new ClientException(1, 101,
                    new IllegalArgumentException("bucket命名不规范")), null));
            return false;
        }

        if (!BucketValidator.isValidObjectKey(putObjectRequest.objectName)) {
            callback.onFailure(new ErrorWrapper(new ClientException(1, 102,
                    new IllegalArgumentException("object命名不规范")), null));
            return false;
        }

        return true;
    }

    /**
     * 分片上传第一步：初始化分片上传
     */
    public void initiateMultipartUploadQuiet(@NonNull RetrofitTunnel tunnel,
                                             @NonNull PutObjectRequest request,
                                             @NonNull String filepath,
                                             @NonNull long totalSizeInQuiet,
                                             Callback<Void, ErrorWrapper> callback) {
        if (PatchProxy.isSupport(new Object[]{tunnel, request, filepath, totalSizeInQuiet, callback}, this, changeQuickRedirect, false, "5a785eb30fba05ff3aa9dad262740473", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tunnel, request, filepath, totalSizeInQuiet, callback}, this, changeQuickRedirect, false, "5a785eb30fba05ff3aa9dad262740473");
            return;
        }
        // The session is still stored on success, because that happens inside sendInitiateRequest
        // before this callback runs. Both the result and any failure go to the two empty handlers
        // below.
        initiateMultipartUpload(tunnel, request, filepath, new Callback<InitiateMultipartUploadResult, ErrorWrapper>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSuccess(InitiateMultipartUploadResult initiateMultipartUploadResult) {
                onInitiateSuccess(initiateMultipartUploadResult);
            }

            @Override
            public void onFailure(ErrorWrapper error) {
                onInitiateFailure(error);
            }

            public void onInitiateFailure(ErrorWrapper error) {

            }

            public void onInitiateSuccess(InitiateMultipartUploadResult initiateMultipartUploadResult) {

            }
        });
    }

    /**
     * 分片上传第一步：初始化分片上传
     */
    public void initiateMultipartUpload(@NonNull RetrofitTunnel tunnel,
                                         @NonNull PutObjectRequest request,
                                         @NonNull String filepath,
                                         Callback<InitiateMultipartUploadResult, ErrorWrapper> callback) {
        if (PatchProxy.isSupport(new Object[]{tunnel, request, filepath, callback}, this, changeQuickRedirect, false, "02adf3de64f1e073650a347654e2898d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tunnel, request, filepath, callback}, this, changeQuickRedirect, false, "02adf3de64f1e073650a347654e2898d");
            return;
        }

        // Validation runs before any file is opened, so a bad request leaves no stream to close.
        if (!validateRequest(request, callback)) return;

        FileInputStream fileInputStream = null;
        long totalSize = 0l;
        try {
            // The stream opened here stays open for the whole session and is read by every later
            // uploadPart. It is closed by closeFileStream on initiate failure, on completion, or
            // on a successful abort. A missing file is reported as code 108, and no request is
            // sent.
            fileInputStream = new FileInputStream(filepath);
            totalSize = new File(filepath).length();
        } catch (FileNotFoundException e) {
            callback.onFailure(new ErrorWrapper(new ClientException(1, 108), null));
            return;
        }

        UploadRequest uploadRequest = new UploadRequest(request.bucketName, request.objectName, filepath, fileInputStream, request.contentMd5, callback);
        // startTime is the base for the duration reported to the monitor at completion.
        // reportUploadMonitor skips a request whose startTime is not positive.
        uploadRequest.startTime = System.currentTimeMillis();
        uploadRequest.totalSize = totalSize;
        sendInitiateRequest(tunnel, uploadRequest);
    }

    private void sendInitiateRequest(@NonNull final RetrofitTunnel tunnel,
                                     @NonNull final UploadRequest uploadRequest) {
        if (PatchProxy.isSupport(new Object[]{tunnel, uploadRequest}, this, changeQuickRedirect, false, "8b4fe628d0e445d0e34a15325798afe9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tunnel, uploadRequest}, this, changeQuickRedirect, false, "8b4fe628d0e445d0e34a15325798afe9");
            return;
        }

        // The Content-Type header carries the file's MIME type, derived from its path. The same
        // lookup is repeated for each part body.
        final String filepath = uploadRequest.filePath;
        final String mimeType = FileUtils.getMimeType(filepath);
        com.meituan.android.mss.model.MssConfig config = tunnel.getConfig();
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", mimeType);

        IMssService mssService = tunnel.getRetrofit().create(IMssService.class);
        // The URL is endpoint/bucket/objectKey?uploads. For example, bucket "img" and key
        // "a/b.jpg" give "<endpoint>/img/a/b.jpg?uploads".
        Call<InitiateMultipartUploadResult> call = mssService.initiateMultipartUpload(config.endpointHolder.resolveDefaultEndpoint() + "/" + uploadRequest.bucket + "/" + uploadRequest.objectKey + "?uploads", header);

        call.enqueue(new MssCallback<InitiateMultipartUploadResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSuccess(Response<InitiateMultipartUploadResult> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "6ee75c90c4b8f9eed6193da413fadbbb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "6ee75c90c4b8f9eed6193da413fadbbb");
                    return;
                }

                // 建立uploadId与存储对象关联，后续用于异常监控
                MultipartUploadSessionManager.getUploadSessions(MultipartUploadSessionManager.this).put(response.body().uploadId, uploadRequest);

                MssLogger.logInfo(TAG, "multipart upload init success, uploadId: " + response.body().uploadId);
                // The session is put into the map before the caller's onSuccess runs, so an
                // uploadPart issued from inside that callback already finds it.
                if (uploadRequest.callback != null) {
                    InitiateMultipartUploadResult result = response.body();
                    // contentLength is filled from the local file length read at initiate, not
                    // from the response, so callers can plan part sizes from it.
                    result.contentLength = uploadRequest.totalSize;
                    uploadRequest.callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ClientException clientException, ServiceException serviceException) {
                if (PatchProxy.isSupport(new Object[]{clientException, serviceException}, this, changeQuickRedirect, false, "a382fd20984f0ae1dc3943202db965e8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{clientException, serviceException}, this, changeQuickRedirect, false, "a382fd20984f0ae1dc3943202db965e8");
                    return;
                }

                // On failure no map entry exists for this upload, so the stream is closed here.
                // Any later uploadPart for it would fail its session lookup.
                closeFileStream(uploadRequest);
                if (uploadRequest.callback != null) {
                    uploadRequest.callback.onFailure(new ErrorWrapper(clientException, serviceException));
                }
            }
        });

    }

    /**
     * 分片上传第二步：上传分片文件
     */
    public void uploadPart(@NonNull RetrofitTunnel tunnel,
                            @NonNull PutObjectRequest request,
                            @NonNull long size,
                            @NonNull String uploadId,
                            @NonNull int partNumber,
                            @NonNull Callback<Part, ErrorWrapper> callback) {

        if (PatchProxy.isSupport(new Object[]{tunnel, request, size, uploadId, partNumber, callback}, this, changeQuickRedirect, false, "61980578df55562c89cf78226a016d5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tunnel, request, size, uploadId, partNumber, callback}, this, changeQuickRedirect, false, "61980578df55562c89cf78226a016d5e");
            return;
        }

        // Bucket and key are validated, but the URL is built from the bucket and key stored in the
        // session, not from this request.
        if (!validateRequest(request, callback)) return;

        // A session exists only in this instance and process, after a successful initiate. An
        // uploadId from elsewhere is rejected with code 104.
        final UploadRequest uploadRequest = uploadSessions.get(uploadId);
        if (uploadRequest == null) {
            callback.onFailure(new ErrorWrapper(new ClientException(1, 104,
                    new IllegalArgumentException("uploadId对应的上传会话不存在")), null));
            return;
        }
        // The part's number, size, uploadId and callback travel together, so the async handlers
        // can tag results and errors with the right partNumber.
        final UploadPart part = new UploadPart(partNumber, size, uploadId, callback);
        sendUploadPartRequest(tunnel, uploadRequest, part);
    }

    private void sendUploadPartRequest(@NonNull final RetrofitTunnel tunnel,
                                       @NonNull final UploadRequest uploadRequest,
                                       @NonNull final UploadPart part) {
        if (PatchProxy.isSupport(new Object[]{tunnel, uploadRequest, part}, this, changeQuickRedirect, false, "a2a53985706d0b11dcce27059beddbe0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tunnel, uploadRequest, part}, this, changeQuickRedirect, false, "a2a53985706d0b11dcce27059beddbe0");
            return;
        }

        // Reading happens now, before the call is enqueued. Part order is therefore set by the
        // order of uploadPart calls, not by partNumber. For example, calling part 2 before part 1
        // sends the file's first slice as part 2.
        FileInputStream in = uploadRequest.fileStream;
        RequestBody requestBody = null;
        byte[] buffers = null;
        try {
            // Reads up to partSize bytes and advances the shared stream by that many, which is
            // what moves the next part on to the following slice of the file. Only IOException is
            // caught, and it is reported to the part callback.
            buffers = StreamUtils.readBytes(in, (int) part.getPartSize());
            requestBody = RequestBodyBuilder.build(buffers, FileUtils.getMimeType(uploadRequest.filePath));
        } catch (IOException e) {
            e.printStackTrace();
            if (part.getCallback() != null) {
                UploadError uploadError = new UploadError(new ClientException(1, 108, e), null);
                uploadError.partNumber = part.getPartNumber();
                part.getCallback().onFailure(uploadError);
            }
            return;
        }

        // The MD5 is computed over a fresh stream on the same buffer, so it matches the exact
        // bytes sent in requestBody and leaves the file stream's position unchanged.
        ByteArrayInputStream newIn = new ByteArrayInputStream(buffers);
        Map<String, String> header = new HashMap<>();
        if (uploadRequest.contentMd5) {
            header.put("Content-MD5", FileUtils.toBase64(FileUtils.streamMd5(newIn)));
        }

        com.meituan.android.mss.model.MssConfig config = tunnel.getConfig();
        IMssService mssService = tunnel.getRetrofit().create(IMssService.class);
        // partNumber is sent as a decimal string together with the uploadId. The body is only the
        // bytes just read, so a short final slice sends fewer bytes than its size.
        Call<Void> call = mssService.uploadPart(config.endpointHolder.resolveDefaultEndpoint() + "/" + uploadRequest.bucket + "/" + uploadRequest.objectKey, String.valueOf(part.getPartNumber()), part.getUploadId(), requestBody, header);

        call.enqueue(new MssCallback<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSuccess(Response<Void> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "42f109abc05cfbb9472d83ed18b9314c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "42f109abc05cfbb9472d83ed18b9314c");
                    return;
                }

                String etag = null;
                // The header name is matched case-insensitively, and if it appears more than once
                // the last value wins. If it is absent, ETag stays null, and the part is still
                // reported as a success.
                for (Header header : response.headers()) {
                    if ("Etag".equalsIgnoreCase(header.getName())) {
                        etag = header.getValue();
                    }
                }
                // The returned Part, with its number and ETag, is what the caller must collect
                // into CompleteMultipartUpload.parts for the final step.
                if (part.getCallback() != null) {
                    Part part1 = new Part();
                    part1.PartNumber = part.getPartNumber();
                    part1.ETag = etag;
                    part.getCallback().onSuccess(part1);
                }
            }

            @Override
            public void onError(ClientException clientException, ServiceException serviceException) {
                if (PatchProxy.isSupport(new Object[]{clientException, serviceException}, this, changeQuickRedirect, false, "d98f07606c74ee9fd6413440d88aebfb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{clientException, serviceException}, this, changeQuickRedirect, false, "d98f07606c74ee9fd6413440d88aebfb");
                    return;
                }

                // UploadError carries the partNumber, so a caller running several parts can tell
                // which one failed and retry it. The stream has already moved past that slice.
                if (part.getCallback() != null) {
                    UploadError uploadError = new UploadError(clientException, serviceException);
                    uploadError.partNumber = part.getPartNumber();
                    part.getCallback().onFailure(uploadError);
                }
            }
        });
    }

    /**
     * 分片上传第三步：提交分片文件
     */
    public void completeMultipartUpload(RetrofitTunnel tunnel,
                                         PutObjectRequest request,
                                         String uploadId,
                                         CompleteMultipartUpload completeMultipartUpload,
                                         Callback<UploadResult, ErrorWrapper> callback) {
        if (PatchProxy.isSupport(new Object[]{tunnel, request, uploadId, completeMultipartUpload, callback}, this, changeQuickRedirect, false, "0239390fae718ae0da0a386906ba961e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tunnel, request, uploadId, completeMultipartUpload, callback}, this, changeQuickRedirect, false, "0239390fae718ae0da0a386906ba961e");
            return;
        }

        // Validation uses the request's bucket and key, and the same bucket and key then build the
        // completion URL.
        if (!validateRequest(request, callback)) return;

        // An empty or missing part list is refused with code 104 before any network call, because
        // the server needs at least one part to assemble.
        if (completeMultipartUpload == null || completeMultipartUpload.parts == null
                || completeMultipartUpload.parts.size() <= 0) {
            callback.onFailure(new ErrorWrapper(new ClientException(1, 104,
                    new IllegalArgumentException("请检查是否调用了uploadMultipart接口")), null));
            return;
        }

        String bucket = request.bucketName;
        String object = request.objectName;
        com.meituan.android.mss.model.MssConfig config = tunnel.getConfig();

        // The caller's list is sorted in place by ascending PartNumber, so parts may be collected
        // in any order. For example, 3, 1, 2 is sent as 1, 2, 3. Equal numbers compare as 0, and
        // both entries stay.
        Collections.sort(completeMultipartUpload.parts, new Comparator<Part>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public int compare(Part o1, Part o2) {
                if (PatchProxy.isSupport(new Object[]{o1, o2}, this, changeQuickRedirect, false, "fcfb3f7b6a0368e30aedf33db0dc6936", 5188146770730811392L)) {
                    return (int) PatchProxy.accessDispatch(new Object[]{o1, o2}, this, changeQuickRedirect, false, "fcfb3f7b6a0368e30aedf33db0dc6936");
                }

                if (o1.PartNumber > o2.PartNumber) {
                    return 1;
                } else if (o1.PartNumber == o2.PartNumber) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        IMssService mssService = tunnel.getRetrofit().create(IMssService.class);
        Call<CompleteMultipartUploadResult> call = mssService.completeMultipartUpload(config.endpointHolder.resolveDefaultEndpoint() + "/" + bucket + "/" + object, uploadId, completeMultipartUpload);
        call.enqueue(new MssCallback<CompleteMultipartUploadResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSuccess(Response<CompleteMultipartUploadResult> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "bbc7132acab8722072f7dcae7a520801", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "bbc7132acab8722072f7dcae7a520801");
                    return;
                }

                // The session is read before it is removed, because the monitor needs its start
                // time, size and bucket. If there is no session, the report is skipped, and
                // closeFileStream ignores null.
                UploadRequest uploadRequest = uploadSessions.get(uploadId);
                reportUploadMonitor(uploadRequest, 200, tunnel.getBasePath(), null);
                uploadSessions.remove(uploadId);
                closeFileStream(uploadRequest);
                if (callback != null) {
                    TagHolder tagHolder = new TagHolder();
                    // The result carries only the response URL in a TagHolder, not any field of
                    // the response body.
                    tagHolder.value = response.url();
                    callback.onSuccess(new UploadResult(tagHolder));
                }

            }

            @Override
            public void onError(ClientException clientException, ServiceException serviceException) {
                if (PatchProxy.isSupport(new Object[]{clientException, serviceException}, this, changeQuickRedirect, false, "0bf0be97cda8ee5f0f6a3780d0f9ed42", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{clientException, serviceException}, this, changeQuickRedirect, false, "0bf0be97cda8ee5f0f6a3780d0f9ed42");
                    return;
                }

                // Failure does the same cleanup as success: the session is removed and the stream
                // closed. A failed completion cannot be retried through this manager with the same
                // uploadId; the caller must initiate again.
                ErrorWrapper errorWrapper = new ErrorWrapper(clientException, serviceException);
                UploadRequest uploadRequest = uploadSessions.get(uploadId);
                // The error is turned into one integer status code so the monitor's page-view
                // report matches the 200 that success passes.
                int statusCode = ErrorCodeUtils.getErrorCode(errorWrapper);
                reportUploadMonitor(uploadRequest, statusCode, tunnel.getBasePath(), errorWrapper);
                uploadSessions.remove(uploadId);
                closeFileStream(uploadRequest);

                if (callback != null) {
                    callback.onFailure(errorWrapper);
                }
            }
        });
    }

    /**
     * 获取分片上传已经完成的part列表
     */
    public void listParts(RetrofitTunnel tunnel, UploadTaskInfo uploadTaskInfo, Callback<ListPartsResult, ErrorWrapper> callback) {
        if (PatchProxy.isSupport(new Object[]{tunnel, uploadTaskInfo, callback}, this, changeQuickRedirect, false, "2702c1f21ae6227416c30f805d0da0a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tunnel, uploadTaskInfo, callback}, this, changeQuickRedirect, false, "2702c1f21ae6227416c30f805d0da0a9");
            return;
        }

        // These are the same three checks as validateRequest, applied to UploadTaskInfo, with the
        // same codes: 104, 101, 102.
        if (uploadTaskInfo == null) {
            callback.onFailure(new ErrorWrapper(new ClientException(1, 104,
                    new NullPointerException("putObjectRequest不能为null")), null));
            return;
        }

        if (!BucketValidator.isValidBucketName(uploadTaskInfo.bucket)) {
            callback.onFailure(new ErrorWrapper(new ClientException(1, 101,
                    new IllegalArgumentException("bucket命名不规范")), null));
            return;
        }

        if (!BucketValidator.isValidObjectKey(uploadTaskInfo.objectKey)) {
            callback.onFailure(new ErrorWrapper(new ClientException(1, 102,
                    new IllegalArgumentException("object命名不规范")), null));
            return;
        }

        com.meituan.android.mss.model.MssConfig config = tunnel.getConfig();
        IMssService mssService = tunnel.getRetrofit().create(IMssService.class);
        // No session lookup is made, so parts can be listed for any uploadId the server knows,
        // including one from an earlier run of the app.
        Call<ListPartsResult> call = mssService.listParts(config.endpointHolder.resolveDefaultEndpoint() + "/" + uploadTaskInfo.bucket + "/" + uploadTaskInfo.objectKey, uploadTaskInfo.uploadId);

        call.enqueue(new MssCallback<ListPartsResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSuccess(Response<ListPartsResult> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "9ef377f5c0451648bb6d0bf58887a872", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "9ef377f5c0451648bb6d0bf58887a872");
                    return;
                }

                // The parsed body is passed on as is, with no sorting or filtering.
                if (callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onError(ClientException clientException, ServiceException serviceException) {
                if (PatchProxy.isSupport(new Object[]{clientException, serviceException}, this, changeQuickRedirect, false, "8b8b1747f9397daa831e11cfcf457b69", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{clientException, serviceException}, this, changeQuickRedirect, false, "8b8b1747f9397daa831e11cfcf457b69");
                    return;
                }

                if (callback != null) {
                    callback.onFailure(new ErrorWrapper(clientException, serviceException));
                }
            }
        });
    }

    /**
     * 取消分片上传
     */
    public void abortMultipartUpload(RetrofitTunnel tunnel, AbortMultipartRequest request, Callback<UploadResponse, ErrorWrapper> callback) {
        if (PatchProxy.isSupport(new Object[]{tunnel, request, callback}, this, changeQuickRedirect, false, "963f98a833aa25dbf8ac818d3f7e5d62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tunnel, request, callback}, this, changeQuickRedirect, false, "963f98a833aa25dbf8ac818d3f7e5d62");
            return;
        }

        // The checks mirror validateRequest for AbortMultipartRequest, with codes 104, 101 and
        // 102.
        if (request == null) {
            callback.onFailure(new ErrorWrapper(new ClientException(1, 104,
                    new NullPointerException("putObjectRequest不能为null")), null));
            return;
        }

        if (!BucketValidator.isValidBucketName(request.bucket)) {
            callback.onFailure(new ErrorWrapper(new ClientException(1, 101,
                    new IllegalArgumentException("bucket命名不规范")), null));
            return;
        }

        if (!BucketValidator.isValidObjectKey(request.objectKey)) {
            callback.onFailure(new ErrorWrapper(new ClientException(1, 102,
                    new IllegalArgumentException("object命名不规范")), null));
            return;
        }

        com.meituan.android.mss.model.MssConfig config = tunnel.getConfig();
        IMssService mssService = tunnel.getRetrofit().create(IMssService.class);
        // The abort is addressed by bucket, key and uploadId taken from the request. It does not
        // depend on a local session existing.
        Call<Void> voidCall = mssService.abortMultipartUpload(config.endpointHolder.resolveDefaultEndpoint() + "/" + request.bucket + "/" + request.objectKey, request.uploadId);
        voidCall.enqueue(new MssCallback<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSuccess(Response<Void> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "e996a99dcc3b7b1dc48c4b75b6860b1a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "e996a99dcc3b7b1dc48c4b75b6860b1a");
                    return;
                }

                // Abort is reported with code -5001 so it can be told apart from completions. The
                // session is then removed and its file stream closed.
                UploadRequest uploadRequest = uploadSessions.get(request.uploadId);
                reportUploadMonitor(uploadRequest, -5001, tunnel.getBasePath(), null);
                if (request.uploadId != null) {
                    uploadSessions.remove(request.uploadId);
                }
                closeFileStream(uploadRequest);
                if (callback != null) {
                    callback.onSuccess(new UploadResponse(response));
                }
            }

            @Override
            public void onError(ClientException clientException, ServiceException serviceException) {
                if (PatchProxy.isSupport(new Object[]{clientException, serviceException}, this, changeQuickRedirect, false, "39d61e6e148ba46ccbed28e2f376dadf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{clientException, serviceException}, this, changeQuickRedirect, false, "39d61e6e148ba46ccbed28e2f376dadf");
                    return;
                }

                // On failure the session and its stream are left untouched, so the abort can be
                // retried.
                if (callback != null) {
                    callback.onFailure(new ErrorWrapper(clientException, serviceException));
                }
            }
        });
    }

    private void reportUploadMonitor(UploadRequest request, int errorCode, String apiUrl, ErrorWrapper errorWrapper) {
        if (PatchProxy.isSupport(new Object[]{request, errorCode, apiUrl, errorWrapper}, this, changeQuickRedirect, false, "1f5e04226b6d18729bb0bf5391b806ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, errorCode, apiUrl, errorWrapper}, this, changeQuickRedirect, false, "1f5e04226b6d18729bb0bf5391b806ee");
            return;
        }

        // A null request means the uploadId had no local session, so nothing is reported.
        if (request == null) return;
        // The duration is the milliseconds since initiate, stored as an int.
        int duration = (int) (System.currentTimeMillis() - request.startTime);
        // timeoutLimit comes from the imported MssConfig class as a static value, not from the
        // tunnel's config, and is scaled by 1000 to compare with the millisecond duration. If it
        // were 60, a duration of 75,000 ms would not be reported.
        if (request.startTime <= 0 || duration > MssConfig.timeoutLimit * 1000) {
            // 起始时间无效或超过时间限制，视为极端异常，不上报monitor
            return;
        }
        // The page view records the code passed in: 200, -5001, or a code derived from the error.
        // It also records the total size and the duration.
        MssMonitor.reportPageView("s3_multi_upload", errorCode, (int) request.totalSize, 0, duration);

        // 分片上传，根据bucket处理上报的接口路径
        apiUrl = UrlUtils.replaceDefault(apiUrl, request.bucket);

        // The outcome string is "200" when no error is given, which covers both completion and
        // abort. Otherwise it is the error's description.
        MssMonitor.reportUpload(apiUrl, "s3_multi_upload", errorWrapper == null ? "200" : ErrorCodeUtils.describeError(errorWrapper), (int) request.totalSize, duration);
    }

    private static void closeFileStream(UploadRequest uploadRequest) {
        // This is null-safe for both the session and its stream. A close failure is printed and
        // swallowed, so cleanup never throws to the callers above.
        if (uploadRequest == null || uploadRequest.fileStream == null) return;
        try {
            uploadRequest.fileStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取上传会话列表
     */
    public static Map getUploadSessions(MultipartUploadSessionManager sessionManager) {
        // This returns the live map itself, so entries put through it, as the initiate callback
        // does, are seen by every method here.
        return sessionManager.uploadSessions;
    }

    /**
     * 上报上传监控
     */
    public static void reportUploadMonitor(MultipartUploadSessionManager sessionManager,
                                           UploadRequest uploadRequest, int errorCode, String apiUrl, ErrorWrapper errorWrapper) {
        // A static entry point that lets code holding a manager instance run the private monitor
        // report with its rules for null sessions, bad start times and the time limit.
        sessionManager.reportUploadMonitor(uploadRequest, errorCode, apiUrl, errorWrapper);
    }
}
