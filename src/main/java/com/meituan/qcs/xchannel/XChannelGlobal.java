/*
 * Holds the process-wide state of the channel in static fields and serves as the entry point for
 * callers. init runs once: it stores the host interface, sets up preferences and a background
 * HandlerThread, and configures the ConnectionManager. It then registers four listeners on the
 * manager, among them the registry behind the register and unregister methods and
 * dispatchListener, the transmitter through which RequestPublisher sends. connect, isConnected,
 * disconnect, getHandler, onForegroundChanged and the four register and unregister methods throw
 * IllegalStateException until init has run. connect, disconnect and onForegroundChanged then drive
 * the connection manager, while the publisher and reporter getters lazily cache objects supplied
 * by the host.
 */
package com.meituan.qcs.xchannel;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.gartadex.sharksocket.SharkSocketGlobal;
import com.meituan.qcs.xchannel.carrier.SocketEventLogger;
import com.meituan.qcs.xchannel.config.ConfigManager;
import com.meituan.qcs.xchannel.publish.ChannelInfo;
import com.meituan.qcs.xchannel.publish.PublishCallback;
import com.meituan.qcs.xchannel.publish.RequestInterceptor;
import com.meituan.qcs.xchannel.publish.XChannelHost;
import com.meituan.qcs.xchannel.report.ReportState;
import com.meituan.qcs.xchannel.util.LogUtil;
import com.meituan.qcs.xchannel.util.PreferenceHelper;
import com.meituan.qcs.xchannel.util.SafeHandler;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;
import com.meituan.qcs.xchannel.websocket.connection.RequestListener;
import com.meituan.qcs.xchannel.websocket.heartbeat.HeartbeatListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 处理全局逻辑
 */
public class XChannelGlobal {
    public static ChangeQuickRedirect patchRedirect;

    // 回包超时时间
    public static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(30);
    /**
     * Set by the first init call and never cleared, disconnect included, so the guards keep
     * passing after a disconnect.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * 日志TAG的前缀
     */
    public static final String TAG_PREFIX = "XChannel-";
    // 宿主接口
    private static XChannelHost hostInterface;
    // handler
    private static Handler handler;
    // handlerThread
    private static HandlerThread handlerThread;

    /**
     * Filled from hostInterface.getHostInfo on the first getPublisher call that gets a non-null
     * value.
     */
    private static ChannelInfo publisher;
    /**
     * Filled from hostInterface.getGuardAdapter on the first getReporter call that gets a non-null
     * value.
     */
    private static RequestInterceptor reporter;

    private static ConnectionManager connectionManager;
    /**
     * Created when the class loads, so it exists before init; disconnect stops it and a switch to
     * foreground re-enables its reconnect.
     */
    public static SocketEventLogger carrier = new SocketEventLogger();
    /**
     * Null until init assigns it; RequestPublisher copies this reference in its constructor and
     * sends and cancels its tasks through it.
     */
    public static MessageTransmitter dispatchListener;
    /**
     * Also registered as a connection listener, so the channel and request listeners added here
     * are the ones the manager's events reach.
     */
    private static ListenerRegistry listenerRegistry;

