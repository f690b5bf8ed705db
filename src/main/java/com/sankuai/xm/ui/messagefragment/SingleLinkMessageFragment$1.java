package com.sankuai.xm.ui.messagefragment;

import com.sankuai.xm.chatkit.msg.view.ChatLinkMsgView;
import com.sankuai.xm.im.OperationCallback;
import com.sankuai.xm.ui.entity.LinkEntity;

/**
 * Fills a link view with the content and session type once link data arrives.
 */
public final class SingleLinkMessageFragment$1 extends OperationCallback<LinkEntity> {
    public final SingleLinkMessageFragment fragment;
    public final ChatLinkMsgView view;

    public SingleLinkMessageFragment$1(SingleLinkMessageFragment fragment, ChatLinkMsgView view) {
        super();
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onSuccess(LinkEntity linkEntity){
        // A null result leaves the view as it was.
        if(linkEntity != null){
            view.setLinkContent(linkEntity.content, linkEntity.sessionType);
        }
    }
}
