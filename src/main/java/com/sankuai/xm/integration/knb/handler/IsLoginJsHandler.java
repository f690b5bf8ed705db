/*
 * Answers "isLogin" as true only when the client's connect status is exactly CONNECTED; any other
 * status gives false.
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;

/** Answers whether the IM client is connected and signed in. */

public class IsLoginJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.isDXSDKLogin", null, IsLoginJsHandler.class);
    }

    @Override
    public void innerExe() {
        jsCallback("{\"isLogin\": " + (IMClient.getInstance().getConnectStatus() == ConnectStatus.CONNECTED) + "}");
    }
}
