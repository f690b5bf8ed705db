/*
 * Builds the list row view for public notice messages, type 14. getMessageView converts the
 * Message2 to a ChatKitMessage. It reuses the recycled view only when that view is a
 * ChatPubNoticeMsgView whose provider still reports the same style and direction for this message
 * and user. Otherwise createPubNoticeView builds a new view. The view is then bound, passed to the
 * shared initMessageView setup, given a visible timestamp and tagged. The provider is the one
 * ChatLauncher has for the session appId and this type, with RuntimeProvider as the default.
 */
package com.sankuai.xm.ui.messagefragment;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.BaseAdapter;

import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.msg.view.ChatPubNoticeMsgView;
import com.sankuai.xm.chatkit.provider.MessageProviderInfo;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.ui.ChatLauncher;
import com.sankuai.xm.ui.adapter.holder.MessageTag;
import com.sankuai.xm.ui.service.MessageService;
import com.sankuai.xm.ui.session.SessionManager;
import com.sankuai.xm.ui.session.provider.RuntimeProvider;
import com.sankuai.xm.ui.util.MessageUtil;

public class PubNoticeMessageFragment extends MessageFragment {

    /**
     * 公告消息
     */
    public static int messageType = 14;

    public PubNoticeMessageFragment() {
    }

    @Override
    public final int getMessageType() {
        return messageType;
    }

    public final View getMessageView(BaseAdapter adapter, View oldConvertView, int position, Message2 message2) {
        ChatKitMessage chatKitMessage = MessageUtil.toChatKitMessage(message2, null);
        long currentUid = MessageService.getInstance().getCurrentUid();
        ChatPubNoticeMsgView chatItem = null;
        if (oldConvertView instanceof ChatPubNoticeMsgView) {
            chatItem = (ChatPubNoticeMsgView) oldConvertView;
            //item类型已变更
            MessageProviderInfo info = chatItem.getMessageProvider().getProviderInfo(message2, currentUid);
            if (info == null || info.style != chatItem.style || info.direction != chatItem.direction) {
                chatItem = null;
            }
        }
        if (chatItem == null) {
            chatItem = createPubNoticeView(chatKitMessage, currentUid);
        }
        // Binding runs on every call, whether the view was reused or just created.
        chatItem.bindMessage(position, chatKitMessage);
        initMessageView(chatItem, message2, position, adapter);
        //这个stampVisibility是控制view的时间显示的
        chatItem.setStampVisibility(View.VISIBLE);
        MessageTag messageTag = new MessageTag();
        messageTag.view = chatItem;
        messageTag.message = message2;
        messageTag.messageType = messageType;
        // The tag carries the view, message and type 14 so code holding only the view can recover
        // them.
        chatItem.setTag(messageTag);
        return chatItem;
    }

    @NonNull
    private ChatPubNoticeMsgView createPubNoticeView(ChatKitMessage chatKitMessage, long currentUid) {
        // appId is 0 when there are no session params; the same lookup runs twice, once to test
        // for null and once to pass to the view.
        return ChatLauncher.getInstance().getMessageProvider(SessionManager.getInstance().getSessionParams() == null ? 0 : SessionManager.getInstance().getSessionParams().appId, messageType) != null ?
                new ChatPubNoticeMsgView(getActivity(), chatKitMessage, currentUid, ChatLauncher.getInstance().getMessageProvider(SessionManager.getInstance().getSessionParams() == null ? 0 : SessionManager.getInstance().getSessionParams().appId, messageType)) :
                new ChatPubNoticeMsgView(getActivity(), chatKitMessage, currentUid, new RuntimeProvider());
    }
}
