package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.message.bean.Message;

import org.json.JSONObject;

/**
 * Keeps a message that the page makes on this device only (not sent), in the IM client's JSON
 * form; a message already kept under its uuid is replaced. Answers its uuid.
 */

public class InsertLocalMsgJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.insertLocalMessage", null, InsertLocalMsgJsHandler.class);
    }

    @Override
    public void innerExe() {
        JSONObject json = jsBean().argsJson.optJSONObject("message");
        Message message = json == null ? null : Message.fromJson(json);
        if (message == null || !message.getSessionId().isValid()) {
            jsCallbackError(10011, "message param error");
            return;
        }
        MessageService.getInstance().insertLocalMessage(message);
        jsCallback("{\"uuid\": \"" + message.getMsgUuid() + "\"}");
    }
}
