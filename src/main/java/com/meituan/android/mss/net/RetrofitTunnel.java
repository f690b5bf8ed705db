/*
 * Sends uploads and downloads through a Retrofit instance whose raw call factory is built once and
 * then shared by every RetrofitTunnel in the process. create passes on the application context of
 * the given one, and the constructor builds Retrofit from that shared factory, the converter
 * factory from ConfigApplier and an optional interceptor. upload sends a local file either as a
 * multipart form for Venus requests or through IMssService.putObject to bucket/objectKey, and
 * reports progress, success and errors to one TransferCallback. download enqueues
 * IMssService.getObject for bucket/objectName and, on a successful response, gives the body to a
 * shared pool that writes it to memory or to a file.
 */
package com.meituan.android.mss.net;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.o;
import com.meituan.android.mss.converterxml.ConfigApplier;
import com.meituan.android.mss.download.DownloadChunk;
import com.meituan.android.mss.download.DownloadRequest;
import com.meituan.android.mss.model.ApiResponse;
import com.meituan.android.mss.model.MssConfig;
import com.meituan.android.mss.model.TagHolder;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ErrorWrapper;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.upload.UploadCell;
import com.meituan.android.mss.upload.UploadResult;
import com.meituan.android.mss.utils.FileUtils;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.android.mss.utils.UrlUtils;
import com.meituan.metrics.traffic.reflection.DisplayUtils;
import com.meituan.metrics.traffic.reflection.OkHttpReflection;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

public class RetrofitTunnel {
    /**
     * PatchProxy.isSupport checks this at the top of most methods here; when it returns true, the
     * call goes to accessDispatch, its result is returned, and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "MssRetrofitTunnel";

    private Retrofit retrofit;
    private Context context;
    private MssConfig config;

    /**
     * Shared by all instances and built lazily by createCallFactory with double-checked locking.
     * It is volatile so that a thread skipping the lock sees a fully built factory. The first
     * tunnel to build it fixes the context and config it uses.
     */
    private static volatile RawCall.Factory callFactory;

    /**
     * Five core and five maximum threads with an unbounded queue, so at most five body writes run
     * at once and any further ones wait in the queue.
     */
    private static final ThreadPoolExecutor downloadExecutor = new ThreadPoolExecutor(
            5, 5, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {
                public static ChangeQuickRedirect patchRedirect;

                // Numbers threads from 1 upward, so they are named mss_download_exec_pool#1, then
                // #2, and so on.
                public final AtomicInteger threadNumber = new AtomicInteger(1);

                @Override
                public Thread newThread(@NonNull Runnable r) {
                    if (PatchProxy.isSupport(new Object[]{r}, this, patchRedirect, false,
                            "89c695e9933b7c783361250009b4e39e", 4611686018427387904L)) {
                        return (Thread) PatchProxy.accessDispatch(new Object[]{r}, this, patchRedirect,
                                false, "89c695e9933b7c783361250009b4e39e");
                    }
                    String name = "mss_download_exec_pool#" + threadNumber.getAndIncrement();
                    return new Thread(r, name);
                }
            });

    /**
     * Static, so every tunnel and every download hands its writes to this one pool.
     */
    public static ThreadPoolExecutor getDownloadExecutor() {
        return downloadExecutor;
    }

