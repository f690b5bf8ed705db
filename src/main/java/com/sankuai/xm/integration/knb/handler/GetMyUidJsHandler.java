/*
 * Answers the IM client's current uid, written straight into a JSON string as a number, so no JSON
 * building can fail here.
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.IMClient;

/** Answers the signed-in user id (0 when none). */

public class GetMyUidJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.getMyDXUid", null, GetMyUidJsHandler.class);
    }

    @Override
    public void innerExe() {
        jsCallback("{\"uid\": " + IMClient.getInstance().getUid() + "}");
    }
}
