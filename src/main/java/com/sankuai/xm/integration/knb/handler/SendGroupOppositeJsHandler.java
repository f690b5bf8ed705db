package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;

/** Tells the peer of the named group session which of its messages the user has read. */
public class SendGroupOppositeJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.sendGroupOpposite", null, SendGroupOppositeJsHandler.class);
    }

    @Override
    public void innerExe() {
        sendOpposite(2);
    }
}
