package com.sankuai.xm.imui.session;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.common.adapter.DefaultMsgListAdapter;
import com.sankuai.xm.imui.common.adapter.IBannerAdapter;
import com.sankuai.xm.imui.common.adapter.IMsgListAdapter;
import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;
import com.sankuai.xm.imui.common.panel.adapter.ISendPanelAdapter;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;
import com.sankuai.xm.imui.common.view.titlebar.TitleBarAdapter;
import com.sankuai.xm.imui.session.entity.MessageEntity;
import com.sankuai.xm.imui.session.entity.MessageItem;
import com.sankuai.xm.imui.session.entity.SessionParams;
import com.sankuai.xm.imui.session.view.MsgViewType;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;
import com.sankuai.xm.imui.session.view.adapter.IMsgViewAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.CommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.MsgViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the chat UI's page of one session: the title bar, an optional banner, the session's
 * messages (each in the look and content view that the page's adapters give) and the send panel.
 * The page's session comes from its activity's "SessionId" extra. Subclasses shape the page
 * through the hooks (initTitleBar, getBannerAdapter, d, createMsgViewAdapter,
 * createSendPanelAdapter) and hear sends (a(MessageEntity) before, onSendMessage on a failure)
 * and refused logins (onAccountError).
 */
public class SessionFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SessionId sessionId;
    private SessionParams sessionParams;
    private TitleBarAdapter titleBarAdapter;
    private IBannerAdapter bannerAdapter;
    private ICommonAdapter commonAdapter;
    private IMsgViewAdapter msgViewAdapter;
    private LinearLayout messageList;
    private ImageView loadingView;

    private final IMClient.ReceiveMessageListener receiver = new IMClient.ReceiveMessageListener() {
        @Override
        public void onReceived(List<Message> messages, boolean offline) {
            postRefresh();
        }
    };

    private final IMClient.ConnectListener connectListener = new IMClient.ConnectListener() {
        @Override
        public void onStatusChanged(ConnectStatus status) {
        }

        @Override
        public void onAuthError(int code) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onAccountError();
                }
            });
        }
    };

    /** The session's options, handed in by the page's activity. */
    public void setSessionParams(SessionParams params) {
        this.sessionParams = params;
    }

    /** The session's options. */
    public SessionParams n() {
        return sessionParams;
    }

    public SessionId getSessionId() {
        return sessionId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            sessionId = getActivity().getIntent().getParcelableExtra("SessionId");
        }
        if (sessionId == null) {
            sessionId = IMUIManager.getInstance().getSessionId();
        }
        if (sessionParams == null) {
            sessionParams = new SessionParams();
        }
        if (sessionId != null) {
            SessionManager.pages.put(sessionId.getKey(), this);
        }
    }

    /** An event of one of the page's widgets: the page's listeners of its type hear it. */
    public void onSessionEvent(com.sankuai.xm.imui.session.event.model.SessionEvent event) {
        if (getActivity() != null) {
            SessionEventBus.from(getActivity()).post(event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBarAdapter = initTitleBar();
        if (titleBarAdapter != null) {
            root.addView(titleBarAdapter.onCreateView(getActivity(), root));
        }
        bannerAdapter = getBannerAdapter();
        if (bannerAdapter != null) {
            View banner = bannerAdapter.onCreateView(inflater, root);
            if (banner != null) {
                root.addView(banner);
            }
        }
        msgViewAdapter = createMsgViewAdapter();
        commonAdapter = msgViewAdapter.getCommonAdapter();
        commonAdapter.init(context);
        ScrollView scroll = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        IMsgListAdapter listAdapter = d();
        loadingView = new ImageView(context);
        if (listAdapter != null) {
            loadingView.setImageDrawable(listAdapter.getLoadingDrawable());
        }
        messageList.addView(loadingView);
        ISendPanelAdapter panelAdapter = createSendPanelAdapter();
        if (panelAdapter != null) {
            if (panelAdapter instanceof DefaultSendPanelAdapter) {
                ((DefaultSendPanelAdapter) panelAdapter).setOnSendListener(new DefaultSendPanelAdapter.OnSendListener() {
                    @Override
                    public void onSend(String text) {
                        IMUIManager.getInstance().b(new TextMessage(text), false);
                    }
                });
            }
            View panel = panelAdapter.createView(context, root);
            panel.setEnabled(sessionParams == null || sessionParams.isEnabled());
            root.addView(panel);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = sessionParams == null ? null : sessionParams.j().getString("title");
        a(false, title);
    }

    @Override
    public void onResume() {
        super.onResume();
        IMUIManager.getInstance().setSessionId(sessionId);
        IMUIManager.getInstance().setPage(this);
        SessionContext.setCurrent(new SessionContext(sessionId, getActivity()));
        IMClient.getInstance().addReceiveMessageListener(sessionId == null ? 0 : sessionId.getChannel(), receiver);
        IMClient.getInstance().registerConnectListener(connectListener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        IMClient.getInstance().removeReceiveMessageListener(sessionId == null ? 0 : sessionId.getChannel(), receiver);
        IMClient.getInstance().unregisterConnectListener(connectListener);
        IMUIManager.getInstance().setPage(null);
        SessionContext.setCurrent(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sessionId != null) {
            SessionManager.pages.remove(sessionId.getKey(), this);
        }
        if (bannerAdapter != null) {
            bannerAdapter.onDestroy();
        }
    }

    /** Sets the page's title; customTitle tells whether the app chose it. */
    public void a(boolean customTitle, String title) {
        if (titleBarAdapter != null) {
            titleBarAdapter.setTitle(title);
        }
        a(customTitle);
    }

    /** The title is set. */
    public void a(boolean customTitle) {
    }

    public TitleBarAdapter initTitleBar() {
        return new DefaultTitleBarAdapter();
    }

    public IBannerAdapter getBannerAdapter() {
        return null;
    }

    /** The message list's options. */
    public IMsgListAdapter d() {
        return new DefaultMsgListAdapter();
    }

    public IMsgViewAdapter createMsgViewAdapter() {
        return new MsgViewAdapter();
    }

    public ISendPanelAdapter createSendPanelAdapter() {
        return new DefaultSendPanelAdapter();
    }

    /** A message is about to be sent; true when the page took it (it is then not sent). */
    public boolean a(MessageEntity message) {
        return false;
    }

    /** Sending failed with this code; true when the page handled the failure. */
    public boolean onSendMessage(int code, MessageEntity message) {
        return false;
    }

    /** The IM server refused the user's login. */
    public void onAccountError() {
    }

    /** A flag of the page's subclass that the stand-in page does not read. */
    public boolean b() {
        return false;
    }

    private void postRefresh() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    /** Shows the session's messages as they are now. */
    public void refresh() {
        if (messageList == null || getContext() == null) {
            return;
        }
        messageList.removeAllViews();
        if (sessionId == null) {
            return;
        }
        for (Message m : IMClient.getInstance().getMessages(sessionId)) {
            if (m instanceof IMMessage && (sessionParams == null || sessionParams.shows(m.getMsgType()))) {
                messageList.addView(row(new MessageItem<>((IMMessage) m, CommonAdapter.sideOf((IMMessage) m))));
            }
        }
    }

    /** The view of one message: its avatar, time and content, on its side. */
    @SuppressWarnings("unchecked")
    private View row(final MessageItem<IMMessage> item) {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setTag(item);
        boolean right = item.h() == MessageItem.SIDE_RIGHT;
        TextView time = new TextView(context);
        time.setGravity(Gravity.CENTER);
        time.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(item.getMessage().getCts())));
        time.setVisibility(commonAdapter.getTimeStampVisibility(item));
        row.addView(time);

        LinearLayout line = new LinearLayout(context);
        line.setGravity(right ? Gravity.END : Gravity.START);
        ImageView avatar = new ImageView(context);
        avatar.setImageResource(commonAdapter.getDefaultAvatarDrawableResource(item));
        avatar.setVisibility(commonAdapter.getAvatarVisibility(item));
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonAdapter.onAvatarClick(v, item);
            }
        });
        int size = commonAdapter.getAvatarSize(item);

        IExtraAdapter extra = msgViewAdapter.getExtraAdapter(MsgViewType.a(item.getMessage()));
        extra.init(context);
        View content = extra.createView(context, item, line);
        extra.bindView(content, item);
        content.setBackgroundResource(commonAdapter.getBackgroundResource(item));
        int[] padding = commonAdapter.getPadding(item);
        content.setPadding(padding[0], padding[1], padding[2], padding[3]);
        if (content instanceof TextView) {
            TextView text = (TextView) content;
            text.setTextColor(commonAdapter.getTextColor(item));
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonAdapter.getTextFontSize(item));
            text.setLineSpacing(commonAdapter.getLineSpacingExtra(item), 1f);
        }
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return commonAdapter.onLongClick(v, item);
            }
        });
        if (right) {
            line.addView(content);
            line.addView(avatar, new LinearLayout.LayoutParams(size, size));
        } else {
            line.addView(avatar, new LinearLayout.LayoutParams(size, size));
            line.addView(content);
        }
        row.addView(line);
        return row;
    }

    /** The rows of the messages shown, in order. */
    public LinearLayout getMessageList() {
        return messageList;
    }
}
