/*
 * Fetches chat data over the network by sending each repository call to the matching IChatService
 * request: trip chat metadata by order id, and the inserted IM message list by order id and type.
 */
package com.meituan.qcs.r.module.im.inner.chat;

import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.im.inner.IChatService;
import com.meituan.qcs.r.module.im.inner.model.ChatSessionInfo;
import com.meituan.qcs.r.module.im.inner.model.MessageListResult;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;

/**
 * Keeps no state; each call asks NetworkServiceSingleton for an IChatService through create.
 */
public class ChatRepositoryImpl implements ChatContract.ChatRepository {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ChatRepositoryImpl() {
    }

    @Override
    public Observable<ChatSessionInfo> loadTripChatMeta(String orderId) {
        // orderId is sent unchanged as the orderId query of chat/getTripChatMetaInfo.
        return NetworkServiceSingleton.getInstance().create(IChatService.class).getTripChatMetaInfo(orderId);
    }

    @Override
    public Observable<MessageListResult> loadInsertImMsg(String orderId, String type) {
        // Both arguments go unchecked into the orderId and type queries of v1/im/list.
        return NetworkServiceSingleton.getInstance().create(IChatService.class).getInsertImMsg(orderId, type);
    }
}
