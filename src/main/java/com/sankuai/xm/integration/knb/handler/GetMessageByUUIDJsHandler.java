/*
 * Resolves the message through the shared messageArg helper and answers it in the message's own
 * JSON form under "message".
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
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
        Message message = messageArg();
        // On null this method just stops, with no answer from here.
        if (message == null) {
            return;
        }
        try {
            jsCallback(new JSONObject().put("message", message.toJson()));
        } catch (JSONException e) {
            // A failed JSON build is answered with -1 and the exception text.
            jsCallbackError(-1, e.getMessage());
        }
    }
}
