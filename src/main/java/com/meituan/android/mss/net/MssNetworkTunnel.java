/*
 * Sends object-storage uploads and downloads through the static tunnel's upload and download
 * managers. Each call turns the request into RequestParams with buildTunnelRequest, which sets the
 * endpoint path, the HTTP method, the media type and the custom headers. It wraps those in a
 * TunnelRequest and enqueues a task. The task's request listener hands the tunnel's params to
 * model.signer for signing. A listener from createTunnelListener maps progress, errors and success
 * back to a TransferCallback, sending success to upload or download result handling by the
 * isDownload flag. The requestType copied at construction decides the method, the URL shape and
 * how results are read.
 */
package com.meituan.android.mss.net;

import android.content.Context;

import com.meituan.android.mss.download.DownloadChunk;
import com.meituan.android.mss.download.DownloadRequest;
import com.meituan.android.mss.model.ApiResponse;
import com.meituan.android.mss.model.MssConfig;
import com.meituan.android.mss.model.ModelRedirectHolder;
import com.meituan.android.mss.model.TagHolder;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ErrorWrapper;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.upload.UploadCell;
import com.meituan.android.mss.upload.PutObjectRequest;
import com.meituan.android.mss.upload.UploadResult;
import com.meituan.android.mss.utils.FileUtils;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.android.mss.utils.StringUtils;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;
import com.sankuai.statictunnel.common.DownloadListener;
import com.sankuai.statictunnel.common.RequestParams;
import com.sankuai.statictunnel.common.ResultCallback;
import com.sankuai.statictunnel.download.DownloadManager;
import com.sankuai.statictunnel.download.DownloadResult;
import com.sankuai.statictunnel.download.DownloadTask;
import com.sankuai.statictunnel.upload.UploadManager;
import com.sankuai.statictunnel.upload.UploadRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * MssNetworkTunnel和静态网关转发的链路
 */
public class MssNetworkTunnel {

    private static final String TAG = "NetworkTunnel";
    private Context context;
    /**
     * One config object is passed to both UploadManager.getInstance and
     * DownloadManager.getInstance, so its limits and biz id apply to every task this instance
     * enqueues.
     */
    private TunnelConfig tunnel;
    public MssConfig model;
    private MssBaseRequest.RequestType requestType;

    /**
     * buildTunnelRequest and the result handlers use the requestType copied here, while the
     * signing listeners read model.requestType each time they run.
     */
    public MssNetworkTunnel(Context context, MssConfig model) {
        this.context = context;
        this.model = model;
        this.requestType = model.requestType;
        tunnel = new TunnelConfig();
        // Both concurrency limits take the value of model.retryCount; Raptor upload is turned off
        // and the biz id is fixed to "s3".
        tunnel.setMaxDownloadConcurrent(model.retryCount);
        tunnel.maxUploadConcurrent = model.retryCount;
        tunnel.setRaptorUpload(false);
        tunnel.setBizId("s3");
    }

    public static MssNetworkTunnel create(Context context, MssConfig model) {
        // Stores the application context rather than the context the caller passed in.
        return new MssNetworkTunnel(context.getApplicationContext(), model);
    }

    /**
     * 上传
     */
    public void upload(UploadCell request, TransferCallback callback) {
        // Signing is not done here; the tunnel calls this listener with its RequestParams, which
        // go to model.signer together with the config's requestType.
        ResultCallback requestListener = new ResultCallback() {
            @Override
            public void onResult(RequestParams param) {
                model.signer.signRequest(param, model.requestType);
            }
        };
        RequestParams requestParams = this.buildTunnelRequest(request.request);
        // The UploadCell headers are merged after the request's headerList headers, so on a
        // duplicate header name the cell's value wins.
        requestParams.headers.putAll(request.headers);
        TunnelRequest tunnelRequest = new TunnelRequest(requestParams);
        UploadRequest.UploadRequestBuilder builder = new UploadRequest.UploadRequestBuilder()
                .setUploadManager(UploadManager.getInstance(tunnel))
                .setUrl(tunnelRequest.getUrl())
                .addHeaders(tunnelRequest.getHeaderMap())
                .setFilePath(request.getFilePath())
                .setContentType(tunnelRequest.getContentType())
                .setMethod(tunnelRequest.getMethod())
                .setRequestListener(requestListener)
                .setTaskListener(this.createTunnelListener(false, callback));
        // The result reaches the callback only through the task listener set above.
        builder.build().enqueue();
    }

    /**
     * 下载
     */
    public void download(DownloadRequest request, String filePath, TransferCallback callback) {
        ResultCallback requestListener = new ResultCallback() {
            @Override
            public void onResult(RequestParams param) {
                model.signer.signRequest(param, model.requestType);
            }
        };
        RequestParams requestParams = this.buildTunnelRequest(request);
        TunnelRequest tunnelRequest = new TunnelRequest(requestParams);
        DownloadTask.Builder builder = new DownloadTask.Builder()
                .setDownloadManager(DownloadManager.getInstance(tunnel))
                .setUrl(tunnelRequest.getUrl())
                .applyDefaults()
                .setMd5("")
                .setFilePath(filePath)
                .setRequestListener(requestListener)
                .setTaskListener(this.createTunnelListener(true, callback));
        // The builder is fed each header in turn with addHeader instead of the addHeaders call
        // used for uploads.
        for (String key : tunnelRequest.getHeaderMap().keySet()) {
            builder.addHeader(key, tunnelRequest.getHeaderMap().get(key));
        }
        builder.build().enqueue();
    }

