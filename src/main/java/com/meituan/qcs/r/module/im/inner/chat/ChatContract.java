/*
 * Declares the three roles of the chat screen: a repository that returns Rx streams of trip chat
 * metadata and inserted messages, a view that shows a status, a failure or a member list, and a
 * presenter bound to that view and begun with start.
 */
package com.meituan.qcs.r.module.im.inner.chat;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.im.inner.model.ChatMember;
import com.meituan.qcs.r.module.im.inner.model.ChatSessionInfo;
import com.meituan.qcs.r.module.im.inner.model.MessageListResult;

import java.util.List;

import rx.Observable;

public interface ChatContract {

    interface ChatRepository {

        Observable<ChatSessionInfo> loadTripChatMeta(String orderId);

        Observable<MessageListResult> loadInsertImMsg(String orderId, String type);
    }

    interface ChatView extends BaseView {
        void showStatus(int status);

        /**
         * result may be null; errorMsg must be a string resource id, not literal text.
         */
        void showFailure(@Nullable ChatSessionInfo result, @StringRes int errorMsg, String debugMessage, int intSetting);

        void showMembers(List<ChatMember> quickReplyList);
    }

    interface ChatPresenter extends BasePresenter<ChatView> {
        void start();
    }
}