    /**
     * Returns the shared factory and builds it on first use. The unlocked null check avoids the
     * class lock once the factory exists. The second check inside the lock stops two threads that
     * both saw null from building two factories. It reads this instance's config and context, so
     * the constructor must set both before calling it.
     */
    private RawCall.Factory createCallFactory() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "cbcde6e734b8cd00470a044801f5dbb8", 4611686018427387904L)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(new Object[0], this, patchRedirect,
                    false, "cbcde6e734b8cd00470a044801f5dbb8");
        }
        if (callFactory == null) {
            synchronized (RetrofitTunnel.class) {
                if (callFactory == null) {
                    OkHttpClient client = createOkHttpClient();
                    // The dispatcher's limit on concurrent requests comes from retryCount of
                    // whichever config first builds the factory; later tunnels with other configs
                    // leave it unchanged.
                    client.dispatcher().setMaxRequests(config.retryCount);
                    Ok3NvCallFactory factory = Ok3NvCallFactory.create(client, createNetworkService(context));
                    factory.setUseNVNetwork(false);
                    // Published only after it is fully set up, so no thread sees a half-configured
                    // factory.
                    callFactory = factory;
                }
            }
        }

        return callFactory;
    }

    /**
     * Builds the network service from the given context after handing its builder to
     * DisplayUtils.attachBuilder. The result goes, together with the OkHttp client, into
     * Ok3NvCallFactory.create.
     */
    private static o createNetworkService(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true,
                "98c846111c8a4e260503bec4392aaa5b", 4611686018427387904L)) {
            return (o) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect,
                    true, "98c846111c8a4e260503bec4392aaa5b");
        }
        NVDefaultNetworkService.a builder = new NVDefaultNetworkService.a(context);
        DisplayUtils.attachBuilder(builder);
        return builder.a();
    }

    private static OkHttpClient createOkHttpClient() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true,
                "1864662daa2371f9ac38bb1b6f4d830e", 4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true,
                    "1864662daa2371f9ac38bb1b6f4d830e");
        }
        // The builder goes through OkHttpReflection.hookBuilder first, so the 60-second connect,
        // write and read timeouts set after it are the ones the built client uses.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpReflection.hookBuilder(builder);
        return builder.connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Sets context and config before building Retrofit, because createCallFactory reads both
     * fields. The interceptor is optional and is added only when it is non-null.
     */
    public RetrofitTunnel(Context context, Interceptor interceptor, MssConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, interceptor, config}, this, patchRedirect,
                false, "a8f1ad400ffc49b8f36616945a46fd36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, interceptor, config}, this, patchRedirect,
                    false, "a8f1ad400ffc49b8f36616945a46fd36");
            return;
        }

        this.context = context;
        this.config = config;

        // The base URL is fixed; upload and download build full URLs from the configured endpoints
        // and pass them into the service calls.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://storage.example")
                .addConverterFactory(ConfigApplier.createConverterFactory())
                .callFactory(createCallFactory());

        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }

        retrofit = builder.build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Returns the region from the config, not an endpoint or a URL path.
     */
    public String getBasePath() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "95f28ecd0147a7afcf665f8af18eaa13", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect,
                    false, "95f28ecd0147a7afcf665f8af18eaa13");
        }
        return config.getRegion();
    }

    public MssConfig getConfig() {
        return config;
    }

    /**
     * Passes on the application context of the one given, so the tunnel and the static factory
     * built from it hold the process-wide context rather than, for example, an Activity.
     */
    public static RetrofitTunnel create(Context context,
                                        Interceptor interceptor,
                                        MssConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, interceptor, config}, null, patchRedirect, true,
                "f15d989cb3f7177741db0e348eddfc86", 4611686018427387904L)) {
            return (RetrofitTunnel) PatchProxy.accessDispatch(new Object[]{context, interceptor, config},
                    null, patchRedirect, true, "f15d989cb3f7177741db0e348eddfc86");
        }
        return new RetrofitTunnel(context.getApplicationContext(),
                interceptor, config);
    }

    /**
     * Builds a progress-reporting body from the file at the cell's path, with a MIME type from
     * FileUtils. It then takes the Venus multipart branch when cell.requestType is Venus and the
     * S3Plus branch otherwise. Both calls are enqueued, so this returns at once and results reach
     * the callback asynchronously. A null callback is allowed and simply receives nothing.
     */
    public void upload(final UploadCell cell, final MssNetworkTunnel.TransferCallback callback) {
        if (PatchProxy.isSupport(new Object[]{cell, callback}, this, patchRedirect, false,
                "9f2c7f7cf280fe8901f98a45631e3d34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cell, callback}, this, patchRedirect, false,
                    "9f2c7f7cf280fe8901f98a45631e3d34");
            return;
        }
        String filePath = cell.getFilePath();
        RequestBody requestBody = RequestBodyBuilder.build(new File(filePath),
                FileUtils.getMimeType(filePath), new RequestBodyBuilder.FileTransferCallbacks() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onProgressUpdate(long progress, long total) {
                        if (PatchProxy.isSupport(new Object[]{new Long(progress), new Long(total)}, this,
                                patchRedirect, false, "a58690e3978569bed136e322329cd7f6",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{new Long(progress), new Long(total)},
                                    this, patchRedirect, false, "a58690e3978569bed136e322329cd7f6");
                            return;
                        }
                        // Progress values from the body builder are forwarded unchanged, and only
                        // when a callback was given.
                        if (callback != null) {
                            callback.onProgress(progress, total);
                        }
                    }
                });

        if (cell.requestType == MssBaseRequest.RequestType.Venus) {
            // The form's file name is the decimal hashCode of the file's name, not the name
            // itself; for a file named "a" it is "97", and it can be negative.
            String fileName = String.valueOf(new File(filePath).getName().hashCode());
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName, requestBody);

            IVenusService service = retrofit.create(IVenusService.class);
            String endPoint = config.endpointHolder.resolveEndpoint(MssBaseRequest.RequestType.Venus);
            // Venus URLs are endpoint/bucket, with no object key.
            String url = endPoint + "/" + cell.getBucket();
            Call call = service.uploadVenus(url, part, cell.headers);

            call.enqueue(new Callback<ResponseBody>() {
                public static ChangeQuickRedirect patchRedirect;

                // Success is decided by the parsed ApiResponse, not by the HTTP status. The whole
                // body is buffered in memory and parsed, and a false success flag becomes a
                // ServiceException with code 0 carrying the parsed errorType.
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (PatchProxy.isSupport(new Object[]{call, response}, this, patchRedirect, false,
                            "dc152b7dc8055bb7a29d78fc86ec51b5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{call, response}, this, patchRedirect,
                                false, "dc152b7dc8055bb7a29d78fc86ec51b5");
                        return;
                    }
                    ByteArrayOutputStream output = new ByteArrayOutputStream();

                    InputStream in = null;
                    // The body is read in 1 KB blocks until read returns 0 or -1. If reading
                    // fails, the error is reported as a ClientException with code 0 and nothing
                    // is parsed. The stream is closed in every case.
                    try {
                        in = response.body().source();
                        byte[] buffer = new byte[1024];
                        int count;
                        while ((count = in.read(buffer, 0, 1024)) > 0) {
                            output.write(buffer, 0, count);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(new ErrorWrapper(new ClientException(0, e), null));
                        }
                        return;
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }

                    ApiResponse apiResponse2 = ApiResponse.parse(output.toByteArray());
                    if (apiResponse2.success) {
                        if (callback != null) {
                            callback.onSuccess(new UploadResult(apiResponse2));
                        }
                    } else {
                        ErrorWrapper wrapper = new ErrorWrapper(null, new ServiceException(0, apiResponse2.errorType));
                        if (callback != null) {
                            callback.onError(wrapper);
                        }
                    }
                }

                // A failure without any response becomes a ClientException with code 0 that wraps
                // the throwable.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (PatchProxy.isSupport(new Object[]{call, t}, this, patchRedirect, false,
                            "ef083b3fee8a8fee9da391baa7ef3493", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{call, t}, this, patchRedirect, false,
                                "ef083b3fee8a8fee9da391baa7ef3493");
                        return;
                    }
                    ErrorWrapper wrapper = new ErrorWrapper(new ClientException(0, t), null);
                    if (callback != null) {
                        callback.onError(wrapper);
                    }
                }
            });
        } else {
            IMssService mssService = retrofit.create(IMssService.class);
            String endPoint = config.endpointHolder.resolveEndpoint(MssBaseRequest.RequestType.S3Plus);
            // S3Plus URLs are endpoint/bucket/objectKey; for example, endpoint E, bucket b and key
            // k/x.png give E/b/k/x.png.
            String url = endPoint + "/" + cell.getBucket() + "/" + cell.getObjectKey();
            Call<Void> call = mssService.putObject(url, requestBody, cell.headers);

            call.enqueue(new MssCallback<Void>() {
                public static ChangeQuickRedirect patchRedirect;

                // No body is read here; the result carries the response URL in TagHolder.value
                // rather than any value sent back by the server.
                @Override
                public void onSuccess(Response<Void> response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect,
                            false, "a18c2291639799038d8cd80644873da9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect,
                                false, "a18c2291639799038d8cd80644873da9");
                        return;
                    }

                    TagHolder tagHolder = new TagHolder();
                    tagHolder.value = response.url();
                    if (callback != null) {
                        callback.onSuccess(new UploadResult(tagHolder));
                    }
                }

                // Both exception slots go straight into the ErrorWrapper, whichever of them
                // MssCallback filled.
                @Override
                public void onError(ClientException clientException, ServiceException serviceException) {
                    if (PatchProxy.isSupport(new Object[]{clientException, serviceException}, this, patchRedirect, false,
                            "a47697766887ff6438859d87fe48cd71", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{clientException, serviceException}, this, patchRedirect,
                                false, "a47697766887ff6438859d87fe48cd71");
                        return;
                    }
                    ErrorWrapper wrapper = new ErrorWrapper(clientException, serviceException);
                    if (callback != null) {
                        callback.onError(wrapper);
                    }
                }
            });
        }
    }

    /**
     * Fetches bucketName/objectName from the default endpoint, not the per-type endpoint that
     * upload uses, and returns the call already enqueued. The path picks the target: an empty path
     * writes to memory and any other path writes to that file, as writeBody shows.
     */
    public Call download(DownloadRequest request, final String path,
                         final MssNetworkTunnel.TransferCallback callback) {
        if (PatchProxy.isSupport(new Object[]{request, path, callback}, this, patchRedirect, false,
                "64b4dd1c2276be5da8629bf7038c8fbc", 4611686018427387904L)) {
            return (Call) PatchProxy.accessDispatch(new Object[]{request, path, callback},
                    this, patchRedirect, false, "64b4dd1c2276be5da8629bf7038c8fbc");
        }

        IMssService service = retrofit.create(IMssService.class);
        String endPoint = config.endpointHolder.resolveDefaultEndpoint();
        String url = endPoint + "/" + request.bucketName + "/" + request.objectName;
        Call<ResponseBody> call = service.getObject(url);

        call.enqueue(new MssCallback<ResponseBody>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(final Response<ResponseBody> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect,
                        false, "cf1d1db7853f864296b82b1a4d735a1d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect,
                            false, "cf1d1db7853f864296b82b1a4d735a1d");
                    return;
                }
                // An unsuccessful status is reported with its HTTP code, so a 404 becomes
                // ServiceException(404, ...), and the body is never read.
                if (!response.isSuccessful()) {
                    ErrorWrapper wrapper = new ErrorWrapper(null,
                            new ServiceException(response.code(), "response is not success"));
                    if (callback != null) {
                        callback.onError(wrapper);
                    }
                    return;
                }
                // Writing runs on the download pool, so the thread that delivered onSuccess is not
                // held for the length of the body. The response is final so that the Runnable can
                // read it.
                getDownloadExecutor().execute(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                                "3f2b3e3e718d7d7c45102ed0bccf931d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                    "3f2b3e3e718d7d7c45102ed0bccf931d");
                            return;
                        }
                        writeBody(response.body(), path, callback);
                    }
                });
            }

            // Client or service failures from MssCallback are forwarded as one ErrorWrapper, and
            // nothing is written.
            @Override
            public void onError(ClientException clientException, ServiceException serviceException) {
                if (PatchProxy.isSupport(new Object[]{clientException, serviceException}, this, patchRedirect,
                        false, "570dbf4f264652b636186ada56e215c3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{clientException, serviceException}, this, patchRedirect,
                            false, "570dbf4f264652b636186ada56e215c3");
                    return;
                }
                if (callback != null) {
                    callback.onError(new ErrorWrapper(clientException, serviceException));
                }
            }
        });
        return call;
    }

    /**
     * Copies the body with FileUtils.copyStreamWithProgress and calls onSuccess only when that
     * returns true; on false, nothing more is reported from here. A null body returns without any
     * callback.
     */
    private void writeBody(ResponseBody body,
                           String path,
                           MssNetworkTunnel.TransferCallback callback) {
        if (PatchProxy.isSupport(new Object[]{body, path, callback}, this, patchRedirect,
                false, "e3b8eb273f9f45f22cfc278328929b4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{body, path, callback}, this, patchRedirect,
                    false, "e3b8eb273f9f45f22cfc278328929b4f");
            return;
        }
        if (body == null) {
            return;
        }

        // Is -1 when the length is unknown, and is passed to the copy as well as used for sizing.
        long contentLength = body.contentLength();
        if (UrlUtils.isEmpty(path)) {
            // An unknown length (-1) must not be used as the initial buffer size
            ByteArrayOutputStream output = new ByteArrayOutputStream(contentLength >= 0 ? (int) contentLength : 32);
            // In memory, a 2048-byte body starts with a 2048-byte buffer, and onSuccess gets a
            // DownloadChunk holding those bytes.
            if (FileUtils.copyStreamWithProgress(body.source(), output, contentLength, callback)) {
                if (callback != null) {
                    callback.onSuccess(new DownloadChunk(output.toByteArray()));
                }
            }
        } else {
            try {
                File desFile = new File(path);
                // Parent directories are created first. A path with no parent, such as a bare file
                // name, makes getParent() return null; the File constructor then throws, and the
                // catch below reports it as a ClientException.
                new File(desFile.getParent()).mkdirs();
                // Any existing file is deleted and created again, so the download replaces it
                // rather than appending to it.
                if (desFile.exists()) {
                    MssLogger.logInfo(TAG, "desFile " + path + " exists, delete now");
                    desFile.delete();
                }
                desFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(desFile);

                if (FileUtils.copyStreamWithProgress(body.source(), fos, contentLength, callback)) {
                    if (callback != null) {
                        // The success chunk carries the written file's length, read back from disk
                        // after the copy.
                        callback.onSuccess(new DownloadChunk(desFile.length()));
                    }
                }
            } catch (Exception e) {
                ErrorWrapper wrapper = new ErrorWrapper(new ClientException(0, e), null);
                if (callback != null) {
                    callback.onError(wrapper);
                }
            }
        }
    }
}
