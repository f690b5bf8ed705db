/*
 * Checks the session argument, fetches that session's messages from the IM client, converts the
 * list with MessageJsonUtils and answers it under "messages".
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.integration.knb.utils.MessageJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers the messages of the session that the page names, oldest first. */

public class GetMessagesJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.getMessages", null, GetMessagesJsHandler.class);
    }

    @Override
    public void innerExe() {
        SessionId sessionId = sessionArg();
        // On null this method returns without calling back itself.
        if (sessionId == null) {
            return;
        }
        try {
            jsCallback(new JSONObject().put("messages", MessageJsonUtils.toJson(IMClient.getInstance().getMessages(sessionId))));
        } catch (JSONException e) {
            // Any JSON failure during conversion drops the whole list and answers -1 with the
            // exception text.
            jsCallbackError(-1, e.getMessage());
        }
    }
}
