package com.meituan.qcs.r.module.im.api;

import android.app.Activity;
import android.support.annotation.NonNull;

import java.util.List;
import java.util.Map;

public interface IMClientService {

    void sendMessage(String chatId, Map<String, Object> tripMetaData, ChatCallback callback);

    void forwardMessage(String url, List<Map<String, Object>> users);

    void insertLocalMessage(List<Map<String, Object>> quickReplyItems, Map<String, Object> tripMeta);

    List<Map<String, Object>> getLocalMessages();

    void openImActivity(@NonNull Activity activity, Map<String, Object> tripMeta);

    interface ChatCallback {
        void onSuccess(String message);

        void onError(String errorCode, int status);
    }

    void fetchUnreadMessageCount(long chatUid, int chatType, @NonNull CountCallback callback);

    rx.Observable<Integer> observeUnreadCount(long chatUid, int chatType);

    rx.Observable<Map<String, Object>> observeSessionStatus();

    interface CountCallback {
        void onResult(int unreadCount);
    }
}
