package com.sankuai.xm.ui.session;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.ToastUtil;
import com.sankuai.xm.chatkit.msg.entity.ArticleContent;
import com.sankuai.xm.chatkit.msg.entity.CardContent;
import com.sankuai.xm.chatkit.msg.entity.MultiLinkContent;
import com.sankuai.xm.chatkit.msg.entity.ShareContent;
import com.sankuai.xm.chatkit.msg.entity.VCardContent;
import com.sankuai.xm.chatkit.msg.view.BaseMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatFileMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatPictureMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatSingleLinkMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatVCardMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatVideoMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatVoiceMsgView;
import com.sankuai.xm.chatkit.panel.InputPanel;
import com.sankuai.xm.chatkit.panel.SendPanel;
import com.sankuai.xm.chatkit.util.ChatLogger;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.bean.BaseMessage;
import com.sankuai.xm.im.message.bean.FileMessage;
import com.sankuai.xm.im.message.bean.LongTextMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.PictureMessage;
import com.sankuai.xm.im.message.bean.UploadTask;
import com.sankuai.xm.im.message.bean.VideoMessage;
import com.sankuai.xm.im.message.history.HistoryController;
import com.sankuai.xm.im.message.opposite.OppositeController;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.login.LoginConfig;
import com.sankuai.xm.threadpool.scheduler.TaskScheduler;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.activity.BaseFragment;
import com.sankuai.xm.ui.adapter.MessageAdapter;
import com.sankuai.xm.ui.chatbridge.ChatBridge;
import com.sankuai.xm.ui.entity.ProgressInfo;
import com.sankuai.xm.ui.processors.TextProcessor;
import com.sankuai.xm.ui.sendpanel.PluginController;
import com.sankuai.xm.ui.service.BridgeCallback;
import com.sankuai.xm.ui.service.ChatCallback;
import com.sankuai.xm.ui.service.MessageService;
import com.sankuai.xm.ui.service.ServiceListener;
import com.sankuai.xm.ui.session.config.SessionHistoryFillType;
import com.sankuai.xm.ui.util.MessageFactory;
import com.sankuai.xm.ui.util.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionFragment extends BaseFragment implements IMClient.ConnectListener, OppositeController.OnOppositeChangeListener, ChatCallback, BridgeCallback, ServiceListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int unreadMsgCount;             //未读消息条数
    public PullToRefreshListView messageListView;
    SessionId sessionId;
    private Button unreadOldButton;
    private Button unreadNewButton;

    public MessageAdapter adapter;
    private Pattern bracketPattern;
    public int maxTextLength = 200;    //text最大发送长度，超过将使用剩余内容生成一个文件发送
    public int maxDescLength = 10;     //截取文件描述最大长度
    public int textCutIndex = maxTextLength; //text实际截取位置，包括文本解析[[]]后的下标
    public int descCutIndex = maxDescLength; //文件描述实际截取位置，包括文本解析[[]]后的下标
    public float lastX = 0;
    public float lastY = 0;
    public boolean loadingMore = false;
    public int oldNotifyPosition = 0;
    public int newNotifyPosition = 0;
    public List<Message2> messages = new ArrayList<>();
    private boolean hasMore = true;   //是否有更多消息可取，下拉加载时使用
    private long minMsgId = 0;
    public HistoryController.HistoryMessageCallback historyCallback = new HistoryController.HistoryMessageCallback() {
        @Override
        public void onFailure(int code, String reason) {
            onQueryMessageResult(code, reason, null);
        }

        @Override
        public void onSuccess(SessionId sessionId, List<Message2> data, boolean hasMore) {
            onQueryMessageResult(0, null, data);
            queryOppositeStatus(data);
        }
    };
    private Handler handler = new Handler(Looper.getMainLooper());
    private String bridgeKey = null;
    private boolean viewReady = false;
    private Set<Long> unreadSentMsgIds = new HashSet<>();
    private Set<Long> unreadRecvMsgIds = new HashSet<>();

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b4ace8910d8247c8993a13bdf39d8d46", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b4ace8910d8247c8993a13bdf39d8d46", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            bracketPattern = Pattern.compile("\\[[^\\[|\\]]+\\|[^\\[|\\]]+\\]");
            unreadMsgCount = savedInstanceState.getInt("mCurrentUnReadMsgCount");
            hasMore = savedInstanceState.getBoolean("hasMore");
            minMsgId = savedInstanceState.getLong("mMinMsgId");
            sessionId = savedInstanceState.getParcelable("mSessionId");
            Operator.getInstance().setSessionId(sessionId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "4e79089a7dd1a4a5a57b30a0faafd212", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "4e79089a7dd1a4a5a57b30a0faafd212", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        viewReady = false;
        View view = inflater.inflate(R.layout.xmui_chat_fargment_layout, null);
        initViews(view);
        SessionParam sessionParam = Operator.getInstance().sessionParam;
        if (sessionParam != null) {
            Object forwardMessage = sessionParam.getExtra("forward_msguuid");
            Message2 message = forwardMessage == null ? null : (Message2) forwardMessage;
            if (message != null) {
                int code = MessageService.getInstance().sendMessage(message, false);
                if (code != 0) {
                    showSendError(code);
                }
            }
        }
        ChatBridge.getInstance().registerBridgeCallback(bridgeKey, (BridgeCallback) this);
        ChatBridge.getInstance().registerChatCallback("SessionFragment", (ChatCallback) this);
        MessageService.getInstance().addServiceListener(this);
        IMClient.getInstance().registerOppositeChangeListener(sessionId.channel, this);
        IMClient.getInstance().registerConnectListener(this);
        return view;
    }

    public final int sendMessage(Message2 message, boolean z) {
        if (PatchProxy.isSupport(new Object[]{message, new Byte((byte) 0)}, this, changeQuickRedirect, false, "81cec6e14787a725e67a35e416f7ca7a", 4611686018427387904L, new Class[]{Message2.class, Boolean.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{message, new Byte((byte) 0)}, this, changeQuickRedirect, false, "81cec6e14787a725e67a35e416f7ca7a", new Class[]{Message2.class, Boolean.TYPE}, Integer.TYPE)).intValue();
        }
        int sendMessage;
        if (!isActivityMessageVisible(message)) {
            sendMessage = 10100;
        } else if (sessionId == null) {
            sendMessage = 10100;
        } else {
            message.setChatId(sessionId.chatId);
            message.setToUid(sessionId.chatId);
            message.setCategory(sessionId.category);
            message.setPeerType(sessionId.peerType);
            message.setChannel(sessionId.channel);
            if (message.getCategory() == 3 || message.getCategory() == 5) {
                message.setSubChatId(sessionId.subChatId);
                message.setToAppId((short) 0);
                message.setFromAppId((short) 0);
            } else if (message.getCategory() == 4) {
                message.setToAppId(sessionId.peerAppId);
                message.setSubChatId(sessionId.subChatId);
                message.setFromAppId(sessionId.peerAppId);
            } else {
                message.setToAppId(sessionId.peerAppId);
                message.setFromAppId(sessionId.peerAppId);
            }
            sendMessage = MessageService.getInstance().sendMessage(message, false);
            if ((sendMessage != 0) && (sendMessage != 10002) && getActivity() != null) {
                if (!handleSendError(sendMessage, message)) {
                    ToastUtil.show(getActivity(), "消息发送异常，本地错误码：" + sendMessage);
                }
            }
        }
        return sendMessage;
    }

    /**
     * 输入框状态改变
     *
     * @param enable  是否可以输入
     * @param message
     */
    @Override
    public void setSendEnabled(boolean enable, String message) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), message}, this, changeQuickRedirect, false, "c4b0f333c7a7b997e98da64bdc2ad447", 4611686018427387904L, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), message}, this, changeQuickRedirect, false, "c4b0f333c7a7b997e98da64bdc2ad447", new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            SendPanel mSendPanel = (SendPanel) activity.findViewById(R.id.send_panel);
            if (mSendPanel != null) {
                mSendPanel.setForbidden(!enable, message);
            }
        }
        Operator operator = Operator.getInstance();
        operator.sendEnabled = enable;
        operator.sendDisabledTip = message;
    }

    /**
     * try to leave to exit session
     */
    @Override
    public void onStop() {
        boolean shouldLeaveSession = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f8406b5092d438252ddad3792d2859e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f8406b5092d438252ddad3792d2859e", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "518343d50c00309e670b4600b2927e5f", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            shouldLeaveSession = ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "518343d50c00309e670b4600b2927e5f", new Class[0], Boolean.TYPE)).booleanValue();
        } else if (TextUtils.equals(bridgeKey, Operator.getInstance().getBridgeKey()) || sessionId.equals(Operator.getInstance().getSessionId())) {
            shouldLeaveSession = true;
        }
        if (shouldLeaveSession) {
            IMClient.getInstance().leaveSession(sessionId);
        }
    }

    /**
     * is activity message visible
     *
     * @param message
     * @return
     */
    @Override
    public final boolean shouldShowMessage(Message2 message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "7e8781a19e164e542f46ac100541e96a", 4611686018427387904L, new Class[]{Message2.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "7e8781a19e164e542f46ac100541e96a", new Class[]{Message2.class}, Boolean.TYPE)).booleanValue();
        }
        return isActivityMessageVisible(message);
    }

    @Override
    public void onUserInfoUpdated(long uid, final ProgressInfo entry) {
        if (PatchProxy.isSupport(new Object[]{new Long(uid), entry}, this, changeQuickRedirect, false, "939f0d957b0eab210dd184c100edda92", 4611686018427387904L, new Class[]{Long.TYPE, ProgressInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(uid), entry}, this, changeQuickRedirect, false, "939f0d957b0eab210dd184c100edda92", new Class[]{Long.TYPE, ProgressInfo.class}, Void.TYPE);
            return;
        }
        if (entry == null) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d73c3186cf891637e9bc8b9cb08ab063", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d73c3186cf891637e9bc8b9cb08ab063", new Class[0], Void.TYPE);
                    return;
                }
                if (!viewReady || messageListView == null) {
                    return;
                }
                ListView list = (ListView) messageListView.findViewById(android.R.id.list);
                if (list == null) {
                    return;
                }
                int count = list.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = list.getChildAt(i);
                    if (view == null || !(view instanceof BaseMsgView)) {
                        continue;
                    }
                    BaseMsgView vmsg = (BaseMsgView) view;
                    if (!(vmsg.message.body instanceof CardContent) && !(vmsg.message.body instanceof ShareContent) && !(vmsg.message.body instanceof MultiLinkContent) && !(vmsg.message.body instanceof ArticleContent)
                            && vmsg.message.senderUid == entry.uid) {
                        vmsg.setUserInfo(entry.name, entry.avatar);
                    }
                    if (vmsg.message.body instanceof VCardContent && (((VCardContent) vmsg.message.body).uid == entry.uid)) {
                        ((ChatVCardMsgView) vmsg).setCardUserInfo(entry.name, entry.avatar, null);
                    }
                }
            }
        });
        if (!TextUtils.isEmpty(entry.name) && Operator.getInstance().getTargetUid() == uid) {// 如果更新的当前会话的userUid
            if (getActivity() instanceof SessionActivity) {
                ((SessionActivity) getActivity()).setTitle(entry.name + "(" + entry.remark + ")", false);
            }
        }
    }

    public void setLoadingEnabled(boolean enable) {
    }

    @Override
    public void onSendSuccess(final Message2 message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "32cd41a47d968b36cf7b0a43c0204297", 4611686018427387904L, new Class[]{Message2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "32cd41a47d968b36cf7b0a43c0204297", new Class[]{Message2.class}, Void.TYPE);
            return;
        }
        ChatLogger.info("SessionFragment.sendMessage.onSuccess，Message status:" + message.getMsgStatus() + ",file status=" + message.getFileStatus());
        TaskScheduler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a826accef9dec81a60e217200ba182c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a826accef9dec81a60e217200ba182c", new Class[0], Void.TYPE);
                } else {
                    updateMessageStatus(message, 0);
                }
            }
        });
    }

    @Override
    public void onSendFailed(final Message2 message, final int code) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(code)}, this, changeQuickRedirect, false, "dc14e50decb05c0c561e25d2ebfe3261", 4611686018427387904L, new Class[]{Message2.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(code)}, this, changeQuickRedirect, false, "dc14e50decb05c0c561e25d2ebfe3261", new Class[]{Message2.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        TaskScheduler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5724aaaaeef2753f1b6b5065b046dfd8", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5724aaaaeef2753f1b6b5065b046dfd8", new Class[0], Void.TYPE);
                    return;
                }
                ChatLogger.info("MessageTransferManager.sendMessage, new sdk failed. code=" + code);
                if (code == 10002 && message instanceof LongTextMessage) {
                    ToastUtil.show(getActivity(), "消息过长，已转为文本文件发送");
                    sendLongTextAsFile(((LongTextMessage) message).text);
                    return;
                }

                updateMessageStatus(message, code);
            }
        });
    }

    @Override
    public void onMessageStatusChanged(final Message2 message, final int status) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(status)}, this, changeQuickRedirect, false, "3f6c4d0aa79727b68015547bfa144218", 4611686018427387904L, new Class[]{Message2.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(status)}, this, changeQuickRedirect, false, "3f6c4d0aa79727b68015547bfa144218", new Class[]{Message2.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        ChatLogger.info("SessionFragment.onStatusChanged.status=" + status);
        TaskScheduler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ec69a20aaf86c669de9d091afe6277f", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ec69a20aaf86c669de9d091afe6277f", new Class[0], Void.TYPE);
                } else if (status == 3) {
                    addReceivedMessage(message);
                } else {
                    updateMessageStatus(message, status);
                }
            }
        });
    }

    @Override
    public void onPanelStateChanged(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7497691ea85ce512a483b78b5f1e127b", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7497691ea85ce512a483b78b5f1e127b", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7c3e75830984e223dc3dbbab97e7bdb", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7c3e75830984e223dc3dbbab97e7bdb", new Class[0], Void.TYPE);
                    return;
                }
                Activity activity = getActivity();
                if (activity != null) {
                    SendPanel panel = (SendPanel) activity.findViewById(R.id.send_panel);
                    if (Operator.getInstance().isPluginEnabled() && panel.getControllers().pluginController instanceof PluginController) {
                        ((PluginController) panel.getControllers().pluginController).refresh();
                    }
                }
            }
        });
    }

    @Override
    public void updateActivityTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "83f034985a1e53103feeeea129fd61d6", 4611686018427387904L, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "83f034985a1e53103feeeea129fd61d6", new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        if (getActivity() instanceof SessionActivity) {
            ((SessionActivity) getActivity()).setTitle(title, false);
        }
    }

    @Override
    public void removeMessage(int requestId, final String uuid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(0), uuid}, this, changeQuickRedirect, false, "8705567aeeaa345d44128727ce90c87c", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(0), uuid}, this, changeQuickRedirect, false, "8705567aeeaa345d44128727ce90c87c", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "287d55f4ded0ec679a8988e634642dc9", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "287d55f4ded0ec679a8988e634642dc9", new Class[0], Void.TYPE);
                    return;
                }
                adapter.removeMessage(uuid);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void refreshMediaMessage(final String clientId, final String srvUrl) {
        if (PatchProxy.isSupport(new Object[]{clientId, srvUrl}, this, changeQuickRedirect, false, "cb493d20670e35209eb90b3a37a6bb25", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clientId, srvUrl}, this, changeQuickRedirect, false, "cb493d20670e35209eb90b3a37a6bb25", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3dc372aa679d5e3edce052861a5e543", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3dc372aa679d5e3edce052861a5e543", new Class[0], Void.TYPE);
                    return;
                }
                if (TextUtils.isEmpty(clientId)) {
                    return;
                }
                ListView list = (ListView) messageListView.findViewById(android.R.id.list);
                int firstPosition = list.getFirstVisiblePosition();
                int lastPosition = list.getLastVisiblePosition();
                int size = lastPosition - firstPosition + 1;
                for (int i = 0; i < size; i++) {
                    View convertView = list.getChildAt(i);
                    if (convertView == null) {
                        continue;
                    }
                    MessageAdapter.ViewHolder viewHolder = (MessageAdapter.ViewHolder) convertView.getTag();
                    if (viewHolder == null) {
                        continue;
                    }

                    switch (viewHolder.msgType) {
                        case 4:
                            PictureMessage pictureMessage = (PictureMessage) viewHolder.message;
                            if (!TextUtils.equals(pictureMessage.thumbnailUrl, clientId)
                                    && !TextUtils.equals(pictureMessage.normalUrl, clientId)
                                    && !TextUtils.equals(pictureMessage.originUrl, clientId)) {
                                continue;
                            }
                            bindPictureMsg((ChatPictureMsgView) convertView, viewHolder.message);
                            break;

                        case 8:
                            FileMessage fileMessage = (FileMessage) viewHolder.message;
                            if (!TextUtils.equals(fileMessage.getMediaUuid(), clientId)) {
                                continue;
                            }
                            updateFileSizeText((MessageAdapter.ProgressViewHolder) viewHolder);
                            break;

                        case 3:
                            VideoMessage videoMessage = (VideoMessage) viewHolder.message;
                            if (!TextUtils.equals(videoMessage.videoUrl, clientId)
                                    && !TextUtils.equals(videoMessage.getMediaUuid(), clientId)) {
                                continue;
                            }
                            bindVideoMsg((ChatVideoMsgView) convertView, viewHolder.message);
                            break;

                        case 2:
                            if (!TextUtils.equals(((BaseMessage) viewHolder.message).getMediaUuid(), clientId)) {
                                continue;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onFileStatus(String uuid, int status, String callback) {
    }

    @Override
    public void onFileProgress(final String uuid, final int progress) {
        if (PatchProxy.isSupport(new Object[]{uuid, new Integer(progress)}, this, changeQuickRedirect, false, "81ff2bbaa6152344f7fa5d905cc8e9d8", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uuid, new Integer(progress)}, this, changeQuickRedirect, false, "81ff2bbaa6152344f7fa5d905cc8e9d8", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef4bff1b12666a76fe74a33c7830f6c2", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef4bff1b12666a76fe74a33c7830f6c2", new Class[0], Void.TYPE);
                    return;
                }
                ListView list = (ListView) messageListView.findViewById(android.R.id.list);
                int firstPosition = list.getFirstVisiblePosition();
                int lastPosition = list.getLastVisiblePosition();
                int size = lastPosition - firstPosition + 1;
                for (int i = 0; i < size; i++) {
                    View convertView = list.getChildAt(i);
                    if (convertView == null) {
                        continue;
                    }
                    MessageAdapter.ViewHolder viewHolder = (MessageAdapter.ViewHolder) convertView.getTag();
                    if (viewHolder == null) {
                        continue;
                    }
                    switch (viewHolder.msgType) {
                        case 3:
                            VideoMessage message2 = (VideoMessage) viewHolder.message;
                            if (TextUtils.equals(uuid, message2.getMediaUuid())) {
                                ((MessageAdapter.ProgressBarViewHolder) viewHolder).progressBar.setProgress(progress);
                            }
                            break;
                        case 8:
                            FileMessage message3 = (FileMessage) viewHolder.message;
                            if (TextUtils.equals(uuid, message3.getMediaUuid())) {
                                String totalSize = FileUtils.formatSize(message3.getSize());
                                String progressSize = FileUtils.formatSize(message3.getSize() * progress / 100L);
                                if (((MessageAdapter.ProgressViewHolder) viewHolder).fileMsgView != null) {
                                    ((MessageAdapter.ProgressViewHolder) viewHolder).fileMsgView.setFileSize(progressSize + "/" + totalSize);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onUploadProgress(final UploadTask task, final double current, final double total) {
        if (PatchProxy.isSupport(new Object[]{task, new Double(current), new Double(total)}, this, changeQuickRedirect, false, "d05f00cabbebf6dca474b7748b74455b", 4611686018427387904L, new Class[]{UploadTask.class, Double.TYPE, Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task, new Double(current), new Double(total)}, this, changeQuickRedirect, false, "d05f00cabbebf6dca474b7748b74455b", new Class[]{UploadTask.class, Double.TYPE, Double.TYPE}, Void.TYPE);
            return;
        }
        TaskScheduler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "179890ce83f67044537ecee2f601ffd9", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "179890ce83f67044537ecee2f601ffd9", new Class[0], Void.TYPE);
                } else {
                    ChatLogger.info("jdoe=======dx=====upload=" + (int) ((current * 100.0) / total));
                    updateUploadProgress(task.getMsgUuid(), (int) ((current * 100d / total)));
                }
            }
        });
    }

    /**
     * 上传进度大于0时在主线程刷新进度
     */
    private void updateUploadProgress(final String uuid, final int progress) {
        if (PatchProxy.isSupport(new Object[]{uuid, new Integer(progress)}, this, changeQuickRedirect, false, "71e047c3ff895845baec9799d752a758", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uuid, new Integer(progress)}, this, changeQuickRedirect, false, "71e047c3ff895845baec9799d752a758", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (progress > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onFileProgress(uuid, progress);
                }
            });
        }
    }

    /**
     * 设置激活光标到bottom
     */
    public final void scrollToBottom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "697a06f6178c51c901b9dc59d0f4b05a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "697a06f6178c51c901b9dc59d0f4b05a", new Class[0], Void.TYPE);
            return;
        }
        if (messageListView == null)
            return;
        messageListView.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "772e3005bf164bfe001326c0e4ed84ba", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "772e3005bf164bfe001326c0e4ed84ba", new Class[0], Void.TYPE);
                } else {
                    messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    messageListView.setSelection(adapter.getCount() + 1);
                }
            }
        });
    }

    /**
     * 添加收到的消息并滚动到底部
     *
     * @param message
     */
    public final void addReceivedMessage(final Message2 message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "907b2296bf6322be8059e3cf6b18acc1", 4611686018427387904L, new Class[]{Message2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "907b2296bf6322be8059e3cf6b18acc1", new Class[]{Message2.class}, Void.TYPE);
            return;
        }
        if (message.getChatId() != Operator.getInstance().getTargetUid()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c81738acd888e9ae1588c61ced02f8b9", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c81738acd888e9ae1588c61ced02f8b9", new Class[0], Void.TYPE);
                    return;
                }
                List<Message2> newlist = new ArrayList<>();
                newlist.add(message);
                List<Message2> result = filterMessages(newlist);// 根据需要进行过滤
                if (!result.isEmpty()) {
                    mergeMessages(result);
                    prepareMessages(messages);
                    adapter.notifyDataSetChanged();
                    scrollToBottom();
                    newNotifyPosition = messages.size();
                }
            }
        });
    }

    /**
     * 添加一条本地生成的消息
     *
     * @param message
     */
    public final void addLocalMessage(Message2 message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "492d07d5a54cc108a76142f5e0f76ae3", 4611686018427387904L, new Class[]{Message2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "492d07d5a54cc108a76142f5e0f76ae3", new Class[]{Message2.class}, Void.TYPE);
            return;
        }
        if (message != null) {
            message.setMsgUuid(UUID.randomUUID().toString());
            message.setSts(message.getSts() <= 0L ? IMClient.getInstance().getLoginSDK().toServerTime(System.currentTimeMillis()) : message.getSts());
            message.setMsgStatus(Operator.getInstance().getLocalMessageStatus());
            ArrayList<Message2> list = new ArrayList<>();
            list.add(message);
            onRecvMessageResult(list);
        }
    }

    public final void updateMessageStatus(Message2 msg, int code) {
        if (PatchProxy.isSupport(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, false, "d1e518606d55cc2771d7c3c803a84cfe", 4611686018427387904L, new Class[]{Message2.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, false, "d1e518606d55cc2771d7c3c803a84cfe", new Class[]{Message2.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        //  更新列表消息
        for (Message2 m : messages) {
            if (m.getMsgUuid().equalsIgnoreCase(msg.getMsgUuid())) {
                msg.updateFrom(m);
            }
        }

        if (msg.getMsgStatus() == 5 || msg.getMsgStatus() == 4
                || (msg.getMsgStatus() >= 900 && msg.getMsgStatus() <= 1000)) {
            if (!handleSendError(code, msg)) {
                showSendError(code);
            }
        }

        if (viewReady && messageListView != null) {
            ListView list = (ListView) messageListView.findViewById(android.R.id.list);
            int firstPosition = list.getFirstVisiblePosition();
            int lastPosition = list.getLastVisiblePosition();
            int size = lastPosition - firstPosition + 1;
            for (int i = 0; i < size; i++) {
                View convertView = list.getChildAt(i);
                if (convertView == null) {
                    continue;
                }
                MessageAdapter.ViewHolder holder = (MessageAdapter.ViewHolder) convertView.getTag();
                if (holder == null || holder.message == null) {
                    continue;
                }
                if (holder.message.getMsgUuid().equalsIgnoreCase(msg.getMsgUuid())) {
                    msg.updateFrom(holder.message);
                    if (convertView instanceof BaseMsgView) {
                        BaseMsgView baseMsgView = (BaseMsgView) convertView;
                        Message2 holderMessage = holder.message;

                        //消息状态更新
                        if (PatchProxy.isSupport(new Object[]{baseMsgView, holderMessage}, this, changeQuickRedirect, false, "6b5bd153e77b67ac5f793d6e39f09095", 4611686018427387904L, new Class[]{BaseMsgView.class, Message2.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{baseMsgView, holderMessage}, this, changeQuickRedirect, false, "6b5bd153e77b67ac5f793d6e39f09095", new Class[]{BaseMsgView.class, Message2.class}, Void.TYPE);
                        } else {
                            if (holderMessage.getFromUid() == MessageService.getInstance().getCurrentUid()) {
                                if (holderMessage.getMsgStatus() != 4
                                        && (holderMessage.getMsgStatus() < 900 || holderMessage.getMsgStatus() > 1000)) {
                                    if (holderMessage.getMsgStatus() == 3) {
                                        baseMsgView.setStatus(2);
                                    } else if (holderMessage.getMsgStatus() == 11) {
                                        baseMsgView.setStatus(3);
                                    } else {
                                        baseMsgView.setStatus(0);
                                        if (baseMsgView instanceof ChatFileMsgView
                                                || baseMsgView instanceof ChatPictureMsgView
                                                || baseMsgView instanceof ChatVideoMsgView
                                                || baseMsgView instanceof ChatVoiceMsgView
                                                || baseMsgView instanceof ChatSingleLinkMsgView) {
                                            if (holderMessage.getFileStatus() == 4) {
                                                baseMsgView.setStatus(1);
                                            } else if (holderMessage.getFileStatus() == 2) {
                                                baseMsgView.setStatus(2);
                                            }
                                        }
                                    }
                                } else {
                                    baseMsgView.setStatus(1);
                                }
                            }

                            if (baseMsgView instanceof ChatPictureMsgView && holderMessage.getFileStatus() == 14) {
                                bindPictureMsg((ChatPictureMsgView) baseMsgView, holderMessage);
                            } else if (baseMsgView instanceof ChatVideoMsgView && holderMessage.getFileStatus() == 14) {
                                bindVideoMsg((ChatVideoMsgView) baseMsgView, holderMessage);
                            } else if (baseMsgView instanceof ChatFileMsgView && holderMessage.getMsgStatus() == 5) {
                                ChatFileMsgView fileMsgView = (ChatFileMsgView) baseMsgView;
                                if (PatchProxy.isSupport(new Object[]{fileMsgView, holderMessage}, this, changeQuickRedirect, false, "935da08df688f5cb04fca5f3fe4e93bc", 4611686018427387904L, new Class[]{ChatFileMsgView.class, Message2.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{fileMsgView, holderMessage}, this, changeQuickRedirect, false, "935da08df688f5cb04fca5f3fe4e93bc", new Class[]{ChatFileMsgView.class, Message2.class}, Void.TYPE);
                                } else if (holderMessage != null) {
                                    FileMessage fileMessage = (FileMessage) holderMessage;
                                    String fileSize = FileUtils.formatSize(fileMessage.getSize());
                                    if (fileMsgView != null) {
                                        fileMsgView.setFileSize(fileSize);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void bindPictureMsg(ChatPictureMsgView view, Message2 message) {
        if (PatchProxy.isSupport(new Object[]{view, message}, this, changeQuickRedirect, false, "e3f675ea5b33de86e668fd4fbec12390", 4611686018427387904L, new Class[]{ChatPictureMsgView.class, Message2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, message}, this, changeQuickRedirect, false, "e3f675ea5b33de86e668fd4fbec12390", new Class[]{ChatPictureMsgView.class, Message2.class}, Void.TYPE);
            return;
        }
        PictureMessage pictureMessage = (PictureMessage) message;
        boolean isGif = !TextUtils.isEmpty(pictureMessage.imageType) && pictureMessage.imageType.toLowerCase().contains("gif");
        File originFile = IMClient.getInstance().getMediaMessageFile(pictureMessage.getMsgType(), pictureMessage.originUrl);
        File thumbnailFile = IMClient.getInstance().getMediaMessageFile(pictureMessage.getMsgType(), pictureMessage.thumbnailUrl);
        view.setPicSize(adapter.getPicSize(pictureMessage));
        if (isGif && originFile.exists()) {
            view.setPicPath(originFile.getPath());
        } else if (thumbnailFile.exists()) {
            view.setPicPath(thumbnailFile.getPath());
        }
    }

    private void bindVideoMsg(ChatVideoMsgView view, Message2 message) {
        if (PatchProxy.isSupport(new Object[]{view, message}, this, changeQuickRedirect, false, "36b035f04b2526788138fedc170ace8e", 4611686018427387904L, new Class[]{ChatVideoMsgView.class, Message2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, message}, this, changeQuickRedirect, false, "36b035f04b2526788138fedc170ace8e", new Class[]{ChatVideoMsgView.class, Message2.class}, Void.TYPE);
            return;
        }
        VideoMessage videoMessage = (VideoMessage) message;
        File videoFile = new File(videoMessage.getLocalVideoPath());
        File screenshotFile = new File(videoMessage.screenshotPath);
        if (videoFile.exists()) {
            view.onVideoReady();
        } else if (screenshotFile.exists()) {
            view.loadLocalThumbnail();
        }
    }

    private void updateFileSizeText(MessageAdapter.ProgressViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, "378f1b904e19d13187a1fb0d4bc57ec1", 4611686018427387904L, new Class[]{MessageAdapter.ProgressViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, "378f1b904e19d13187a1fb0d4bc57ec1", new Class[]{MessageAdapter.ProgressViewHolder.class}, Void.TYPE);
            return;
        }
        Message2 message = holder.message;
        if (message != null) {
            String fileSize = FileUtils.formatSize(((FileMessage) message).getSize());
            if (holder.fileMsgView != null) {
                holder.fileMsgView.setFileSize(fileSize);
            }
        }
    }

    /**
     * 将过长的文本写入文件并以文件消息发送
     */
    private void sendLongTextAsFile(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "a8669ab3f59ddd64571e6948642de9bc", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "a8669ab3f59ddd64571e6948642de9bc", new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (text == null) {
            return;
        }
        String cutText = text.trim().substring(0, 250);
        CharSequence description = parseLinkText(cutText);
        TextProcessor processor = TextProcessor.getInstance(getActivity());
        textCutIndex = processor.adjustCutIndex(description, textCutIndex);
        if (description.length() > textCutIndex) {
            description = description.subSequence(0, textCutIndex);
        }
        descCutIndex = processor.adjustCutIndex(description.subSequence(0, 20), descCutIndex);
        File file = new File(getActivity().getCacheDir(), description.hashCode() + ".txt");
        FileUtils.writeFile(file, text.trim(), false);
        JSONObject object = new JSONObject();
        try {
            object.put("style", "text");
            object.put("length", text.length() - textCutIndex);
            object.put("description", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message2 message = MessageFactory.createFileMessage(file.getPath(), description.subSequence(0, descCutIndex) + ".txt",
                FileUtils.getMimeType(file.getPath()));
        message.setExtension(object.toString());
        sendMessage(message, false);
    }

    /**
     * 将[显示文本|链接]替换为显示文本，并修正截取位置
     */
    private CharSequence parseLinkText(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "9793d232f2c6776ae4ab8bb5b154157b", 4611686018427387904L, new Class[]{CharSequence.class}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "9793d232f2c6776ae4ab8bb5b154157b", new Class[]{CharSequence.class}, CharSequence.class);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = bracketPattern.matcher(text);
        int offset = 0;
        while (matcher.find()) {
            int start = matcher.start() - offset;
            int end = matcher.end() - offset;
            String group = matcher.group().trim();
            String label = group.substring(1, group.indexOf('|'));
            int length = label.length();
            builder.replace(start, end, label);
            offset += end - start - length;
            if (start <= maxTextLength && end > maxTextLength) {
                textCutIndex = start;
            }
            if (start <= maxDescLength && end > maxDescLength) {
                descCutIndex = start;
            }
        }
        return builder;
    }

    private boolean handleSendError(int code, Message2 msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, "3e2c0ca2d1f09a4268dc277307836c8e", 4611686018427387904L, new Class[]{Integer.TYPE, Message2.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, "3e2c0ca2d1f09a4268dc277307836c8e", new Class[]{Integer.TYPE, Message2.class}, Boolean.TYPE)).booleanValue();
        }
        return getActivity() instanceof SessionActivity && shouldInterceptSend(code == 5 ? 0 : code, msg);
    }

    public boolean shouldInterceptSend(int code, Message2 message) {
        return false;
    }

    public boolean acceptMessage(Message2 message) {
        return true;
    }

    public final void showSendError(final int code) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, "ac9f954e1d07517fadc74b5467f3fbca", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, "ac9f954e1d07517fadc74b5467f3fbca", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (code == 0) {
            return;
        }
        TaskScheduler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a19adb49f59af6a40bbab22b20f2ad3", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a19adb49f59af6a40bbab22b20f2ad3", new Class[0], Void.TYPE);
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                int msgResId;
                switch (code) {
                    case -1:
                        msgResId = R.string.uisdk_send_message_error_fail;
                        break;
                    case 10001:
                        msgResId = R.string.uisdk_send_message_error_text_empty;
                        break;
                    case 10002:
                        msgResId = -1;
                        break;
                    case 10003:
                        msgResId = R.string.uisdk_send_message_error_local_file_not_exists;
                        break;
                    case 10004:
                        msgResId = R.string.uisdk_send_message_error_send_too_frequently;
                        break;
                    case 10005:
                        msgResId = R.string.uisdk_send_message_error_file_too_large;
                        break;
                    case 10006:
                        msgResId = R.string.uisdk_send_message_error_file_format;
                        break;
                    case 10007:
                        msgResId = R.string.uisdk_send_message_error_not_login;
                        break;
                    case 10008:
                        msgResId = R.string.uisdk_send_message_error_no_local_data;
                        break;
                    case 10009:
                        msgResId = R.string.uisdk_send_message_error_db_not_ready;
                        break;
                    case 10010:
                        msgResId = R.string.uisdk_send_message_error_unsupport_msg_type;
                        break;
                    case 10020:
                        msgResId = R.string.uisdk_send_message_error_time_out;
                        break;
                    default:
                        msgResId = -1;
                        break;
                }

                if (msgResId != -1) {
                    ToastUtil.show(getActivity(), msgResId);
                }
            }
        });
    }

    public final List<Message2> prepareMessages(List<Message2> messageList) {
        List<Message2> result;
        if (PatchProxy.isSupport(new Object[]{messageList}, this, changeQuickRedirect, false, "e7a5fcce6a49a8f3591f89fcbc1dcfb5", 4611686018427387904L, new Class[]{List.class}, List.class)) {
            result = (List) PatchProxy.accessDispatch(new Object[]{messageList}, this, changeQuickRedirect, false, "e7a5fcce6a49a8f3591f89fcbc1dcfb5", new Class[]{List.class}, List.class);
        } else if (messageList != null && !messageList.isEmpty()) {
            MessageUtils.sortMessages(messageList, false);
            result = messageList;
        } else {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * 添加已经生成或者取得的msg到缓存中
     *
     * @param sendList
     */
    public final int mergeMessages(List<Message2> sendList) {
        if (PatchProxy.isSupport(new Object[]{sendList}, this, changeQuickRedirect, false, "ef4abdd57b471844787bf38ac396674c", 4611686018427387904L, new Class[]{List.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{sendList}, this, changeQuickRedirect, false, "ef4abdd57b471844787bf38ac396674c", new Class[]{List.class}, Integer.TYPE)).intValue();
        }
        int newMsgCount = 0;
        if (sendList == null) {
            return newMsgCount;
        }

        for (Message2 sendMsg : sendList) {
            if (PatchProxy.isSupport(new Object[]{sendMsg}, this, changeQuickRedirect, false, "a605e9f2ce26911407c3d0d0be74de21", 4611686018427387904L, new Class[]{Message2.class}, Boolean.TYPE)) {
                if (((Boolean) PatchProxy.accessDispatch(new Object[]{sendMsg}, this, changeQuickRedirect, false, "a605e9f2ce26911407c3d0d0be74de21", new Class[]{Message2.class}, Boolean.TYPE)).booleanValue()) {
                    newMsgCount++;
                }
                continue;
            }
            boolean newMessage = false;
            if (sendMsg == null) {
                continue;
            }
            List<Integer> removeIndex = new ArrayList<>();
            boolean isfind = false;
            int j = 0;
            for (Message2 orig : messages) {
                if (orig != null && orig.getMsgUuid().equals(sendMsg.getMsgUuid())) {
                    if (sendMsg.getMsgType() == 12) {
                        messages.set(j, sendMsg);
                    } else if (sendMsg.getMsgType() == -100) {// 删除的消息先不删除，等循环完成之后再删除
                        removeIndex.add(Integer.valueOf(j));
                    } else {
                        orig.setSts(sendMsg.getSts());
                        orig.setMsgStatus(sendMsg.getMsgStatus());
                    }
                    isfind = true;
                }
                j++;
            }
            // 删除掉消息中需要被delete的消息
            for (int i = removeIndex.size() - 1; i >= 0; i--) {
                int index = removeIndex.get(i);
                messages.remove(index);
            }

            // 不重复就插入消息
            SessionId id = sendMsg.getSessionId();
            if (!isfind && id.equals(sessionId)) {
                messages.add(sendMsg);
            }

            if (sendMsg.getFromUid() != MessageService.getInstance().getCurrentUid()) {
                newMessage = true;
            }
            if (newMessage) {
                newMsgCount++;
            }
        }
        prepareMessages(messages);

        if (newMsgCount > 0) {
            MessageService.getInstance().setMessageCount(messages.size());
        }
        return newMsgCount;
    }

    /**
     * 是否对activity生效
     *
     * @param msg
     * @return
     */
    private boolean isActivityMessageVisible(Message2 msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "2e2e24fca5dd7f913da44e6e9a4e6160", 4611686018427387904L, new Class[]{Message2.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "2e2e24fca5dd7f913da44e6e9a4e6160", new Class[]{Message2.class}, Boolean.TYPE)).booleanValue();
        }
        boolean ret = true;
        if (getActivity() instanceof SessionActivity) {
            ret = acceptMessage(msg);
        }
        return ret;
    }

    /**
     * 显示未读消息数等信息
     */
    private void updateUnreadNotify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "04c2f40e29ed251fa3bb26b4e124ab34", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "04c2f40e29ed251fa3bb26b4e124ab34", new Class[0], Void.TYPE);
            return;
        }
        messageListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b4b4586471498bf78049d1cdeb5dd8c8", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b4b4586471498bf78049d1cdeb5dd8c8", new Class[0], Void.TYPE);
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                ListView list = (ListView) messageListView.findViewById(android.R.id.list);
                int firstPosition = list.getFirstVisiblePosition();
                int lastPosition = list.getLastVisiblePosition();
                int size = messages.size();
                if (firstPosition > 0) {
                    firstPosition -= 1;
                }
                if (lastPosition >= size) {
                    lastPosition = size;
                } else {
                    lastPosition -= 1;
                }
                if ((unreadMsgCount > 0) && (firstPosition <= oldNotifyPosition)) {//当有未读消息，向下拉去了下面的消息，未读条目面板发生改变，否则不变
                    if (unreadMsgCount > (oldNotifyPosition - firstPosition)) {
                        unreadMsgCount = unreadMsgCount - (oldNotifyPosition - firstPosition);
                        unreadOldButton.setText(unreadMsgCount + getString(R.string.uisdk_chat_fragment_unread_old_notify_text));
                        unreadOldButton.setVisibility(View.VISIBLE);
                    } else {
                        unreadMsgCount = 0;
                        unreadOldButton.setVisibility(View.GONE);
                    }
                    oldNotifyPosition = firstPosition;
                }
                if (newNotifyPosition < lastPosition) {
                    newNotifyPosition = lastPosition;
                }

                if (newNotifyPosition < size) {
                    unreadNewButton.setText("" + (size - newNotifyPosition));
                    unreadNewButton.setVisibility(View.VISIBLE);
                } else {
                    unreadNewButton.setVisibility(View.GONE);
                }
            }
        }, 100);
    }

    @Override
    public final List<Message2> getMessages() {
        return messages;
    }

    private void findMinMsgId(List<Message2> messageList) {
        if (PatchProxy.isSupport(new Object[]{messageList}, this, changeQuickRedirect, false, "ced239d047fb5fec6a8b6ffdb286a236", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{messageList}, this, changeQuickRedirect, false, "ced239d047fb5fec6a8b6ffdb286a236", new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (messageList == null || messageList.isEmpty()) {
            return;
        }
        List<Message2> listWithMsgId = new ArrayList<>();
        for (Message2 msg : messageList) {
            if (msg.getMsgId() != 0) {
                listWithMsgId.add(msg);
            }
        }
        if (!listWithMsgId.isEmpty()) {
            Message2 minmsg = Collections.min(listWithMsgId, new Comparator<Message2>() {
                @Override
                public int compare(Message2 msg1, Message2 msg2) {
                    if (PatchProxy.isSupport(new Object[]{msg1, msg2}, this, changeQuickRedirect, false, "76d0451eee704e88f57c552a7b149368", 4611686018427387904L, new Class[]{Message2.class, Message2.class}, Integer.TYPE)) {
                        return ((Integer) PatchProxy.accessDispatch(new Object[]{msg1, msg2}, this, changeQuickRedirect, false, "76d0451eee704e88f57c552a7b149368", new Class[]{Message2.class, Message2.class}, Integer.TYPE)).intValue();
                    }
                    long msgId1 = msg1.getMsgId();
                    long msgId2 = msg2.getMsgId();
                    if (msg1.getMsgStatus() == 4) msgId1 = Long.MAX_VALUE;
                    if (msg2.getMsgStatus() == 4) msgId2 = Long.MAX_VALUE;
                    return msgId1 > msgId2 ? 1 : (msgId1 == msgId2 ? 0 : -1);
                }
            });
            if (minMsgId == 0 || minMsgId > minmsg.getMsgId()) {
                ChatLogger.verbose("chatFragment.findMinMsgId.minMsgId change");
                minMsgId = minmsg.getMsgId();
            }
            ChatLogger.verbose("chatFragment.findMinMsgId.minMsgId=" + minMsgId + ",sort msgId=" + minmsg.getMsgId() + ",imMessage.size=" + messageList.size());
        }
    }

    private long getFirstMsgId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "591e033d348ce6baf06cee03621adc23", 4611686018427387904L, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "591e033d348ce6baf06cee03621adc23", new Class[0], Long.TYPE)).longValue();
        }
        return messages.size() <= 0 ? 0 : messages.get(0).getMsgId();
    }

    /**
     * 刷新更多消息
     */
    private void queryMessagesFrom(long msgId) {
        if (PatchProxy.isSupport(new Object[]{new Long(msgId)}, this, changeQuickRedirect, false, "869a1f6aab675f5ad585e4b1f8d621de", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(msgId)}, this, changeQuickRedirect, false, "869a1f6aab675f5ad585e4b1f8d621de", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (sessionId.chatId == 0) {
            messageListView.onRefreshComplete();
            return;
        }

        if (Operator.getInstance().getHistoryFillType() == SessionHistoryFillType.DEFAULT) {
            long longMsgId = getMinMsgId();
            ChatLogger.verbose("SessionFragment.queryMessageListByMsgId msgId = " + longMsgId);
            IMClient.getInstance().queryMessageByMsgId(sessionId, longMsgId, 30, false, historyCallback);
        } else {
            IMClient.getInstance().queryMessagesByTimeRange(sessionId, Operator.getInstance().getStartTime(), msgId, 30, historyCallback);
        }
    }

    /**
     * 消息刷新回调
     *
     * @param res
     * @param errMsg
     * @param messages
     */
    public final void onQueryMessageResult(final int res, final String errMsg, List<Message2> messages) {
        if (PatchProxy.isSupport(new Object[]{new Integer(res), errMsg, messages}, this, changeQuickRedirect, false, "57f0b9fe7ff4a4d990adf8a31cd9ad6c", 4611686018427387904L, new Class[]{Integer.TYPE, String.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(res), errMsg, messages}, this, changeQuickRedirect, false, "57f0b9fe7ff4a4d990adf8a31cd9ad6c", new Class[]{Integer.TYPE, String.class, List.class}, Void.TYPE);
            return;
        }
        ChatLogger.debug("SessionFragment.SessionFragment,res=" + res + "," + ((messages == null) ? "uimessage=null" : "uimessage.size=" + messages.size()));
        final List<Message2> uiMessages = messages;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d03d96a19e8d2d1b0efd427d99bdfd8", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d03d96a19e8d2d1b0efd427d99bdfd8", new Class[0], Void.TYPE);
                    return;
                }
                if (res != 0) {
                    messageListView.onRefreshComplete();
                    onMessagesQueried(res, uiMessages);
                    return;
                }

                if (uiMessages == null || uiMessages.isEmpty()) {
                    if (isAdded()) {
                        messageListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.no_more_messages));
                        messageListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.no_more_messages));
                        messageListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.no_more_messages));
                        hasMore = false;
                        messageListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e5bd46127801054ba9e45fa749f4880", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e5bd46127801054ba9e45fa749f4880", new Class[0], Void.TYPE);
                                    return;
                                }
                                messageListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(null);
                                messageListView.onRefreshComplete();
                                onMessagesQueried(res, uiMessages);
                            }
                        }, 500);
                    } else {
                        ChatLogger.debug("SessionFragment.onQueryMessageUIRes,res=" + res + ", SessionFragment not attached to Activity");
                    }

                    return;
                }
                messageListView.onRefreshComplete();
                mergeMessages(uiMessages);
                adapter.notifyDataSetChanged();
                int offset = uiMessages.size();
                messageListView.setSelection(SessionFragment.this.messages.size() > offset ? offset + 1 : offset);
                messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

                if (unreadMsgCount > 0) {
                    oldNotifyPosition += offset;
                }
                newNotifyPosition += offset;
                onMessagesQueried(res, uiMessages);
            }
        });
    }

    private void loadMessages(long msgId, int count, final IMClient.OperationCallback<List<Message2>> callback) {
        if (PatchProxy.isSupport(new Object[]{new Long(msgId), new Integer(count), callback}, this, changeQuickRedirect, false, "f1cc7131c8635258508f80dc0b5fe747", 4611686018427387904L, new Class[]{Long.TYPE, Integer.TYPE, IMClient.OperationCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(msgId), new Integer(count), callback}, this, changeQuickRedirect, false, "f1cc7131c8635258508f80dc0b5fe747", new Class[]{Long.TYPE, Integer.TYPE, IMClient.OperationCallback.class}, Void.TYPE);
            return;
        }
        if (count <= 0) {
            count = 30;
        }
        if (msgId <= 0) {
            msgId = Long.MAX_VALUE;
        }
        IMClient.OperationCallback<List<Message2>> callbackProxy = new IMClient.OperationCallback<List<Message2>>() {
            @Override
            public void onResult(List<Message2> result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "f1d9f441055896e56c1a0d9c504a59ce", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "f1d9f441055896e56c1a0d9c504a59ce", new Class[]{List.class}, Void.TYPE);
                    return;
                }
                if (callback != null) {
                    callback.onResult(result);
                }
                queryOppositeStatus(result);
            }
        };
        if (Operator.getInstance().getHistoryFillType() == SessionHistoryFillType.START_END) {
            IMClient.getInstance().getMessagesByTimeRange(sessionId, Operator.getInstance().getStartTime(), msgId, count, (short) 0, callbackProxy);
        } else {
            IMClient.getInstance().getMessages(sessionId, msgId, count, callbackProxy);
        }
    }

    private void queryOppositeStatus(List<Message2> messagesList) {
        if (PatchProxy.isSupport(new Object[]{messagesList}, this, changeQuickRedirect, false, "ae834080ca54c453f97dfa10ca91d5fb", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{messagesList}, this, changeQuickRedirect, false, "ae834080ca54c453f97dfa10ca91d5fb", new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (CollectionUtils.isEmpty(messagesList)) {
            return;
        }
        final long myUid = MessageService.getInstance().getCurrentUid();
        final List<Long> sentMsgIds = new ArrayList<>();
        final List<Long> recvMsgIds = new ArrayList<>();
        CollectionUtils.forEach(messagesList, new CollectionUtils.ActionLogic<Message2>() {
            @Override
            public void doAction(Message2 item) {
                if (item.getMsgId() == 0)
                    return;
                if (item.getFromUid() == myUid) {
                    sentMsgIds.add(item.getMsgId());
                } else {
                    recvMsgIds.add(item.getMsgId());
                }
            }
        });

        if (CollectionUtils.isEmpty(sentMsgIds) && CollectionUtils.isEmpty(recvMsgIds))
            return;
        ChatLogger.info("SessionFragment getMessageList: start to queryOpposite sentMsgIds.size = " + sentMsgIds.size() + ", recvMsgId.size = " + recvMsgIds.size());
        IMClient.getInstance().queryOpposite(sessionId, sentMsgIds, recvMsgIds);
    }

    private long getMinMsgId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b173974ae9232f6a45a35e806dbbe999", 4611686018427387904L, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b173974ae9232f6a45a35e806dbbe999", new Class[0], Long.TYPE)).longValue();
        }
        findMinMsgId(messages);
        return minMsgId;
    }

    private List<Message2> filterMessages(List<Message2> records) {
        if (PatchProxy.isSupport(new Object[]{records}, this, changeQuickRedirect, false, "a553367e40fc3cd8ae25e0b53fd4fcf5", 4611686018427387904L, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{records}, this, changeQuickRedirect, false, "a553367e40fc3cd8ae25e0b53fd4fcf5", new Class[]{List.class}, List.class);
        }
        List<Message2> result = new ArrayList<>();
        if (records == null || records.isEmpty()) {
            return result;
        }

        SessionHistoryFillType type = Operator.getInstance().getHistoryFillType();
        if (type == SessionHistoryFillType.DEFAULT) {
            result = records;
        } else {
            long endTime = Operator.getInstance().getEndTime();
            if (endTime == 0) {
                endTime = Long.MAX_VALUE;
            }
            for (Message2 message : records) {
                if (message.getSts() <= endTime) {
                    result.add(message);
                }
            }
        }
        return result;
    }

    private void initViews(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b94bb40fd8ab185eb740eb7c76110f7a", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b94bb40fd8ab185eb740eb7c76110f7a", new Class[]{View.class}, Void.TYPE);
            return;
        }
        messageListView = (PullToRefreshListView) v.findViewById(R.id.xmui_pulllist_chat);
        ListView list = (ListView) messageListView.findViewById(android.R.id.list);
        messageListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        messageListView.getLoadingLayoutProxy(false, true).setPullLabel(null);
        messageListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(null);
        messageListView.getLoadingLayoutProxy(false, true).setReleaseLabel(null);
        messageListView.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
        messageListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(getResources().getDrawable(R.drawable.xmui_chat_pulllist_top_progressbar));
        adapter = new MessageAdapter(getActivity(), messages, getChildFragmentManager());
        messageListView.setAdapter(adapter);
        unreadOldButton = (Button) v.findViewById(R.id.xmui_btn_chat_unread_notify_old);
        unreadNewButton = (Button) v.findViewById(R.id.xmui_btn_chat_unread_notify_new);
        list.setStackFromBottom(false);
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (event.getY() - lastY > 0) {
                            MessageService.getInstance().clearUnread();
                        }
                        break;
                }
                lastY = event.getY();
                return false;
            }
        });
        final long currentUid = MessageService.getInstance().getCurrentUid();//获取当前id
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (visibleItemCount == 0) return;

                int lastPosition = firstVisibleItem + visibleItemCount - 1;
                if (lastPosition == (totalItemCount - 1)) {//如果当前拉到了最后一条，隐藏未读提示区域
                    unreadNewButton.setVisibility(View.GONE);
                    newNotifyPosition = totalItemCount;
                    oldNotifyPosition = totalItemCount;
                    int resetCount = 0;
                    for (int idx = 0; idx < visibleItemCount; idx++) {
                        View child = view.getChildAt(idx);
                        if (child == null || !(child.getTag() instanceof MessageAdapter.ViewHolder)) continue;

                        MessageAdapter.ViewHolder holder = (MessageAdapter.ViewHolder) child.getTag();
                        if (holder.message != null && holder.message.getFromUid() != currentUid) {
                            if (resetCount == 0) {
                                MessageService.getInstance().clearUnread();
                            }
                            resetCount++;
                        }
                    }
                }
            }
        });

        messageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                messageListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                        if (!hasMore) {
                            messageListView.onRefreshComplete();
                            return;
                        }
                        queryMessagesFrom(getFirstMsgId());
                    }
                }, 100L);
            }
        });

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6bc102fc49aecd97619a9b78ad409d4a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6bc102fc49aecd97619a9b78ad409d4a", new Class[0], Void.TYPE);
        } else {
            long msgId = 0;
            if (Operator.getInstance().getHistoryFillType() != SessionHistoryFillType.DEFAULT) {
                msgId = Operator.getInstance().getEndTime();
            }
            loadMessages(msgId, 0, new IMClient.OperationCallback<List<Message2>>() {
                @Override
                public void onResult(final List<Message2> result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result == null) {
                                return;
                            }
                            mergeMessages(result);
                            adapter.notifyDataSetChanged();
                            scrollToBottom();
                        }
                    });
                }
            });
        }

        if (unreadMsgCount > 0) {
            updateUnreadNotify();
        }

        unreadOldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView list = (ListView) messageListView.findViewById(android.R.id.list);
                list.smoothScrollToPosition(oldNotifyPosition);
                oldNotifyPosition = list.getFirstVisiblePosition() + (0 == list.getFirstVisiblePosition() ? 0 : -1);
                unreadOldButton.setVisibility(View.GONE);
                unreadMsgCount = 0;
                updateUnreadNotify();
            }
        });
        unreadNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom();
            }
        });
        viewReady = true;
    }

    @Override
    public void onAuthError(int code) {

    }

    @Override
    public void onConnected(long currentMillis, String serveIp) {
        if (PatchProxy.isSupport(new Object[]{new Long(currentMillis), serveIp}, this, changeQuickRedirect, false, "1bb5e76e018b62eb244b142eefda674c", 4611686018427387904L, new Class[]{Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(currentMillis), serveIp}, this, changeQuickRedirect, false, "1bb5e76e018b62eb244b142eefda674c", new Class[]{Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        if (!CollectionUtils.isEmpty(unreadSentMsgIds) || !CollectionUtils.isEmpty(unreadRecvMsgIds)) {
            ChatLogger.info("SessionFragment onConnected: start to queryOpposite ");
            IMClient.getInstance().queryOpposite(sessionId,
                    new ArrayList<>(unreadSentMsgIds),
                    new ArrayList<>(unreadRecvMsgIds));
        }
    }

    @Override
    public void onStatusChanged(ConnectStatus connectStatus) {

    }

    @Override
    public void onOppositeChanged(List<Long> unreadMsgids, List<Long> readMsgids) {
        if (PatchProxy.isSupport(new Object[]{unreadMsgids, readMsgids}, this, changeQuickRedirect, false, "8a615e0c02230fdcdd4c716849e379f3", 4611686018427387904L, new Class[]{List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{unreadMsgids, readMsgids}, this, changeQuickRedirect, false, "8a615e0c02230fdcdd4c716849e379f3", new Class[]{List.class, List.class}, Void.TYPE);
            return;
        }
        if (!isUnreadFeatureEnable()) {
            return;
        }
        final Set<Long> unreadIds = new HashSet<>();
        if (!CollectionUtils.isEmpty(unreadMsgids)) {
            unreadIds.addAll(unreadMsgids);
        }

        final Set<Long> readIds = new HashSet<>();
        if (!CollectionUtils.isEmpty(readMsgids)) {
            readIds.addAll(readMsgids);
        }
        unreadSentMsgIds.removeAll(readIds);
        unreadRecvMsgIds.removeAll(readIds);

        unreadIds.removeAll(readIds);
        ChatLogger.info("SessionFragment onOppositeChanged: readMsgids.size = " + CollectionUtils.size(readMsgids) + ", unreadMsgids.size = " + CollectionUtils.size(unreadMsgids));

        if (unreadIds.size() == 0 && readIds.size() == 0)
            return;

        final long myUid = MessageService.getInstance().getCurrentUid();

        for (Message2 message : messages) {
            long msgId = message.getMsgId();
            if (unreadIds.contains(msgId)) {
                if (message.getFromUid() == myUid) {
                    unreadSentMsgIds.add(msgId);
                } else {
                    unreadRecvMsgIds.add(msgId);
                }
                message.setOppositeStatus(0);
            } else if (readIds.contains(msgId)) {
                message.setOppositeStatus(1);
            }

        }

        TaskScheduler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0eab8d2a1e3bf899ef4d08059496a8a4", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0eab8d2a1e3bf899ef4d08059496a8a4", new Class[0], Void.TYPE);
                    return;
                }
                ListView list = (ListView) messageListView.findViewById(android.R.id.list);
                int firstPosition = list.getFirstVisiblePosition();
                int lastPosition = list.getLastVisiblePosition();
                int size = lastPosition - firstPosition + 1;
                for (int i = 0; i < size; i++) {
                    View convertView = list.getChildAt(i);
                    if (convertView instanceof BaseMsgView) {
                        BaseMsgView baseMsgView = (BaseMsgView) convertView;
                        if (baseMsgView.message != null && baseMsgView.message.rawMessage != null) {
                            Message2 message = (Message2) baseMsgView.message.rawMessage;
                            if (unreadIds.contains(message.getMsgId())) {
                                baseMsgView.setOppositeStatus(1);
                            } else if (readIds.contains(message.getMsgId())) {
                                baseMsgView.setOppositeStatus(0);
                            }
                        }
                    }
                }
            }
        });
    }

    private boolean isUnreadFeatureEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "651e76e1d75bb75e922409d343755374", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "651e76e1d75bb75e922409d343755374", new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (!IMClient.getInstance().supportOppositeChannel(Operator.getInstance().getSessionId().channel)) {
            return false;
        }

        if (!Operator.getInstance().isOppositeEnabled()) {
            return false;
        }

        return true;
    }

    @Override
    public void onOppositeConfigChanged() {
    }

    @Override
    public void onRecvMessageResult(final List<Message2> imMessage) {
        if (PatchProxy.isSupport(new Object[]{imMessage}, this, changeQuickRedirect, false, "cf54dd1d01bbae319aceb97b5eac17be", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imMessage}, this, changeQuickRedirect, false, "cf54dd1d01bbae319aceb97b5eac17be", new Class[]{List.class}, Void.TYPE);
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f879b8e0ba4f94e52acc834231ca4956", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f879b8e0ba4f94e52acc834231ca4956", new Class[0], Void.TYPE);
                    return;
                }
                ChatLogger.info("onRecvMessageUIRes, msgs count = " + ((imMessage == null) ? 0 : imMessage.size()));

                ListView list = (ListView) messageListView.findViewById(android.R.id.list);
                int lastPosition = list.getLastVisiblePosition();
                if (getActivity() instanceof SessionActivity) {
                    ((SessionActivity) getActivity()).setLoading(false);
                }

                List<Message2> filterList = filterMessages(imMessage);
                int newMsgCount = mergeMessages(filterList);

                messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                adapter.notifyDataSetChanged();

                boolean isScrollBottom = (lastPosition >= messages.size() - 1);//计算收到消息以前是否在最底部
                if (isScrollBottom) {
                    messageListView.setSelection(messages.size());
                    if (newMsgCount > 0) {
                        newNotifyPosition = messages.size();
                    }
                }

                if (newMsgCount > 0) {
                    updateUnreadNotify();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8824f389291f826130803c34034751cf", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8824f389291f826130803c34034751cf", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            onViewStateRestored(savedInstanceState);
        } else {
            sessionId = Operator.getInstance().getSessionId();
            bracketPattern = Pattern.compile("\\[[^\\[|\\]]+\\|[^\\[|\\]]+\\]");
        }
        bridgeKey = Operator.getInstance().getBridgeKey();
        boolean showLoginDialog = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89bed9d3e39d506fd70ab7a2da548ebe", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            showLoginDialog = ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89bed9d3e39d506fd70ab7a2da548ebe", new Class[0], Boolean.TYPE)).booleanValue();
        } else if (IMClient.getInstance().getLoginSDK() == null) {
            showLoginDialog = true;
        } else {
            String oldThirdUid = LoginConfig.getInstance().thirdUserId;
            if (LoginConfig.getInstance().appId == 1 || TextUtils.isEmpty(oldThirdUid) || !TextUtils.equals(oldThirdUid, MessageService.getInstance().getThirdUserId())) {
                if (IMClient.getInstance().getUid() == 0 && !IMClient.getInstance().getLoginSDK().isLoggedIn()) {
                    showLoginDialog = true;
                }
            }
        }

        if (showLoginDialog) {
            showNotLoginDialog();
        }

        unreadMsgCount = MessageService.getInstance().getUnreadCount();
    }

    public void showNotLoginDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fe6f712d5eda1150c56e55504efcc81", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fe6f712d5eda1150c56e55504efcc81", new Class[0], Void.TYPE);
            return;
        }
        showNotLoginDialog(null);
    }

    /**
     * 弹出非法登陆对话框
     */
    protected void showNotLoginDialog(final DialogInterface.OnClickListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, "4d5abe05bcaff1110b7b9b764dad9d42", 4611686018427387904L, new Class[]{DialogInterface.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, "4d5abe05bcaff1110b7b9b764dad9d42", new Class[]{DialogInterface.OnClickListener.class}, Void.TYPE);
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert).create();
        dialog.setTitle(getResources().getString(R.string.uisdk_session_not_login));
        dialog.setMessage("");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialog != null) {
                    dialog.dismiss();
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

                if (l != null) {
                    l.onClick(dialog, i);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "300a0c7ff40871214dd84d5235579948", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "300a0c7ff40871214dd84d5235579948", new Class[0], Void.TYPE);
            return;
        }
        historyCallback = null;
        ChatBridge.getInstance().unregisterBridgeCallback(bridgeKey);
        MessageService.getInstance().removeServiceListener(this);
        ChatBridge.getInstance().unregisterChatCallback("SessionFragment");
        IMClient.getInstance().unregisterOppositeChangeListener(sessionId.channel, this);
        IMClient.getInstance().unregisterConnectListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "503b4c264e549e2761986ed1dd59837d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "503b4c264e549e2761986ed1dd59837d", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f61ab49573ac62efc6fcaf321aad0c9f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f61ab49573ac62efc6fcaf321aad0c9f", new Class[0], Void.TYPE);
        } else {
            View sendPanel = getActivity().findViewById(R.id.send_panel);
            if (sendPanel instanceof SendPanel) {
                InputPanel.TextProvider textProvider = ((SendPanel) sendPanel).getInputPanel().textProvider;
                if (textProvider != null) {
                    CharSequence text = textProvider.getText();
                    if (!TextUtils.isEmpty(text)) {
                        MessageService.getInstance().saveDraft(text.toString());
                    } else {
                        MessageService.getInstance().saveDraft(null);
                    }
                }
            }
        }
        Operator.getInstance().release(sessionId, bridgeKey);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c1159a4cbc71ca260a399f201095561", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c1159a4cbc71ca260a399f201095561", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        MessageService.getInstance().clearUnread();
        messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a11c0409978fc4794344feee7737d717", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a11c0409978fc4794344feee7737d717", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        MessageService.getInstance().onChatResume();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4575ee9cc357eaa31aa0c2d0a1626a38", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4575ee9cc357eaa31aa0c2d0a1626a38", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        if (LoginConfig.getInstance().visitorMode) {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a61e9a0bd30ce1c815240dc55af761fe", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a61e9a0bd30ce1c815240dc55af761fe", new Class[0], Void.TYPE);
            } else {
                setSendEnabled(false, "游客模式无法送消息");
            }
        }
        IMClient.getInstance().joinSession(sessionId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "b8e9c23b88b8c8c60e6dae637391c260", 4611686018427387904L, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "b8e9c23b88b8c8c60e6dae637391c260", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
            return;
        }
        if (grantResults == null || grantResults.length == 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        switch (requestCode) {
            case 102:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        showPermissionSettingDialog("录制语音需要您允许语音权限。您已经勾选了不再显示，如果需要，请点击设置，进入系统设置界面->权限，设置语音权限，然后点击两次后退，可以回到应用。");
                        return;
                    }
                    ToastUtil.show(getActivity(), "录制语音权限已经被拒绝");
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment != null) {
                            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "90fb48049a1bd7d2a4adb86272c5a426", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "90fb48049a1bd7d2a4adb86272c5a426", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        outState.putInt("mCurrentUnReadMsgCount", unreadMsgCount);
        outState.putBoolean("hasMore", hasMore);//表示还有更多消息可以刷出来
        outState.putLong("mMinMsgId", minMsgId);
        outState.putParcelable("mSessionId", sessionId);
        super.onSaveInstanceState(outState);
    }

    /**
     * 转发选择会话后的返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "364d0b6cd96033cdbdf7f6fc376eecc6", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "364d0b6cd96033cdbdf7f6fc376eecc6", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            long strChatId = data.getLongExtra("chatId", 0);
            short appId = data.getShortExtra("appid", LoginConfig.getInstance().appId);
            long customerId = data.getLongExtra("customerId", 0);
            int chatFormat = data.getIntExtra("chatFormat", 1);
            short channel = data.getShortExtra("channel", (short) 0);
            final String uuid = data.getStringExtra("msgUuid");
            SessionId targetSessionId = SessionId.obtain(strChatId, customerId, chatFormat, appId, channel);
            if (PatchProxy.isSupport(new Object[]{targetSessionId, uuid}, this, changeQuickRedirect, false, "1a5d7247e4410f3f4e3142711de4977a", 4611686018427387904L, new Class[]{SessionId.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{targetSessionId, uuid}, this, changeQuickRedirect, false, "1a5d7247e4410f3f4e3142711de4977a", new Class[]{SessionId.class, String.class}, Void.TYPE);
            } else {
                IMClient.getInstance().getMessage(targetSessionId.category, uuid, new IMClient.OperationCallback<Message2>() {
                    @Override
                    public void onResult(Message2 msg) {
                        if (msg != null) {
                            sendMessage(msg, false);
                        }
                    }
                });
            }
        }
    }


    /**
     * 消息查询完成的回调
     *
     * @param res
     * @param result
     */
    public static void onMessagesQueried(int res, List<Message2> result) {
    }
}
