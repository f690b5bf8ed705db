/*
 * Performs one upload on whichever thread runs it. It notifies the listener of the start, turns
 * the UploadRequest into RequestParams, shows those to the request's own listener, then sends
 * through TunnelClient and retries while the result code is in TunnelConfig's retry list. A fresh
 * body is built for each attempt, multipart for POST and a progress file body otherwise, and
 * progress is forwarded to the UploadListener. A thrown exception or a non-2xx code ends in
 * notifyFailure. A 2xx response becomes a DownloadResult with data, headers and final URL passed
 * to onSuccess.
 */
package com.sankuai.statictunnel.upload;

import com.sankuai.statictunnel.LogAndMonitor.TunnelLog;
import com.sankuai.statictunnel.Tunnel.TunnelClient;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;
import com.sankuai.statictunnel.common.ErrorCodes;
import com.sankuai.statictunnel.common.MultiValueMap;
import com.sankuai.statictunnel.common.RequestParams;
import com.sankuai.statictunnel.download.DownloadResult;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadTask implements Runnable {
    private String tag;
    private TunnelClient client;
    private UploadRequest request;
    private TunnelConfig options;
    private UploadListener listener;

    public UploadTask(TunnelClient client, UploadRequest request, TunnelConfig options) {
        this.tag = "UploadRunnable";
        this.client = client;
        this.request = request;
        this.options = options;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onStart(this.request);
        }
        RequestParams tunnelRequest = toTunnelRequest(request);

        if (request.requestListener != null) {
            request.requestListener.onResult(tunnelRequest);
        }

        Exception exception = null;
        Response response = null;
        int maxRetryCount = options.getRetryCount();

        int errorCode = 0;
        // The body runs once before the check. With a retry count of 2, after attempt one --2
        // gives 1 (retry), after attempt two 0 (retry), and after attempt three -1 (stop), so
        // there are at most three attempts.
        do {
            try {
                // The previous attempt's response is closed before it is replaced, so its
                // connection is released.
                if (response != null) {
                    response.close();
                }
                response = client.sendRequest(tunnelRequest, buildBody(request));
                // a successful attempt supersedes an earlier failed one
                exception = null;
                errorCode = response.code();
                TunnelLog.info("Runnable:" + hashCode() + ", client:" + client.hashCode());
            } catch (Exception e) {
                // Exceptions are mapped to numeric codes so that shouldRetry checks them against
                // the same list as HTTP status codes.
                errorCode = ErrorCodes.toErrorCode(e);
                exception = e;
                TunnelLog.info("uploadTask:" + request.hashCode() + ";download retry:" + maxRetryCount
                        + ";retryCode:" + errorCode);
            }
        } while (--maxRetryCount >= 0 && shouldRetry(errorCode));

        byte[] bytes = null;
        try {
            // If every attempt threw, response is null and this line throws. Because exception is
            // already set, the check below short-circuits before response.code() is evaluated.
            bytes = response.body().bytes();
            TunnelLog.info("static tunnel response:" + new String(bytes));
        } catch (Exception e) {
            e.printStackTrace();
            // A body read error counts as the failure only when sending succeeded with a 2xx code;
            // for non-2xx codes the HTTP-code failure below is reported with bytes still null.
            if (exception == null && response.code() / 100 == 2) {
                exception = e;
            }
        }

        //上传失败处理,抛出exception,httpcode非2开头，上传失败得到downloadResult失败结果并规整异常
        if (exception != null) {
            // Passing 0 makes notifyFailure derive the code from the exception.
            notifyFailure(exception, request, 0, null);
            return;
        } else if (response.code() / 100 != 2) {
            // For example, a 404 is reported with code 404, the message "http code:404" and
            // whatever body bytes were read.
            notifyFailure(new IllegalStateException("http code:" + response.code()), request, response.code(), bytes);
            return;
        }

        if (listener != null) {
            // The code is recorded as 200 for any 2xx status, such as 201.
            DownloadResult.Builder builder = new DownloadResult.Builder().setData(bytes).setCacheEnabled(true).setCode(HttpURLConnection.HTTP_OK);
            MultiValueMap headers = new MultiValueMap();
            // setTask receives the same map after each non-empty header name, so the result ends
            // up holding all collected headers.
            for (String key : response.headers().names()) {
                List<String> values = response.headers(key);
                if (values.size() > 0) {
                    headers.addAll(key, values);
                    builder.setTask(headers);
                }
            }
            DownloadResult downloadResult = builder.build();
            // OkHttp's response.request() is the request that produced this response, so after a
            // redirect this is the final URL.
            downloadResult.url = response.request().url().toString();
            listener.onSuccess(request, downloadResult);
        }
    }

    private boolean shouldRetry(int errorCode) {
        // Retry codes are kept as strings, so the int is converted first; 503 matches only the
        // entry "503".
        return options.getRetryCodeList().contains(String.valueOf(errorCode));
    }

    private void notifyFailure(Exception e, UploadRequest request, int errorCode, byte[] bytes) {
        // Zero means no HTTP code is known, so the code comes from the exception.
        if (errorCode == 0) {
            errorCode = ErrorCodes.toErrorCode(e);
        }

        DownloadResult downloadResult = buildFailureResult(e, errorCode, "exception message:" + e.getMessage(), bytes);

        if (listener != null) {
            listener.onFailure(request, downloadResult);
        }
    }

    /**
     * Failure results are built with caching disabled and the exception attached, and the
     * exception is logged with the given prefix.
     */
    public DownloadResult buildFailureResult(Exception e, int errorCode, String append, byte[] bytes) {
        DownloadResult downloadResult = new DownloadResult.Builder().setData(bytes).setCacheEnabled(false).setError(e).setCode(errorCode).build();

        TunnelLog.logException(append, e);
        return downloadResult;
    }

    private RequestParams toTunnelRequest(UploadRequest request) {
        String url = request.getUrl();
        String contentType = request.getContentType();
        String method = request.getMethod();
        Map<String, String> headerMap = new HashMap<>();
        // Headers are flattened into a HashMap, so when a key has several values only the last one
        // visited is kept.
        request.getHeaders().forEachEntry(new MultiValueMap.EntryVisitor() {
            @Override
            public void visit(String key, String value) {
                headerMap.put(key, value);
            }
        });

        return new RequestParams(url, contentType, method, headerMap);
    }

    private RequestBody buildBody(final UploadRequest request) {
        // The method is compared ignoring case, so "post" also produces a multipart body.
        if ("POST".equalsIgnoreCase(request.getMethod())) {
            return MultipartRequests.buildMultipartBody(request.getFilePath(),
                    this.request.getContentType(),
                    options, new ProgressFileRequestBody.ProgressListener() {
                        @Override
                        public void onProgress(long current, long max) {
                            if (listener != null) {
                                listener.onProgress(request, current, max);
                            }
                        }
                    });
        } else {
            return new ProgressFileRequestBody(request.getFilePath(),
                    request.getContentType(),
                    options, new ProgressFileRequestBody.ProgressListener() {
                @Override
                public void onProgress(long current, long max) {
                    if (listener != null) {
                        listener.onProgress(request, current, max);
                    }
                }
            });
        }
    }

    /**
     * onStart, onSuccess and onFailure are called from run on the executing thread; onProgress is
     * called from the request body while it is written.
     */
    public interface UploadListener {
        public void onStart(UploadRequest uploadRequest);

        public void onSuccess(UploadRequest uploadRequest, DownloadResult downloadResult);

        public void onFailure(UploadRequest uploadRequest, DownloadResult downloadResult);

        public void onProgress(UploadRequest uploadRequest, long current, long total);
    }
}
