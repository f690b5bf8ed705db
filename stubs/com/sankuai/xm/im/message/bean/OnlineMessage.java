package com.sankuai.xm.im.message.bean;

import com.sankuai.xm.im.session.SessionId;

import org.json.JSONObject;

/**
 * Stand-in for the IM SDK's online message: an app-defined payload that the server hands only to
 * a connected client and that is not kept in any session.
 */
public class OnlineMessage extends GeneralMessage {

    /** The online message that the server's JSON describes. */
    public static OnlineMessage fromJson(JSONObject json) {
        OnlineMessage m = new OnlineMessage();
        m.setMsgId(json.optLong("mid"));
        m.setMsgUuid(json.optString("uuid", m.getMsgUuid()));
        m.setSts(json.optLong("sts"));
        m.setFromUid(json.optLong("fromUid"));
        m.setFromAppId((short) json.optInt("fromAppId"));
        m.setSessionId(SessionId.obtain(json.optLong("chatId"), json.optLong("peerUid"), json.optInt("category"),
                (short) json.optInt("peerAppId"), (short) json.optInt("channel")));
        m.readContent(json);
        return m;
    }
}
