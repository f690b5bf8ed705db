package com.sankuai.xm.im.message.history;

import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;

import java.util.List;

/**
 * The older messages of a session, as asked by a page that scrolls back.
 */
public final class HistoryController {

    private HistoryController() {
    }

    public interface HistoryMessageCallback {
        void onFailure(int code, String reason);

        void onSuccess(SessionId sessionId, List<Message2> data, boolean hasMore);
    }
}
