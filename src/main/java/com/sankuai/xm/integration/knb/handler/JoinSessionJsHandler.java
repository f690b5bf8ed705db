package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.integration.knb.utils.MessageJsonUtils;

/** Opens the session that the page names: what it holds is read, and what arrives in it is read at once. */
public class JoinSessionJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.enterSession", null, JoinSessionJsHandler.class);
    }

    @Override
    public void innerExe() {
        SessionId sessionId = MessageJsonUtils.sessionFromJson(jsBean().argsJson);
        if (sessionId == null) {
            jsCallbackError(10011, "session param error");
            return;
        }
        MessageService.getInstance().enterSession(sessionId);
        jsCallback();
    }
}
