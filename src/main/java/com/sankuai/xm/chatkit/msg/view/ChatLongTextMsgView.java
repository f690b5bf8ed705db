/*
 * Shows a long-text chat message whose content view and tap handling come from a MessageProvider
 * that may be absent. The constructor fetches provider info for the raw message and session,
 * copies its style and subStyle when found, and then builds the views. Without a provider, only
 * the base content area is prepared and no listeners are set. setMessage stores the message and
 * refreshes the base, status and extra views. It then asks the provider to bind the message into
 * the content view with the current style.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.provider.MessageProvider;
import com.sankuai.xm.chatkit.provider.MessageProviderInfo;
import com.sankuai.xm.log.LogUtil;
import com.sankuai.xm.monitor.ui.UiMonitor;

/**
 * 长文本消息
 * see {@link BaseMsgView}
 */
public class ChatLongTextMsgView extends BaseMsgView<BaseMsgView.CustomizingConfig> {
    /**
     * Patch hook, as in the other message views: a reported patch takes over the method body.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * see {@link MessageProvider}
     */
    private MessageProvider messageProvider;
    /**
     * Null when there is no provider or it returns no info; read only in the constructor.
     */
    private MessageProviderInfo providerInfo;
    /**
     * Null when there is no provider or it creates no view; the listeners then pass the clicked
     * view instead.
     */
    private View contentView;

    public ChatLongTextMsgView(Context context, ChatKitMessage chatMessage, long sessionId, MessageProvider provider) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, chatMessage, new Long(sessionId), provider}, this, quickRedirect, false, "5ae67e6999867c9ba0416735101cd943", 4611686018427387904L, new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, MessageProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, chatMessage, new Long(sessionId), provider}, this, quickRedirect, false, "5ae67e6999867c9ba0416735101cd943", new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, MessageProvider.class}, Void.TYPE);
            return;
        }
        this.messageProvider = provider;
        if (messageProvider != null) {//可能根本就不存在provider？
            this.providerInfo = messageProvider.getProviderInfo(chatMessage.rawMessage, sessionId);
        }
        // Without a provider or its info, style and subStyle keep their base-class values.
        if (providerInfo != null) {
            this.style = providerInfo.style;
            this.subStyle = providerInfo.subStyle;
        }//style已经等于provider的style
        // Runs after the style copy because setupViews passes style to createView.
        setupViews();
    }

    @Override
    public int getContentLayoutResource() {
        // Gives the base class the long-text content layout id; the provider's view is added
        // separately in setupViews.
        return R.layout.xmui_chat_long_text_content;
    }

    private void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e56817eda70116b4aa0ad53eaa3acd19", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e56817eda70116b4aa0ad53eaa3acd19", new Class[0], Void.TYPE);
            return;
        }
        // Runs even when there is no provider, so the base content area exists either way.
        super.initContentView();
        if (messageProvider != null) {
            // Uses the base class's viewContext, as this class keeps no Context of its own; a null
            // result leaves the container empty.
            contentView = messageProvider.createView(viewContext, null, style);
            if (contentView != null) {
                contentContainer.addView(contentView);
            }
            // Listeners are attached only when a provider exists, so without one this class sets
            // no tap handling.
            contentContainer.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public final void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "36479e9afb1f44de23ddcbbc916a0e6f", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "36479e9afb1f44de23ddcbbc916a0e6f", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // 18 is the click type sent to UiMonitor and logged with MSG_LONG_TEXT.
                    int type = 18;
                    UiMonitor.reportClick(type);
                    LogUtil.log("session_click", "%s::onClick::%s %s", ChatLongTextMsgView.this.logTag, type, "MSG_LONG_TEXT");
                    // Passes contentView to the provider, or the clicked container when the
                    // provider created no content view.
                    if (messageProvider != null) {
                        messageProvider.onViewClick(contentView != null ? contentView : view, message.rawMessage);
                    }
                }
            });
            contentContainer.setOnLongClickListener(new OnLongClickListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public final boolean onLongClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "04360d7b13aecd356658643c13047c33", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "04360d7b13aecd356658643c13047c33", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                    }
                    if (messageProvider != null) {
                        messageProvider.onViewLongClick(contentView != null ? contentView : view, message.rawMessage);
                    }
                    // The long press is consumed, so no click follows on release.
                    return true;
                }
            });
        }
    }

    /**
     * Ignores a null message. Otherwise the message is stored first, and then a second patch check
     * may take over the refresh and binding.
     */
    public void setMessage(ChatKitMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, quickRedirect, false, "f4bde0a7ec22fe927c447dd3facd0e39", 4611686018427387904L, new Class[]{ChatKitMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, quickRedirect, false, "f4bde0a7ec22fe927c447dd3facd0e39", new Class[]{ChatKitMessage.class}, Void.TYPE);
            return;
        }
        if (message != null) {
            this.message = message;
            // Style and message are copied into locals so the same values go to the patch check
            // and to bindView.
            int currentStyle = this.style;
            ChatKitMessage currentMessage = this.message;
            if (PatchProxy.isSupport(new Object[]{new Integer(currentStyle), currentMessage}, this, quickRedirect, false, "2c513da1cc60d880256a78c77ae080c1", 4611686018427387904L, new Class[]{Integer.TYPE, ChatKitMessage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(currentStyle), currentMessage}, this, quickRedirect, false, "2c513da1cc60d880256a78c77ae080c1", new Class[]{Integer.TYPE, ChatKitMessage.class}, Void.TYPE);
                return;
            }
            // Always true here, since currentMessage is the non-null argument stored above.
            if (currentMessage != null) {
                this.message = currentMessage;
                // The base, status and extra views are refreshed in this order before the provider
                // binds its content.
                refreshBaseViews();
                refreshStatusViews();
                refreshExtraViews();
                if (messageProvider != null) {
                    // contentView may be null if the provider made none; without a provider only
                    // the refreshes happen.
                    messageProvider.bindView(contentView, currentStyle, currentMessage);
                }
            }
        }
    }
}
