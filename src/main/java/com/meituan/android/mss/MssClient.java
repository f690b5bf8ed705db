/*
 * Exposes a callback-based client for a bucket and object storage service, covering bucket
 * management, object head, copy and delete, file upload, and whole-file or ranged download. The
 * static factories choose an authentication scheme: access keys, a Requester-based signer, or an
 * StsModelProvider. Each factory pairs an Interceptor with an AuthProvider and passes both to the
 * constructor. The constructor builds the network tunnels and the upload and download managers
 * from one MssConfig. Most request methods validate names first, report a bad name synchronously
 * through the callback, and otherwise enqueue an asynchronous call against a path-style URL built
 * from the config's endpoint holder. Most methods begin with a PatchProxy guard: when it reports
 * support, the call goes to the patch and the normal body does not run.
 */
package com.meituan.android.mss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.mss.bucket.Bucket;
import com.meituan.android.mss.bucket.BucketPermission;
import com.meituan.android.mss.bucket.BucketRequest;
import com.meituan.android.mss.bucket.ObjectKey;
import com.meituan.android.mss.download.DownloadChunk;
import com.meituan.android.mss.download.DownloadManager;
import com.meituan.android.mss.download.DownloadRequest;
import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.CopyObjectResult;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.ListBucketResult;
import com.meituan.android.mss.model.ListPartsResult;
import com.meituan.android.mss.model.MssConfig;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.monitor.MssMonitor;
import com.meituan.android.mss.net.AuthInterceptor;
import com.meituan.android.mss.net.IMssService;
import com.meituan.android.mss.net.MssBaseRequest;
import com.meituan.android.mss.net.MssCallback;
import com.meituan.android.mss.net.MssNetworkTunnel;
import com.meituan.android.mss.net.ResponseWrapper;
import com.meituan.android.mss.net.RetrofitTunnel;
import com.meituan.android.mss.net.SignAuthInterceptor;
import com.meituan.android.mss.net.StsAuthInterceptor;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ErrorWrapper;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.net.sign.AkSkAuthProvider;
import com.meituan.android.mss.net.sign.AuthProvider;
import com.meituan.android.mss.net.sign.SignAuthProvider;
import com.meituan.android.mss.net.sign.StsAuthProvider;
import com.meituan.android.mss.object.ObjectCopyParams;
import com.meituan.android.mss.object.ObjectKeyPair;
import com.meituan.android.mss.object.ObjectNamePair;
import com.meituan.android.mss.upload.AbortMultipartRequest;
import com.meituan.android.mss.upload.MultipartUploadManager;
import com.meituan.android.mss.upload.MultipartUploadSessionManager;
import com.meituan.android.mss.upload.UploadManager;
import com.meituan.android.mss.upload.PutObjectRequest;
import com.meituan.android.mss.upload.UploadResponse;
import com.meituan.android.mss.upload.UploadResult;
import com.meituan.android.mss.upload.UploadTaskInfo;
import com.meituan.android.mss.utils.BucketValidator;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.android.mss.utils.MssUrls;
import com.meituan.android.mss.utils.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Mss客户端
 */
public class MssClient {
    /**
     * Static redirect slot that the PatchProxy guards in this class pass in. Each anonymous class
     * below declares its own slot, so guards inside those classes consult a separate field.
     */
    public static ChangeQuickRedirect patchRedirect;
    public static final String PLATFORM = "mss_android";
    private static final String TAG = "Mss";

    /**
     * Assigned as the last step of the three-argument constructor. Its endpointHolder supplies the
     * base URL for every bucket, object and range request, and setEndpoint swaps that holder in
     * place.
     */
    private MssConfig clientConfig;
    /**
     * Each bucket, object and range method creates its IMssService from this tunnel's Retrofit
     * instance. The same tunnel is also handed to the upload and download managers and to the
     * multipart session manager.
     */
    private RetrofitTunnel retrofitProvider;
    /**
     * Passed only to the two managers built in the constructor; no method here issues requests
     * through it directly.
     */
    private MssNetworkTunnel requestFactory;
    /**
     * Handles the non-multipart branch of uploadFile. It is also the only target of
     * cancelAllUploads and cancelUpload.
     */
    private UploadManager directUploader;
    /**
     * Used only by downloadFile. downloadRange builds its own DownloadManager for each call.
     */
    private DownloadManager downloadManager;

    /**
     * Created once when the class loads and shared by every client. Posting to it moves work onto
     * the main thread, which is how downloadRange delivers its success callback.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The pool has no core threads, no maximum, and a SynchronousQueue that holds no tasks. As a
     * result, a task that finds no idle thread always starts a new one, so a burst of ten
     * submissions with no idle threads creates ten threads. Threads left idle for 30 seconds exit.
     */
    private static final ExecutorService threadPool = new ThreadPoolExecutor(
            0, Integer.MAX_VALUE,
            30L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            new ThreadFactory() {
                public static ChangeQuickRedirect patchRedirect;
                // Counter for thread names, starting at 1; the threads are named mss_exec_pool_1,
                // mss_exec_pool_2 and so on.
                public final AtomicInteger threadNumber = new AtomicInteger(1);

                @Override
                public Thread newThread(@NonNull Runnable r) {
                    if (PatchProxy.isSupport(new Object[]{r}, this, patchRedirect, false, "050f598f921f6236bda73b6aea48d052", 4611686018427387904L)) {
                        return (Thread) PatchProxy.accessDispatch(new Object[]{r}, this, patchRedirect, false, "050f598f921f6236bda73b6aea48d052");
                    }
                    return new Thread(r, "mss_exec_pool_" + threadNumber.getAndIncrement());
                }
            }
    );

