package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.integration.knb.utils.MessageJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the IM SDK's JS bridge handlers: the call's work is done in innerExe, and answers may
 * be given as JSON text.
 */
public abstract class BaseIMJsHandler extends BaseJsHandler {

    @Override
    public void exec() {
        innerExe();
    }

    public abstract void innerExe();

    /** Answers with the data written as JSON text; text that is no JSON object is an error. */
    public void jsCallback(String json) {
        try {
            jsCallback(new JSONObject(json));
        } catch (JSONException e) {
            jsCallbackError(-1, "bad result: " + e.getMessage());
        }
    }

    /** The session that the call names; without one the call is answered with 10011 and this is null. */
    protected SessionId sessionArg() {
        SessionId sessionId = MessageJsonUtils.sessionFromJson(jsBean().argsJson);
        if (sessionId == null) {
            jsCallbackError(10011, "session param error");
        }
        return sessionId;
    }

    /**
     * The message of the named session with the call's uuid; without both the call is answered with
     * 10011, with no such message 10012, and this is null.
     */
    protected Message messageArg() {
        SessionId sessionId = MessageJsonUtils.sessionFromJson(jsBean().argsJson);
        String uuid = jsBean().argsJson.optString("uuid", "");
        if (sessionId == null || uuid.isEmpty()) {
            jsCallbackError(10011, "session or uuid param error");
            return null;
        }
        for (Message message : IMClient.getInstance().getMessages(sessionId)) {
            if (uuid.equals(message.getMsgUuid())) {
                return message;
            }
        }
        jsCallbackError(10012, "no message with this uuid");
        return null;
    }
}
