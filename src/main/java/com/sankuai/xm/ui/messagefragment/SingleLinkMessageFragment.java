/*
 * Creates the chat views for single-line link messages, type 6. Both factories ask ChatLauncher
 * for a provider keyed by the session appId, or 0 without session params, and type 6.
 * createSingleLinkView falls back to SingleLinkProvider and createLinkView falls back to
 * LinkProvider. Because the key is the same, one registered provider serves both view kinds.
 * LinkDataCallback keeps the target ChatLinkMsgView and, on success, writes the fetched link
 * content and session type into it.
 */
package com.sankuai.xm.ui.messagefragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.msg.view.ChatLinkMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatSingleLinkMsgView;
import com.sankuai.xm.im.OperationCallback;
import com.sankuai.xm.ui.ChatLauncher;
import com.sankuai.xm.ui.entity.LinkEntity;
import com.sankuai.xm.ui.session.SessionManager;
import com.sankuai.xm.ui.session.provider.LinkProvider;
import com.sankuai.xm.ui.session.provider.SingleLinkProvider;

public class SingleLinkMessageFragment extends MessageFragment{

    /*
     * 单行链接消息
     */
    public static int messageType = 6;
    public SingleLinkMessageFragment() {
    }

    @Override
    public final int getMessageType() {
        return messageType;
    }

    @NonNull
    public final ChatSingleLinkMsgView createSingleLinkView(ChatKitMessage chatKitMessage, long currentUid) {
        // The provider is looked up twice with identical arguments, once for the null test and
        // once for the constructor.
        return ChatLauncher.getInstance().getMessageProvider(SessionManager.getInstance().getSessionParams() == null ? 0 : SessionManager.getInstance().getSessionParams().appId, messageType) != null ?
                new ChatSingleLinkMsgView(getActivity(), chatKitMessage, currentUid, ChatLauncher.getInstance().getMessageProvider(SessionManager.getInstance().getSessionParams() == null ? 0 : SessionManager.getInstance().getSessionParams().appId, messageType)) :
                new ChatSingleLinkMsgView(getActivity(), chatKitMessage, currentUid, new SingleLinkProvider());
    }

    @NonNull
    public final ChatLinkMsgView createLinkView(ChatKitMessage chatKitMessage, long currentUid) {
        // This uses the same type-6 key as createSingleLinkView; only the default provider
        // differs.
        return ChatLauncher.getInstance().getMessageProvider(SessionManager.getInstance().getSessionParams() == null ? 0 : SessionManager.getInstance().getSessionParams().appId, messageType) != null ?
                new ChatLinkMsgView(getActivity(), chatKitMessage, currentUid, ChatLauncher.getInstance().getMessageProvider(SessionManager.getInstance().getSessionParams() == null ? 0 : SessionManager.getInstance().getSessionParams().appId, messageType)) :
                new ChatLinkMsgView(getActivity(), chatKitMessage, currentUid, new LinkProvider());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * Being a static nested class, it reaches the fragment and view only through these final
     * fields set at construction.
     */
    static final class LinkDataCallback extends OperationCallback<LinkEntity> {
        public final SingleLinkMessageFragment fragment;
        public final ChatLinkMsgView view;

        public LinkDataCallback(SingleLinkMessageFragment fragment, ChatLinkMsgView view) {
            super();
            this.fragment = fragment;
            this.view = view;
        }

        @Override
        public final void onSuccess(LinkEntity linkEntity){
            // A null entity leaves the view unchanged; only onSuccess is overridden here.
            if(linkEntity != null){
                view.setLinkContent(linkEntity.content, linkEntity.sessionType);
            }
        }
    }
}
