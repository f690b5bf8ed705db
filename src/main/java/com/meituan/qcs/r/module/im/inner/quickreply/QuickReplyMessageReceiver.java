/*
 * Listens for incoming IM messages. It drops null or empty input, null entries, and messages whose
 * sender app id is this app's short setting or 61, then routes what remains one of two ways. When
 * the IIMConfig service exists and reports SSL enabled, each message with status 7 becomes a map
 * of type, text, msgId, chatUid and appId, pushed on an Rx PublishSubject exposed by
 * getMessageStream. Otherwise, and only while connected and while the ongoing order is PIKING or
 * WAITING, messages become QuickReplyMsg objects with summary, TTS text and reply tips taken from
 * resources, and are added to QuickReplyMsgManager.
 */
package com.meituan.qcs.r.module.im.inner.quickreply;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.rider.module.im.R;
import com.meituan.qcs.r.module.im.inner.IIMConfig;
import com.meituan.qcs.r.module.im.inner.ImRuntimeConfig;
import com.meituan.qcs.r.module.im.inner.core.session.orgnaize.log.OrganizeLogger;
import com.meituan.qcs.r.module.im.inner.model.QuickReplyMsg;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.n;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.ChatSession;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.ui.chatbridge.ChatListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理收到的消息
 */
public class QuickReplyMessageReceiver implements IMClient.ReceiveMessageListener {

    /**
     * Static redirect slot read by each PatchProxy.isSupport check below; when a check returns
     * true, the call goes to accessDispatch instead of the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "QuickReplyMessageReceiver";
    /**
     * Set to true in the constructor. When false, the quick-reply path in onReceived stops before
     * converting anything, while the subject path ignores this flag.
     */
    private boolean connected;
    /**
     * A PublishSubject does not replay: maps emitted before a subscriber attaches never reach it.
     */
    public rx.subjects.PublishSubject<Map<String, Object>> messageSubject;

    private Context context;
    /**
     * Loaded once at construction. fillMessage compares text content against these entries by
     * exact equality.
     */
    private String[] commonWords;
    @Nullable
    private IIMConfig imConfig;

