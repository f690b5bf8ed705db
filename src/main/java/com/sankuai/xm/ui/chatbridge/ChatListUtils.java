/*
 * Converts IM-layer session and vcard objects into the UI entities shown in the chat list.
 * toChatlistInfos maps each ChatSession through toChatlistInfo. That method copies the fields of
 * the session's message into a UIChatlistInfo, then calls buildContentSummary to render a display
 * summary from the stored message. The remaining helpers hand category and summary work to
 * MessageUtils, WebViewLoader and DisplayUtils, and take the application context from
 * LifecycleManager when a summary needs one.
 */
package com.sankuai.xm.ui.chatbridge;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.lifecycle.LifecycleManager;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.session.entry.ChatSession;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.im.vcard.WebViewLoader;
import com.sankuai.xm.im.vcard.entity.VCard;
import com.sankuai.xm.imui.common.util.DisplayUtils;
import com.sankuai.xm.ui.entity.UIChatlistInfo;
import com.sankuai.xm.ui.entity.VCardInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatListUtils {
    /**
     * Hook checked through PatchProxy at the start of every method. When it claims a call, the
     * dispatched result replaces the body below.
     */
    public static ChangeQuickRedirect quickRedirect;


    /**
     * 会话列表转换
     */
    public static List<UIChatlistInfo> toChatlistInfos(List<ChatSession> chatSessions) {
        if (PatchProxy.isSupport(new Object[]{chatSessions}, null, quickRedirect, true, "beef3b7f15170fb4fd72aed38bc2a3d0", 4611686018427387904L)) {
            return (List<UIChatlistInfo>) PatchProxy.accessDispatch(new Object[]{chatSessions}, null, quickRedirect, true, "beef3b7f15170fb4fd72aed38bc2a3d0");
        }
        // Always returns a new list, empty for a null input, so callers need no null check. A null
        // element still yields a blank UIChatlistInfo entry, so the output size always equals the
        // input size.
        List<UIChatlistInfo> chatlistInfos = new ArrayList<>();
        if (chatSessions == null) {
            return chatlistInfos;
        }
        for (final ChatSession chatSession : chatSessions) {
            chatlistInfos.add(toChatlistInfo(chatSession));
        }
        return chatlistInfos;
    }

    /**
     * 会话信息转化
     */
    public static UIChatlistInfo toChatlistInfo(ChatSession chatSession) {
        if (PatchProxy.isSupport(new Object[]{chatSession}, null, quickRedirect, true, "5ef81ec96cde39b887ed1230f2057fa6", 4611686018427387904L)) {
            return (UIChatlistInfo) PatchProxy.accessDispatch(new Object[]{chatSession}, null, quickRedirect, true, "5ef81ec96cde39b887ed1230f2057fa6");
        }
        final UIChatlistInfo chatlistInfo = new UIChatlistInfo();
        // A null session gives a default UIChatlistInfo rather than null. A non-null session must
        // have a non-null message, because every field below is read through getMessage().
        if (chatSession == null) {
            return chatlistInfo;
        }
        chatlistInfo.chatFormat = chatSession.getMessage().getCategory();
        chatlistInfo.msgType = chatSession.getMessage().getMsgType();
        chatlistInfo.msgStatus = chatSession.getMessage().getMsgStatus();
        // The unread count is the only value taken from the session itself. Every other field
        // comes from its message, and body keeps the message object itself.
        chatlistInfo.unread = chatSession.getUnreadCount();
        chatlistInfo.body = chatSession.getMessage();
        chatlistInfo.fromNick = chatSession.getMessage().getFromName();
        chatlistInfo.msgUuid = chatSession.getMessage().getMsgUuid();
        chatlistInfo.chatId = chatSession.getMessage().getChatId();
        chatlistInfo.sender = chatSession.getMessage().getFromUid();
        chatlistInfo.stamp = chatSession.getMessage().getSts();
        chatlistInfo.groupName = chatSession.getMessage().getGroupName();
        chatlistInfo.peerAppid = chatSession.getMessage().getPeerAppId();
        chatlistInfo.pub_kf_uid = chatSession.getMessage().getPeerUid();
        chatlistInfo.extension = chatSession.getMessage().getExtension();
        // This must run after body is assigned, because buildContentSummary reads info.body. That
        // method also writes contentSummary itself, so the assignment here stores the same string
        // a second time.
        chatlistInfo.contentSummary = buildContentSummary(chatlistInfo);
        chatlistInfo.channel = chatSession.getMessage().getChannel();
        chatlistInfo.sid = chatSession.getMessage().getSID();
        chatlistInfo.fromPubId = chatSession.getMessage().getFromPubId();
        chatlistInfo.fromPubName = chatSession.getMessage().getFromPubName();
        chatlistInfo.msgSource = chatSession.getMessage().getMsgSource();
        return chatlistInfo;
    }

    public static String buildContentSummary(final UIChatlistInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, null, quickRedirect, true, "af2af0674a23239b24888948e8a22044", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{info}, null, quickRedirect, true, "af2af0674a23239b24888948e8a22044");
        }
        // Besides returning the summary, this overwrites info.contentSummary. Calling it again
        // after changing info.body therefore refreshes the stored text.
        if (info == null) return null;
        final String contentSummary = DisplayUtils.getContentSummary(info.body, LifecycleManager.getInstance().getContext());
        info.contentSummary = contentSummary;
        return contentSummary;
    }

    public static String formatContentSummary(final ChatSession chatSession) {
        if (PatchProxy.isSupport(new Object[]{chatSession}, null, quickRedirect, true, "4bf561e1be81b29f6650dc729fefd20d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{chatSession}, null, quickRedirect, true, "4bf561e1be81b29f6650dc729fefd20d");
        }
        // Returns null for a null session or for a session without a message, where toChatlistInfo
        // requires a message. The summary is only returned and is stored nowhere.
        if (chatSession != null && chatSession.getMessage() != null)
            return DisplayUtils.getContentSummary(chatSession.getMessage(), LifecycleManager.getInstance().getContext());
        return null;
    }

    public static int chatTypeToCategory(String chatType) {
        if (PatchProxy.isSupport(new Object[]{chatType}, null, quickRedirect, true, "a7fb1cad9237ac4a5766e29bafd4228d", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{chatType}, null, quickRedirect, true, "a7fb1cad9237ac4a5766e29bafd4228d");
        }
        // Plain delegation: any chat type string, including one that is not recognised, gets
        // whatever MessageUtils.pushChatTypeToCategory returns for it.
        return MessageUtils.pushChatTypeToCategory(chatType);
    }

    public static short getMessageCategory(@NonNull Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, quickRedirect, true, "d34ea9a36f883cacbe1b82f98411b3f3", 4611686018427387904L)) {
            return (short) PatchProxy.accessDispatch(new Object[]{message}, null, quickRedirect, true, "d34ea9a36f883cacbe1b82f98411b3f3");
        }
        // The int category from WebViewLoader is narrowed to short by a plain cast. A value
        // outside the short range would wrap instead of failing, so 65537 would become 1.
        return (short) WebViewLoader.getCategory(message);
    }

    /**
     * Copies seven public vcard fields one to one into a new VCardInfo. A null vcard gives null,
     * whereas toChatlistInfo returns an empty object for a null input.
     */
    @Deprecated
    public static VCardInfo toVCardInfo(final VCard Vcard2) {
        if (PatchProxy.isSupport(new Object[]{Vcard2}, null, quickRedirect, true, "b5800b5f623914d93846ce53919be818", 4611686018427387904L)) {
            return (VCardInfo) PatchProxy.accessDispatch(new Object[]{Vcard2}, null, quickRedirect, true, "b5800b5f623914d93846ce53919be818");
        }
        if (Vcard2 == null) {
            return null;
        }
        VCardInfo vcard = new VCardInfo();
        vcard.id = Vcard2.id;
        vcard.name = Vcard2.name;
        vcard.avatarUrl = Vcard2.avatarUrl;
        vcard.description = Vcard2.description;
        vcard.extension = Vcard2.extension;
        vcard.status = Vcard2.status;
        vcard.updateStamp = Vcard2.updateStamp;
        return vcard;
    }

}
