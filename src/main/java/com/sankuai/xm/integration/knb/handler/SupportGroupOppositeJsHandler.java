package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;

/** Answers whether read receipts go for the named group session. */
public class SupportGroupOppositeJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.isSupportGroupOpposite", null, SupportGroupOppositeJsHandler.class);
    }

    @Override
    public void innerExe() {
        supportOpposite(2);
    }
}
