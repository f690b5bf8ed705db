package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;

/** Tells the peer of the named public account session which of its messages the user has read. */
public class SendPubOppositeJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.sendPubOpposite", null, SendPubOppositeJsHandler.class);
    }

    @Override
    public void innerExe() {
        sendOpposite(3);
    }
}