    /**
     * 请求下载回调监听
     */
    private DownloadListener createTunnelListener(final boolean isDownload, final TransferCallback callback) {
        return new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(long total, int transferred) {
                // The tunnel reports (total, transferred) but TransferCallback takes (transferred,
                // total), so the arguments are swapped when forwarded.
                MssLogger.debug(TAG, "total:" + total + ";transferred:" + transferred);
                if (callback != null) {
                    callback.onProgress(transferred, total);
                }
            }

            @Override
            public void onError(DownloadResult downloadResult) {
                if (downloadResult.getData() != null) { // 返回内容不为空 表示报错了
                    // The result code and raw body go into a ServiceException; the client side of
                    // the ErrorWrapper stays null.
                    ServiceException se = new ServiceException(downloadResult.getCode(), downloadResult.getData());
                    MssLogger.logInfo(TAG, "fail:" + se.getError());
                    notifyError(null, se, callback); // 回调业务错误
                } else {
                    // With no body, the failure is treated as client-side: code 0 plus the
                    // tunnel's error, and no ServiceException.
                    ClientException ce = new ClientException(0, downloadResult.getError());
                    notifyError(ce, null, callback);
                }
            }

            @Override
            public void onSuccess(DownloadResult downloadResult) {
                MssLogger.debug(TAG, "static tunnel success");
                // isDownload is fixed when the listener is created, true from download and false
                // from upload.
                if (isDownload) {
                    handleDownloadResult(downloadResult, callback);

                } else {
                    handleUploadResult(downloadResult, callback);
                }
            }
        };
    }

    /**
     * Only PutObjectRequest gets a media type: an explicit mediaType is preferred, otherwise it is
     * derived from filePath. Every other request gets "".
     */
    private String getObjectName(MssBaseRequest request) {
        return request instanceof PutObjectRequest ? (StringUtils.isEmpty(((PutObjectRequest) request)
                .mediaType) ? FileUtils
                .getMimeType(((PutObjectRequest) request).filePath) : ((PutObjectRequest) request).mediaType) : "";
    }

    /**
     * 构建静态网关请求参数（含自定义请求头）
     */
    private RequestParams buildTunnelRequest(MssBaseRequest request) {
        String endpoint = model.endpointHolder.resolveEndpoint(this.requestType);
        String mediaType = getObjectName(request);

        // Method choice: a PutObjectRequest under Venus gets POST, any other PutObjectRequest gets
        // PUT, and every other request gets GET.
        String method = "GET";
        if (request instanceof PutObjectRequest) {
            if (this.requestType == MssBaseRequest.RequestType.Venus) {
                method = "POST";
            } else {
                method = "PUT";
            }
        }
        String key = endpoint + "/"
                + (this.requestType == MssBaseRequest.RequestType.Venus ? request.bucketName
                : (request.bucketName + "/" + request.objectName));
        Map<String, String> headers = new HashMap<>();

        // Each Credentials entry is used as a header pair, with the access key as the name and the
        // secret key as the value. A later entry with the same name replaces an earlier one, and a
        // null list adds no headers.
        if (request.headerList != null) {
            for (Credentials header : request.headerList) {
                headers.put(header.getAccessKey(), header.getSecretKey());
            }
        }
        return new RequestParams(key, mediaType, method, headers);
    }


    /**
     * 静态网关回调处理
     */
    private void handleUploadResult(DownloadResult downloadResult, TransferCallback callback) {
        // With no callback the result is dropped and no parsing is done.
        if (callback == null) {
            return;
        }
        byte[] data = downloadResult.getData();
        // Only a Venus upload that has a body is parsed as an ApiResponse, and a false success
        // flag becomes a ServiceException with code 0 and the response's errorType. Every other
        // case, including a Venus upload with a null body, is reported as success carrying the
        // result URL in a TagHolder.
        if (this.requestType == MssBaseRequest.RequestType.Venus && data != null) {
            ApiResponse response = ApiResponse.parse(data);
            if (response.success) {
                callback.onSuccess(new UploadResult(response));
            } else {
                this.notifyError((ClientException) null, new ServiceException(0, response.errorType), callback);
            }
        } else {
            TagHolder holder = new TagHolder();
            holder.value = downloadResult.url;
            callback.onSuccess(new UploadResult(holder));
        }
    }

    private void handleDownloadResult(DownloadResult downloadResult, TransferCallback callback) {
        if (callback == null) {
            return;
        }
        // Venus downloads pass the body bytes on. Other types pass the length of the file at the
        // path returned by getChecksum when isSuccess is true, and the body bytes otherwise.
        // onSuccess is called in both cases.
        if (this.requestType == MssBaseRequest.RequestType.Venus) {
            callback.onSuccess(new DownloadChunk(downloadResult.getData()));
        } else {
            if (downloadResult.isSuccess()) {
                callback.onSuccess(new DownloadChunk(new File(downloadResult.getChecksum()).length()));
            } else {
                callback.onSuccess(new DownloadChunk(downloadResult.getData()));
            }
        }
    }

    /**
     * Callers pass exactly one of ce or se and leave the other null; ErrorWrapper carries both as
     * given.
     */
    private void notifyError(ClientException ce, ServiceException se, TransferCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onError(new ErrorWrapper(ce, se));
    }

    /**
     * Receives results from the tunnel listener; onProgress takes transferred before total.
     */
    public interface TransferCallback {
        void onSuccess(ModelRedirectHolder result);

        void onError(ErrorWrapper error);

        void onProgress(long transferred, long total);
    }
}
