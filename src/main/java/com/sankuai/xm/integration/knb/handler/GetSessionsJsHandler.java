/*
 * Converts each session from the message service into JSON with MessageJsonUtils, collects them in
 * an array and answers it under "sessions".
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.entry.Session;
import com.sankuai.xm.integration.knb.utils.MessageJsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Answers the sessions, each with its unread count and last message. */

public class GetSessionsJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.getSessionList", null, GetSessionsJsHandler.class);
    }

    @Override
    public void innerExe() {
        try {
            // The array is built inside the try, so one failing session aborts the answer and the
            // page gets -1 with no partial list.
            JSONArray sessions = new JSONArray();
            // An empty session list answers an empty array.
            for (Session session : IMClient.getInstance().getMessageService().getSessions()) {
                sessions.put(MessageJsonUtils.sessionToJson(session));
            }
            jsCallback(new JSONObject().put("sessions", sessions));
        } catch (JSONException e) {
            jsCallbackError(-1, e.getMessage());
        }
    }
}
