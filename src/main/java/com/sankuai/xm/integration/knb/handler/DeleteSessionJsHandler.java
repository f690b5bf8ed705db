/*
 * Deletes one session through the IM client after the shared session argument check, then answers
 * the page.
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;

/** Deletes the session that the page names, with its messages. */

public class DeleteSessionJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.deleteSession", null, DeleteSessionJsHandler.class);
    }

    @Override
    public void innerExe() {
        SessionId sessionId = sessionArg();
        // On null this method returns without calling back itself.
        if (sessionId == null) {
            return;
        }
        // Passes true where the session list cleaner passes false.
        IMClient.getInstance().deleteSession(sessionId, true, null);
        jsCallback();
    }
}
