/*
 * Connects the running mini-app engine to a remote developer tool over an OkHttp WebSocket and
 * relays traffic both ways. connect() shows a status panel and opens the socket. On open,
 * attachSocket wires a JSON-RPC peer and a dispatcher for the Network and DOMStorage inspector
 * domains, and flushPendingState then replays lifecycle events that arrived while no socket
 * existed. Incoming text frames are sorted by handleIncomingMessage: built-in commands are handled
 * directly, wrapped domain messages go to the dispatcher or the app-service proxy, and replies
 * settle pending requests. The webSocket field is the shared connection flag: lifecycle callbacks
 * queue into the public pending fields while it is null and send notifications once it is set.
 */
package com.meituan.mmp.dev.devtools;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.meituan.metrics.traffic.reflection.OkHttpReflection;
import com.meituan.mmp.dev.devtools.inspector.MessageHandlingException;
import com.meituan.mmp.dev.devtools.inspector.MismatchedResponseException;
import com.meituan.mmp.dev.devtools.inspector.ProtocolDispatcher;
import com.meituan.mmp.dev.devtools.inspector.jsonrpc.JsonRpcException;
import com.meituan.mmp.dev.devtools.inspector.jsonrpc.JsonRpcPeer;
import com.meituan.mmp.dev.devtools.inspector.jsonrpc.PendingRequest;
import com.meituan.mmp.dev.devtools.inspector.jsonrpc.protocol.JsonRpcError;
import com.meituan.mmp.dev.devtools.inspector.jsonrpc.protocol.JsonRpcRequest;
import com.meituan.mmp.dev.devtools.inspector.jsonrpc.protocol.JsonRpcResponse;
import com.meituan.mmp.dev.devtools.inspector.network.NetworkMonitor;
import com.meituan.mmp.dev.devtools.inspector.protocol.ChromeDevtoolsDomain;
import com.meituan.mmp.dev.devtools.inspector.protocol.module.Network;
import com.meituan.mmp.dev.devtools.inspector.storage.DOMStorage;
import com.meituan.mmp.dev.devtools.inspector.storage.DomStorageAgent;
import com.meituan.mmp.dev.devtools.json.JsonConverter2;
import com.meituan.mmp.dev.devtools.okhttp3.NetworkInterceptor;
import com.meituan.mmp.dev.devtools.okhttp3.factory.OkHttpInterceptorFactory;
import com.meituan.mmp.dev.devtools.proxy.DevToolsProxy;
import com.meituan.mmp.dev.devtools.ui.ConnectionStatusView;
import com.meituan.mmp.dev.devtools.websocket.WebSocketSender;
import com.meituan.mmp.lib.config.AppConfig;
import com.meituan.mmp.lib.devtools.DevToolsListener;
import com.meituan.mmp.lib.engine.AppEngineContext;
import com.meituan.mmp.lib.executor.ExecutorUtils;
import com.meituan.mmp.lib.trace.TraceLog;
import com.meituan.mmp.lib.utils.ToastUtils;
import com.meituan.mmp.lib.widget.ConfirmDialog;
import com.sankuai.meituan.retrofit2.Interceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives engine lifecycle, storage and network-interceptor callbacks through DevToolsListener
 * and turns them into notifications on the socket, or queues them until the socket opens.
 */
public class DevToolsClient implements DevToolsListener {
    private static final String TAG = "DevTools";
    private Context context;
    private String serverUrl;
    private DomStorageAgent domStorage;
    private NetworkMonitor networkClient;
    private AppEngineContext engine;
    /**
     * Each pending field holds only the latest event of its kind received before the socket
     * opened, so a second call before connection overwrites the first; flushPendingState clears
     * each one after replaying it.
     */
    public JSONObject pendingAppService;
    public JSONObject pendingForeground;
    public JSONObject pendingRoute;
    public boolean pendingLaunchSuccess;
    /**
     * Forwards messages for every domain other than Network and DOMStorage to per-target
     * debuggers; releaseResources closes it and sets it to null once the socket closes.
     */
    private DevToolsProxy appServiceProxy;
    private JsonConverter2 jsonConverter;

