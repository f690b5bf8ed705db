package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.integration.knb.utils.MessageJsonUtils;

import com.sankuai.xm.im.connection.ConnectStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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

    /** The named session when it is of the kind (1 person, 2 group, 3 pub); else 10011 and null. */
    private SessionId sessionArg(int category) {
        SessionId sessionId = sessionArg();
        if (sessionId != null && sessionId.category != category) {
            jsCallbackError(10011, "session type error");
            return null;
        }
        return sessionId;
    }

    /** The server ids that the call names ("mids"); without any the call is answered with 10011. */
    private List<Long> midsArg() {
        JSONArray array = jsBean().argsJson.optJSONArray("mids");
        List<Long> mids = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            mids.add(array.optLong(i));
        }
        if (mids.isEmpty()) {
            jsCallbackError(10011, "mids param error");
        }
        return mids;
    }

    /** Answers whether read receipts go for the named session of the kind: they need the connection. */
    protected void supportOpposite(int category) {
        if (sessionArg(category) != null) {
            jsCallback("{\"support\": " + (IMClient.getInstance().getConnectStatus() == ConnectStatus.CONNECTED) + "}");
        }
    }

    /** Tells the peer of the named session that the user read the messages with the given ids. */
    protected void sendOpposite(int category) {
        SessionId sessionId = sessionArg(category);
        List<Long> mids = sessionId == null ? null : midsArg();
        if (mids == null || mids.isEmpty()) {
            return;
        }
        if (!IMClient.getInstance().sendOpposite(sessionId, mids)) {
            jsCallbackError(10008, "not connected");
            return;
        }
        jsCallback();
    }

    /** Answers which of the user's messages with the given ids the peer has read, and which not yet. */
    protected void queryOpposite(int category) {
        SessionId sessionId = sessionArg(category);
        List<Long> mids = sessionId == null ? null : midsArg();
        if (mids == null || mids.isEmpty()) {
            return;
        }
        JSONArray read = new JSONArray();
        JSONArray unread = new JSONArray();
        for (Message message : IMClient.getInstance().getMessages(sessionId)) {
            if (mids.contains(message.getMsgId())) {
                (message.getOppositeStatus() == 1 ? read : unread).put(message.getMsgId());
            }
        }
        try {
            jsCallback(new JSONObject().put("read", read).put("unread", unread));
        } catch (JSONException e) {
            jsCallbackError(-1, e.getMessage());
        }
    }
}
