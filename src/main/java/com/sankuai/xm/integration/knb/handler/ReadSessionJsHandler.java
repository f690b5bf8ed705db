/*
 * Checks the session argument with sessionArg and asks the IM client's message service to mark
 * that session read, then answers success.
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;

/** Marks the messages of the session that the page names read. */

public class ReadSessionJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.readSession", null, ReadSessionJsHandler.class);
    }

    @Override
    public void innerExe() {
        SessionId sessionId = sessionArg();
        // On null this method returns without calling back itself.
        if (sessionId == null) {
            return;
        }
        IMClient.getInstance().getMessageService().markRead(sessionId);
        jsCallback();
    }
}
