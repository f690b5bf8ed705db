package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;

/** Answers which of the user's messages in the named public account session the peer has read. */
public class QueryPubOppositeJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.queryPubOpposite", null, QueryPubOppositeJsHandler.class);
    }

    @Override
    public void innerExe() {
        queryOpposite(3);
    }
}