    private ProtocolDispatcher domainDispatcher;
    private String appVersion;
    private String appId;
    private AppConfig appConfig;
    /**
     * Non-null only from onOpen until a close, failure or disconnect; every send path checks it,
     * and the lifecycle callbacks use it to decide between sending and queueing.
     */
    private WebSocket webSocket;
    private ConnectionStatusView debugPanel;
    private JsonRpcPeer rpcPeer;
    /**
     * When true, a connection failure or a user-confirmed disconnect finishes the host Activity
     * through exitHost.
     */
    public boolean autoExit = false;

    /**
     * The network monitor and DOM storage agent are built here rather than on connect, so
     * interceptors and storage callbacks have objects to report to before any socket exists.
     */
    public DevToolsClient(Context context, AppEngineContext engine, String serverUrl, boolean autoExit) {
        this.context = context;
        this.engine = engine;
        this.appId = engine.appId;
        this.appConfig = engine.config;
        this.serverUrl = serverUrl;
        jsonConverter = new JsonConverter2();
        networkClient = new NetworkMonitor(new OkHttpInterceptorFactory(context.getApplicationContext(), appId));
        domStorage = new DomStorageAgent(context, appConfig);

        appServiceProxy = new DevToolsProxy(appId);
        // If the package lookup throws, appVersion stays null.
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignore) {
        }
        this.autoExit = autoExit;
    }

    /**
     * Runs from onOpen. It starts proxy polling on the new socket, then builds the RPC peer, whose
     * sender reads the webSocket field at send time; once disconnect nulls that field, the sender
     * drops output and isOpen turns false.
     */
    private void attachSocket(WebSocket webSocket) {
        this.webSocket = webSocket;
        appServiceProxy.setWebSocket(webSocket);
        appServiceProxy.setRunning(true);
        appServiceProxy.pollAndReschedule();

        rpcPeer = new JsonRpcPeer(jsonConverter, new WebSocketSender() {
            @Override
            public void sendText(String payload) {
                if (DevToolsClient.this.webSocket != null) {
                    TraceLog.debug(TAG, "sendText: message=" + payload);
                    DevToolsClient.this.webSocket.send(payload);
                }
            }

            @Override
            public void sendBytes(byte[] bytes) {
                if (DevToolsClient.this.webSocket != null) {
                    TraceLog.debug(TAG, "sendText: message=" + bytes);
                    DevToolsClient.this.webSocket.send(ByteString.of(bytes));
                }
            }

            @Override
            public void close(int code, String reason) {
                if (DevToolsClient.this.webSocket != null) {
                    DevToolsClient.this.webSocket.close(code, reason);
                }
            }

            @Override
            public boolean isOpen() {
                return DevToolsClient.this.webSocket != null;
            }
        });

        // Only these two domains are dispatched locally; handleDomainMessage routes every other
        // domain to the proxy, so this list and that check must name the same domains.
        ArrayList<ChromeDevtoolsDomain> inspectorModules = new ArrayList<ChromeDevtoolsDomain>();
        inspectorModules.add(new Network(networkClient).withPeer(rpcPeer));
        inspectorModules.add(new DOMStorage(context, appConfig, domStorage).withPeer(rpcPeer));

        domainDispatcher = new ProtocolDispatcher(jsonConverter, inspectorModules);
        // debugPanel is always set here because connect calls ensureDebugPanel before it opens the
        // socket.
        debugPanel.setConnectedState();
        engine.trace.record("mmp.launch.ide.connect", (Map) null);
    }

    /**
     * Puts the panel into its connecting state, then opens the socket asynchronously; every result
     * arrives in the listener callbacks below.
     */
    @Override
    public void connect() {
        ensureDebugPanel();

        TraceLog.debug(TAG, "connect");
        Request request = new Request.Builder()
                .url(serverUrl)
                .addHeader("os", "Android")
                .addHeader("mmpVersion", "1.21.0.3.808")
                .addHeader("debugMode", FingerprintHook.debugMode)
                .addHeader("version", Build.VERSION.RELEASE)
                .addHeader("appversion", appVersion)
                .addHeader("model", Build.MODEL)
                .addHeader("supportdebug", "true")
                .addHeader("pid", String.valueOf(android.os.Process.myPid()))
                .addHeader("appid", appId)
                .build();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpReflection.instrument(builder);
        // The one-second timeouts cover the handshake and frame I/O, and the ten-second ping keeps
        // an idle connection alive so a dead peer shows up as onFailure.
        OkHttpClient client = builder
                .connectTimeout(1000, TimeUnit.MILLISECONDS)
                .readTimeout(1000, TimeUnit.MILLISECONDS)
                .writeTimeout(1000, TimeUnit.MILLISECONDS)
                .pingInterval(10, TimeUnit.SECONDS)
                .build();
        client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                // attachSocket must run before flushPendingState, because the replayed callbacks
                // test webSocket and would queue themselves again if it were still null.
                attachSocket(webSocket);
                TraceLog.debug(TAG, "onOpen: response=" + response);
                flushPendingState();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                TraceLog.debug(TAG, "onMessage: message=" + text);
                try {
                    // rpcPeer was created by attachSocket during onOpen. Each of the three
                    // exception types is only logged, so a malformed or unhandled frame does not
                    // stop later frames from being read.
                    handleIncomingMessage(rpcPeer, text);
                } catch (IOException e) {
                    TraceLog.debug(TAG, "Unexpected I/O exception processing message: " + e);
                } catch (MessageHandlingException e) {
                    TraceLog.debug(TAG, "Message could not be processed by implementation: " + e);
                } catch (JSONException e) {
                    TraceLog.debug(TAG, "Unexpected JSON exception processing message" + e);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // Binary frames are only logged; commands and replies in this protocol arrive as
                // JSON text.
                super.onMessage(webSocket, bytes);
                TraceLog.debug(TAG, "onMessage: message=" + bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                TraceLog.warn(TAG, "onClosing: " + code + reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                TraceLog.debug(TAG, "onClosed: code=" + code + "reason: " + reason);
                // A completed close puts the panel into its failed state and shuts down the proxy.
                releaseResources();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                TraceLog.warn(TAG, "onFailure: " + t.getMessage() + ", server: " + serverUrl);
                ToastUtils.show("调试连接失败" + t.getMessage());
                // Nulling webSocket makes later lifecycle events queue as pending again and makes
                // the RPC sender stop sending.
                DevToolsClient.this.webSocket = null;
                if (appServiceProxy != null) {
                    appServiceProxy.close();
                }
                if (debugPanel != null) {
                    debugPanel.setConnectFailedState();
                }
                if (autoExit) {
                    exitHost();
                }
            }
        });
    }

    /**
     * Reuses one panel across reconnects but installs a fresh button listener on each call. The
     * button asks for confirmation only while isConnected is true; otherwise it just shows a
     * toast.
     */
    private ConnectionStatusView ensureDebugPanel() {
        if (debugPanel == null) {
            debugPanel = new ConnectionStatusView(context);
        }
        debugPanel.setFunctionButtonText("断开连接");
        debugPanel.setFunctionButtonEnable(true);
        debugPanel.setFunctionButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConnected()) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(context);
                    confirmDialog.setTitle("提示");
                    confirmDialog.setMessage("确认要与开发者工具断开连接么?");
                    confirmDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disconnect();
                            Toast.makeText(context, "成功断开与开发者工具的连接!", Toast.LENGTH_SHORT).show();
                            if (autoExit) {
                                exitHost();
                            }
                        }
                    });
                    confirmDialog.setNegativeButton("取消", null);
                    confirmDialog.show();
                } else {
                    ToastUtils.show("您还没有连接开发者工具呢!");
                }
            }
        });
        // With a non-Activity context the panel is created but never attached to a window.
        if (context instanceof Activity) {
            debugPanel.attachToActivity((Activity) context);
        }
        debugPanel.setConnectingState();
        return debugPanel;
    }

    @Override
    public Interceptor createInterceptor(Context context) {
        return new NetworkInterceptor(context, getNetworkClient());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Both true and false disconnect and detach the panel.
        disconnect();
        debugPanel.removeFromParent();
    }

    /**
     * Sends the disconnect notification before closing with status 1000, so the tool receives it
     * while the socket is still open. Nulling the field at once stops senders and isConnected
     * before onClosed arrives.
     */
    public void disconnect() {
        if (webSocket != null) {
            sendNotification("MMP.debuggerDisconnect");
            webSocket.close(1000, "exit");
            webSocket = null;
        }
    }

    /**
     * Runs from onClosed. After it returns, appServiceProxy is null until a new client is built.
     */
    private void releaseResources() {
        webSocket = null;
        if (debugPanel != null) {
            debugPanel.setConnectFailedState();
        }
        appServiceProxy.close();
        appServiceProxy = null;
    }

    // Replays the events that arrived before the socket was open.
    private void flushPendingState() {
        if (pendingAppService != null) {
            onAppServiceCreated(pendingAppService);
            pendingAppService = null;
        }

        if (pendingForeground != null) {
            onAppEnterForeground(pendingForeground);
            pendingForeground = null;
        }

        if (pendingRoute != null) {
            onRouteChanged(pendingRoute);
            pendingRoute = null;
        }

        // Launch success carries no payload, so only a flag is kept for it.
        if (pendingLaunchSuccess) {
            notifyLaunchSuccess();
            pendingLaunchSuccess = false;
        }
    }

    /**
     * When connected, it sets the app-service id as the proxy target and adds appId to the payload
     * before sending. A null payload skips both steps and is sent with null params.
     */
    @Override
    public void onAppServiceCreated(JSONObject obj) {
        if (webSocket == null) {
            pendingAppService = obj;
            return;
        }
        try {
            if (obj != null) {
                appServiceProxy.setTargetId(obj.optString("appServiceId"));
                obj.put("appId", appId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendNotification("MMP.debuggerAppServiceCreated", obj);
    }

    @Override
    public void onAppEnterForeground(JSONObject obj) {
        if (webSocket == null) {
            pendingForeground = obj;
        } else {
            sendNotification("MMP.debuggerAppEnterForeground", obj);
        }
    }

    @Override
    public void onRouteChanged(JSONObject obj) {
        if (webSocket == null) {
            pendingRoute = obj;
        } else {
            sendNotification("MMP.debuggerAppRoute", obj);
        }
    }

    @Override
    public void notifyLaunchSuccess() {
        // Launch success is recorded only as a local trace and never sent. If it comes before the
        // connection, the trace waits for flushPendingState.
        if (webSocket != null) {
            engine.trace.record("mmp.launch.ide.success", (Map) null);
        } else {
            pendingLaunchSuccess = true;
        }
    }

    /**
     * Unlike the other lifecycle events, page starts are not queued: with no socket,
     * sendNotification drops them.
     */
    @Override
    public void onPageStart(JSONObject obj) {
        sendNotification("MMP.debuggerPageStart", obj);
    }

    /**
     * Every overload ends here, with id and seq defaulting to 0. The request also carries appId
     * and this client's hashCode. When webSocket is null nothing is sent or logged.
     */
    public void sendNotification(String method, JSONObject params, long id, int seq) {
        if (webSocket != null) {
            JsonRpcRequest request = new JsonRpcRequest(id, method, params, seq, appId, hashCode());
            String message = jsonConverter.convert(request, JSONObject.class).toString();
            webSocket.send(message);
            TraceLog.debug(TAG, ": message=" + message);
        }
    }

    public void sendNotification(String method, JSONObject params, long id) {
        sendNotification(method, params, id, 0);
    }

    public void sendNotification(String method, JSONObject params) {
        sendNotification(method, params, 0, 0);
    }

    public void sendNotification(String method) {
        sendNotification(method, null, 0, 0);
    }

    /**
     * The map is first converted to a JSONObject by the same converter used for requests.
     */
    public void sendNotification(String method, HashMap params) {
        sendNotification(method, jsonConverter.convert(params, JSONObject.class), 0, 0);
    }

    /**
     * Sorts each frame by its keys. A frame with a method key is a command or a wrapped domain
     * call. A frame with a result key answers a request this side sent. Anything else throws. For
     * example, {"method":"X"} goes to handleMethodCall, and on to handleDomainMessage when that
     * returns false.
     */
    private void handleIncomingMessage(JsonRpcPeer peer, String payload) throws IOException, MessageHandlingException, JSONException {
        JSONObject message = new JSONObject(payload);
        if (message.has("method")) {
            if (!handleMethodCall(peer, message)) {
                handleDomainMessage(peer, message);
            }
        } else if (message.has("result")) {
            handleResponse(peer, message);
        } else {
            throw new MessageHandlingException("Improper JSON-RPC message: " + payload);
        }
    }

    /**
     * Returns true when the command was consumed. The stop command finishes the Activity only for
     * an Activity context; otherwise it breaks out, returns false, and the message falls through
     * to handleDomainMessage. The JavaScript command returns true even when the engine or bridge
     * is missing or the expression is empty; in that case nothing is evaluated and no reply is
     * sent.
     */
    private boolean handleMethodCall(JsonRpcPeer peer, JSONObject message) {
        JsonRpcRequest request = jsonConverter.convert(message, JsonRpcRequest.class);
        switch (request.method) {
            case "MMP.stopRemoteDebug":
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                    return true;
                }
                break;
            case "MMP.executeJavaScript":
                if (engine != null && engine.serviceBridge != null) {
                    String js = request.params.optString("expression");
                    if (!TextUtils.isEmpty(js)) {
                        engine.serviceBridge.evaluate("devTool", js, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String str) {
                                FingerprintHook.Result result = new FingerprintHook.Result();
                                result.result = str;
                                // The result is sent under the original request id so the tool can
                                // match it to its call.
                                peer.invokeMethod("MMP.messageResultCallback", request.id, result, null);
                            }
                        });
                    }
                }
                return true;
        }

        return false;
    }

    /**
     * Expects an envelope whose method is sendMessageToClient and whose params hold domain,
     * targetId and message, where message is a JSON-RPC request serialized as a string. Any other
     * method, or missing params, is ignored without a reply.
     */
    private void handleDomainMessage(JsonRpcPeer peer, JSONObject message) throws MessageHandlingException {
        JSONObject result = null;
        JSONObject error = null;
        String method = message.optString("method");
        JSONObject params = message.optJSONObject("params");
        if (params == null) {
            return;
        }
        String domain = params.optString("domain");
        if (!"MMP.sendMessageToClient".equals(method)) {
            return;
        }
        // Messages for other domains are forwarded to the app service debugger.
        if (!"Network".equals(domain) && !"DOMStorage".equals(domain)) {
            String targetId = params.optString("targetId");
            String innerMessage = params.optString("message");
            // An empty targetId, or a target the proxy reports as closed, drops the message with
            // no reply.
            if (TextUtils.isEmpty(targetId)) {
                return;
            }
            if (appServiceProxy.isTargetClosed(targetId)) {
                return;
            }
            appServiceProxy.getOrCreateDebugger(targetId).sendMessage(innerMessage);
            return;
        }
        // If the inner string does not parse, message keeps the outer envelope, and that envelope
        // is converted as the request instead.
        try {
            message = new JSONObject(params.optString("message"));
        } catch (JSONException ignore) {
        }
        JsonRpcRequest request = jsonConverter.convert(message, JsonRpcRequest.class);
        try {
            // On a dispatch error result stays null, and on success error stays null, so the
            // response carries at most one of them.
            result = domainDispatcher.dispatch(peer, request.method, request.params);
        } catch (JsonRpcException e) {
            logRpcError(e);
            error = jsonConverter.convert(e.getErrorMessage(), JSONObject.class);
        }

        // Requests without an id are notifications and get no reply.
        if (request.id != null) {
            JsonRpcResponse response = new JsonRpcResponse();
            response.id = request.id;
            response.result = result;
            response.error = error;
            JSONObject responseWrapper = jsonConverter.convert(response, JSONObject.class);
            String responseMessage;
            // Serializing a very large result can exhaust memory. The fallback replaces the result
            // with an error built from the error's message, so the tool still gets a reply for
            // that id.
            try {
                responseMessage = responseWrapper.toString();
            } catch (OutOfMemoryError e) {
                response.result = null;
                response.error = jsonConverter.convert(e.getMessage(), JSONObject.class);
                responseMessage = jsonConverter.convert(response, JSONObject.class).toString();
            }

            // The reply goes back in the mirrored envelope: a sendMessageToIDE call whose params
            // carry the serialized response string and an empty targetId.
            JSONObject messageObject = new JSONObject();
            try {
                JSONObject messageParams = new JSONObject();
                messageObject.put("method", "MMP.sendMessageToIDE");
                messageObject.put("params", messageParams);
                messageParams.put("message", responseMessage);
                messageParams.put("targetId", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Sent through the peer's sender, which drops the text if webSocket has been nulled
            // since the request arrived.
            peer.getSender().sendText(messageObject.toString());
        }
    }

    /**
     * Calls to methods the domains do not implement are logged at debug level; every other error
     * code is logged as an error with its stack trace.
     */
    private static void logRpcError(JsonRpcException e) {
        JsonRpcError errorMessage = e.getErrorMessage();
        switch (errorMessage.code) {
            case METHOD_NOT_FOUND:
                TraceLog.debug(TAG, "Method not implemented: " + errorMessage.message);
                break;
            default:
                TraceLog.error("DevToolsError processing remote message", e);
                break;
        }
    }

    /**
     * Matches a reply to a request this side issued through the peer. An unknown id throws
     * MismatchedResponseException, which onMessage logs. A pending request without a callback is
     * looked up and then ignored.
     */
    private void handleResponse(JsonRpcPeer peer, JSONObject message) throws MismatchedResponseException {
        JsonRpcResponse response = jsonConverter.convert(message, JsonRpcResponse.class);
        PendingRequest request = peer.getPendingRequest(response.id);
        if (request == null) {
            throw new MismatchedResponseException(response.id);
        }
        if (request.callback != null) {
            request.callback.handle(peer, response);
        }
    }

    public NetworkMonitor getNetworkClient() {
        return networkClient;
    }

    public DomStorageAgent getDomStorage() {
        return domStorage;
    }

    @Override
    public void putStorageItem(String key, String value, Object extra, String traceCallbackId) {
        getDomStorage().notifyItemUpdated(key, null, extra, traceCallbackId);
    }

    @Override
    public void removeStorageItem(String key) {
        getDomStorage().notifyItemRemoved(key);
    }

    @Override
    public void clearStorage() {
        getDomStorage().notifyStorageCleared();
    }

    /**
     * True only after attachSocket has created the peer and while webSocket is non-null, since the
     * sender's isOpen checks that field.
     */
    public boolean isConnected() {
        return rpcPeer != null && rpcPeer.getSender() != null && rpcPeer.getSender().isOpen();
    }

    /**
     * The finish runs one second later on the executor pool; with a non-Activity context the
     * posted task does nothing.
     */
    private void exitHost() {
        ExecutorUtils.ThreadPool.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity) {
                    TraceLog.info(TAG, "exit mini program by DevTools");
                    ((Activity) context).finish();
                }
            }
        }, 1000L);
    }
}
