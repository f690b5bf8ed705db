package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.IMClient;

/** Signs the user out: the connection to the IM server is closed. */

public class LogoffJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.logout", null, LogoffJsHandler.class);
    }

    @Override
    public void innerExe() {
        IMClient.getInstance().disconnect();
        jsCallback();
    }
}
