package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.IMClient;

/** Stops a login under way: the connection to the IM server is dropped. */

public class CancelLoginJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.loginCancel", null, CancelLoginJsHandler.class);
    }

    @Override
    public void innerExe() {
        IMClient.getInstance().disconnect();
        jsCallback();
    }
}
