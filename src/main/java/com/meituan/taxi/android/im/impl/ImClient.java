package com.meituan.taxi.android.im.impl;

import android.app.Activity;
import android.content.Context;

import com.meituan.qcs.r.module.im.inner.ImRuntimeConfig;
import com.meituan.qcs.r.module.im.inner.core.ImCoreService;
import com.meituan.qcs.r.module.im.inner.impl.ImManager;
import com.meituan.qcs.r.module.im.inner.model.ChatMember;
import com.meituan.qcs.r.module.im.inner.model.ChatSessionInfo;
import com.meituan.qcs.r.module.im.inner.model.QuickReply;
import com.meituan.qcs.r.module.im.inner.utils.QcsIMUtils;
import com.meituan.taxi.android.im.commonwords.TripChatCommonWords;
import com.meituan.taxi.android.im.core.session.Session;
import com.meituan.taxi.android.model.chat.IMExtraMessage;
import com.meituan.taxi.android.model.chat.TripChatMetaInfo;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The legacy app's side of the IM SDK: the driver's IM user and connection, the push token that
 * offline messages are pushed with, and the listener that takes the messages.
 */
public class ImClient {
    private volatile String pushToken;

    public void init(Context context, IMClient.ReceiveMessageListener messageHandler) {
        IMClient.getInstance().init(context);
        IMClient.getInstance().addReceiveMessageListener(ImRuntimeConfig.getShortSetting(), messageHandler);
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    /** Logged in to IM: a user is set on the SDK. */
    public boolean isLoggedIn() {
        return IMClient.getInstance().getUid() != 0;
    }

    public boolean isConnected() {
        return IMClient.getInstance().getConnectStatus() == ConnectStatus.CONNECTED;
    }

    public void setUser(long uid, String token) {
        LoginManager.getInstance().setUser(uid, token, ImRuntimeConfig.getShortSetting());
    }

    /** Connects as the user set; nothing without one. */
    public void connect() {
        LoginManager.getInstance().connect(0);
    }

    public void disconnect() {
        IMClient.getInstance().disconnect();
    }

    // The trip's chat itself is the app's chat (the chat service of module/im): the calls below
    // hand it the trip's session, its common words and messages, and open its page.

    private static ImCoreService chatService() {
        return ImManager.getInstance().getChatService();
    }

    /**
     * Opens the chat of the session: the passenger's chat of the order, with the common words; a
     * session with no chat (its meta info failed) opens a blank chat page.
     */
    public void openSession(Activity activity, Session.Config config, TripChatCommonWords words) {
        ChatSessionInfo info = null;
        if (config.chatUid != 0) {
            info = new ChatSessionInfo();
            info.chatUid = config.chatUid;
            info.appId = config.appId;
            info.orderId = config.orderId;
            info.orderStatus = config.orderStatus;
            info.virtualPhone = config.virtualPhone;
            info.quickReplies = toQuickReplies(words.getQuickReplies());
            chatService().setSessionInfo(info);
        }
        QcsIMUtils.openIMSession(activity, null, info, 0, config.orderId, config.orderStatus);
    }

    /** The unread count of the chat with this peer, now and on each change. */
    public Observable<Integer> fetchChatStatus(long chatUid, short appId) {
        return chatService().queryStatus(chatUid, appId);
    }

    /** The trip's messages for the arrival at the pick-up point, offered in its chat. */
    public void insertMessages(List<IMExtraMessage> messages) {
        List<ChatMember> members = new ArrayList<>();
        for (IMExtraMessage message : messages) {
            ChatMember member = new ChatMember();
            member.title = message.title;
            member.content = message.message;
            members.add(member);
        }
        chatService().setQuickReplies(members);
    }

    /** The trip's chat meta info becomes the chat's session. */
    public void updateMetaInfo(TripChatMetaInfo metaInfo) {
        ChatSessionInfo info = new ChatSessionInfo();
        info.passengerId = metaInfo.passengerId;
        info.driverId = metaInfo.driverId;
        info.chatUid = metaInfo.chatUid;
        info.appId = metaInfo.appid;
        info.orderId = metaInfo.orderId;
        info.orderStatus = metaInfo.orderStatus;
        info.virtualPhone = metaInfo.virtualPhone;
        info.passengerMobile = metaInfo.passengerMobile;
        info.resultCode = metaInfo.resultCode;
        info.resultMsg = metaInfo.resultMsg;
        info.quickReplies = toQuickReplies(metaInfo.quickReplies);
        chatService().setSessionInfo(info);
    }

    private static List<QuickReply> toQuickReplies(List<com.meituan.taxi.android.model.chat.QuickReply> words) {
        List<QuickReply> replies = new ArrayList<>();
        if (words != null) {
            for (com.meituan.taxi.android.model.chat.QuickReply word : words) {
                QuickReply reply = new QuickReply();
                reply.title = word.title;
                reply.content = word.content;
                replies.add(reply);
            }
        }
        return replies;
    }
}
