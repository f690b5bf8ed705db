package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.IMClient;

/** Sets whether the IM connection stays while the app is in the background ("allow"). */
public class AllowBackgroundLoginJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.setAllowBackgroundLogin", null, AllowBackgroundLoginJsHandler.class);
    }

    @Override
    public void innerExe() {
        if (!jsBean().argsJson.has("allow")) {
            jsCallbackError(10011, "allow param error");
            return;
        }
        IMClient.getInstance().setAllowBackgroundLogin(jsBean().argsJson.optBoolean("allow"));
        jsCallback();
    }
}
