/*
 * Reads a session and a uuid from the page's arguments and asks the message service to drop that
 * one message on the device. The outcome becomes the answer: 10011 for a bad argument, 10012 when
 * nothing was deleted.
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.integration.knb.utils.MessageJsonUtils;

/** Removes the message with the uuid that the page gives from its session on this device. */
public class DeleteLocalMsgJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.deleteLocalMessage", null, DeleteLocalMsgJsHandler.class);
    }

    @Override
    public void innerExe() {
        SessionId sessionId = MessageJsonUtils.sessionFromJson(jsBean().argsJson);
        String uuid = jsBean().argsJson.optString("uuid", "");
        // Both arguments are required; a missing uuid reads as the empty string and fails here.
        if (sessionId == null || uuid.isEmpty()) {
            jsCallbackError(10011, "session or uuid param error");
            return;
        }
        if (!MessageService.getInstance().deleteLocalMessage(sessionId, uuid)) {
            jsCallbackError(10012, "no message with this uuid");
            return;
        }
        jsCallback();
    }
}
