/*
 * Parses the page's message and looks in that session's local message list for the one with the
 * same uuid. It then writes the new message through insertLocalMessage, keeping the stored status.
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.message.bean.Message;

import org.json.JSONObject;

/**
 * Replaces a message kept on this device by the one that the page writes under the same uuid, in
 * the IM client's JSON form.
 */
public class UpdateLocalMsgJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.updateLocalMessage", null, UpdateLocalMsgJsHandler.class);
    }

    @Override
    public void innerExe() {
        JSONObject json = jsBean().argsJson.optJSONObject("message");
        Message message = json == null ? null : Message.fromJson(json);
        // Besides a parsed message with a valid session, the JSON itself must carry a uuid, since
        // the search below matches by uuid.
        if (message == null || !message.getSessionId().isValid() || !json.has("uuid")) {
            jsCallbackError(10011, "message param error");
            return;
        }
        for (Message kept : IMClient.getInstance().getMessages(message.getSessionId())) {
            if (kept.getMsgUuid().equals(message.getMsgUuid())) {
                // Because the status is taken from the stored copy, the page cannot change a
                // message's send state through this call.
                message.setMsgStatus(kept.getMsgStatus());
                MessageService.getInstance().insertLocalMessage(message);
                jsCallback();
                return;
            }
        }
        jsCallbackError(10012, "no message with this uuid");
    }
}
