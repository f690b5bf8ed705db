/*
 * Connects the app to a remote debug server over a socket and routes traffic both ways. connect
 * builds a SocketConfig from a URI, attaches a log forwarder, and saves a flag so that autoConnect
 * reconnects later. Each incoming message is sent by its method name to a handler from
 * DebugModuleRegistry, and this object is passed to the handler as the ResultSender for its
 * replies. The send methods wrap results and JS calls into id/task/method/args JSON and push them
 * through one shared socket controller. disconnect removes the log forwarder, destroys the engine,
 * unloads and reloads each hot-loaded bundle, and clears the flag.
 */
package com.sankuai.waimai.alita.assistant.debugger.debugger;

import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.debugger.controller.AlitaDebugMessage;
import com.sankuai.waimai.alita.assistant.debugger.controller.AlitaSocketController;
import com.sankuai.waimai.alita.assistant.debugger.modules.CloseHotloadModule;
import com.sankuai.waimai.alita.assistant.debugger.modules.DebugHandler;
import com.sankuai.waimai.alita.assistant.debugger.modules.DebugLogForwarder;
import com.sankuai.waimai.alita.assistant.debugger.modules.DebugModuleRegistry;
import com.sankuai.waimai.alita.assistant.debugger.modules.HotloadBundleModule;
import com.sankuai.waimai.alita.assistant.debugger.socket.SocketConfig;
import com.sankuai.waimai.alita.assistant.platform.utils.DevelopUtils;
import com.sankuai.waimai.alita.core.engine.AlitaEngine;
import com.sankuai.waimai.alita.core.jsexecutor.modules.JsExecutorSwitch;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives connection and message callbacks from the socket controller and is the ResultSender
 * given to every debug module it dispatches to.
 */
@Keep
public class AlitaDebugger implements AlitaSocketController.ConnectionListener, AlitaSocketController.MessageListener, DebugHandler.ResultSender {

    /**
     * Shared by every PatchProxy.isSupport check in this class; when a check passes,
     * accessDispatch runs in its place and the method body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the constructor with this object registered as both listeners; every
     * outgoing message goes through it.
     */
    private AlitaSocketController mAlitaSocketController;

    /**
     * Filled lazily by getInstance; autoConnect and DebugRunTask reach the debugger through it.
     */
    public static AlitaDebugger sInstance;

    /**
     * Log watcher currently attached to AlitaLogger; replaced on each connect and detached on
     * disconnect.
     */
    private DebugLogForwarder debugger;