    /**
     * 必须要先调用初始化才能使用XChannel的功能
     *
     * @param context context
     */
    public static void init(@NonNull Context context, @NonNull XChannelHost hostInterface) {
        if (PatchProxy.isSupport(new Object[]{context, hostInterface}, null, patchRedirect, true, "0ce25b718caf82678566705fc147b24c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, hostInterface}, null, patchRedirect, true, "0ce25b718caf82678566705fc147b24c");
            return;
        }
        // compareAndSet lets only the first call proceed; later calls, even with another context
        // or host, return at once. The flag is set before the setup below, so isInitialized
        // already returns true while the first init is still running.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        LogUtil.logToNetworkLog("init XChannelGlobal");
        // Must be stored before the last step of init, since getPublisher reads it and throws when
        // it is null.
        XChannelGlobal.hostInterface = hostInterface;
        // SharkSocket 初始化
        SharkSocketGlobal.init(context);

        PreferenceHelper.getInstance().init(context);

        handlerThread = new HandlerThread(TAG_PREFIX + "Handler");
        // getHandler later builds its handler on this thread's looper, which is only available
        // once the thread has started.
        handlerThread.start();

        // 将 context 传递给 connectionManager
        connectionManager = ConnectionManager.getInstance();
        connectionManager.init(context);
        connectionManager.setContext(context);

        // 注册心跳监听
        connectionManager.addListener(new HeartbeatListener());
        // 注册监听 XChannel 状态
        connectionManager.addListener(new ConnectionListener(context));
        // Kept in a field so that register and unregister calls reach the same instance the
        // manager notifies.
        listenerRegistry = new ListenerRegistry();
        connectionManager.addListener(listenerRegistry);
        // 注册请求消息监听
        dispatchListener = new MessageTransmitter();
        // Registered last of the four listeners.
        connectionManager.addListener(dispatchListener);

        // Receives the application context rather than the context passed in.
        ReConnectivityStageManager.init(context.getApplicationContext(), connectionManager);

        // 更新获取到的配置文件
        ConfigManager.getInstance().registerHornListener(getPublisher().getUserId());
    }

    public static boolean isInitialized() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "43e44315f50c1e779e1e5fe4ab57e17a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "43e44315f50c1e779e1e5fe4ab57e17a");
        }
        // Does not throw before init, unlike the other queries.
        return initialized.get();
    }


    /**
     * 连接上服务端
     */
    public static void connect() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "31d15ab636c43b0107421991459046b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "31d15ab636c43b0107421991459046b2");
            return;
        }
        // Same guard as the other entry points: it writes to the network log, then throws
        // IllegalStateException.
        if (!initialized.get()) {
            LogUtil.logToNetworkLog("please init first");
            throw new IllegalStateException("please call init(...) first");
        }
        connectionManager.start();
    }

    /**
     * 当前是否已建立长链
     */
    public static boolean isConnected() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "b8893127ddc02e01436a2f251ea53a05", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "b8893127ddc02e01436a2f251ea53a05");
        }
        if (!initialized.get()) {
            LogUtil.logToNetworkLog("please init first");
            throw new IllegalStateException("please call init(...) first");
        }
        // True only while the socket is connected. isRetryEnabled() stays true from connect() to
        // disconnect(), also while the link is down and waits to reconnect.
        return connectionManager.isActive();
    }

    /**
     * 完整关闭XChannel的功能
     */
    public static void disconnect() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "801154fd2bd5b963a2a6314e7831fc0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "801154fd2bd5b963a2a6314e7831fc0a");
            return;
        }
        if (!initialized.get()) {
            LogUtil.logToNetworkLog("please init first");
            throw new IllegalStateException("please call init(...) first");
        }
        // The carrier is stopped before the manager is destroyed; initialized stays true, so
        // connect and the guarded methods still pass their checks afterwards.
        carrier.stopConnect();

        connectionManager.destroy();
    }
    
    /**
     * 获取 handler
     * @return handler
     */
    public static synchronized Handler getHandler() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "6db731b7434f2f8a78def4d87f9453e5", 4611686018427387904L)) {
            return (Handler) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "6db731b7434f2f8a78def4d87f9453e5");
        }
        if (!initialized.get()) {
            LogUtil.logToNetworkLog("please init first");
            throw new IllegalStateException("please call init(...) first");
        }
        // Created at most once under the class lock, so concurrent callers share one SafeHandler
        // bound to the thread started in init.
        if (null == handler) {
            handler = new SafeHandler(handlerThread.getLooper());
        }
        return handler;
    }

    /**
     * 注册监听下行通道
     *
     * @param listener listener
     */
    public static void registerChannelListener(PublishCallback listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, patchRedirect, true, "50e35743419b091d43759fa6de27dfa5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, patchRedirect, true, "50e35743419b091d43759fa6de27dfa5");
            return;
        }
        if (!initialized.get()) {
            LogUtil.logToNetworkLog("please init first");
            throw new IllegalStateException("please call init(...) first");
        }
        // Adds to the same registry that init attached to the connection manager.
        listenerRegistry.addChannelListener(listener);
        LogUtil.logToNetworkLog("registerChannelListener");
    }

    /**
     * 解绑下行通道的监听
     *
     * @param listener listener
     */
    public static void unregisterChannelListener(PublishCallback listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, patchRedirect, true, "c6a65c5faf13ab1219042f0789c06963", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, patchRedirect, true, "c6a65c5faf13ab1219042f0789c06963");
            return;
        }
        if (!initialized.get()) {
            LogUtil.logToNetworkLog("please init first");
            throw new IllegalStateException("please call init(...) first");
        }
        listenerRegistry.removeChannelListener(listener);
        LogUtil.logToNetworkLog("unregisterChannelListener");
    }

    /**
     * 注册监听下行请求
     *
     * @param path     path
     * @param listener listener
     */
    public static void registerRequestListener(String path, RequestListener listener) {
        if (PatchProxy.isSupport(new Object[]{path, listener}, null, patchRedirect, true, "d5e2f569226496b0085feeee1580bd22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path, listener}, null, patchRedirect, true, "d5e2f569226496b0085feeee1580bd22");
            return;
        }
        if (!initialized.get()) {
            LogUtil.logToNetworkLog("please init first");
            throw new IllegalStateException("please call init(...) first");
        }
        // Listeners are keyed by path; unregisterRequestListener removes one by path alone.
        listenerRegistry.addRequestListener(path, listener);
        LogUtil.logToNetworkLog("registerRequestListener url:" + path);
    }

    /**
     * 解绑下行请求的监听
     *
     * @param path uri
     */
    public static void unregisterRequestListener(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, patchRedirect, true, "bde43609b2583a2621a8825a36ffb584", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path}, null, patchRedirect, true, "bde43609b2583a2621a8825a36ffb584");
            return;
        }
        if (!initialized.get()) {
            LogUtil.logToNetworkLog("please init first");
            throw new IllegalStateException("please call init(...) first");
        }
        listenerRegistry.removeRequestListener(path);
        LogUtil.logToNetworkLog("unregisterRequestListener url:" + path);
    }

    /**
     * 设置是否需要Log日志输出
     *
     * @param enable 是否需要日志
     */
    public static void setLogEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "a8b30c984bd667702c2dca084acd18cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "a8b30c984bd667702c2dca084acd18cd");
            return;
        }
        // Has no init guard, so logging can be switched on before init to capture its output.
        LogUtil.setEnabled(enable);
    }

    /**
     * 通知 App 前后台的切换
     *
     * @param fg fg
     */
    public static void onForegroundChanged(boolean fg) {
        if (PatchProxy.isSupport(new Object[]{new Byte(fg ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "eb7c4bac07125fae735926460b7ba44d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fg ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "eb7c4bac07125fae735926460b7ba44d");
            return;
        }
        if (!initialized.get()) {
            LogUtil.logToNetworkLog("please init first");
            throw new IllegalStateException("please call init(...) first");
        }
        // 通知上报模块
        ReportState.getInstance().setAppState(fg);
        if (fg) {
            LogUtil.logToNetworkLog("app foreground");
            // Reconnection is re-enabled on the carrier first, then the manager is asked to
            // reconnect at once; going to background only records the state and logs, leaving the
            // connection as it is.
            carrier.enableReconnect();
            // 切换到前台，需要立马发起重连
            connectionManager.reconnectImmediately();
        } else {
            LogUtil.logToNetworkLog("app background");
        }
    }

    @NonNull
    public static synchronized ChannelInfo getPublisher() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "223dd978b8ceb0771df299203e8b9537", 4611686018427387904L)) {
            return (ChannelInfo) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "223dd978b8ceb0771df299203e8b9537");
        }
        // Checks hostInterface rather than the initialized flag; the first non-null host info is
        // kept for the life of the process, and if the host returns null it is asked again on the
        // next call.
        if (null != publisher) {
            return publisher;
        }
        if (null == hostInterface) {
            LogUtil.logToNetworkLog("please init first");
            throw new IllegalStateException("IXChannelHost is null! please see init()");
        }
        publisher = hostInterface.getHostInfo();
        return publisher;
    }

    @NonNull
    public static synchronized RequestInterceptor getReporter() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "342a3e3b7c8ac3e769b2b5b1e5f6f6a0", 4611686018427387904L)) {
            return (RequestInterceptor) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "342a3e3b7c8ac3e769b2b5b1e5f6f6a0");
        }
        // Same lazy caching as getPublisher, using the guard adapter supplied by the host.
        if (null != reporter) {
            return reporter;
        }
        if (null == hostInterface) {
            LogUtil.logToNetworkLog("please init first");
            throw new IllegalStateException("IXChannelHost is null! please see init()");
        }
        reporter = hostInterface.getGuardAdapter();
        return reporter;
    }

}
