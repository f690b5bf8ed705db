package com.sankuai.xm.ui.session;

import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.ui.session.config.SessionHistoryFillType;

/**
 * The chat UI's state of the open session: which session the screen shows, what it was opened with
 * and whether it may send.
 */
public class Operator {
    private static final Operator INSTANCE = new Operator();

    private SessionId sessionId;
    private String bridgeKey;
    public SessionParam sessionParam;
    public boolean sendEnabled = true;
    public String sendDisabledTip;

    public static Operator getInstance() {
        return INSTANCE;
    }

    public SessionId getSessionId() {
        return sessionId;
    }

    public void setSessionId(SessionId sessionId) {
        this.sessionId = sessionId;
    }

    /** The key under which the open page hears the chat bridge. */
    public String getBridgeKey() {
        return bridgeKey;
    }

    public void setBridgeKey(String bridgeKey) {
        this.bridgeKey = bridgeKey;
    }

    /** The other side of the open session (its chat id); 0 when none is open. */
    public long getTargetUid() {
        return sessionId == null ? 0 : sessionId.chatId;
    }

    public SessionHistoryFillType getHistoryFillType() {
        return sessionParam == null ? SessionHistoryFillType.DEFAULT : sessionParam.historyFillType;
    }

    public long getStartTime() {
        return sessionParam == null ? 0 : sessionParam.startTime;
    }

    public long getEndTime() {
        return sessionParam == null ? 0 : sessionParam.endTime;
    }

    public boolean isPluginEnabled() {
        return sessionParam != null && sessionParam.pluginEnabled;
    }

    public boolean isOppositeEnabled() {
        return sessionParam != null && sessionParam.oppositeEnabled;
    }

    /** A line that the page adds itself (not sent) shows as sent. */
    public int getLocalMessageStatus() {
        return Message.STATUS_SENT;
    }

    /** The page of this session (and bridge key) closes: the state is cleared if it is still that page's. */
    public void release(SessionId closed, String closedBridgeKey) {
        if (closed != null && closed.equals(sessionId)) {
            sessionId = null;
            sessionParam = null;
            sendEnabled = true;
            sendDisabledTip = null;
        }
        if (closedBridgeKey != null && closedBridgeKey.equals(bridgeKey)) {
            bridgeKey = null;
        }
    }
}
