package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.integration.knb.utils.MessageJsonUtils;

/** Sends again the message of the session with the uuid that the page gives. */

public class ResendMessageJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.resendMessage", null, ResendMessageJsHandler.class);
    }

    @Override
    public void innerExe() {
        SessionId sessionId = MessageJsonUtils.sessionFromJson(jsBean().argsJson);
        String uuid = jsBean().argsJson.optString("uuid", "");
        if (sessionId == null || uuid.isEmpty()) {
            jsCallbackError(10011, "session or uuid param error");
            return;
        }
        for (Message message : IMClient.getInstance().getMessages(sessionId)) {
            if (uuid.equals(message.getMsgUuid())) {
                int code = MessageService.getInstance().sendMessage(message, false);
                if (code != MessageService.CODE_SUCCESS) {
                    jsCallbackError(code, "send failed");
                } else {
                    jsCallback();
                }
                return;
            }
        }
        jsCallbackError(10012, "no message with this uuid");
    }
}
