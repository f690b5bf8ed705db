package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.session.SessionId;

/** Leaves the session that the page names: what arrives in it is unread again. */
public class LeaveSessionJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.leaveSession", null, LeaveSessionJsHandler.class);
    }

    @Override
    public void innerExe() {
        SessionId sessionId = sessionArg();
        if (sessionId == null) {
            return;
        }
        MessageService.getInstance().leaveSession(sessionId);
        jsCallback();
    }
}