    /**
     * 构造函数
     * @param context 上下文
     */
    public QuickReplyMessageReceiver(Context context) {
        // context must be non-null here, because its resources are read right away to fill
        // commonWords.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "eacc670d7bd9ba0bbc1832067d048c92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "eacc670d7bd9ba0bbc1832067d048c92");
            return;
        }
        connected = true;
        messageSubject = rx.subjects.PublishSubject.create();
        imConfig = ServiceLocator.getDefaultService(IIMConfig.class);
        this.context = context;
        commonWords = this.context.getResources().getStringArray(R.array.passenger_default_common_words_content);
    }

    /**
     * 接收到消息
     * @param messageList 消息列表
     */
    @Override
    public void onReceived(List<Message> received, boolean isOnline) {
        // The raw cast checks no elements; each element is cast to n only when a loop below reads
        // it.
        List<n> messageList = (List) received;

        if (PatchProxy.isSupport(new Object[]{messageList, new Byte(isOnline ? (byte) 1 : 0)}, this, patchRedirect, false, "f3dcd49c359404e98965e71447aaef17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messageList, new Byte(isOnline ? (byte) 1 : 0)}, this, patchRedirect, false, "f3dcd49c359404e98965e71447aaef17");
            return;
        }
        // Null and empty input end here, so filterMessages below always gets a non-empty list.
        if (messageList == null || messageList.isEmpty()) {
            Logger.trace(TAG, "received message list is empty");
            return;
        }
        List<n> messages = filterMessages(messageList);
        if (messages == null) {
            OrganizeLogger.error(TAG, "onReceived: message null");
            return;
        }
        // The SSL branch skips the connected, order-status and context checks entirely.
        if (imConfig != null && imConfig.isSslEnabled()) {
            notifyFlutter(messages);
        } else {
            if (!connected) {
                Logger.trace(TAG, "message receiver is not connect");
                return;
            }
            if (!isPageValid()) {
                return;
            }
            if (context == null) {
                Logger.trace(TAG, "context is null");
                return;
            }
            // Converted messages are handed to the manager one by one, in received order.
            List<QuickReplyMsg> quickReplyMsgs = convertMessages(messages);
            if (quickReplyMsgs != null && quickReplyMsgs.size() > 0) {
                for (QuickReplyMsg quickReplyMsg : quickReplyMsgs) {
                    QuickReplyMsgManager.getInstance().addMessage(quickReplyMsg);
                }
            }
        }
    }

    /**
     * Returns the input list itself when it is null or empty. Otherwise it builds a new list that
     * keeps order and drops null entries and this app's own messages. Example: [own-app message,
     * null, other message] yields [other message].
     */
    private List<n> filterMessages(List<n> messageList) {
        if (PatchProxy.isSupport(new Object[]{messageList}, this, patchRedirect, false, "57c6edc8e298ed2e4b622b5f5e1f2409", 4611686018427387904L)) {
            return (List<n>) PatchProxy.accessDispatch(new Object[]{messageList}, this, patchRedirect, false, "57c6edc8e298ed2e4b622b5f5e1f2409");
        }
        if (messageList == null || messageList.size() == 0) {
            return messageList;
        }
        List<n> result = new ArrayList<>();
        for (n message : messageList) {
            if (message != null) {
                // 过滤本app消息
                if (isOwnAppMessage(message)) {
                    continue;
                }
                result.add(message);
            }
        }
        return result;
    }

    /**
     * True when the sender app id equals ImRuntimeConfig.getShortSetting() or equals 61.
     */
    private boolean isOwnAppMessage(@NonNull n message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, "49317a0fefbb6a27c47b14afc3873bfa", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, "49317a0fefbb6a27c47b14afc3873bfa");
        }
        return message.getFromAppId() == ImRuntimeConfig.getShortSetting()
                || message.getFromAppId() == 61;
    }

    /**
     * Emits one map per message with status 7, in list order; other messages are skipped silently.
     * text is the chat-list summary for type 1 and an empty string for every other type, as
     * getMessageContent returns. onNext is called on whichever thread delivers onReceived.
     */
    private void notifyFlutter(List<n> messageList) {

        if (PatchProxy.isSupport(new Object[]{messageList}, this, patchRedirect, false, "00df2cecda0d1508d1145f468b846bb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messageList}, this, patchRedirect, false, "00df2cecda0d1508d1145f468b846bb1");
            return;
        }
        for (n nMessage : messageList) {
            if (nMessage.getMsgStatus() != 7) {
                continue;
            }
            Map<String, Object> arg = new HashMap<>();
            int type = nMessage.getMsgType();
            String text = getMessageContent(nMessage);
            long msgId = nMessage.getMsgId();
            arg.put("type", type);
            arg.put("text", text);
            arg.put("msgId", msgId);
            arg.put("chatUid", nMessage.getFromUid());
            // appId holds the recipient app id from getToAppId, while chatUid holds the sender
            // uid.
            arg.put("appId", nMessage.getToAppId());
            Logger.trace(TAG, " q4 flutter,the type of message is," + "type:" + type
                    + "text:" + text + "msgId:" + msgId);
            messageSubject.onNext(arg);
        }
    }

    /**
     * 设置是否连接
     * @param isConnect 是否连接
     */
    public void setConnected(boolean isConnect) {

        if (PatchProxy.isSupport(new Object[]{new Byte(isConnect ? (byte) 1 : 0)}, this, patchRedirect, false, "38eafb4677e84d72d9294b4b5241c4d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isConnect ? (byte) 1 : 0)}, this, patchRedirect, false, "38eafb4677e84d72d9294b4b5241c4d0");
            return;
        }
        // The flag is stored first. The manager is cleared only for a false value and only while
        // isPageValid holds; reconnecting leaves the queued messages untouched.
        this.connected = isConnect;
        if (!connected && isPageValid()) {
            //未连接时清空列表
            QuickReplyMsgManager.getInstance().clear();
        }
    }

    /**
     * Builds one QuickReplyMsg per message with status 7 and type 1, 4 or 2; all others are
     * dropped, so the result may be empty but is never null. Type 1 takes its summary from the
     * text via fillMessage. Types 4 and 2 get fixed summaries from im_passenger_new_msg_tts_img
     * and im_passenger_new_msg_tts_audio, plus the default TTS. Example: (status, type) pairs
     * (7,1), (7,3), (5,1) yield one message.
     */
    private List<QuickReplyMsg> convertMessages(List<n> messageList) {
        if (PatchProxy.isSupport(new Object[]{messageList}, this, patchRedirect, false, "f5dc766fa63b4426060785109f8e28b3", 4611686018427387904L)) {
            return (List<QuickReplyMsg>) PatchProxy.accessDispatch(new Object[]{messageList}, this, patchRedirect, false, "f5dc766fa63b4426060785109f8e28b3");
        }
        List<QuickReplyMsg> quickReplyMessages = new ArrayList<>();
        for (n nMessage : messageList) {
            Logger.trace(TAG, " the type of message is:" + nMessage.getMsgType());
            if (nMessage.getMsgStatus() != 7) {
                continue;
            }
            QuickReplyMsg quickReplyMessage = new QuickReplyMsg();
            // The numeric message id is stored as a string.
            quickReplyMessage.messageId = String.valueOf(nMessage.getMsgId());
            quickReplyMessage.messageType = nMessage.getMsgType();
            if (nMessage.getMsgType() == 1) {
                fillMessage(nMessage, quickReplyMessage);
            } else if (nMessage.getMsgType() == 4) {
                quickReplyMessage.summary = context.getResources()
                        .getString(R.string.im_passenger_new_msg_tts_img);
                setDefaultTts(quickReplyMessage);
            } else if (nMessage.getMsgType() == 2) {
                quickReplyMessage.summary = context.getResources()
                        .getString(R.string.im_passenger_new_msg_tts_audio);
                setDefaultTts(quickReplyMessage);
            } else {
                Logger.trace(TAG, " the message of type is not support ");
                continue;
            }
            quickReplyMessages.add(quickReplyMessage);
        }
        return quickReplyMessages;
    }

    //设置默认文案
    private void setDefaultTts(QuickReplyMsg quickReplyMessage) {
        if (PatchProxy.isSupport(new Object[]{quickReplyMessage}, this, patchRedirect, false, "a1760007f23a4a7470d5d406e476c741", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{quickReplyMessage}, this, patchRedirect, false, "a1760007f23a4a7470d5d406e476c741");
            return;
        }
        // Overwrites ttsContent with im_passenger_new_msg and replyTips with
        // quick_reply_single_common_words; summary stays as the caller set it.
        quickReplyMessage.ttsContent = context.getResources()
                .getString(R.string.im_passenger_new_msg);
        quickReplyMessage.replyTips = context.getResources()
                .getStringArray(R.array.quick_reply_single_common_words);
    }

    /**
     * For type 1, wraps the message as the last message of a new ChatSession for its session id
     * and returns the contentSummary that ChatListUtils builds for the chat list. Every other type
     * returns an empty string.
     */
    private String getMessageContent(n message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, "cd9c8aa7be93e4eec0cc819d8fde20d1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, "cd9c8aa7be93e4eec0cc819d8fde20d1");
        }
        if (message.getMsgType() != 1) {
            return "";
        }
        ChatSession sessionEntry = new ChatSession(message.getSessionId());
        sessionEntry.setLastMessage(message);
        return ChatListUtils.toChatlistInfo(sessionEntry).contentSummary;
    }

    /**
     * summary is always the text content. When the text exactly equals one of commonWords, the
     * reply tips come from quick_reply_two_common_words and the text itself becomes the TTS
     * content; otherwise the default TTS text and single-word tips apply. A null content never
     * matches. Example: text equal to an entry gets ttsContent = text, while the same text with a
     * trailing space falls back to the defaults.
     */
    private void fillMessage(n nMessage, QuickReplyMsg quickReplyMessage) {
        if (PatchProxy.isSupport(new Object[]{nMessage, quickReplyMessage}, this, patchRedirect, false, "cbca3427596a77f01b8cf0461c11f448", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nMessage, quickReplyMessage}, this, patchRedirect, false, "cbca3427596a77f01b8cf0461c11f448");
            return;
        }
        String content = getMessageContent(nMessage);
        boolean hasCommon = false;
        for (String word : commonWords) {
            if (content != null
                    && content.equals(word)) {
                hasCommon = true;
                break;
            }
        }
        quickReplyMessage.summary = content;
        if (hasCommon) {
            quickReplyMessage.replyTips = context.getResources()
                    .getStringArray(R.array.quick_reply_two_common_words);
            quickReplyMessage.ttsContent = content;
        } else {
            setDefaultTts(quickReplyMessage);
        }
    }

    /**
     * Reads the status of the TYPE_ON_GOING order from OrderManager; only PIKING and WAITING count
     * as valid, and any other value is logged and returns false.
     */
    private boolean isPageValid() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f06a9baef38aa268090bdce592945292", 4611686018427387904L)) {
            return ((boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f06a9baef38aa268090bdce592945292"));
        }
        int opStatus = OrderManager.getInstance().getStatusOf(OrderType.TYPE_ON_GOING);
        if (opStatus == OrderStatus.PIKING.getValue() || opStatus == OrderStatus.WAITING.getValue()) {
            return true;
        } else {
            Logger.trace(TAG, "current page is not valid");
            return false;
        }
    }

    /**
     * 获取消息流
     * @return 消息流
     */
    public rx.Observable<Map<String, Object>> getMessageStream() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a0f408c9a1a08b1bf545cf27ac033aa1", 4611686018427387904L)) {
            return (rx.Observable<Map<String, Object>>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a0f408c9a1a08b1bf545cf27ac033aa1");
        }
        // Subscribers get a read-only view: they see maps emitted after they subscribe and cannot
        // push values into the subject.
        return messageSubject.asObservable();
    }
}
