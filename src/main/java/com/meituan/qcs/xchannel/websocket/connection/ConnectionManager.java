/*
 * Keeps one long-lived WebSocket connection to the push server: it builds the HTTP client once,
 * opens the socket with device and user headers, decodes incoming frames and hands them to
 * registered listeners. start() and destroy() flip the shared retryEnabled flag. Every reconnect
 * path (scheduleReconnect after a close or failure, and reconnectImmediately) posts the single
 * retryTask runnable to the global handler. That runnable calls reconnect() and then connect().
 * retryCount climbs with each connect attempt and returns to zero when a socket opens or start()
 * runs. init(Context) must run after XChannelGlobal is initialized and before start().
 */
package com.meituan.qcs.xchannel.websocket.connection;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.gartadex.sharksocket.SharkSocketClient;
import com.meituan.android.httpdns.HostWhiteList;
import com.meituan.android.httpdns.HttpDns;
import com.meituan.qcs.xchannel.XChannelGlobal;
import com.meituan.qcs.xchannel.codec.Message;
import com.meituan.qcs.xchannel.codec.MessageCodec;
import com.meituan.qcs.xchannel.codec.PongMessage;
import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;
import com.meituan.qcs.xchannel.config.ConfigManager;
import com.meituan.qcs.xchannel.report.ConnectReporter;
import com.meituan.qcs.xchannel.report.ReportSender;
import com.meituan.qcs.xchannel.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Cookie;
import okhttp3.Dns;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.ByteString;

/**
 * Acts as the listener of the current WebSocketConnection and fans its events out to
 * ConnectionListeners. Header values that change per user are re-read from the publisher on every
 * connect attempt; device values are read once in init.
 */
