package com.sankuai.xm.integration.knb.handler;

import android.content.Context;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.IMClient;

/** Readies the IM client for the page, with the page's context (or the one it already has). */
public class IMInitJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.init", null, IMInitJsHandler.class);
    }

    @Override
    public void innerExe() {
        Context context = jsHost() != null && jsHost().i() != null ? jsHost().i() : IMClient.getInstance().getContext();
        if (context == null) {
            jsCallbackError(10011, "no context");
            return;
        }
        IMClient.getInstance().init(context);
        jsCallback();
    }
}
