/*
 * Drives an automation session over an OkHttp WebSocket. When the socket opens, it resets the
 * manager's retry counter, downloads a config whose automatorService and automatorPage URLs are
 * then fetched, and replays the messages cached on the manager. The downloaded scripts go to
 * messageRouter and pageSink. Each incoming frame is parsed as a WebSocketMessageBean, offered to
 * the interceptors whose method matches, and otherwise routed by app id. Socket failures reopen
 * the connection through the manager up to a fixed retry limit.
 */
package com.meituan.mmp.dev.automator;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.mmp.dev.automator.interceptor.MessageInterceptor;
import com.meituan.mmp.lib.api.network.RequestModule;
import com.meituan.mmp.lib.devtools.automator.AutomatorSink;
import com.meituan.mmp.lib.trace.TraceLog;
import com.meituan.mmp.lib.utils.NetworkHolder;
import com.meituan.mmp.lib.utils.ToastUtils;
import com.meituan.mmp.lib.utils.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class AutomatorWebSocketListener extends WebSocketListener {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "AutomatorWebSocketListener";
    /* 最大重试次数 */
    private static final int MAX_RETRY_COUNT = 3;
    private static final Gson gson = new Gson();
    private AutomatorManager manager;

    /**
     * 自动化配置（含automatorService、automatorPage地址）的下载链接
     */
    public String downloadUrl;
    /**
     * Hold the last downloaded scripts. They are written on OkHttp's callback thread when each
     * download finishes.
     */
    public String serviceSource;
    public String pageSource;

    public AutomatorLoadListener listener;
    public AutomatorMessageRouter messageRouter;
    public AutomatorSink pageSink;
    /**
     * Consulted in insertion order, and the first matching interceptor that returns true consumes
     * the message.
     */
    private List<MessageInterceptor> interceptors = new ArrayList<>();

    public AutomatorWebSocketListener(@NonNull AutomatorManager manager) {
        this.manager = manager;
    }

    @NonNull
    public AutomatorWebSocketListener addInterceptors(@NonNull List<MessageInterceptor> interceptors) {
        this.interceptors.addAll(interceptors);
        return this;
    }

    @NonNull
    public AutomatorWebSocketListener addInterceptor(@NonNull MessageInterceptor interceptor) {
        this.interceptors.add(interceptor);
        return this;
    }

    @NonNull
    public AutomatorWebSocketListener setListener(@NonNull AutomatorLoadListener automatorLoadListener) {
        this.listener = automatorLoadListener;
        return this;
    }

    @NonNull
    public AutomatorWebSocketListener setMessageRouter(@NonNull AutomatorMessageRouter messageRouter) {
        this.messageRouter = messageRouter;
        return this;
    }

    @NonNull
    public AutomatorWebSocketListener setPageSink(@NonNull com.meituan.mmp.lib.devtools.automator.AutomatorSink pageSink) {
        this.pageSink = pageSink;
        return this;
    }

    @NonNull
    public AutomatorWebSocketListener setDownloadUrl(@Nullable String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    @Override
    public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
        super.onOpen(webSocket, response);
        TraceLog.info(TAG, "onOpen start, automatorDownloadUrl:" + downloadUrl);
        // Socket连接重置重试次数
        manager.sequence = new AtomicInteger(0);
        // The config download is asynchronous, so cached messages are sent without waiting for the
        // scripts to load.
        downloadAutomatorConfig();
        sendCachedMessages(webSocket);
    }

    private void sendCachedMessages(@NonNull WebSocket webSocket) {
        if (manager.cachedMessages.isEmpty()) {
            return;
        }
        // Cached messages are sent in their stored order, and this method leaves the cache as it
        // is.
        for (String message : manager.cachedMessages) {
            TraceLog.info(TAG, "sendCachedAutoMessage:" + message);
            webSocket.send(message);
        }
    }

    private void downloadAutomatorConfig() {
        // Without a download URL no scripts are fetched, but incoming messages are still parsed
        // and routed.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        // The SDK version is sent as the mmpSDKVersion query parameter on the config request.
        enqueueDownload(UrlUtils.appendQueryParameter(downloadUrl, "mmpSDKVersion", "1.21"), new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                TraceLog.info(TAG, "downloadRequest onFailure: " + e.toString());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                TraceLog.info(TAG, "downloadRequest onResponse");
                if (response.body() != null) {
                    byte[] bytes = response.body().bytes();
                    try {
                        // The body is decoded with the platform default charset. A missing key
                        // gives an empty string from optString, which enqueueDownload logs and
                        // skips. The service and page downloads run independently, so either may
                        // finish first.
                        JSONObject jsonObject = new JSONObject(new String(bytes));
                        requestAutomatorService(jsonObject.optString("automatorService"));
                        requestAutomatorPage(jsonObject.optString("automatorPage"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
        super.onMessage(webSocket, text);
        TraceLog.info(TAG, Thread.currentThread().getId() + " onOpen onMessage1, text:" + text);
        dealMessage(webSocket, text);
    }

    @Override
    public void onMessage(@NonNull WebSocket webSocket, @NonNull ByteString bytes) {
        super.onMessage(webSocket, bytes);
        TraceLog.info(TAG, Thread.currentThread().getId() + " onOpen onMessage2, text:" + bytes.toString());
        // Binary frames are converted to base64 text first, so the JSON parser sees the base64
        // string rather than the raw bytes.
        dealMessage(webSocket, bytes.base64());
    }

    @Override
    public void onClosing(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
        super.onClosing(webSocket, code, reason);
        TraceLog.info(TAG, "onOpen onClosing, code:" + code + ", reason:" + reason);
    }

    @Override
    public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
        super.onClosed(webSocket, code, reason);
        TraceLog.info(TAG, "onOpen onClosed, code:" + code + ", reason:" + reason);
    }

    @Override
    public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, @NonNull Response response) {
        super.onFailure(webSocket, t, response);
        TraceLog.info(TAG, "onOpen onFailure: " + RequestModule.getErrorMessage(t));
        // Example: after an open, sequence is 0. Failures raise it to 1, 2 and 3, with a reopen
        // each time. A fourth failure with no successful open in between shows the toast instead.
        if (manager.sequence.get() < MAX_RETRY_COUNT) {
            manager.sequence.incrementAndGet();
            TraceLog.warn(TAG, "WebSocket reconnect, retry count:" + manager.sequence.get());
            manager.openSocket();
        } else {
            ToastUtils.show("自动化测试连接已断开，已达重试次数上限");
        }
    }

    private void dealMessage(WebSocket webSocket, String text) {
        // Empty frames are dropped before parsing.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        WebSocketMessageBean messageBean;
        try {
            messageBean = gson.fromJson(text, WebSocketMessageBean.class);
        } catch (JsonSyntaxException e) {
            TraceLog.warn(TAG, "dealMessage parse failed: " + e.toString());
            return;
        }
        // Gson returns null instead of throwing for some input, such as whitespace-only text or
        // the JSON literal null, so such frames stop here without routing.
        if (messageBean == null) {
            TraceLog.warn(TAG, "dealMessage messageBean is null");
            return;
        }

        String method = messageBean.method;
        for (MessageInterceptor interceptor : interceptors) {
            // A non-matching interceptor is skipped. A matching one that returns false lets the
            // loop go on to later interceptors and finally to the router.
            if (!interceptor.matchesMethod(method)) {
                continue;
            }
            if (interceptor.intercept(webSocket, messageBean, text)) {
                return;
            }
        }
        // 未被拦截的消息交给messageRouter处理
        messageRouter.dispatchMessage(messageBean.appId, text);
    }

    private void enqueueDownload(String params, Callback callback) {
        // Empty URLs, including those from missing config keys, are logged and never requested.
        if (TextUtils.isEmpty(params)) {
            TraceLog.info(TAG, "downloadRequest url is null");
            return;
        }

        TraceLog.info(TAG, "downloadRequest, url:" + params);
        Request downloadRequest = new Request.Builder()
                .url(params)
                .build();

        // Uses the shared client from NetworkHolder, and the callback runs on OkHttp's dispatcher
        // thread rather than the main thread.
        NetworkHolder.getInstance().getClient().newCall(downloadRequest).enqueue(callback);
    }

    public void requestAutomatorService(String params) {
        TraceLog.info(TAG, "requestAutomatorService, url:" + params);
        enqueueDownload(params, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException error) {
                TraceLog.info(TAG, "requestAutomatorService onFailure, error:" + error.toString());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                TraceLog.info(TAG, "requestAutomatorService onResponse, connectSocket start");
                // The status code is not checked, so any response with a body is taken as the
                // script. A response without a body leaves serviceSource unchanged and notifies no
                // one.
                if (response.body() != null) {
                    serviceSource = new String(response.body().bytes());
                    if (listener != null) {
                        listener.onServiceLoaded(serviceSource);
                    }
                    // The listener is optional, but messageRouter must already be set because it
                    // gets the script without a null check.
                    messageRouter.loadScript(serviceSource);
                }
            }
        });
    }

    public void requestAutomatorPage(String params) {
        TraceLog.info(TAG, "requestAutomatorPage, url:" + params);

        enqueueDownload(params, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException error) {
                TraceLog.info(TAG, "requestAutomatorPage onFailure, error:" + error.toString());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                TraceLog.info(TAG, "requestAutomatorPage onResponse");
                // Same rule as the service download: any body is taken as the script, and no body
                // means no update.
                if (response.body() != null) {
                    pageSource = new String(response.body().bytes());
                    if (listener != null) {
                        listener.onPageLoaded(pageSource);
                    }
                    // pageSink must be set before the page download finishes, since it is called
                    // without a null check.
                    pageSink.loadScript(pageSource);
                }
            }
        });
    }
}
