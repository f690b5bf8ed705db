package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;

/** Answers whether read receipts go for the named person session. */
public class SupportPersonOppositeJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.isSupportPersonOpposite", null, SupportPersonOppositeJsHandler.class);
    }

    @Override
    public void innerExe() {
        supportOpposite(1);
    }
}
