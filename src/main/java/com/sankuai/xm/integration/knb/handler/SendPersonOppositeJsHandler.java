package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;

/** Tells the peer of the named person session which of its messages the user has read. */
public class SendPersonOppositeJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.sendPersonOpposite", null, SendPersonOppositeJsHandler.class);
    }

    @Override
    public void innerExe() {
        sendOpposite(1);
    }
}
