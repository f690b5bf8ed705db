package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;

/** Answers which of the user's messages in the named person session the peer has read. */
public class QueryPersonOppositeJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.queryPersonOpposite", null, QueryPersonOppositeJsHandler.class);
    }

    @Override
    public void innerExe() {
        queryOpposite(1);
    }
}
