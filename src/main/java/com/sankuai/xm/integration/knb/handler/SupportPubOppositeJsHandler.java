package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;

/** Answers whether read receipts go for the named public account session. */
public class SupportPubOppositeJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.isSupportPubOpposite", null, SupportPubOppositeJsHandler.class);
    }

    @Override
    public void innerExe() {
        supportOpposite(3);
    }
}
