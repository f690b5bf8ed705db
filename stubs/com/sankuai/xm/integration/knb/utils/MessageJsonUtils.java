package com.sankuai.xm.integration.knb.utils;

import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.SessionEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the IM bridge's JSON forms: messages as the IM client writes them (toJson), a
 * session as its entry with the id's fields, and the session that a page names by the same keys
 * (chatId, peerUid, category, peerAppId, channel).
 */
public class MessageJsonUtils {

    public static JSONArray toJson(List<Message> messages) throws JSONException {
        JSONArray array = new JSONArray();
        if (messages != null) {
            for (Message message : messages) {
                array.put(message.toJson());
            }
        }
        return array;
    }

    public static JSONObject sessionToJson(SessionEntry entry) throws JSONException {
        SessionId id = entry.getSessionId();
        JSONObject json = new JSONObject();
        json.put("chatId", id.chatId);
        json.put("peerUid", id.peerUid);
        json.put("category", id.category);
        json.put("peerAppId", id.peerAppId);
        json.put("channel", id.channel);
        json.put("unreadCount", entry.getUnreadCount());
        if (entry.getLastMessage() != null) {
            json.put("lastMessage", entry.getLastMessage().toJson());
        }
        return json;
    }

    /** The session that the arguments name, or null when they name none. */
    public static SessionId sessionFromJson(JSONObject args) {
        SessionId id = SessionId.obtain(args.optLong("chatId"), args.optLong("peerUid"), args.optInt("category"),
                (short) args.optInt("peerAppId"), (short) args.optInt("channel"));
        return id.isValid() ? id : null;
    }
}
