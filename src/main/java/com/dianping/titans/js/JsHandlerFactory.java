package com.dianping.titans.js;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The web container's table of JS bridge handlers: the method name a page calls, the handler
 * class that answers it, and the domains whose pages may call the bridge.
 */
public class JsHandlerFactory {

    private static final Map<String, Class<?>> JS_HANDLERS = new HashMap<>();

    private static final Map<String, String> SIGNATURES = new HashMap<>();

    /** Host names (or their suffixes) whose pages may call registered handlers. */
    private static final Set<String> VALID_DOMAINS = new HashSet<>();

    static {
        // The container's own handlers, answering every page; the app adds its handlers on start.
        registerJsHandler("store", null, com.dianping.titans.js.jshandler.StoreJsHandler.class);
        registerJsHandler("retrieve", null, com.dianping.titans.js.jshandler.RetrieveJsHandler.class);
        registerJsHandler("remove", null, com.dianping.titans.js.jshandler.RemoveJsHandler.class);
        registerJsHandler("sendSMS", null, com.dianping.titans.js.jshandler.SendSMSJsHandler.class);
        registerJsHandler("shark", null, com.dianping.titans.js.jshandler.SharkJsHandler.class);
        registerJsHandler("pay", null, com.dianping.titans.js.jshandler.PayJsHandler.class);
        registerJsHandler("registerServiceWorker", null, com.dianping.titans.js.jshandler.RegisterServiceWorkerJsHandler.class);
        registerJsHandler("updateWebBundle", null, com.dianping.titans.js.jshandler.UpdateWebBundleJsHandler.class);
        registerJsHandler("jumpToScheme", null, com.dianping.titansadapter.js.JumpToSchemeJsHandler.class);
        registerJsHandler("login", null, com.dianping.titansadapter.js.LoginJsHandler.class);
        registerJsHandler("logout", null, com.dianping.titansadapter.js.LogoutJsHandler.class);
        registerJsHandler("bind", null, com.dianping.titansadapter.js.BindJsHandler.class);
        registerJsHandler("share", null, com.dianping.titansadapter.js.ShareJsHandler.class);
        registerJsHandler("uploadPhoto", null, com.dianping.titansadapter.js.UploadPhotoJsHandler.class);
        registerJsHandler("chooseImage", null, com.dianping.titansadapter.js.ChooseImageJsHandler.class);
        registerJsHandler("downloadImage", null, com.dianping.titansadapter.js.DownloadImageJsHandler.class);
        registerJsHandler("previewImage", null, com.dianping.titansadapter.js.PreviewImageJsHandler.class);
        registerJsHandler("playVoice", null, com.dianping.titansadapter.js.PlayVoiceJsHandler.class);
    }

    private JsHandlerFactory() {
    }

    /** Registers (or replaces) the handler class for a method; the signature is kept with it. */
    public static void registerJsHandler(String method, String signature, Class<?> handlerClass) {
        if (method == null || handlerClass == null) {
            return;
        }
        synchronized (JS_HANDLERS) {
            JS_HANDLERS.put(method, handlerClass);
            SIGNATURES.put(method, signature);
        }
    }

    /** The handler class registered for a method, or null. */
    public static Class<?> getJsHandlerClass(String method) {
        synchronized (JS_HANDLERS) {
            return JS_HANDLERS.get(method);
        }
    }

    /** Whether a page on this host may call the bridge: the host is a valid domain or under one. */
    public static boolean isValidDomain(String host) {
        if (host == null) {
            return false;
        }
        for (String domain : VALID_DOMAINS) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }
}
