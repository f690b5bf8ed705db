package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.session.SessionId;

/** Opens the session that the page names: what it holds is read, and what arrives in it is read at once. */
public class JoinSessionJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.enterSession", null, JoinSessionJsHandler.class);
    }

    @Override
    public void innerExe() {
        SessionId sessionId = sessionArg();
        if (sessionId == null) {
            return;
        }
        MessageService.getInstance().enterSession(sessionId);
        jsCallback();
    }
}
