package com.sankuai.xm.ui.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ToastUtil;
import com.sankuai.xm.im.ResultCallback;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.NoticeMessage;
import com.sankuai.xm.im.message.bean.StatusMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.ui.service.MessageService;

/**
 * Receives the message to forward to val$targetSession. A null result only shows a failure toast.
 */
public final class ForwardMessageCallback extends ResultCallback {
    public static ChangeQuickRedirect redirectPatch;
    public final SessionFragment fragment;
    public final SessionId val$targetSession;

    public ForwardMessageCallback(SessionFragment sessionFragment, SessionId sessionId) {
        this.fragment = sessionFragment;
        this.val$targetSession = sessionId;
    }

    @Override // com.sankuai.xm.im.ResultCallback
    public final void onResult(Object result) {
        Message2 forwardMessage;
        Message2 message = (Message2) result;
        if (PatchProxy.isSupport(new Object[]{message}, this, redirectPatch, false, "0e78edc8eed739f1aae52bbdfa880327", 4611686018427387904L, new Class[]{Message2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, redirectPatch, false, "0e78edc8eed739f1aae52bbdfa880327", new Class[]{Message2.class}, Void.TYPE);
        } else if (message == null) {
            ToastUtil.show(this.fragment.getActivity(), "转发消息失败");
        } else {
            // A notice message is rebuilt as a GeneralMessage with type 6 that carries its link,
            // title, image and content. Any other type is forwarded as the same object, changed in
            // place.
            if (message instanceof NoticeMessage) {
                GeneralMessage generalMessage = new GeneralMessage();
                message.copyTo(generalMessage);
                generalMessage.setMsgType(6);
                generalMessage.link = ((NoticeMessage) message).link;
                generalMessage.title = ((NoticeMessage) message).title;
                generalMessage.imageUrl = ((NoticeMessage) message).imageUrl;
                generalMessage.content = ((NoticeMessage) message).content;
                forwardMessage = generalMessage;
            } else {
                forwardMessage = message;
            }
            // The message is retargeted to the chosen session, and the peer uid is set to the chat
            // id.
            forwardMessage.setChatId(this.val$targetSession.chatId);
            forwardMessage.setPeerUid(this.val$targetSession.chatId);
            forwardMessage.setCategory(this.val$targetSession.category);
            forwardMessage.setSubChatId(this.val$targetSession.subChatId);
            forwardMessage.setChannel(this.val$targetSession.channel);
            // For category 3, the peer and to app ids are zeroed instead of taking the session's
            // peerAppId.
            if (forwardMessage.getCategory() == 3) {
                forwardMessage.setPeerAppId((short) 0);
                forwardMessage.setToAppId((short) 0);
            } else {
                forwardMessage.setPeerAppId(this.val$targetSession.peerAppId);
                forwardMessage.setToAppId(this.val$targetSession.peerAppId);
            }
            // i mirrors categories 1 to 3; any other category is passed to the lookup as 1.
            int i = 1;
            switch (this.val$targetSession.category) {
                case 1:
                    i = 1;
                    break;
                case 2:
                    i = 2;
                    break;
                case 3:
                    i = 3;
                    break;
            }
            // A status message is reset to status 1 before it goes out.
            if (forwardMessage instanceof StatusMessage) {
                ((StatusMessage) forwardMessage).setStatus(1);
            }
            // If the target is a different session, nothing is sent here. The entity is looked up
            // and that session is opened with the message. Only a forward into the current session
            // is sent directly, and a nonzero code is reported.
            if (!this.val$targetSession.equals(SessionFragment.getSessionId(this.fragment))) {
                MessageService.getInstance().queryEntityInfo(this.val$targetSession.chatId, (short) i, forwardMessage.getPeerAppId(), new ForwardEntityCallback(this, forwardMessage));
                return;
            }
            int errorCode = MessageService.getInstance().sendMessage(forwardMessage, false);
            if (errorCode != 0) {
                this.fragment.showSendError(errorCode);
            }
        }
    }
}
