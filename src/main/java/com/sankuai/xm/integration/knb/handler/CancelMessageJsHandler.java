package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes back a message that the user sent: the server is told to withdraw it, and it leaves its
 * session here; without the connection the call is answered with 10008.
 */
public class CancelMessageJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.cancelMessage", null, CancelMessageJsHandler.class);
    }

    @Override
    public void innerExe() {
        Message message = messageArg();
        if (message == null) {
            return;
        }
        boolean sent;
        try {
            sent = LoginManager.getInstance().send(new JSONObject().put("cmd", "cancel").put("msg", message.toJson()));
        } catch (JSONException e) {
            sent = false;
        }
        if (!sent) {
            jsCallbackError(10008, "not connected");
            return;
        }
        MessageService.getInstance().deleteLocalMessage(message.getSessionId(), message.getMsgUuid());
        jsCallback();
    }
}