public class ConnectionManager implements WebSocketConnectionListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Used both as the only host in the HttpDns whitelist and as the domain of the token cookie.
     */
    public final static String HOST = "socket.example";
    //5s retry
    private static final long INITIAL_RETRY_DELAY = 5000;
    /**
     * The reconnect path in this class does not read this cap; actual delays come from
     * retryPolicy.
     */
    private static final long MAX_RETRY_DELAY = 10000;
    /**
     * Caps the attempt count passed to retryPolicy, so after 150 failed attempts the policy still
     * sees 100.
     */
    private static final int MAX_RETRY_COUNT = 100;
    /**
     * Created lazily under the class lock in getInstance(); the public constructor still allows
     * other instances.
     */
    private static ConnectionManager instance;
    private String url;
    private String bizType;
    private String uid;
    private String token;
    private String deviceId;
    private String version;
    private String osVersion;
    private String net;
    private String deviceType;
    private String brand;
    private String model;
    private String manufacturer;
    private String platform;
    private String appType;

    private Context context;
    private SharkSocketClient httpClient;
    /**
     * Volatile because the socket is replaced on the handler thread while send() may run
     * elsewhere; send() reads it once into a local so a concurrent swap cannot null it mid-call.
     */
    private volatile WebSocketConnection webSocket;
    private MessageCodec codec;
    /**
     * Number of connect attempts since the last successful open or start(); it feeds the retry
     * delay.
     */
    private AtomicInteger retryCount;
    /**
     * True between start() and destroy(); the reconnect entry points all return early while it is
     * false.
     */
    private AtomicBoolean retryEnabled;
    private RetryPolicy retryPolicy;
    private List<ConnectionListener> listeners;

    /**
     * One shared runnable, so Handler.removeCallbacks(retryTask) can cancel every pending retry at
     * once.
     */
    private Runnable retryTask;

    public ConnectionManager() {
        // When PatchProxy reports support for this method, the call is routed through it and the
        // body below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{}, this, ConnectionManager.patchRedirect, false, "d7c22516736fc151802cecee46375e1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, ConnectionManager.patchRedirect, false, "d7c22516736fc151802cecee46375e1e");
            return;
        }
        codec = MessageCodec.INSTANCE;
        retryCount = new AtomicInteger(0);
        retryEnabled = new AtomicBoolean(false);
        listeners = new ArrayList<>(1);
        retryTask = new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            // Runs on the global handler thread, either at once from reconnectImmediately or after
            // the policy delay from scheduleReconnect.
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "5e76a6eea33595e07d9fa65bd4bb7948", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "5e76a6eea33595e07d9fa65bd4bb7948");
                    return;
                }
                // Runs the retry only while the field still points at this runnable.
                if (this != retryTask) {
                    LogUtil.logToNetworkLog("retry task old");
                    return;
                }
                // Drops any other queued copies of this task, for example a delayed retry still
                // pending when an immediate one fires, so one run handles them all.
                XChannelGlobal.getHandler().removeCallbacks(this);
                reconnect();
            }
        };
    }

    /**
     * Synchronized so two threads calling at the same time share the same instance.
     */
    public synchronized static ConnectionManager getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, ConnectionManager.patchRedirect, true, "ef1254d2621764380999e85475e2f650", 4611686018427387904L)) {
            return ((ConnectionManager) PatchProxy.accessDispatch(new Object[]{}, null, ConnectionManager.patchRedirect, true, "ef1254d2621764380999e85475e2f650"));
        }
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * Must be called once before start(); it reads configuration and publisher values that
     * connect() later puts into headers.
     */
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, ConnectionManager.patchRedirect, false, "8b7a6d2680d794145a8687a012aebceb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, ConnectionManager.patchRedirect, false, "8b7a6d2680d794145a8687a012aebceb");
            return;
        }
        // Fails fast if the global setup has not run, because the publisher, config and reporter
        // used below come from it.
        if (!XChannelGlobal.isInitialized()) {
            throw new IllegalStateException("please call init(...) first");
        }
        // Stored before the client is built, because buildHttpDns only enables HttpDns when
        // context is non-null.
        this.context = context;
        ConnectionExecutor.getInstance().startExecutor();
        retryPolicy = new ReconnectBackoff();
        LogUtil.info("init connectTime:" + ConfigManager.getInstance().getConnectTimeOut() + " writeTime:" + ConfigManager.getInstance().getWriteTimeOut() + " readTime:" + ConfigManager.getInstance().getReadTimeOut());
        // Timeouts are read from ConfigManager here only, so later config changes need another
        // init to reach the client.
        this.httpClient = buildHttpClient().build();

        // Only a starting value; connect() reads the base URL from the publisher again before each
        // attempt.
        url = XChannelGlobal.getPublisher().getBaseUrl();

        deviceType = XChannelGlobal.getPublisher().getClientType();
        version = XChannelGlobal.getPublisher().getAppVersion();
        bizType = XChannelGlobal.getPublisher().getAppName();
        platform = String.valueOf(XChannelGlobal.getPublisher().getPlatformCode());
        appType = String.valueOf(XChannelGlobal.getPublisher().getAppType());

        // URLEncoder.encode throws on a null value and on a bad charset; either way the header
        // falls back to "unknown", which keeps connect() from adding a null header.
        try {
            brand = URLEncoder.encode(XChannelGlobal.getPublisher().getBrand(), "utf-8");
        } catch (Exception e) {
            brand = "unknown";
        }

        try {
            model = URLEncoder.encode(XChannelGlobal.getPublisher().getModel(), "utf-8");
        } catch (Exception e) {
            model = "unknown";
        }

        try {
            manufacturer = URLEncoder.encode(XChannelGlobal.getPublisher().getManufacturer(), "utf-8");
        } catch (Exception e) {
            manufacturer = "unknown";
        }

        try {
            osVersion = URLEncoder.encode(XChannelGlobal.getPublisher().getOsVersion(), "utf-8");
        } catch (Exception e) {
            osVersion = "unknown";
        }

    }

    /**
     * Returns an unbuilt builder so init can call build() after every option is set.
     */
    private SharkSocketClient.Builder buildHttpClient() {
        if (PatchProxy.isSupport(new Object[]{}, this, ConnectionManager.patchRedirect, false, "c61143fd951b095a2dfc1c73e8f8ec94", 4611686018427387904L)) {
            return ((SharkSocketClient.Builder) PatchProxy.accessDispatch(new Object[]{}, this, ConnectionManager.patchRedirect, false, "c61143fd951b095a2dfc1c73e8f8ec94"));
        }
        SharkSocketClient.Builder builder = new SharkSocketClient.Builder();
        builder.connectTimeout(ConfigManager.getInstance().getConnectTimeOut(), TimeUnit.SECONDS);
        builder.writeTimeout(ConfigManager.getInstance().getWriteTimeOut(), TimeUnit.SECONDS);
        builder.readTimeout(ConfigManager.getInstance().getReadTimeOut(), TimeUnit.SECONDS);
        // A zero interval here leaves keep-alive to the Ping/Pong messages handled in onMessage.
        builder.pingInterval(0, TimeUnit.SECONDS);
        builder.addInterceptor(new Interceptor() {
            public static ChangeQuickRedirect patchRedirect;

            // Runs for every request made through the client, including the WebSocket upgrade
            // request.
            @Override
            public Response intercept(Chain chain) throws IOException {
                if (PatchProxy.isSupport(new Object[]{chain}, this, patchRedirect, false, "e432384cac5137fb5d1308dc4a60d611", 4611686018427387904L)) {
                    return ((Response) PatchProxy.accessDispatch(new Object[]{chain}, this, patchRedirect, false, "e432384cac5137fb5d1308dc4a60d611"));
                }
                Request request = chain.request();
                // The reporter may return a different request, and the rest of the chain uses that
                // returned request.
                request = XChannelGlobal.getReporter().intercept(request);
                if (LogUtil.isEnabled()) {
                    LogUtil.info("guarded url=" + request.url().toString());
                    // the token cookie is kept out of the log
                    LogUtil.info("guarded headers=" + request.headers().newBuilder().removeAll("Cookie").build().toString());
                }
                // Any exception from the chain, runtime ones included, is wrapped so the caller
                // sees only an IOException.
                try {
                    return chain.proceed(request);
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // With no context there is no HttpDns, and the client keeps its default resolver.
        final HttpDns httpDns = buildHttpDns();
        if (httpDns != null) {
            builder.dns(new Dns() {
                public static ChangeQuickRedirect patchRedirect;

                // Every lookup goes through HttpDns; hosts outside its whitelist are left to
                // HttpDns's own handling.
                @Override
                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    if (PatchProxy.isSupport(new Object[]{hostname}, this, patchRedirect, false, "2c39f62714f39f29733d5648a76f08df", 4611686018427387904L)) {
                        return ((List<InetAddress>) PatchProxy.accessDispatch(new Object[]{hostname}, this, patchRedirect, false, "2c39f62714f39f29733d5648a76f08df"));
                    }
                    return httpDns.lookup(hostname);
                }
            });
        }
        return builder;
    }

    /**
     * Returns null when no context is set; otherwise returns an HttpDns restricted to HOST.
     */
    private HttpDns buildHttpDns() {
        if (PatchProxy.isSupport(new Object[]{}, this, ConnectionManager.patchRedirect, false, "8dd184302e5f8f32e148ad3c2d3ca188", 4611686018427387904L)) {
            return ((HttpDns) PatchProxy.accessDispatch(new Object[]{}, this, ConnectionManager.patchRedirect, false, "8dd184302e5f8f32e148ad3c2d3ca188"));
        }
        if (context == null) {
            return null;
        }
        // A copy-on-write list, so the whitelist can be read while it is being changed.
        List<String> hosts = new CopyOnWriteArrayList<>();
        hosts.add(HOST);
        HostWhiteList whiteList = new HostWhiteList(hosts) {
            public static ChangeQuickRedirect patchRedirect;

            // Synchronized override that only delegates, so each check holds this whitelist's
            // lock.
            @Override
            public synchronized boolean isHostAllowed(String s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, "e70150262c98882d2ceeb4eea0278bc9", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, "e70150262c98882d2ceeb4eea0278bc9"));
                }
                return super.isHostAllowed(s);
            }
        };

        // HttpDns needs a Context to build, which is why the null check above comes first.
        return new HttpDns.Builder().hostWhiteList(whiteList).build(context);
    }

    public void setContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, ConnectionManager.patchRedirect, false, "0105c1ee1ac95c84f2463fb1154e3a7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, ConnectionManager.patchRedirect, false, "0105c1ee1ac95c84f2463fb1154e3a7b");
            return;
        }
        // Keeps the application context rather than the one passed in; init, by contrast, stores
        // its argument as given.
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Ignores null and listeners already present, so each listener gets each event once.
     */
    public void addListener(ConnectionListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, ConnectionManager.patchRedirect, false, "3957bcbc23b5a732bab8e9a26cc16b9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, ConnectionManager.patchRedirect, false, "3957bcbc23b5a732bab8e9a26cc16b9f");
            return;
        }
        synchronized (listeners) {
            // contains uses equals, so two listeners that compare equal count as one.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

    }

    /**
     * Null is ignored; removing a listener that was never added has no effect.
     */
    public void removeListener(ConnectionListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, ConnectionManager.patchRedirect, false, "3ac8ad4f5dc430e058def798fce3b1aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, ConnectionManager.patchRedirect, false, "3ac8ad4f5dc430e058def798fce3b1aa");
            return;
        }
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Idempotent: only the first call after construction or destroy() enables retry and posts the
     * first connect.
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[]{}, this, ConnectionManager.patchRedirect, false, "2a51141efd1133528af9ad0f0d95e66e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, ConnectionManager.patchRedirect, false, "2a51141efd1133528af9ad0f0d95e66e");
            return;
        }
        // compareAndSet makes concurrent start() calls safe; only one of them posts the connect.
        if (!this.retryEnabled.compareAndSet(false, true)) {
            return;
        }
        LogUtil.logToNetworkLog("startAndAsync");
        // The connect runs on the handler thread, the same thread that runs retryTask and
        // closeSocket.
        XChannelGlobal.getHandler().post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "04c824cc63f1fbc743622a08eaf01255", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "04c824cc63f1fbc743622a08eaf01255");
                    return;
                }
                // Re-checked on the handler thread because a socket may have opened between
                // start() and this run.
                if (isActive()) {
                    LogUtil.logToNetworkLog("startAndAsync start end with isActive");
                    return;
                }
                LogUtil.logToNetworkLog("connect start");
                // A fresh start begins the backoff from zero attempts.
                retryCount.set(0);
                connect();
            }
        });
    }

    /**
     * Must run on the handler thread; it destroys the socket and clears the field so isActive and
     * isConnecting report false.
     */
    private void closeSocket() {
        if (PatchProxy.isSupport(new Object[]{}, this, ConnectionManager.patchRedirect, false, "84afd81b147476dddf9f1d5bd8c83b53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, ConnectionManager.patchRedirect, false, "84afd81b147476dddf9f1d5bd8c83b53");
            return;
        }
        if (this.webSocket != null) {
            this.webSocket.destroy();
            this.webSocket = null;
        }
    }

    /**
     * Posts the close to the handler, but reports a disconnect right away only if the socket was
     * connected.
     */
    private void closeAsync() {
        if (PatchProxy.isSupport(new Object[]{}, this, ConnectionManager.patchRedirect, false, "00e7973ded3462c0a11060d17bbbd2c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, ConnectionManager.patchRedirect, false, "00e7973ded3462c0a11060d17bbbd2c8");
            return;
        }
        if (this.webSocket != null) {
            // Read before posting, because after closeSocket runs webSocket is null and isActive
            // would be false.
            boolean active = isActive();
            XChannelGlobal.getHandler().post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "477a0ca1da9ff02356f33058ba4d59e3", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "477a0ca1da9ff02356f33058ba4d59e3");
                        return;
                    }
                    closeSocket();
                }
            });
            // Reported only for a socket that was actually connected, so closing an attempt still
            // in progress reports nothing.
            if (active) {
                ConnectReporter.reportDisconnect(4);
            }
        }
    }

    /**
     * Removes pending runs of retryTask; a run already executing is not stopped, but reconnect
     * will see retryEnabled false.
     */
    private void cancelRetry() {
        if (PatchProxy.isSupport(new Object[]{}, this, ConnectionManager.patchRedirect, false, "f11690e250664a2ad735515e157bccf8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, ConnectionManager.patchRedirect, false, "f11690e250664a2ad735515e157bccf8");
            return;
        }
        Handler handler = XChannelGlobal.getHandler();
        if (handler != null) {
            handler.removeCallbacks(retryTask);
        }
    }


    /**
     * Counterpart of start(): it disables retry, cancels pending retries and closes the socket,
     * and only the first call after start() does this work.
     */
    public void destroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, ConnectionManager.patchRedirect, false, "23fcd779c13970ea4c0f97cfd96da1bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, ConnectionManager.patchRedirect, false, "23fcd779c13970ea4c0f97cfd96da1bc");
            return;
        }
        // The flag is cleared first, so a retry already on the handler queue ends in reconnect()
        // without connecting.
        if (!this.retryEnabled.compareAndSet(true, false)) {
            return;
        }
        LogUtil.logToNetworkLog("destroy");
        cancelRetry();
        closeAsync();
    }

    /**
     * Skips the backoff delay; it is ignored while retry is disabled.
     */
    public void reconnectImmediately() {
        if (PatchProxy.isSupport(new Object[]{}, this, ConnectionManager.patchRedirect, false, "61a0fbc9580f20772d232b929e0af97c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, ConnectionManager.patchRedirect, false, "61a0fbc9580f20772d232b929e0af97c");
            return;
        }
        if (!retryEnabled.get()) {
            LogUtil.logToNetworkLog("reconnectImmediately end with disable retry");
            return;
        }
        // The carrier is told first, then retryTask is posted; the retry itself still returns
        // early if a socket is connecting or open.
        XChannelGlobal.carrier.reconnect();
        LogUtil.logToNetworkLog("reconnectImmediately");
        // Posting the shared task means its run also removes any delayed copy that
        // scheduleReconnect left queued.
        XChannelGlobal.getHandler().post(retryTask);
    }

    /**
     * Called after a close or failure; it waits for the policy delay before retrying.
     */
    public void scheduleReconnect() {
        if (PatchProxy.isSupport(new Object[]{}, this, ConnectionManager.patchRedirect, false, "61c443a5b93e49a211fa8fa2ef3a2c86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, ConnectionManager.patchRedirect, false, "61c443a5b93e49a211fa8fa2ef3a2c86");
            return;
        }
        if (!retryEnabled.get()) {
            LogUtil.logToNetworkLog("reconnectOnWaiting end with disable retry");
            return;
        }
        long delay;
        // Example: after 3 failed attempts retryCount is 3, so the delay is getRetryDelay(3); past
        // 100 the value stays at 100.
        delay = retryPolicy.getRetryDelay(Math.min(retryCount.get(), MAX_RETRY_COUNT));
        LogUtil.logToNetworkLog("reconnectOnWaiting\uff1d" + delay + " " + retryCount.get());
        // Each call queues another copy of retryTask, and the first copy to run removes the rest.
        XChannelGlobal.getHandler().postDelayed(retryTask, delay);
    }

    /**
     * Guarded retry entry point used by retryTask; it swallows exceptions from connect so a bad
     * attempt does not escape onto the handler thread.
     */
    private void reconnect() {
        if (PatchProxy.isSupport(new Object[]{}, this, ConnectionManager.patchRedirect, false, "b7b2bda613c06fc31e34ec71600e401e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, ConnectionManager.patchRedirect, false, "b7b2bda613c06fc31e34ec71600e401e");
            return;
        }
        if (!this.retryEnabled.get()) {
            LogUtil.logToNetworkLog("reconnect end with disable retry");
            return;
        }
        LogUtil.logToNetworkLog("reconnect start");
        // Exceptions are logged only; the retry is not queued again here, because the next one
        // comes from the socket's failure or close callback.
        try {
            connect();
        } catch (Exception e) {
            if (LogUtil.isEnabled()) {
                e.printStackTrace();
            }
            LogUtil.logToNetworkLog("connect exception");
        }
    }

    /**
     * Builds the upgrade request and opens a new socket unless one is already connecting or open;
     * exceptions propagate to the caller.
     */
    private void connect() {
        if (PatchProxy.isSupport(new Object[]{}, this, ConnectionManager.patchRedirect, false, "e61d87f612e839842906104d20017789", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, ConnectionManager.patchRedirect, false, "e61d87f612e839842906104d20017789");
            return;
        }
        // Both checks stop a second socket from being opened while one is connecting or connected.
        if (isConnecting()) {
            LogUtil.logToNetworkLog("connect start end with connecting");
            return;
        }
        if (isActive()) {
            LogUtil.logToNetworkLog("connect start end with isActive");
            return;
        }
        LogUtil.logToNetworkLog("connecting");

        // Counted before the socket opens, so a failure callback sees this attempt in the backoff;
        // onOpen resets it.
        retryCount.incrementAndGet();
        //建连前，更新一些新的Header信息
        uid = XChannelGlobal.getPublisher().getUserId();
        token = XChannelGlobal.getPublisher().getUserToken();
        net = XChannelGlobal.getPublisher().getNetworkType();
        deviceId = XChannelGlobal.getPublisher().getDeviceId();
        // Re-read each attempt, so a value set through setUrl is replaced here.
        url = XChannelGlobal.getPublisher().getBaseUrl();

        LogUtil.logToNetworkLog("connect build request");
        Request.Builder builder = new Request.Builder();
        // OkHttp's Request.Builder rejects a null or malformed URL by throwing, which leaves
        // connect() before any socket is made.
        builder.url(url);

        Headers.Builder headersBuilder = new Headers.Builder();
        // OkHttp's Headers.Builder rejects null values, so a null version, deviceId, net,
        // deviceType or similar value throws out of connect.
        headersBuilder.add("v", version);
        if (!TextUtils.isEmpty(uid)) {
            headersBuilder.add("uid", uid);
        }
        if (!TextUtils.isEmpty(bizType)) {
            headersBuilder.add("biztype", bizType);
        }

        headersBuilder.add("deviceid", deviceId);
        headersBuilder.add("osv", osVersion);
        headersBuilder.add("brand", brand);
        headersBuilder.add("model", model);
        headersBuilder.add("manufacturer", manufacturer);
        headersBuilder.add("net", net);
        headersBuilder.add("devicetype", deviceType);
        headersBuilder.add("platform", platform);
        headersBuilder.add("apptype", appType);

        // The token travels only as a raw name=value Cookie header; the Cookie object is used only
        // to build that pair.
        if (!TextUtils.isEmpty(token)) {
            Cookie tokenCookie = new Cookie.Builder().name("token").domain(HOST).value(token).build();
            headersBuilder.add("Cookie", tokenCookie.name() + "=" + tokenCookie.value());
        } else {
            XChannelGlobal.carrier.onStartConnectEmptyToken();
        }
        builder.headers(headersBuilder.build());
        // Listeners get onConnected once the request is built, before the socket has opened;
        // onHttpResponse in onOpen marks the actual open.
        for (ConnectionListener l : copyListeners()) {
            l.onConnected(this);
        }
        reportConnectInfo();
        // Detaches from the old socket so its late callbacks no longer reach this manager, but the
        // old socket itself is not closed here.
        if (this.webSocket != null) {
            this.webSocket.removeListener(this);
        }
        // Each attempt gets its own connection object and id, which the trace logs use to tell
        // attempts apart.
        this.webSocket = new WebSocketConnection();
        webSocket.addListener(this);
        LogUtil.logToNetworkLog("trace_connect start at=" + webSocket.getConnectionId());
        // The call returns at once, and the outcome arrives through onOpen, onFailure or
        // onClosing.
        webSocket.connect(builder.build(), httpClient);
        XChannelGlobal.carrier.startConnect();
    }

    /**
     * Reads the volatile field twice, so a socket swapped between the reads can make the answer
     * refer to the newer connection.
     */
    public boolean isActive() {
        if (PatchProxy.isSupport(new Object[]{}, this, ConnectionManager.patchRedirect, false, "87b39a507638e6f42dae1367715fccbd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, ConnectionManager.patchRedirect, false, "87b39a507638e6f42dae1367715fccbd"));
        }
        return webSocket != null && webSocket.isConnected();
    }

    public boolean isConnecting() {
        if (PatchProxy.isSupport(new Object[]{}, this, ConnectionManager.patchRedirect, false, "78e9cb105020ad3b8f12b9c00308ec7c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, ConnectionManager.patchRedirect, false, "78e9cb105020ad3b8f12b9c00308ec7c"));
        }
        return webSocket != null && webSocket.isConnecting();
    }

    public boolean isRetryEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, this, ConnectionManager.patchRedirect, false, "f2eea66b1df513a34fd08e2db292c52a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, ConnectionManager.patchRedirect, false, "f2eea66b1df513a34fd08e2db292c52a"));
        }
        return retryEnabled.get();
    }

    /**
     * Copies under the listeners lock so callbacks can add or remove listeners during dispatch
     * without a ConcurrentModificationException.
     */
    @NonNull
    private List<ConnectionListener> copyListeners() {
        if (PatchProxy.isSupport(new Object[]{}, this, ConnectionManager.patchRedirect, false, "50a0de0c277359e8f365ff70118cac7c", 4611686018427387904L)) {
            return ((List<ConnectionListener>) PatchProxy.accessDispatch(new Object[]{}, this, ConnectionManager.patchRedirect, false, "50a0de0c277359e8f365ff70118cac7c"));
        }
        List<ConnectionListener> copy;
        synchronized (this.listeners) {
            copy = new ArrayList<>(this.listeners);
        }
        return copy;
    }

    /**
     * Returns -1 when there is no socket; otherwise it returns whatever the connection's iam call
     * returns for the encoded message.
     */
    public int send(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, ConnectionManager.patchRedirect, false, "3b6c0b1cb1607fd0f6fe1af03e735f12", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{msg}, this, ConnectionManager.patchRedirect, false, "3b6c0b1cb1607fd0f6fe1af03e735f12"));
        }
        // A local copy, so the null check and the write both use the same connection even if a
        // reconnect replaces the field.
        WebSocketConnection ws = this.webSocket;
        if (ws == null) {
            return -1;
        }
        int ret = ws.iam(ByteString.of(codec.encode(msg)));
        // Listeners hear about an outgoing message only when the write result is positive.
        if (ret > 0) {
            for (ConnectionListener l : copyListeners()) {
                l.onMessage(this, ws, msg);
            }
        }
        return ret;
    }

    /**
     * Sends each decoded server request to every listener, in the order they were added.
     */
    private void dispatchRequest(WebSocketConnection connection, RequestMessage msg) {
        if (PatchProxy.isSupport(new Object[]{connection, msg}, this, ConnectionManager.patchRedirect, false, "381493d65d02dd6f222b789f220f3f1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{connection, msg}, this, ConnectionManager.patchRedirect, false, "381493d65d02dd6f222b789f220f3f1c");
            return;
        }
        if (LogUtil.isEnabled()) {
            LogUtil.info("onRequest.url=" + msg.getTarget());
        }
        for (ConnectionListener l : copyListeners()) {
            l.onRequest(this, connection, msg);
        }
    }

    /**
     * Hands a response to every listener; matching it to a request by msgId is left to the
     * listeners.
     */
    private void handleResponse(WebSocketConnection connection, ResponseMessage msg) {
        if (PatchProxy.isSupport(new Object[]{connection, msg}, this, ConnectionManager.patchRedirect, false, "0fc73bcf7e3cde55d079926ec533df09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{connection, msg}, this, ConnectionManager.patchRedirect, false, "0fc73bcf7e3cde55d079926ec533df09");
            return;
        }
        if (LogUtil.isEnabled()) {
            LogUtil.info("onResponse message at id=" + msg.getMsgId() + ", msgCode=" + msg.getStatusCode() + " connid=" + connection.getConnectionId());
        }
        for (ConnectionListener l : copyListeners()) {
            l.onResponse(this, connection, msg);
        }
    }

    /**
     * A Pong from the server reaches listeners as onPush.
     */
    private void handlePong(WebSocketConnection connection, PongMessage msg) {
        if (PatchProxy.isSupport(new Object[]{connection, msg}, this, ConnectionManager.patchRedirect, false, "9cbacf718e8dc802a0bc593b1d6f6053", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{connection, msg}, this, ConnectionManager.patchRedirect, false, "9cbacf718e8dc802a0bc593b1d6f6053");
            return;
        }
        for (ConnectionListener l : copyListeners()) {
            l.onPush(this, connection, msg);
        }
    }

    /**
     * Called when the upgrade succeeds; the backoff restarts from zero attempts because this
     * attempt counts as a success.
     */
    @Override
    public void onOpen(WebSocketConnection connection, okhttp3.Response response) {
        if (PatchProxy.isSupport(new Object[]{connection, response}, this, ConnectionManager.patchRedirect, false, "0847eb688bec6c2066a79a3caff8d1e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{connection, response}, this, ConnectionManager.patchRedirect, false, "0847eb688bec6c2066a79a3caff8d1e3");
            return;
        }
        LogUtil.logToNetworkLog("trace_connect onOpen connid=" + connection.getConnectionId());
        //从此刻开始，连接才算建立成功
        this.retryCount.set(0);
        XChannelGlobal.carrier.onWsOpen();
        for (ConnectionListener l : copyListeners()) {
            l.onHttpResponse(this, connection, response);
        }
    }

    /**
     * Decodes one binary frame and routes it by opcode; a null decode result is dropped, and any
     * exception, including a failed cast, is logged and not rethrown.
     */
    @Override
    public void onMessage(WebSocketConnection connection, ByteString bytes) {
        if (PatchProxy.isSupport(new Object[]{connection, bytes}, this, ConnectionManager.patchRedirect, false, "ecc73f53497f3fbf5b0c5b867534355a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{connection, bytes}, this, ConnectionManager.patchRedirect, false, "ecc73f53497f3fbf5b0c5b867534355a");
            return;
        }
        try {
            Message m = codec.decode(bytes.asByteBuffer());
            if (m == null) {
                return;
            }
            switch (m.getOpCode()) {
                case Request:
                    dispatchRequest(connection, (RequestMessage) m);
                    break;
                case Response:
                    handleResponse(connection, (ResponseMessage) m);
                    break;
                case Pong:
                    handlePong(connection, (PongMessage) m);
                    break;
                // The reply goes through send(), so listeners also receive onMessage for this Pong
                // when the write result is positive.
                case Ping:
                    // answer a ping with a pong
                    send(new PongMessage());
                    break;
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * A server close with code 4001 turns retry off for good through destroy(); any other code
     * schedules a reconnect. Listeners are told afterwards in both cases.
     */
    @Override
    public void onClosing(WebSocketConnection connection, int code, String reason) {
        if (PatchProxy.isSupport(new Object[]{connection, code, reason}, this, ConnectionManager.patchRedirect, false, "14e6a682a7d5356aba56b750c9751939", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{connection, code, reason}, this, ConnectionManager.patchRedirect, false, "14e6a682a7d5356aba56b750c9751939");
            return;
        }
        XChannelGlobal.carrier.onEventB(reason);
        LogUtil.logToNetworkLog("trace_connect onClosing at connid=" + connection.getConnectionId() + " code=" + code + " reason=" + (reason == null ? "" : reason));
        // destroy() also posts closeSocket, so after 4001 this socket is torn down and no retry is
        // queued.
        if (code == 4001) {
            LogUtil.logToNetworkLog("you have been login in the other device!");
            destroy();
        } else {
            scheduleReconnect();
        }
        // Listeners run after the retry decision, so they can see isRetryEnabled already false
        // after 4001.
        for (ConnectionListener l : copyListeners()) {
            l.onClosed(this, connection, code, reason);
        }
    }

    /**
     * Listeners are notified first, then a reconnect is scheduled, and this happens for every
     * failure code.
     */
    @Override
    public void onFailure(WebSocketConnection connection, Throwable t, int code, String message) {
        if (PatchProxy.isSupport(new Object[]{connection, t, new Integer(code), message}, this, ConnectionManager.patchRedirect, false, "cdf61d25f0eab52fe46f4122fcb8f04a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{connection, t, new Integer(code), message}, this, ConnectionManager.patchRedirect, false, "cdf61d25f0eab52fe46f4122fcb8f04a");
            return;
        }
        XChannelGlobal.carrier.onWsFail(t.getMessage() + ", code = " + code + ", msg = " + message);
        LogUtil.logToNetworkLog("trace_connect onFailure connid=" + connection.getConnectionId() + " code=" + code + " msg=" + message + " exception msg=" + (t == null ? "" : t.getMessage()));
        for (ConnectionListener l : copyListeners()) {
            l.onFailure(this, connection, t, code, message);
        }
        // Nothing here stops failures from repeating; the delay comes from retryPolicy, and the
        // count passed to it stops growing at 100.
        scheduleReconnect();
    }

    public String getUrl() {
        return url;
    }

    /**
     * connect() reads the URL from the publisher again, so this value holds only until the next
     * attempt.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Like token, net and deviceId, this value is replaced by the publisher's value at the next
     * connect attempt.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    /**
     * Sends the same values used as headers to the reporter under "connect_info", with empty
     * strings in place of nulls.
     */
    private void reportConnectInfo() {
        if (PatchProxy.isSupport(new Object[]{}, this, ConnectionManager.patchRedirect, false, "a7f758b14bb042cf9c010496fc75a4f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, ConnectionManager.patchRedirect, false, "a7f758b14bb042cf9c010496fc75a4f2");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("v", version);
        params.put("uid", TextUtils.isEmpty(uid) ? "" : uid);
        params.put("biztype", bizType);
        params.put("deviceid", deviceId);
        params.put("osv", osVersion);
        params.put("brand", brand);
        params.put("model", model);
        params.put("manufacturer", manufacturer);
        params.put("net", net);
        params.put("devicetype", deviceType);
        params.put("platform", platform);
        params.put("token", TextUtils.isEmpty(token) ? "" : token);
        //防止map中出现null
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Setting values through the entry is allowed while iterating a HashMap's entry set,
            // because no keys are added or removed.
            if (entry.getValue() == null) {
                entry.setValue("");
            }
        }
        ReportSender.send("connect_info", params);
    }
}
