package com.meituan.qcs.r.module.im.imservicepl;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.android.time.ServerClock;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.im.api.IMClientService;
import com.meituan.qcs.r.module.im.inner.ImRuntimeConfig;
import com.meituan.qcs.r.module.im.inner.core.ImCoreService;
import com.meituan.qcs.r.module.im.inner.impl.ImManager;
import com.meituan.qcs.r.module.im.inner.model.ChatMember;
import com.meituan.qcs.r.module.im.inner.model.ChatSessionInfo;
import com.meituan.qcs.r.module.im.inner.quickreply.QuickReplyMessageReceiver;
import com.meituan.qcs.r.module.im.inner.utils.QcsIMUtils;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.imui.common.util.MessageUtils;
import com.sankuai.xm.imui.session.SessionContext;
import com.sankuai.xm.imui.session.event.SessionEvents;
import com.sankuai.xm.ui.IMUIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IMClientServiceImpl implements IMClientService {
    private static final String TAG = "Flutter-IMClientServiceImpl";

    public IMClientServiceImpl() {
    }

    public void fetchUnreadMessageCount(long chatUid, int chatType, @NonNull final CountCallback callback) {
        Logger.trace(TAG, "fetchUnReadMessageCount,chatUId:"+chatUid+",toAppId:"+chatType);
        SessionId sessionId = SessionId.obtain(chatUid, 0L, 1, (short)chatType, (short)1005);
        IMClient.getInstance().getSession(sessionId, new IMClient.ResultCallback<SessionEntry>() {
            @Override
            public void onResult(SessionEntry sessionEntry) {
                Logger.trace(TAG,"onResult");
                int unReadCount = 0;
                if (sessionEntry != null) {
                    unReadCount = sessionEntry.getUnreadCount();
                    Logger.trace(TAG,"onResult,real get unread:"+unReadCount);
                }
                if (callback != null) {
                    Logger.trace(TAG,"onResult,unReadCount:"+unReadCount);
                    callback.onResult(unReadCount);
                }
            }
        });
    }

    public rx.Observable<Integer> observeUnreadCount(long chatUid, int chatType) {
        return ImManager.getInstance().getChatService().queryStatus(chatUid, (short)chatType);
    }

    public rx.Observable<Map<String, Object>> observeSessionStatus() {
        ImCoreService chatCore = ImManager.getInstance().getChatService();
        QuickReplyMessageReceiver receiver = null;
        if (chatCore != null) {
            receiver = ImManager.getInstance().getChatService().getQuickReplyManager();
        }
        return receiver != null ? receiver.getMessageStream() : null;
    }

    public void sendMessage(String tripId, Map<String, Object> tripMetaData, ChatCallback callback) {
        Logger.trace(TAG, "sendMessage from dart");
        ChatSessionInfo tripMetaInfo = null;

        try {
            tripMetaInfo = this.parseTripMeta(tripMetaData);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG,"tripMeta exception:"+e.getMessage());
        }

        if (tripMetaInfo != null) {
            ImManager.getInstance().getChatService().setSessionInfo(tripMetaInfo);
            ImManager.getInstance().getChatService().login(tripId,callback);
        }
    }

    public void insertLocalMessage(List<Map<String, Object>> quickReplyItems, Map<String, Object> tripMetaData) {
        Logger.trace(TAG,"insertLocalMessage　form dart");
        ChatSessionInfo chatSessionInfo = null;
        List<ChatMember> quickReplyList = null;
        try {
            chatSessionInfo = this.parseTripMeta(tripMetaData);
            quickReplyList = this.parseChatMembers(quickReplyItems);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG,"tripMeta or extraMsg exception:"+e.getMessage());
        }
        if (chatSessionInfo != null && quickReplyList != null && quickReplyList.size() > 0) {
            ImManager.getInstance().getChatService().setSessionInfo(chatSessionInfo);
            ImManager.getInstance().getChatService().setQuickReplies(quickReplyList);
            (PreferenceStore.getInstance("com.meituan.qcs.r.module.im.im"))
                    .putBoolean("chat_extra_message", true);
        }

    }

    public void openImActivity(@NonNull Activity activity, Map<String, Object> tripMetaData) {
        Logger.trace(TAG,"openImActivity");
        ChatSessionInfo tripMetaInfo = null;
        try {
            tripMetaInfo = this.parseTripMeta(tripMetaData);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG,"tripMeta exception:"+e.getMessage());
        }

        if (tripMetaInfo != null) {
            QcsIMUtils.resetPendingMessage();
            ImManager.getInstance().getChatService().setSessionInfo(tripMetaInfo);
            QcsIMUtils.handleOrderStatus(tripMetaInfo);
            QcsIMUtils.openIMSession(activity, null, tripMetaInfo, QcsIMUtils.getPendingMessage(), tripMetaInfo.orderId, tripMetaInfo.orderStatus);
        } else {
            Logger.error(TAG,"openImActivity tripMetaInfo is null");
            MetricsReporter.getInstance().report("qcs_r", "model_im_flutter","type_trip_meta_null");
        }
    }

    public void forwardMessage(String url, List<Map<String, Object>> userInfos) {
        if (userInfos != null && !userInfos.isEmpty()) {
            List<SessionId> sessionIds = new ArrayList();
            Iterator iterator = userInfos.iterator();

            while(iterator.hasNext()) {
                Map iMClientPluginUserInfo = (Map)iterator.next();
                long userInfo = iMClientPluginUserInfo.get("chatId") == null ? 0L : Long.parseLong(iMClientPluginUserInfo.get("chatId").toString());
                SessionId sessionId = SessionId.obtain(userInfo, 0L, (Integer)iMClientPluginUserInfo.get("category"), ImRuntimeConfig.getShortSetting(), (short)1005);
                sessionIds.add(sessionId);
            }

            List<IMMessage> messageList = ImManager.getInstance().getMessages();
            if (!TextUtils.isEmpty(url)) {
                IMMessage forwardMessage = MessageUtils.create(url);
                forwardMessage.setMsgId(ServerClock.currentTimeMillis());
                forwardMessage.setSts(ServerClock.currentTimeMillis());
                ((List)messageList).add(forwardMessage);
            }

            IMUIManager.getInstance().forwardMessages((List)messageList, sessionIds);
            SessionContext sessionContext = SessionContext.from((Context)null);
            if (sessionContext != null) {
                sessionContext.sendEvent(SessionEvents.ForwardEvent.create(false, null));
            } else {
                CarrierLogger.logEventDefault(TAG,"forwardMessage","sessionContext is null");
            }
        } else {
            CarrierLogger.logEventDefault(TAG,"forwardMessage","userInfos is null");
        }
    }

    public List<Map<String, Object>> getLocalMessages() {
        List<IMMessage> messages = ImManager.getInstance().getMessages();
        if (messages != null && !messages.isEmpty()) {
            ArrayList<Map<String, Object>> arrayList = new ArrayList(messages.size());
            for (IMMessage baseMessage : messages) {
                Map<String, Object> maps = new HashMap<>();
                if (baseMessage instanceof TextMessage) {
                    maps.put("message", ((TextMessage) baseMessage).getText());
                } else if (baseMessage instanceof GeneralMessage) {
                    maps.put("message", ((GeneralMessage) baseMessage).getContent());
                } else {
                    maps.put("message", "");
                }

                maps.put("userName", baseMessage.getFromName());
                maps.put("messageType", baseMessage.getMsgType());
                arrayList.add(maps);
            }

            return arrayList;
        } else {
            return null;
        }
    }

    private ChatSessionInfo parseTripMeta(Map<String, Object> tripMetaData){
        Gson gson = new Gson();
        String gsonStr = gson.toJson(tripMetaData);
        return gson.fromJson(gsonStr,ChatSessionInfo.class);
    }

    private List<ChatMember> parseChatMembers(List<Map<String, Object>> quickReplyItems){
        List<ChatMember> chatMembers = new ArrayList<>();
        if(quickReplyItems == null || quickReplyItems.size() == 0){
            return chatMembers;
        }
        for(Map<String,Object> item : quickReplyItems){
            Gson gson = new Gson();
            ChatMember member = gson.fromJson(gson.toJson(item),ChatMember.class);
            chatMembers.add(member);
        }
        return chatMembers;
    }
}
