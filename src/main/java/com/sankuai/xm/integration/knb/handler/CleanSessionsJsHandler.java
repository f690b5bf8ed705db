/*
 * Walks the IM client's session list and deletes each session through the client, then answers the
 * page once the loop is done.
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.entry.Session;

/** Empties the session list; the sessions' messages stay kept. */
public class CleanSessionsJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.cleanSessions", null, CleanSessionsJsHandler.class);
    }

    @Override
    public void innerExe() {
        for (Session session : IMClient.getInstance().getMessageService().getSessions()) {
            // Sessions are deleted one by one; an empty list answers success at once.
            IMClient.getInstance().deleteSession(session.getSessionId(), false, null);
        }
        jsCallback();
    }
}
