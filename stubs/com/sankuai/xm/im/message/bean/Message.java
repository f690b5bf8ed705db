package com.sankuai.xm.im.message.bean;

import com.sankuai.xm.im.session.SessionId;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the IM SDK's message: who sends it to whom, in which session, when, with what
 * status; subclasses add their content. It goes over the wire as JSON (toJson / fromJson).
 */
public class Message {
    /** Status of a message sent and acknowledged by the server. */
    public static final int STATUS_SENT = 5;
    /** Status of a message sending. */
    public static final int STATUS_SENDING = 3;
    /** Status of a message that failed to send. */
    public static final int STATUS_FAILED = 4;
    /** Status of a received message not read yet; 9 = read. */
    public static final int STATUS_UNREAD = 7;
    public static final int STATUS_READ = 9;

    private long msgId;
    private String msgUuid = UUID.randomUUID().toString();
    private long sts;
    private long cts = System.currentTimeMillis();
    private int msgType;
    private int msgStatus;
    private int fileStatus;
    private int category;
    private long chatId;
    private long subChatId;
    private long fromUid;
    private String fromName;
    private short fromAppId;
    private long toUid;
    private short toAppId;
    private long peerUid;
    private short peerAppId;
    private int peerType;
    private short channel;
    private int oppositeStatus;
    private String extension;
    private String groupName = "";
    private String sid = "";
    private long fromPubId;
    private String fromPubName = "";
    private byte msgSource;

    protected Message(int msgType) {
        this.msgType = msgType;
    }

    public long getMsgId() { return msgId; }
    public void setMsgId(long msgId) { this.msgId = msgId; }
    public String getMsgUuid() { return msgUuid; }
    public void setMsgUuid(String msgUuid) { this.msgUuid = msgUuid; }
    public long getSts() { return sts; }
    public void setSts(long sts) { this.sts = sts; }
    public long getCts() { return cts; }
    public void setCts(long cts) { this.cts = cts; }
    public int getMsgType() { return msgType; }
    public void setMsgType(int msgType) { this.msgType = msgType; }
    public int getMsgStatus() { return msgStatus; }
    public void setMsgStatus(int msgStatus) { this.msgStatus = msgStatus; }
    public int getFileStatus() { return fileStatus; }
    public void setFileStatus(int fileStatus) { this.fileStatus = fileStatus; }
    public int getCategory() { return category; }
    public void setCategory(int category) { this.category = category; }
    public long getChatId() { return chatId; }
    public void setChatId(long chatId) { this.chatId = chatId; }
    public long getSubChatId() { return subChatId; }
    public void setSubChatId(long subChatId) { this.subChatId = subChatId; }
    public long getFromUid() { return fromUid; }
    public void setFromUid(long fromUid) { this.fromUid = fromUid; }
    public String getFromName() { return fromName; }
    public void setFromName(String fromName) { this.fromName = fromName; }
    public short getFromAppId() { return fromAppId; }
    public void setFromAppId(short fromAppId) { this.fromAppId = fromAppId; }
    public long getToUid() { return toUid; }
    public void setToUid(long toUid) { this.toUid = toUid; }
    public short getToAppId() { return toAppId; }
    public void setToAppId(short toAppId) { this.toAppId = toAppId; }
    public long getPeerUid() { return peerUid; }
    public void setPeerUid(long peerUid) { this.peerUid = peerUid; }
    public short getPeerAppId() { return peerAppId; }
    public void setPeerAppId(short peerAppId) { this.peerAppId = peerAppId; }
    public int getPeerType() { return peerType; }
    public void setPeerType(int peerType) { this.peerType = peerType; }
    public short getChannel() { return channel; }
    public void setChannel(short channel) { this.channel = channel; }
    public int getOppositeStatus() { return oppositeStatus; }
    public void setOppositeStatus(int oppositeStatus) { this.oppositeStatus = oppositeStatus; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }

    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public String getSID() { return sid; }
    public void setSID(String sid) { this.sid = sid; }
    public long getFromPubId() { return fromPubId; }
    public void setFromPubId(long fromPubId) { this.fromPubId = fromPubId; }
    public String getFromPubName() { return fromPubName; }
    public void setFromPubName(String fromPubName) { this.fromPubName = fromPubName; }
    public byte getMsgSource() { return msgSource; }
    public void setMsgSource(byte msgSource) { this.msgSource = msgSource; }

    /** Takes the session's chat, peer, category and channel. */
    public void setSessionId(SessionId sessionId) {
        if (sessionId == null) {
            return;
        }
        chatId = sessionId.chatId;
        subChatId = sessionId.subChatId;
        peerUid = sessionId.peerUid;
        category = sessionId.category;
        peerAppId = sessionId.peerAppId;
        channel = sessionId.channel;
    }

    /** The session that this message belongs to. */
    public SessionId getSessionId() {
        SessionId id = SessionId.obtain(chatId, peerUid, category, peerAppId, channel);
        id.subChatId = subChatId;
        return id;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", msgType);
        json.put("mid", msgId);
        json.put("uuid", msgUuid);
        json.put("sts", sts);
        json.put("cts", cts);
        json.put("category", category);
        json.put("chatId", chatId);
        json.put("subChatId", subChatId);
        json.put("fromUid", fromUid);
        json.put("fromName", fromName == null ? "" : fromName);
        json.put("fromAppId", fromAppId);
        json.put("toUid", toUid);
        json.put("toAppId", toAppId);
        json.put("peerUid", peerUid);
        json.put("peerAppId", peerAppId);
        json.put("channel", channel);
        json.put("extension", extension == null ? "" : extension);
        writeContent(json);
        return json;
    }

    /** Subclasses write their content here. */
    protected void writeContent(JSONObject json) throws JSONException {
    }

    /** Subclasses read their content here. */
    protected void readContent(JSONObject json) {
    }

    /** The message that the JSON describes, of the class that its type names. */
    public static Message fromJson(JSONObject json) {
        int type = json.optInt("type");
        Message m;
        switch (type) {
            case TextMessage.TYPE:
                m = new TextMessage();
                break;
            case FileMessage.TYPE:
                m = new FileMessage();
                break;
            case PictureMessage.TYPE:
                m = new PictureMessage();
                break;
            case VideoMessage.TYPE:
                m = new VideoMessage();
                break;
            case LongTextMessage.TYPE:
                m = new LongTextMessage();
                break;
            case GeneralMessage.TYPE:
                m = new GeneralMessage();
                break;
            case CalendarMessage.TYPE:
                m = new CalendarMessage();
                break;
            case a.TYPE:
                m = new a();
                break;
            case EventMessage.TYPE:
                m = new EventMessage();
                break;
            default:
                m = new Message2(type);
                break;
        }
        m.msgId = json.optLong("mid");
        m.msgUuid = json.optString("uuid", m.msgUuid);
        m.sts = json.optLong("sts");
        m.cts = json.optLong("cts");
        m.category = json.optInt("category");
        m.chatId = json.optLong("chatId");
        m.subChatId = json.optLong("subChatId");
        m.fromUid = json.optLong("fromUid");
        m.fromName = json.optString("fromName");
        m.fromAppId = (short) json.optInt("fromAppId");
        m.toUid = json.optLong("toUid");
        m.toAppId = (short) json.optInt("toAppId");
        m.peerUid = json.optLong("peerUid");
        m.peerAppId = (short) json.optInt("peerAppId");
        m.channel = (short) json.optInt("channel");
        m.extension = json.optString("extension");
        m.readContent(json);
        return m;
    }
}
