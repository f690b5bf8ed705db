package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.message.bean.Message;

import org.json.JSONObject;

/**
 * Sends the message that the page writes in the IM client's JSON form; answers its uuid once it is
 * handed to the server, or the send's error code.
 */

public class SendMessageJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.sendMessage", null, SendMessageJsHandler.class);
    }

    @Override
    public void innerExe() {
        JSONObject json = jsBean().argsJson.optJSONObject("message");
        if (json == null) {
            jsCallbackError(10011, "message param error");
            return;
        }
        Message message = Message.fromJson(json);
        int code = MessageService.getInstance().sendMessage(message, false);
        if (code != MessageService.CODE_SUCCESS) {
            jsCallbackError(code, "send failed");
            return;
        }
        jsCallback("{\"uuid\": \"" + message.getMsgUuid() + "\"}");
    }
}
