package com.sankuai.xm.ui.service;

import com.sankuai.xm.ui.entity.ProgressInfo;

/**
 * A chat page as the app reaches it through the chat bridge: a user's card changed, a message is
 * taken away, a media message's file is ready.
 */
public interface BridgeCallback {
    void onUserInfoUpdated(long uid, ProgressInfo entry);

    void removeMessage(int requestId, String uuid);

    void refreshMediaMessage(String clientId, String srvUrl);
}
