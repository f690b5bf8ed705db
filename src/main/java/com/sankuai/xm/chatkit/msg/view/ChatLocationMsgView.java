/*
 * Shows a location chat message whose content view and tap handling both come from a
 * MessageProvider. The constructor asks the provider for info on the raw message and session,
 * copies its style and subStyle when info exists, and then builds the views. setupViews prepares
 * the base content area and adds the view the provider creates for the current style. It then
 * routes taps and long presses on the container back to the provider with the message's raw data.
 * setStyle accepts only styles 0 and 4 and rebuilds everything for them.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.provider.MessageProvider;
import com.sankuai.xm.chatkit.provider.MessageProviderInfo;
import com.sankuai.xm.log.LogUtil;
import com.sankuai.xm.monitor.ui.UiMonitor;

/**
 * 地理位置消息
 * see {@link BaseMsgView}
 */
public class ChatLocationMsgView extends BaseMsgView<BaseMsgView.CustomizingConfig> {
    /**
     * Checked by the PatchProxy call at the head of each method; when isSupport reports a patch,
     * accessDispatch runs it and the original body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * see {@link MessageProvider}
     */
    public MessageProvider messageProvider;
    /**
     * 消息的contentView
     */
    public View contentView;
    private MessageProviderInfo providerInfo;
    /**
     * Kept because setupViews runs again from setStyle and needs a context for createView.
     */
    private Context context;

    public ChatLocationMsgView(Context context, ChatKitMessage chatMessage, long sessionId, MessageProvider provider) {
        super(context);
        // super(context) has already run, so a patch only replaces the field setup and view
        // building below.
        if (PatchProxy.isSupport(new Object[]{context, chatMessage, new Long(sessionId), provider}, this, quickRedirect, false, "804a38ae7b348a231a2072f11eca0e62", 4611686018427387904L, new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, MessageProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, chatMessage, new Long(sessionId), provider}, this, quickRedirect, false, "804a38ae7b348a231a2072f11eca0e62", new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, MessageProvider.class}, Void.TYPE);
            return;
        }
        this.context = context;
        this.messageProvider = provider;
        this.providerInfo = messageProvider.getProviderInfo(chatMessage.rawMessage, sessionId);
        // A null providerInfo leaves style and subStyle at their base-class values.
        if (providerInfo != null) {
            this.style = providerInfo.style;
            this.subStyle = providerInfo.subStyle;
        }//style已经等于provider的style
        // Must follow the style copy, because setupViews passes style to createView.
        setupViews();
    }

    private void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ff01c271d355d222744794e5ffc67ac8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ff01c271d355d222744794e5ffc67ac8", new Class[0], Void.TYPE);
            return;
        }
        // Prepares the base content area so contentContainer is ready before the provider's view
        // is added.
        super.initContentView();
        contentView = messageProvider.createView(this.context, null, style);
        if (contentView != null) {
            contentContainer.addView(contentView);
        }
        // Listeners sit on the container, so a tap anywhere in it reaches the provider; message is
        // read when the tap happens, not when the listener is made.
        contentContainer.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "2d729915fc4c46ff616bebc69e6876f2", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "2d729915fc4c46ff616bebc69e6876f2", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // 8 is the click type sent to UiMonitor and written to the session_click log with
                // MSG_GPS.
                int type = 8;
                UiMonitor.reportClick(type);
                LogUtil.log("session_click", "%s::onClick::%s %s", ChatLocationMsgView.this.logTag, type, "MSG_GPS");
                // contentView is null here if the provider created no view.
                messageProvider.onViewClick(contentView, message.rawMessage);
            }
        });
        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public final boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "023863111959288c8ef322477f3dd268", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "023863111959288c8ef322477f3dd268", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                messageProvider.onViewLongClick(contentView, message.rawMessage);
                // The long press is consumed, so no click follows on release.
                return true;
            }
        });
    }

    @Override
    public int getContentLayoutResource() {
        // No layout id is supplied here; the content comes from the provider instead.
        return 0;
    }

    public MessageProvider getMessageProvider() {
        return messageProvider;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * 设置MessageProvider自定义风格
     *
     * @param style 样式，仅处理0和4
     */
    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, quickRedirect, false, "692d67e494b29a2a3e9cf28aa5ce3759", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, quickRedirect, false, "692d67e494b29a2a3e9cf28aa5ce3759", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Other values are ignored and the current views stay. For 0 or 4, removeAllViewsInLayout
        // clears every child without asking for a new layout pass. setupViews then builds a fresh
        // content area and provider view with the new style.
        if (style == 0 || style == 4) {
            this.style = style;
            removeAllViewsInLayout();
            setupViews();
        }
    }
}
