/*
 * Shows a link message in the base container, with a body view supplied by a MessageProvider. The
 * constructor stores the provider, takes style and extra from its binding info when that is
 * present, and builds the layout. setStyle rebuilds the layout, but only for style 0 or 4. Clicks
 * and long clicks go back to the provider with the content view and the raw message.
 * setLinkContent writes text into the content view when that view is a TextView.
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
import com.sankuai.xm.log.Logger;
import com.sankuai.xm.monitor.ui.UiMonitor;

public class ChatLinkMsgView extends BaseMsgView<BaseMsgView.CustomizingConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MessageProvider messageProvider;
    public View contentView;
    private MessageProviderInfo providerBinding;

    public ChatLinkMsgView(Context context, ChatKitMessage message, long enid, MessageProvider messageProvider) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, message, new Long(enid), messageProvider}, this, changeQuickRedirect, false, "420e87365062645207afb36ab5244d81", 4611686018427387904L, new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, MessageProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, message, new Long(enid), messageProvider}, this, changeQuickRedirect, false, "420e87365062645207afb36ab5244d81", new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, MessageProvider.class}, Void.TYPE);
            return;
        }
        this.messageProvider = messageProvider;
        // Style and extra change only when binding info is returned; a null result leaves the base
        // view's values.
        this.providerBinding = messageProvider.getProviderInfo(message.rawMessage, enid);
        if (this.providerBinding != null) {
            this.style = this.providerBinding.style;
            this.extra = this.providerBinding.extra;
        }

        // messageProvider must already be set here, because initLayout asks it for the content
        // view.
        initLayout();
    }

    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, "446506c4969d028deedbbd3da7aead2b", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, "446506c4969d028deedbbd3da7aead2b", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Styles other than 0 and 4 have no effect. An accepted style rebuilds the container and
        // rebinds the listeners.
        if (style == 0 || style == 4) {
            this.style = style;
            this.removeAllViewsInLayout();
            initLayout();
        }
    }

    private void initLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f19d8569a9b62422c505a2462c35276", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f19d8569a9b62422c505a2462c35276", new Class[0], Void.TYPE);
            return;
        }
        super.initContainer();
        // The provider builds the view for the current style without a parent. A null result
        // leaves the container empty, but the listeners below are still attached.
        contentView = messageProvider.createContentView(context, null, style);
        if (contentView != null) {
            container.addView(contentView);
        }
        container.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b4d416b4a13f8c1c2a8b0d99041420e8", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b4d416b4a13f8c1c2a8b0d99041420e8", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The click is reported with code 5 and logged before the provider handles it.
                UiMonitor.reportClick(5);
                Logger.log("session_click", "%s::onClick::%s %s", tag, 5, "MSG_LINK");
                messageProvider.onContentClick(contentView, message.rawMessage);
            }
        });
        container.setOnLongClickListener(new OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "68affaf3344b71fdebe3750001ec916a", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "68affaf3344b71fdebe3750001ec916a", new Class[]{View.class}, Boolean.TYPE);
                }
                messageProvider.onContentLongClick(contentView, message.rawMessage);
                // Returning true consumes every long press, so a click never follows one.
                return true;
            }
        });
    }

    @Override
    public int getContentLayoutResource() {
        // A non-zero resource, whereas the event and general views return 0.
        return R.layout.xmui_chatmsg_single_link_content;
    }

    /** The link's text as it arrived (for a session of this type) in the provider's content view. */
    public void setLinkContent(String content, int sessionType) {
        // Any other kind of content view, including a null one, leaves the text unchanged.
        if (contentView instanceof android.widget.TextView) {
            ((android.widget.TextView) contentView).setText(content);
        }
    }

    public MessageProvider getMessageProvider() {
        return messageProvider;
    }
}
