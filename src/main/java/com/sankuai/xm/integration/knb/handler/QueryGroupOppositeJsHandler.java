package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;

/** Answers which of the user's messages in the named group session the peer has read. */
public class QueryGroupOppositeJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.queryGroupOpposite", null, QueryGroupOppositeJsHandler.class);
    }

    @Override
    public void innerExe() {
        queryOpposite(2);
    }
}