    /**
     * A static method that writes the app id and union id into MssMonitor's static fields, so it
     * affects monitoring for every client, not one instance. The constructor also calls
     * MssMonitor.init, but only this method sets the two ids.
     */
    public static void setMonitorConfig(Context context, int appId, String unionId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(appId), unionId}, null, patchRedirect, true, "77654e5c93a32fb72c947588a8e2353f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(appId), unionId}, null, patchRedirect, true, "77654e5c93a32fb72c947588a8e2353f");
            return;
        }
        MssMonitor.init(context);
        MssMonitor.appId = appId;
        MssMonitor.unionId = unionId;
    }

    /**
     * 使用ak、sk创建客户端
     */
    public static MssClient createWithKeys(@NonNull Context context, @NonNull String ak, @NonNull String sk) {
        if (PatchProxy.isSupport(new Object[]{context, ak, sk}, null, patchRedirect, true, "083d9360011ee2973fe2615616ce8ee1", 4611686018427387904L)) {
            return (MssClient) PatchProxy.accessDispatch(new Object[]{context, ak, sk}, null, patchRedirect, true, "083d9360011ee2973fe2615616ce8ee1");
        }
        // Delegates with the region string "default"; the same default is used by the other
        // one-argument-shorter factories.
        return createWithKeys(context, ak, sk, "default");
    }

    /**
     * 使用ak、sk创建客户端
     */
    public static MssClient createWithKeys(@NonNull Context context, @NonNull String ak, @NonNull String sk, String region) {
        if (PatchProxy.isSupport(new Object[]{context, ak, sk, region}, null, patchRedirect, true, "314dee5c469211d8fd73e69e957ad293", 4611686018427387904L)) {
            return (MssClient) PatchProxy.accessDispatch(new Object[]{context, ak, sk, region}, null, patchRedirect, true, "314dee5c469211d8fd73e69e957ad293");
        }
        // TextUtils.isEmpty is true for both null and "", so an empty key is rejected the same way
        // as a missing one, by throwing NullPointerException rather than through any callback.
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk)) {
            throw new NullPointerException("ak和sk不能为空");
        }
        // The same key pair feeds two objects. The interceptor is attached to the Retrofit tunnel,
        // while the AkSkAuthProvider becomes the signer inside the MssConfig built by the
        // four-argument constructor.
        return new MssClient(context, new AuthInterceptor(ak, sk), new AkSkAuthProvider(ak, sk), region);
    }

    public static MssClient createWithProvider(@NonNull Context context, @NonNull Requester requester) {
        if (PatchProxy.isSupport(new Object[]{context, requester}, null, patchRedirect, true, "7885d554398a22460c06428c3a8a90ab", 4611686018427387904L)) {
            return (MssClient) PatchProxy.accessDispatch(new Object[]{context, requester}, null, patchRedirect, true, "7885d554398a22460c06428c3a8a90ab");
        }
        // Uses the region "default", matching the key-based factory.
        return createWithProvider(context, requester, "default");
    }

    public static MssClient createWithProvider(@NonNull Context context, @NonNull Requester requester, String region) {
        if (PatchProxy.isSupport(new Object[]{context, requester, region}, null, patchRedirect, true, "96a64fbc5bc972522b56de3c6e1f51e5", 4611686018427387904L)) {
            return (MssClient) PatchProxy.accessDispatch(new Object[]{context, requester, region}, null, patchRedirect, true, "96a64fbc5bc972522b56de3c6e1f51e5");
        }
        // The region is given to the interceptor, to the SignAuthProvider and, through the
        // constructor, to the config, so all three see the same value.
        return new MssClient(context, new SignAuthInterceptor(region, requester), new SignAuthProvider(region, requester), region);
    }

    public static MssClient createWithSigner(@NonNull Context context, @NonNull StsModelProvider provider) {
        if (PatchProxy.isSupport(new Object[]{context, provider}, null, patchRedirect, true, "1bbe61862b53827285b0d17bbe7b16a4", 4611686018427387904L)) {
            return (MssClient) PatchProxy.accessDispatch(new Object[]{context, provider}, null, patchRedirect, true, "1bbe61862b53827285b0d17bbe7b16a4");
        }
        // Uses the region "default", matching the other factories.
        return createWithSigner(context, provider, "default");
    }

    public static MssClient createWithSigner(@NonNull Context context, @NonNull StsModelProvider provider, String region) {
        if (PatchProxy.isSupport(new Object[]{context, provider, region}, null, patchRedirect, true, "cf882c2c8dabd4bc93b1b1922e23f377", 4611686018427387904L)) {
            return (MssClient) PatchProxy.accessDispatch(new Object[]{context, provider, region}, null, patchRedirect, true, "cf882c2c8dabd4bc93b1b1922e23f377");
        }
        // Pairs an StsAuthInterceptor with an StsAuthProvider built from the same provider and
        // region.
        return new MssClient(context, new StsAuthInterceptor(region, provider), new StsAuthProvider(region, provider), region);
    }

    public static void setDebugEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "d825cf2195c4eb022593f63acd5359d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "d825cf2195c4eb022593f63acd5359d1");
            return;
        }
        // Maps true to environment 1 and false to environment 0. This is a static call on MssUrls,
        // not tied to any client instance.
        MssUrls.setEnvironment(enabled ? 1 : 0);
    }

    /**
     * 设置服务地址，只接受http/https地址
     */
    public void setEndpoint(String endpoint) {
        if (PatchProxy.isSupport(new Object[]{endpoint}, this, patchRedirect, false, "75ec3d790be9c7b222c031e8490f06b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{endpoint}, this, patchRedirect, false, "75ec3d790be9c7b222c031e8490f06b7");
            return;
        }
        // A non-http(s) endpoint is rejected by throwing, not through a callback, and the current
        // endpoint then stays in place.
        if (!BucketValidator.isHttpUrl(endpoint)) {
            throw new RuntimeException("请输入正确的http/https 地址");
        }
        // Replaces the endpoint holder on this client's config. Later calls resolve URLs from the
        // new holder, while calls already enqueued keep the URL they built when they started.
        clientConfig.endpointHolder = new MssUrls(endpoint);
    }

    public static void reportRequest(MssClient client, String pageId, int status, int fileSize, long startTime) {
        // Static entry point onto the private instance method, so code that holds a client can
        // record a request against MssMonitor with the same timing rule.
        client.reportRequest(pageId, status, fileSize, startTime);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static ExecutorService getThreadPool() {
        return threadPool;
    }

    /**
     * Builds an MssConfig with the given region, the S3Plus request type and the given signer,
     * then hands it to the three-argument constructor, which does all the wiring.
     */
    public MssClient(Context context, Interceptor authInterceptor, AuthProvider signAlg, String region) {
        this(context, authInterceptor, new MssConfig.MssConfigBuilder()
                .setRegion(region)
                .setRequestType(MssBaseRequest.RequestType.S3Plus)
                .setSigner(signAlg)
                .build());
        // Java requires the delegating this(...) call to come first, so this guard runs only after
        // the client is fully initialised. A patch here therefore runs in addition to that setup,
        // not instead of it.
        if (PatchProxy.isSupport(new Object[]{context, authInterceptor, signAlg, region}, this, patchRedirect, false, "328c0df7772e0b71723abe2f8235b7d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, authInterceptor, signAlg, region}, this, patchRedirect, false, "328c0df7772e0b71723abe2f8235b7d6");
        }
    }

    public MssClient(Context context, Interceptor authInterceptor, MssConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, authInterceptor, config}, this, patchRedirect, false, "a82d4bce526c077008c5efef1fa6ef48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, authInterceptor, config}, this, patchRedirect, false, "a82d4bce526c077008c5efef1fa6ef48");
            // When the guard dispatches, the method returns before any field below is assigned.
            return;
        }
        MssLogger.logInfo("MssClient", config.getRegion() + " bizId init...");
        // MssContext is initialised before either tunnel is created from the same context.
        MssContext.init(context);
        // Both tunnels must exist before the two managers, because each manager receives both of
        // them.
        retrofitProvider = RetrofitTunnel.create(context, authInterceptor, config);
        requestFactory = MssNetworkTunnel.create(context, config);
        directUploader = new UploadManager(requestFactory, retrofitProvider);
        downloadManager = new DownloadManager(requestFactory, retrofitProvider);
        // Every client creation calls MssMonitor.init, whether or not setMonitorConfig was called.
        MssMonitor.init(context);
        clientConfig = config;
    }

    public void release() {
    }

    public void reset() {
    }

    /*****************************************************
     * 下面是bucket级别的操作
     */

    /**
     * 创建bucket
     */
    public void putBucket(@NonNull final BucketPermission bucketPermission, @NonNull final Callback<ResponseWrapper, ErrorWrapper> callback) {
        if (PatchProxy.isSupport(new Object[]{bucketPermission, callback}, this, patchRedirect, false, "e6bf7925eb05f45cbc20f87eaf92254d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bucketPermission, callback}, this, patchRedirect, false, "e6bf7925eb05f45cbc20f87eaf92254d");
            return;
        }
        // The bucket name and the ACL are read from the permission object and checked in that
        // order, so a request with both wrong reports only the bucket-name error.
        String acl = bucketPermission.acl;
        String bucket = bucketPermission.bucket;
        if (!BucketValidator.isValidBucketName(bucket)) {
            // Validation failures invoke onFailure synchronously on the caller's thread with no
            // service exception, and no request is sent.
            callback.onFailure(new ErrorWrapper(
                    new ClientException(1, new IllegalArgumentException("bucket命名不规范")),
                    null
            ));
            return;
        }
        // The check is case-sensitive: only the exact strings "private" and "public-read" pass, so
        // "Private" is rejected.
        if (!acl.equals("private") && !acl.equals("public-read")) {
            callback.onFailure(new ErrorWrapper(
                    new ClientException(1, new IllegalArgumentException("acl输入不合法")),
                    null
            ));
            return;
        }
        // A fresh service proxy is created on every call from the tunnel's current Retrofit
        // instance.
        IMssService service = retrofitProvider.getRetrofit().create(IMssService.class);
        Call<Void> call = service.putBucket(clientConfig.endpointHolder.resolveDefaultEndpoint() + "/" + bucket, acl);
        call.enqueue(new MssCallback<Void>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(Response<Void> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, "6e38ca1d377b438fc6fd0a5bb54d768b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, "6e38ca1d377b438fc6fd0a5bb54d768b");
                    return;
                }
                // The raw Retrofit response is wrapped as-is; callers read status and headers from
                // the ResponseWrapper.
                callback.onSuccess(new ResponseWrapper(response));
            }

            @Override
            public void onError(ClientException e, ServiceException e1) {
                if (PatchProxy.isSupport(new Object[]{e, e1}, this, patchRedirect, false, "2e138f8e297bda2a5de1c6a0d67656df", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{e, e1}, this, patchRedirect, false, "2e138f8e297bda2a5de1c6a0d67656df");
                    return;
                }
                // The client-side and service-side exceptions are passed through together; either
                // may be null depending on how the call failed.
                callback.onFailure(new ErrorWrapper(e, e1));
            }
        });
    }

    /**
     * 删除bucket
     */
    public void deleteBucket(@NonNull final Bucket bucket, @NonNull final Callback<ResponseWrapper, ErrorWrapper> callback) {
        // Same pattern as putBucket: the bucket name is checked first, and a failure is reported
        // synchronously with no request.
        if (PatchProxy.isSupport(new Object[]{bucket, callback}, this, patchRedirect, false, "f0a0fddf4d5950c7ff4ac8fa5021e4ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bucket, callback}, this, patchRedirect, false, "f0a0fddf4d5950c7ff4ac8fa5021e4ce");
            return;
        }
        if (!BucketValidator.isValidBucketName(bucket.name)) {
            callback.onFailure(new ErrorWrapper(
                    new ClientException(1, new IllegalArgumentException("bucket命名不规范")),
                    null
            ));
            return;
        }
        IMssService service = retrofitProvider.getRetrofit().create(IMssService.class);
        // Targets the bucket URL, endpoint plus "/" plus the bucket name, with no extra
        // parameters.
        service.deleteBucket(clientConfig.endpointHolder.resolveDefaultEndpoint() + "/" + bucket.name)
                .enqueue(new MssCallback<Void>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, "8d62a08935e54110adc66d023ed49396", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, "8d62a08935e54110adc66d023ed49396");
                            return;
                        }
                        callback.onSuccess(new ResponseWrapper(response));
                    }

                    @Override
                    public void onError(ClientException e, ServiceException e1) {
                        if (PatchProxy.isSupport(new Object[]{e, e1}, this, patchRedirect, false, "b5f6a1375e24fc7650bf9def090b834e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e, e1}, this, patchRedirect, false, "b5f6a1375e24fc7650bf9def090b834e");
                            return;
                        }
                        callback.onFailure(new ErrorWrapper(e, e1));
                    }
                });
    }

    /**
     * 列出所有文件
     */
    public void getBucket(@NonNull BucketRequest bucketRequest, @NonNull final Callback<ResponseWrapper, ErrorWrapper> callback) {
        if (PatchProxy.isSupport(new Object[]{bucketRequest, callback}, this, patchRedirect, false, "116273e863459d825116e55b7b0ba50e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bucketRequest, callback}, this, patchRedirect, false, "116273e863459d825116e55b7b0ba50e");
            return;
        }
        // As with putBucket, an invalid name ends the call synchronously through onFailure.
        if (!BucketValidator.isValidBucketName(bucketRequest.bucket)) {
            callback.onFailure(new ErrorWrapper(
                    new ClientException(1, new IllegalArgumentException("bucket命名不规范")),
                    null
            ));
            return;
        }
        IMssService service = retrofitProvider.getRetrofit().create(IMssService.class);
        // The bucket becomes the URL path, and the remaining BucketRequest fields are handed to
        // the service in this order without any checks here.
        Call<ListBucketResult> call = service.getBucket(
                clientConfig.endpointHolder.resolveDefaultEndpoint() + "/" + bucketRequest.bucket,
                bucketRequest.key,
                bucketRequest.contentType,
                bucketRequest.timeoutMillis,
                bucketRequest.tag
        );
        call.enqueue(new MssCallback<ListBucketResult>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(Response<ListBucketResult> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, "f12823ff5d6da0f2c40fa5e01d74ca81", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, "f12823ff5d6da0f2c40fa5e01d74ca81");
                    return;
                }
                // The ListBucketResult is not unpacked here; it stays inside the wrapped response.
                callback.onSuccess(new ResponseWrapper(response));
            }

            @Override
            public void onError(ClientException e, ServiceException e1) {
                if (PatchProxy.isSupport(new Object[]{e, e1}, this, patchRedirect, false, "fff82429968737e181428bc09b5d7571", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{e, e1}, this, patchRedirect, false, "fff82429968737e181428bc09b5d7571");
                    return;
                }
                callback.onFailure(new ErrorWrapper(e, e1));
            }
        });
    }

    public void headBucket(@NonNull final ObjectKey objectKey, @NonNull final Callback<ResponseWrapper, ErrorWrapper> callback) {
        if (PatchProxy.isSupport(new Object[]{objectKey, callback}, this, patchRedirect, false, "7f03833d55aafe91c37edb1281b47153", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{objectKey, callback}, this, patchRedirect, false, "7f03833d55aafe91c37edb1281b47153");
            return;
        }
        // The ObjectKey's key field is what is validated as a bucket name and then used as the URL
        // path.
        if (!BucketValidator.isValidBucketName(objectKey.key)) {
            callback.onFailure(new ErrorWrapper(
                    new ClientException(1, new IllegalArgumentException("bucket命名不规范")),
                    null
            ));
            return;
        }
        IMssService service = retrofitProvider.getRetrofit().create(IMssService.class);
        service.headBucket(clientConfig.endpointHolder.resolveDefaultEndpoint() + "/" + objectKey.key)
                .enqueue(new MssCallback<Void>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, "ae0f9035caaea17d69be682b624bab3f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, "ae0f9035caaea17d69be682b624bab3f");
                            return;
                        }
                        callback.onSuccess(new ResponseWrapper(response));
                    }

                    @Override
                    public void onError(ClientException e, ServiceException e1) {
                        if (PatchProxy.isSupport(new Object[]{e, e1}, this, patchRedirect, false, "ed548d64987396d4a7e21fe3957049d4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e, e1}, this, patchRedirect, false, "ed548d64987396d4a7e21fe3957049d4");
                            return;
                        }
                        callback.onFailure(new ErrorWrapper(e, e1));
                    }
                });
    }

    public void headObject(@NonNull final ObjectNamePair objectNamePair, final @NonNull Callback<ResponseWrapper, ErrorWrapper> callback) {
        if (PatchProxy.isSupport(new Object[]{objectNamePair, callback}, this, patchRedirect, false, "c4b4f38149e04002c9924559be3ec676", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{objectNamePair, callback}, this, patchRedirect, false, "c4b4f38149e04002c9924559be3ec676");
            return;
        }
        // The pair's name is treated as the bucket and its value as the object key. The bucket
        // name is checked before the key, so only the first failing check is reported.
        String bucket = objectNamePair.name;
        String object = objectNamePair.value;
        if (!BucketValidator.isValidBucketName(bucket)) {
            callback.onFailure(new ErrorWrapper(
                    new ClientException(1, new IllegalArgumentException("bucket命名不规范")),
                    null
            ));
            return;
        }
        if (!BucketValidator.isValidObjectKey(object)) {
            callback.onFailure(new ErrorWrapper(
                    new ClientException(1, new IllegalArgumentException("object命名不规范")),
                    null
            ));
            return;
        }
        IMssService service = retrofitProvider.getRetrofit().create(IMssService.class);
        service.headObject(clientConfig.endpointHolder.resolveDefaultEndpoint() + "/" + objectNamePair.name + "/" + objectNamePair.value)
                .enqueue(new MssCallback<Void>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, "1464dfe0c0483c9e9e4f672569508e6d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, "1464dfe0c0483c9e9e4f672569508e6d");
                            return;
                        }
                        callback.onSuccess(new ResponseWrapper(response));
                    }

                    @Override
                    public void onError(ClientException e, ServiceException e1) {
                        if (PatchProxy.isSupport(new Object[]{e, e1}, this, patchRedirect, false, "8f4628ec7f6f3e5bfe6614a5265ee23b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e, e1}, this, patchRedirect, false, "8f4628ec7f6f3e5bfe6614a5265ee23b");
                            return;
                        }
                        callback.onFailure(new ErrorWrapper(e, e1));
                    }
                });
    }

    public void copyObject(@NonNull ObjectCopyParams objectCopyParams, final @NonNull Callback<ResponseWrapper, ErrorWrapper> callback) {
        if (PatchProxy.isSupport(new Object[]{objectCopyParams, callback}, this, patchRedirect, false, "19c8d7b80edfe61df36a8d45cda5110e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{objectCopyParams, callback}, this, patchRedirect, false, "19c8d7b80edfe61df36a8d45cda5110e");
            return;
        }
        String sourceBucket = objectCopyParams.sourceBucket;
        String sourceKey = objectCopyParams.sourceKey;
        String destBucket = objectCopyParams.destBucket;
        String destKey = objectCopyParams.destKey;
        // All four names are checked in order: source bucket, source key, destination bucket,
        // destination key. The first failure ends the call synchronously.
        if (!BucketValidator.isValidBucketName(sourceBucket)) {
            callback.onFailure(new ErrorWrapper(
                    new ClientException(1, new IllegalArgumentException("desBucket命名不规范")),
                    null
            ));
            return;
        }
        if (!BucketValidator.isValidObjectKey(sourceKey)) {
            callback.onFailure(new ErrorWrapper(
                    new ClientException(1, new IllegalArgumentException("desObject命名不规范")),
                    null
            ));
            return;
        }
        if (!BucketValidator.isValidBucketName(destBucket)) {
            callback.onFailure(new ErrorWrapper(
                    new ClientException(1, new IllegalArgumentException("fromBucket命名不规范")),
                    null
            ));
            return;
        }
        if (!BucketValidator.isValidObjectKey(destKey)) {
            callback.onFailure(new ErrorWrapper(
                    new ClientException(1, new IllegalArgumentException("fromObject命名不规范")),
                    null
            ));
            return;
        }
        IMssService service = retrofitProvider.getRetrofit().create(IMssService.class);
        // Only the source path is prefixed with the endpoint. The destination is passed as a bare
        // "bucket/key" string, for example "backup/a.jpg". The operation, range, metadata, acl and
        // storage class are forwarded unchecked.
        service.copyObject(clientConfig.endpointHolder.resolveDefaultEndpoint() + "/" + objectCopyParams.sourceBucket + "/" + objectCopyParams.sourceKey,
                objectCopyParams.destBucket + "/" + objectCopyParams.destKey,
                objectCopyParams.operation,
                objectCopyParams.range,
                objectCopyParams.metadata,
                objectCopyParams.acl,
                objectCopyParams.storageClass).enqueue(new MssCallback<CopyObjectResult>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(Response<CopyObjectResult> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, "171c9728fff03654227e67c97706a2cd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, "171c9728fff03654227e67c97706a2cd");
                    return;
                }
                callback.onSuccess(new ResponseWrapper(response));
            }

            @Override
            public void onError(ClientException e, ServiceException e1) {
                if (PatchProxy.isSupport(new Object[]{e, e1}, this, patchRedirect, false, "577ddf4e76a27019b4f795fa84ad51f9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{e, e1}, this, patchRedirect, false, "577ddf4e76a27019b4f795fa84ad51f9");
                    return;
                }
                callback.onFailure(new ErrorWrapper(e, e1));
            }
        });
    }

    public void deleteObject(@NonNull ObjectKeyPair objectKeyPair, final @NonNull Callback<ResponseWrapper, ErrorWrapper> callback) {
        if (PatchProxy.isSupport(new Object[]{objectKeyPair, callback}, this, patchRedirect, false, "047238ae8a4d02599b36b83abb2ceac2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{objectKeyPair, callback}, this, patchRedirect, false, "047238ae8a4d02599b36b83abb2ceac2");
            return;
        }
        // As in headObject, the pair's name is the bucket and its value is the object key.
        String bucket = objectKeyPair.name;
        String object = objectKeyPair.value;
        if (!BucketValidator.isValidBucketName(bucket)) {
            callback.onFailure(new ErrorWrapper(
                    new ClientException(1, new IllegalArgumentException("bucket命名不规范")),
                    null
            ));
            return;
        }
        if (!BucketValidator.isValidObjectKey(object)) {
            callback.onFailure(new ErrorWrapper(
                    new ClientException(1, new IllegalArgumentException("object命名不规范")),
                    null
            ));
            return;
        }
        IMssService service = retrofitProvider.getRetrofit().create(IMssService.class);
        // The request goes to endpoint, bucket and key joined by "/", with no query or headers
        // added here.
        service.deleteObject(clientConfig.endpointHolder.resolveDefaultEndpoint() + "/" + objectKeyPair.name + "/" + objectKeyPair.value)
                .enqueue(new MssCallback<Void>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, "5706e3c2ef1970074051498b2dcde356", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, "5706e3c2ef1970074051498b2dcde356");
                            return;
                        }
                        callback.onSuccess(new ResponseWrapper(response));
                    }

                    @Override
                    public void onError(ClientException e, ServiceException e1) {
                        if (PatchProxy.isSupport(new Object[]{e, e1}, this, patchRedirect, false, "5c845b7c444088e72971843ea356873a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e, e1}, this, patchRedirect, false, "5c845b7c444088e72971843ea356873a");
                            return;
                        }
                        callback.onFailure(new ErrorWrapper(e, e1));
                    }
                });
    }

    /*****************************************************
     * 文件上传
     */

    /**
     * 上传文件
     */
    public void uploadFile(@NonNull final PutObjectRequest request,
                           @NonNull final String filePath,
                           @NonNull final Callback<UploadResult, ErrorWrapper> callback) {
        if (PatchProxy.isSupport(new Object[]{request, filePath, callback}, this, patchRedirect, false, "71550af363a54364f443db2c60d80679", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, filePath, callback}, this, patchRedirect, false, "71550af363a54364f443db2c60d80679");
            return;
        }
        // A missing file is the only case caught before choosing a path. The failure carries the
        // extra code 102 and is also logged; the callback is skipped when null.
        File file = new File(filePath);
        if (!file.exists()) {
            if (callback != null) {
                ErrorWrapper errorWrapper = new ErrorWrapper(
                        new ClientException(1, 102, new IllegalArgumentException("待上传文件不存在")),
                        null
                );
                callback.onFailure(errorWrapper);
            }
            MssLogger.logInfo(TAG, "error upload file is not exist!!!");
            return;
        }

        // The value returned is a part count, not a byte size. For example, a 12582912-byte file
        // with timeout 5242880 gives 2, and any timeout under 5242880 gives 0.
        long partSize = calculatePartCount(file, request.timeout);
        // Any positive count selects multipart; zero, which also covers a file smaller than
        // timeout, falls back to a single direct upload.
        if (partSize > 0) {
            MssLogger.logInfo(TAG, "use multipart, part num:" + partSize);
            // The multipart manager is obtained by passing this client, and it receives the
            // computed count together with the original request and callback.
            MultipartUploadManager manager = MultipartUploadManager.getInstance(this);
            manager.initMultipartUpload(filePath, request, partSize, callback);
        } else {
            MssLogger.logInfo(TAG, "use direct upload");
            directUploader.upload(request, filePath, callback);
        }
    }

    public void cancelAllUploads() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9593f2278db8419a23536a0c542b5329", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9593f2278db8419a23536a0c542b5329");
            return;
        }
        // Acts only through directUploader, the manager that uploadFile uses for its direct
        // branch.
        directUploader.cancelAll();
    }

    public void cancelUpload(PutObjectRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, patchRedirect, false, "f7116856c99653cafb5b4c5b39141c2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, patchRedirect, false, "f7116856c99653cafb5b4c5b39141c2d");
            return;
        }
        // Passes the same PutObjectRequest object that was given to the upload, through to
        // directUploader.
        directUploader.cancel(request);
    }

    public void initiateMultipartUpload(@NonNull PutObjectRequest ownerRequest, @NonNull String filePath, @NonNull Callback<InitiateMultipartUploadResult, ErrorWrapper> callback) {
        // The step-by-step multipart methods below use the process-wide
        // MultipartUploadSessionManager singleton and pass this client's retrofitProvider. This is
        // a different manager from the one uploadFile uses.
        if (PatchProxy.isSupport(new Object[]{ownerRequest, filePath, callback}, this, patchRedirect, false, "4b7c54087d9060e2bbae94d2cd28a781", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ownerRequest, filePath, callback}, this, patchRedirect, false, "4b7c54087d9060e2bbae94d2cd28a781");
            return;
        }
        MultipartUploadSessionManager.getInstance().initiateMultipartUpload(retrofitProvider, ownerRequest, filePath, callback);
    }

    public void uploadPart(@NonNull PutObjectRequest ownerRequest, @NonNull long currentTaskIndex, @NonNull String key, @NonNull String uploadID, @NonNull int currentPartNumber, @NonNull Callback<Part, ErrorWrapper> callback) {
        if (PatchProxy.isSupport(new Object[]{ownerRequest, new Long(currentTaskIndex), key, uploadID, new Integer(currentPartNumber), callback}, this, patchRedirect, false, "76828ac19d7ea82d6dfac4bc55bff5a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ownerRequest, new Long(currentTaskIndex), key, uploadID, new Integer(currentPartNumber), callback}, this, patchRedirect, false, "76828ac19d7ea82d6dfac4bc55bff5a4");
            return;
        }
        MultipartUploadSessionManager.getInstance().uploadPart(retrofitProvider, ownerRequest, currentTaskIndex, key, currentPartNumber, callback);
    }

    public void completeMultipartUpload(@NonNull PutObjectRequest ownerRequest, @NonNull String uploadId, @NonNull String key, @NonNull CompleteMultipartUpload completeMultipartUpload, @NonNull Callback<UploadResult, ErrorWrapper> callback) {
        if (PatchProxy.isSupport(new Object[]{ownerRequest, uploadId, key, completeMultipartUpload, callback}, this, patchRedirect, false, "07ebfab85aeb0b98a9a13f01ace4e14f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ownerRequest, uploadId, key, completeMultipartUpload, callback}, this, patchRedirect, false, "07ebfab85aeb0b98a9a13f01ace4e14f");
            return;
        }
        MultipartUploadSessionManager.getInstance().completeMultipartUpload(retrofitProvider, ownerRequest, uploadId, completeMultipartUpload, callback);
    }

    public void abortMultipartUpload(@NonNull AbortMultipartRequest abortMultipartRequest, @NonNull Callback<UploadResponse, ErrorWrapper> callback) {
        if (PatchProxy.isSupport(new Object[]{abortMultipartRequest, callback}, this, patchRedirect, false, "890057b524f7517db24d81183d47842b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{abortMultipartRequest, callback}, this, patchRedirect, false, "890057b524f7517db24d81183d47842b");
            return;
        }
        MultipartUploadSessionManager.getInstance().abortMultipartUpload(retrofitProvider, abortMultipartRequest, callback);
    }

    public void listParts(@NonNull UploadTaskInfo uploadTaskInfo, @NonNull Callback<ListPartsResult, ErrorWrapper> callback) {
        if (PatchProxy.isSupport(new Object[]{uploadTaskInfo, callback}, this, patchRedirect, false, "77672c98d256dec52c77b99c0763ac47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uploadTaskInfo, callback}, this, patchRedirect, false, "77672c98d256dec52c77b99c0763ac47");
            return;
        }
        MultipartUploadSessionManager.getInstance().listParts(retrofitProvider, uploadTaskInfo, callback);
    }

    /*****************************************************
     * 文件下载
     */

    /**
     * 下载文件
     */
    public void downloadFile(@NonNull final DownloadRequest request,
                             @NonNull final String filePath,
                             @NonNull final Callback<DownloadChunk, ErrorWrapper> callback) {
        if (PatchProxy.isSupport(new Object[]{request, filePath, callback}, this, patchRedirect, false, "be77704e4922f7392f43941766446bf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, filePath, callback}, this, patchRedirect, false, "be77704e4922f7392f43941766446bf0");
            return;
        }
        // Bucket and object names are validated before the shared downloadManager is involved, so
        // bad names never reach it.
        if (!BucketValidator.isValidBucketName(request.bucketName)) {
            callback.onFailure(new ErrorWrapper(
                    new ClientException(1, new IllegalArgumentException("bucket命名不规范")),
                    null
            ));
            return;
        }
        if (!BucketValidator.isValidObjectKey(request.objectName)) {
            callback.onFailure(new ErrorWrapper(
                    new ClientException(1, new IllegalArgumentException("object命名不规范")),
                    null
            ));
            return;
        }
        // Uses the client-wide DownloadManager built in the constructor, unlike downloadRange.
        downloadManager.download(request, filePath, callback);
    }

    public void downloadRange(@NonNull final DownloadRequest request,
                              @NonNull final String filePath,
                              @NonNull final Callback<DownloadChunk, ErrorWrapper> callback) {
        if (PatchProxy.isSupport(new Object[]{request, filePath, callback}, this, patchRedirect, false, "e2bc8bfa6b67d69657930ff728a0f10a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, filePath, callback}, this, patchRedirect, false, "e2bc8bfa6b67d69657930ff728a0f10a");
            return;
        }
        // Captured before validation; a request that fails validation returns before any report,
        // so the time is used only once a response or error arrives.
        final long startTime = System.currentTimeMillis();
        // A missing range is checked first and reported as a NullPointerException wrapped in a
        // ClientException.
        if (request.range == null) {
            callback.onFailure(new ErrorWrapper(
                    new ClientException(1, new NullPointerException("range不能为空")),
                    null
            ));
            return;
        }
        if (!BucketValidator.isValidBucketName(request.bucketName)) {
            callback.onFailure(new ErrorWrapper(
                    new ClientException(1, new IllegalArgumentException("bucket命名不规范")),
                    null
            ));
            return;
        }
        if (!BucketValidator.isValidObjectKey(request.objectName)) {
            callback.onFailure(new ErrorWrapper(
                    new ClientException(1, new IllegalArgumentException("object命名不规范")),
                    null
            ));
            return;
        }
        IMssService service = retrofitProvider.getRetrofit().create(IMssService.class);
        // Same path-style URL as the other object calls, plus the range converted to its header
        // value by toHeaderValue.
        final Call<ResponseBody> call = service.getObject(
                clientConfig.endpointHolder.resolveDefaultEndpoint() + "/" + request.bucketName + "/" + request.objectName,
                request.range.toHeaderValue()
        );

        // Each range download gets its own DownloadManager. The call and callback are attached to
        // it before enqueue, and it later writes this response's body to filePath.
        final DownloadManager downloader = DownloadManager.create();
        downloader.setTunnelCall(call);
        downloader.setTunnelCallback(callback);
        call.enqueue(new MssCallback<ResponseBody>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(final Response<ResponseBody> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, "4f33f62c70d2689d92613d4378bcee1c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, "4f33f62c70d2689d92613d4378bcee1c");
                    return;
                }
                // Success is always reported with status 200 and the body's content length
                // narrowed to int, measured from startTime.
                reportRequest("s3_range_download", 200, (int) response.body().contentLength(), startTime);
                // The file path is checked only after the response arrives, so a request with an
                // empty path still goes over the network before failing.
                if (!UrlUtils.isEmpty(filePath)) {
                    // Writing the file runs on the shared pool, keeping disk I/O off the thread
                    // that delivered the response.
                    MssClient.getThreadPool().execute(new Runnable() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2bee275531b297fc0d220f7e2bfad78c", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2bee275531b297fc0d220f7e2bfad78c");
                                return;
                            }
                            ResponseBody responseBody = response.body();
                            // The chunk is sized from the body's declared content length, or 0
                            // when there is no body.
                            final DownloadChunk chunk = new DownloadChunk(responseBody == null ? 0L : responseBody.contentLength());
                            // The result of saveRangeToFile is stored in the chunk's sizeOnly
                            // field before the chunk is handed back.
                            chunk.sizeOnly = downloader.saveRangeToFile(response, filePath);
                            // The success callback is posted to the main handler, so callers
                            // receive onSuccess on the main thread, after the file write has
                            // finished.
                            MssClient.getMainHandler().post(new Runnable() {
                                public static ChangeQuickRedirect patchRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5cb0164680ed9c995b70862d2d7f653a", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5cb0164680ed9c995b70862d2d7f653a");
                                        return;
                                    }
                                    callback.onSuccess(chunk);
                                }
                            });
                        }
                    });
                } else {
                    // With no path to write to, the body is closed before failing, and any
                    // exception from close is ignored so that the failure callback still runs.
                    ResponseBody unusedBody = response.body();
                    if (unusedBody != null) {
                        try {
                            unusedBody.close();
                        } catch (Exception ignored) {
                        }
                    }
                    callback.onFailure(new ErrorWrapper(
                            new ClientException(1, new IllegalArgumentException("文件路径不能为空")),
                            null
                    ));
                }
            }

            @Override
            public void onError(ClientException e, ServiceException e1) {
                if (PatchProxy.isSupport(new Object[]{e, e1}, this, patchRedirect, false, "36c51e17aebe2c227dadbf84b012cd58", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{e, e1}, this, patchRedirect, false, "36c51e17aebe2c227dadbf84b012cd58");
                    return;
                }
                // The reported status prefers the service exception's status code and falls back
                // to the client exception's type, then 0. A service error with status 404
                // therefore reports 404 even if a client exception is also present.
                int status = 0;
                if (e1 != null) {
                    status = e1.getStatusCode();
                } else if (e != null) {
                    status = e.getExceptionType();
                }
                // Errors are reported with file size 0, and the same startTime gives the duration.
                reportRequest("s3_range_download", status, 0, startTime);
                callback.onFailure(new ErrorWrapper(e, e1));
            }
        });
    }

    /**
     * Records one page view in MssMonitor. Callers supply the page id, status and size, and this
     * method derives the duration.
     */
    private void reportRequest(String pageId, int status, int fileSize, long startTime) {
        if (PatchProxy.isSupport(new Object[]{pageId, new Integer(status), new Integer(fileSize), new Long(startTime)}, this, patchRedirect, false, "8ab10752857b1f20b1563d48f23d6668", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageId, new Integer(status), new Integer(fileSize), new Long(startTime)}, this, patchRedirect, false, "8ab10752857b1f20b1563d48f23d6668");
            return;
        }
        // The third argument is always 0, and the duration is whole milliseconds narrowed to int.
        // For example, startTime 1000 with a current time of 1350 reports 350.
        MssMonitor.reportPageView(pageId, status, 0, fileSize, (int) (System.currentTimeMillis() - startTime));
    }

    /**
     * 分片大小不小于5MB时按分片大小计算分片数，否则返回0（直接上传）
     */
    private long calculatePartCount(File file, int timeout) {
        if (PatchProxy.isSupport(new Object[]{file, new Integer(timeout)}, this, patchRedirect, false, "28ef04fa240698a197696eb3ad3bde05", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{file, new Integer(timeout)}, this, patchRedirect, false, "28ef04fa240698a197696eb3ad3bde05")).longValue();
        }
        // File.length() gives the byte count used for the division; a missing file would already
        // have been rejected by uploadFile.
        long fileSize = file.length();
        long partNumberCount;
        // Compared against the threshold 5242880, the same value the method's doc names as 5MB.
        if (timeout >= 5242880) {
            // Integer division drops the remainder. A 7340032-byte file with timeout 5242880 gives
            // 1, and a 4194304-byte file with the same timeout gives 0, which sends uploadFile to
            // a direct upload.
            partNumberCount = fileSize / timeout;
        } else {
            partNumberCount = 0L;
        }
        MssLogger.logInfo(TAG, "file size byte: " + fileSize + ";partNumber: " + partNumberCount + ";partSize:" + timeout);
        return partNumberCount;
    }
}
