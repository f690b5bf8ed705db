/*
 * Contract for chat-list entries: synchronous lookup, insert and removal keyed by SessionId, and
 * callback-based retrieval filtered by a short app id.
 */
package com.sankuai.xm.ui.service;

import android.support.annotation.NonNull;

import com.sankuai.xm.base.callback.ResultCallback;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.ui.entity.ChatlistEntry;

import java.util.List;

public interface ChatlistService {
    List<ChatlistEntry> getAll();

    ChatlistEntry getBySessionId(@NonNull SessionId sessionId);

    void insert(@NonNull ChatlistEntry entry);

    /**
     * Both app-id methods hand their result to the ResultCallback instead of returning it.
     */
    void loadTopByAppId(short appId, ResultCallback<ChatlistEntry> listener);

    void queryByAppId(short appId, ResultCallback<ChatlistEntry> listener);

    void removeBySessionId(@NonNull SessionId sessionId);
}
