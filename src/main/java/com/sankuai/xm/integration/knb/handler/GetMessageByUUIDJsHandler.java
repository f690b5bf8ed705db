package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.integration.knb.utils.MessageJsonUtils;
import com.sankuai.xm.im.message.bean.Message;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers the message of the session with the uuid that the page gives. */

public class GetMessageByUUIDJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.getMessageByUUID", null, GetMessageByUUIDJsHandler.class);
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
                try {
                    jsCallback(new JSONObject().put("message", message.toJson()));
                } catch (JSONException e) {
                    jsCallbackError(-1, e.getMessage());
                }
                return;
            }
        }
        jsCallbackError(10012, "no message with this uuid");
    }
}
