/*
 * Routes calls from a JS executor to handler objects registered under method names, as the base
 * for concrete JS modules. Subclasses add handlers through registerHandler, and dispatch looks up
 * the method name and passes the arguments, callback id and callback to the matching handler.
 * Unknown method names and exceptions thrown by a handler both become an error JSON sent back
 * through the same callback id. Each method first asks PatchProxy whether a redirect applies and,
 * if so, hands the call to it instead of running its own body.
 */
package com.sankuai.waimai.alita.core.jsexecutor.modules;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Js模块的基类
 */
public abstract class BaseJsModule implements JsModule {

    /**
     * Robust redirect hook read by every method; when PatchProxy.isSupport accepts a call,
     * accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String UNSUPPORTED_METHOD = "unsupported_method";

    /**
     * Keyed by the method name that dispatch receives; HashMap means registering an existing name
     * again replaces the earlier handler.
     */
    private Map<String, JsExecutorSwitch> handlers;

    public BaseJsModule() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "968264b2b82c27fde9175ef8cbedb370", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "968264b2b82c27fde9175ef8cbedb370");
            return;
        }
        this.handlers = new HashMap<>();
    }

    public void registerHandler(String name, JsExecutorSwitch jsExecutorSwitch) {
        Object[] params = {name, jsExecutorSwitch};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "bfa69d81715d3c6d2038685afd5cea80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "bfa69d81715d3c6d2038685afd5cea80");
            return;
        }
        this.handlers.put(name, jsExecutorSwitch);
    }

    public void sendErrorCallback(JsCallback jsCallback, String callbackId, String message) {
        Object[] params = {jsCallback, callbackId, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "18879fa2f296538495ca065159415ff3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "18879fa2f296538495ca065159415ff3");
        } else if (jsCallback == null || TextUtils.isEmpty(callbackId)) {
            AlitaLogger.log("NativeCallback | no callback");
        } else {
            // For UNSUPPORTED_METHOD the payload is code -1, msg "unsupported_method", and data as
            // the two-character string "{}", not a nested object; a null message leaves the msg
            // key out.
            JSONObject result = new JSONObject();
            try {
                result.put("code", -1);
                result.put("msg", message);
                result.put("data", "{}");
                AlitaLogger.log("NativeCallback | fault -> " + message);
                jsCallback.onResult(callbackId, result.toString());
            } catch (Exception e) {
                AlitaLogger.log("NativeCallback | callFailed -> " + e.getMessage());
            }
        }
    }

    @Override // com.sankuai.waimai.alita.core.jsexecutor.modules.JsModule
    public Map<String, JsExecutorSwitch> getHandlers() {
        // Returns the same map instance the module holds, so callers see later registrations.
        return this.handlers;
    }

    @Override // com.sankuai.waimai.alita.core.jsexecutor.modules.JsModule
    public void dispatch(String moduleName, String methodName, String args, String callbackId, JsCallback jsCallback) {
        Object[] params = {moduleName, methodName, args, callbackId, jsCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "83b6a2e2d6008751740bf65e0a3efafe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "83b6a2e2d6008751740bf65e0a3efafe");
            return;
        }
        // Reads through getHandlers() so a subclass override can supply a different map; a null
        // map is treated as an unsupported method.
        Map<String, JsExecutorSwitch> handlerMap = getHandlers();
        if (handlerMap == null || !handlerMap.containsKey(methodName)) {
            sendErrorCallback(jsCallback, callbackId, UNSUPPORTED_METHOD);
            return;
        }
        JsHandler handler = handlerMap.get(methodName);
        // A failing handler is reported to JS with the exception's message instead of escaping
        // dispatch.
        try {
            handler.handle(moduleName, args, callbackId, jsCallback);
        } catch (Exception e) {
            sendErrorCallback(jsCallback, callbackId, e.getMessage());
        }
    }
}
