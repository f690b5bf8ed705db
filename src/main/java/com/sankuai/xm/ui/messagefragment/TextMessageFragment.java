/*
 * Creates the views for text messages, type 1. The message provider comes from ChatLauncher for
 * the session appId and this type, with TextProvider as the default. The lifecycle overrides only
 * call super.
 */
package com.sankuai.xm.ui.messagefragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.msg.view.ChatTextMsgView;
import com.sankuai.xm.chatkit.provider.MessageProvider;
import com.sankuai.xm.ui.ChatLauncher;
import com.sankuai.xm.ui.session.SessionManager;
import com.sankuai.xm.ui.session.provider.TextProvider;

public class TextMessageFragment extends MessageFragment{

    /*
    文本消息
     */
    public static int messageType = 1;

    public TextMessageFragment() {
    }

    @Override
    public final int getMessageType() {
        return messageType;
    }

    @NonNull
    public final ChatTextMsgView createTextView(ChatKitMessage chatKitMessage, long currentUid) {
        // appId is a short and becomes 0 when no session params are set.
        short appId = SessionManager.getInstance().getSessionParams() == null ? 0 : SessionManager.getInstance().getSessionParams().appId;
        // The lookup runs once and its result is reused; null means no provider is registered for
        // this appId and type.
        MessageProvider messageProvider = ChatLauncher.getInstance().getMessageProvider(appId, messageType);
        return messageProvider != null ?
                new ChatTextMsgView(getActivity(), chatKitMessage, currentUid, messageProvider) :
                new ChatTextMsgView(getActivity(), chatKitMessage, currentUid, new TextProvider());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