    public static AlitaDebugger getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "803f512c756dcf7a2b0543b9cc7ce381", 4611686018427387904L)) {
            return (AlitaDebugger) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "803f512c756dcf7a2b0543b9cc7ce381");
        }
        // The second null check inside the lock stops two threads that both passed the first check
        // from each building an instance, which would register modules twice and create two
        // controllers.
        if (sInstance == null) {
            synchronized (AlitaDebugger.class) {
                if (sInstance == null) {
                    sInstance = new AlitaDebugger();
                }
            }
        }
        return sInstance;
    }

    /**
     * 自动连接，取决于是否保持连接状态标识，
     * 外部可以强制连接
     */
    @Keep
    public static void autoConnect(boolean forceConnect) {
        if (PatchProxy.isSupport(new Object[]{forceConnect ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "df2ac9130edffbac22b516f7686044d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{forceConnect ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "df2ac9130edffbac22b516f7686044d8");
            return;
        }
        AlitaLogger.log("autoConnect forceConnect: " + forceConnect);
        // Flag written true by connect and false by disconnect; it defaults to false, so before
        // any connect only a forced call goes on.
        boolean shouldAutoConnect = DevelopUtils.getBoolean(ContextHolder.getContext().getApplicationContext(), "alita_should_auto_connect", false);
        if (forceConnect || shouldAutoConnect) {
            // An empty stored URL means no connection is tried, even when forceConnect is true.
            String url = DevelopUtils.getString(ContextHolder.getContext().getApplicationContext(), "alita_assistant_server_url", "");
            AlitaLogger.log("autoConnect url: " + url);
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                // May create the singleton here, which registers the debug modules before
                // connecting.
                getInstance().connect(uri);
            }
        }
    }

    public AlitaDebugger() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ecc5a7b6fe32d2efecae8973cbb7bda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ecc5a7b6fe32d2efecae8973cbb7bda");
            return;
        }
        // Modules are registered before the controller exists, so a handler is in place for any
        // message that arrives after connect.
        DebugModuleRegistry.getInstance().registerModules();
        mAlitaSocketController = new AlitaSocketController();
        mAlitaSocketController.setMessageListener(this);
        mAlitaSocketController.setConnectionListener(this);
    }

    public void connect(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "784289015174a58f31536fb58c23d01d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "784289015174a58f31536fb58c23d01d");
            return;
        }
        // Any earlier forwarder is detached first, so repeated connect calls do not stack log
        // watchers.
        addLogWatcher();
        SocketConfig config = new SocketConfig();
        config.setHostUrl(uri.toString().split("\\?")[0]);
        String query = uri.getQuery();
        // Appends the client id to any existing query: "room=7" becomes
        // "room=7&userId=alita_app_android", and no query gives just "userId=alita_app_android".
        config.setQuery((query == null ? "" : query + "&") + "userId=alita_app_android");

        AlitaLogger.log(" <CONNECT> config : " + config.toString());
        mAlitaSocketController.connect(config);
        // Set as soon as connect is requested, whether or not the socket later succeeds, so a
        // later autoConnect(false) tries this URL again.
        DevelopUtils.putBoolean(ContextHolder.getContext().getApplicationContext(), "alita_should_auto_connect", true);
    }

    public void disconnect() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bdc22f7a59fc39b8824d9ef26faa7e58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bdc22f7a59fc39b8824d9ef26faa7e58");
            return;
        }
        // The log watcher is detached before the null check, so it is removed even when no
        // controller exists.
        removeLogWatcher();
        if (mAlitaSocketController != null) {
            mAlitaSocketController.disconnect();

            // 销毁 engine
            AlitaEngine.getInstance().destroy();
            // 恢复本地预置热重启包
            List<HotloadBundleModule.BundleRequest> bundleRequests = ((HotloadBundleModule) DebugModuleRegistry.getInstance().getModule(DebuggerConstants.MethodNames.hotloadBundle)).getRequests();
            // Only bundles recorded by the hot-load module are restored; each one is unloaded and
            // then loaded again by its key and bundle name.
            if (bundleRequests.size() > 0) {
                CloseHotloadModule closeHotloadModule = (CloseHotloadModule) DebugModuleRegistry.getInstance().getModule(DebuggerConstants.MethodNames.closeHotloadBundle);
                for (HotloadBundleModule.BundleRequest bundleRequest : bundleRequests) {
                    closeHotloadModule.unloadBundle(bundleRequest.key, bundleRequest.bundleName);
                    closeHotloadModule.loadBundle(bundleRequest.key, bundleRequest.bundleName);
                }
            }

            // 设置为不自动连接
            DevelopUtils.putBoolean(ContextHolder.getContext().getApplicationContext(), "alita_should_auto_connect", false);
        }
    }

    @Override
    public void onReceived(AlitaDebugMessage messages, JSONObject originJsonMessage) {
        if (PatchProxy.isSupport(new Object[]{messages, originJsonMessage}, this, changeQuickRedirect, false, "e5d6d81c5667de2b8e6bd21fec317a30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messages, originJsonMessage}, this, changeQuickRedirect, false, "e5d6d81c5667de2b8e6bd21fec317a30");
            return;
        }
        // A null message is dropped without logging.
        if (messages == null) {
            return;
        }
        AlitaLogger.log(" <REC> messages : " + messages);

        String method = messages.method;
        // The module is found by the message's method string, for example "hotloadBundle" resolves
        // to the HotloadBundleModule used in disconnect.
        DebugHandler module = DebugModuleRegistry.getInstance().getModule(method);
        if (module != null) {
            // The handler gets this object so it can reply through sendDebugResult or
            // sendNativeResultBackToJS.
            module.handle(messages, originJsonMessage, this);
        } else {
            // Unknown methods are only logged; nothing is sent back to the server.
            AlitaLogger.log(" <REC> 无法匹配到对应的 method | " + method);
        }
    }

    @Override
    public void onConnectSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64aad0d4549de1e588fcb2f2b475794f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64aad0d4549de1e588fcb2f2b475794f");
            return;
        }
        AlitaLogger.log(" <CONNECT_SUCCESS>");
    }

    @Override
    public void onDisconnect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f0867850a1e2c29fb8262d833399f6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f0867850a1e2c29fb8262d833399f6c");
            return;
        }
        AlitaLogger.log(" <DISCONNECT>");
        // JsExecutorSwitch is turned off each time the controller reports a disconnect.
        JsExecutorSwitch.setEnabled(false);
    }

    private void addLogWatcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be5d9ad2daef307ba378d6efcc4856c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be5d9ad2daef307ba378d6efcc4856c6");
            return;
        }
        // Detaching the old forwarder before creating a new one keeps at most one forwarder
        // attached.
        if (debugger != null) {
            removeLogWatcher();
        }
        debugger = new DebugLogForwarder(this);
        // The forwarder is attached through both registerWatcher and addWatcher; removeLogWatcher
        // undoes both.
        AlitaLogger.registerWatcher(debugger);
        AlitaLogger.addWatcher(debugger);
    }

    private void removeLogWatcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c965e05b5463115391a949117f396a73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c965e05b5463115391a949117f396a73");
            return;
        }
        AlitaLogger.unregisterWatcher(debugger);
        AlitaLogger.removeWatcher(debugger);
    }

    /**
     * Wraps a log line as task "Debug", method "showApplicationLog" with args {"data": message}; a
     * failure while building or sending is swallowed.
     */
    private void sendLogMessage(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "07ac47ab9da7b9d07a7797e475b32099", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "07ac47ab9da7b9d07a7797e475b32099");
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put(DebuggerConstants.ProtocolKeys.MessageKeys.task, "Debug");
            obj.put(DebuggerConstants.ProtocolKeys.MessageKeys.method, "showApplicationLog");
            JSONObject args = new JSONObject();
            args.put("data", message);
            obj.put(DebuggerConstants.ProtocolKeys.MessageKeys.args, args);
            mAlitaSocketController.sendMessage(obj);
        } catch (Exception e) {
        }
    }

    /**
     * 调用 JS 的 main 方法
     */
    public void callJSMain(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "ac08462d38bc1b41274568b9bf57173e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "ac08462d38bc1b41274568b9bf57173e");
            return;
        }
        // Sends task = bundleName, method "invokeAlita", args {"method": "main", "argsJSONStr":
        // {}}; exceptions are swallowed with no log.
        try {
            JSONObject msg = new JSONObject();
            msg.put("task", bundleName);
            msg.put("method", "invokeAlita");

            //设置 method args
            JSONObject args = new JSONObject();
            args.put("method", "main");
            args.put("argsJSONStr", new JSONObject());

            msg.put(DebuggerConstants.ProtocolKeys.MessageKeys.args, args);

            AlitaLogger.log(" <SEND> callJSMain : " + msg.toString());
            mAlitaSocketController.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    @Override
    public void sendNativeResultBackToJS(int id, String task, String method, String module, String debuggerMethod, String res, String callBackID) {
        if (PatchProxy.isSupport(new Object[]{id, task, method, module, debuggerMethod, res, callBackID}, this, changeQuickRedirect, false, "40c358bea11b678c8a107fd550fe510f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, task, method, module, debuggerMethod, res, callBackID}, this, changeQuickRedirect, false, "40c358bea11b678c8a107fd550fe510f");
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put(DebuggerConstants.ProtocolKeys.MessageKeys.id, id);
            obj.put(DebuggerConstants.ProtocolKeys.MessageKeys.task, task);
            obj.put(DebuggerConstants.ProtocolKeys.MessageKeys.method, method);

            //设置 method args
            JSONObject args = new JSONObject();
            args.put(DebuggerConstants.ProtocolKeys.MessageKeys.ArgKeys.module, module);
            args.put(DebuggerConstants.ProtocolKeys.MessageKeys.ArgKeys.method, debuggerMethod);
            // res must be JSON object text, such as "{\"code\":0}", which is nested as an object;
            // any other text throws a JSONException, which is caught, so nothing is sent.
            args.put(DebuggerConstants.ProtocolKeys.MessageKeys.ArgKeys.res, new JSONObject(res));
            args.put(DebuggerConstants.ProtocolKeys.MessageKeys.ArgKeys.callBackID, callBackID);

            obj.put(DebuggerConstants.ProtocolKeys.MessageKeys.args, args);

            AlitaLogger.log(" <SEND> NativeResultBackToJS : " + obj.toString());
            mAlitaSocketController.sendMessage(obj);
        } catch (Exception e) {
        }
    }

    @Override
    public void sendDebugResult(int id, String task, String method, String args) {
        if (PatchProxy.isSupport(new Object[]{id, task, method, args}, this, changeQuickRedirect, false, "f5ed72d7dc4d44db845316c2145b3de8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, task, method, args}, this, changeQuickRedirect, false, "f5ed72d7dc4d44db845316c2145b3de8");
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put(DebuggerConstants.ProtocolKeys.MessageKeys.id, id);
            obj.put(DebuggerConstants.ProtocolKeys.MessageKeys.task, task);
            obj.put(DebuggerConstants.ProtocolKeys.MessageKeys.method, method);
            // args is stored as a plain string value; the JSONObject overload below nests it as an
            // object instead.
            obj.put(DebuggerConstants.ProtocolKeys.MessageKeys.args, args);

            AlitaLogger.log(" <SEND> DebugResult : " + obj.toString());
            mAlitaSocketController.sendMessage(obj);
        } catch (Exception e) {
        }
    }

    @Override
    public void sendDebugResult(int id, String task, String method, JSONObject args) {
        if (PatchProxy.isSupport(new Object[]{id, task, method, args}, this, changeQuickRedirect, false, "576764af4952a5ad782ce715251a1c07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, task, method, args}, this, changeQuickRedirect, false, "576764af4952a5ad782ce715251a1c07");
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put(DebuggerConstants.ProtocolKeys.MessageKeys.id, id);
            obj.put(DebuggerConstants.ProtocolKeys.MessageKeys.task, task);
            obj.put(DebuggerConstants.ProtocolKeys.MessageKeys.method, method);
            obj.put(DebuggerConstants.ProtocolKeys.MessageKeys.args, args);

            AlitaLogger.log(" <SEND> DebugResult : " + obj.toString());
            mAlitaSocketController.sendMessage(obj);
        } catch (Exception e) {
        }
    }

    /**
     * Reached from DebugRunTask; unlike callJSMain, the task is always "main.js" and the bundle
     * goes under bundleID.
     */
    public void runTask(String bundleName, List<JSONObject> params) {
        if (PatchProxy.isSupport(new Object[]{bundleName, params}, this, changeQuickRedirect, false, "6e8e8d4402e50b2bd6d6422dda9e3780", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, params}, this, changeQuickRedirect, false, "6e8e8d4402e50b2bd6d6422dda9e3780");
            return;
        }

        AlitaLogger.log(" AlitaDebugger runTask bundleName : " + bundleName + ", params: " + params);
        try {
            JSONObject msg = new JSONObject();
            msg.put("task", "main.js");
            msg.put("method", "invokeAlita");

            JSONObject args = new JSONObject();
            args.put("method", "main");
            args.put(DebuggerConstants.ProtocolKeys.MessageKeys.ArgKeys.bundleID, bundleName);
            JSONArray arguments = new JSONArray();
            // Params are copied in order into "arguments"; null or empty params give an empty
            // array.
            if (params != null && params.size() > 0) {
                for (JSONObject object : params) {
                    arguments.put(object);
                }
            }
            args.put("arguments", arguments);
            msg.put("args", args);

            AlitaLogger.log(" <SEND> callJSMain : " + msg.toString());
            mAlitaSocketController.sendMessage(msg);
        } catch (Exception e) {
        }
    }
}
