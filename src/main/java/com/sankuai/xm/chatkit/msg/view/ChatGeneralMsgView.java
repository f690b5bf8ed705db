/*
 * Shows a general message whose body view a MessageProvider creates inside the base container. The
 * constructor takes style and extra from the provider's binding info for the raw message, then
 * builds the layout, and setStyle rebuilds it. After the provider's view is added, the container
 * copies that view's width and height so the bubble matches the content. Clicks and long clicks go
 * back to the provider, and getContentView and getMessageProvider let callers reach those two
 * pieces.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.provider.MessageProvider;
import com.sankuai.xm.chatkit.provider.MessageProviderInfo;
import com.sankuai.xm.log.Logger;
import com.sankuai.xm.monitor.ui.UiMonitor;

public class ChatGeneralMsgView extends BaseMsgView<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public View contentView;
    public MessageProvider messageProvider;
    private MessageProviderInfo providerBinding;
    private Context context;

    public ChatGeneralMsgView(Context context, ChatKitMessage message, long enid, MessageProvider messageProvider) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, message, new Long(enid), messageProvider}, this, changeQuickRedirect, false, "70e661458e6f80d45b86e2f68c179c7b", 4611686018427387904L, new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, MessageProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, message, new Long(enid), messageProvider}, this, changeQuickRedirect, false, "70e661458e6f80d45b86e2f68c179c7b", new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, MessageProvider.class}, Void.TYPE);
            return;
        }
        this.context = context;
        this.messageProvider = messageProvider;
        // Binding info can be null; in that case the style and extra inherited from the base view
        // remain.
        this.providerBinding = messageProvider.getProviderInfo(message.rawMessage, enid);
        if (this.providerBinding != null) {
            this.style = this.providerBinding.style;
            this.extra = this.providerBinding.extra;
        }

        initLayout();
    }

    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, "e108b802d589852b5b66846cd4070166", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, "e108b802d589852b5b66846cd4070166", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only 0 and 4 trigger a rebuild; other values are silently ignored.
        if (style == 0 || style == 4) {
            this.style = style;
            this.removeAllViewsInLayout();
            initLayout();
        }
    }

    private void initLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6380409ba771380c78909ea23ecb14c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6380409ba771380c78909ea23ecb14c", new Class[0], Void.TYPE);
            return;
        }
        super.initContainer();
        // Here the container is passed as the parent argument, whereas the event and link views
        // pass null. The view is still added to the container explicitly below.
        contentView = messageProvider.createContentView(context, container, style);
        if (contentView != null) {
            container.addView(contentView);
            // addView gives the content view default params if it had none, so its params are
            // non-null when read here. The cast requires the container's params to be
            // RelativeLayout params. The container then takes the same width and height, whether
            // those are exact sizes or MATCH_PARENT/WRAP_CONTENT values.
            RelativeLayout.LayoutParams generalParam = (RelativeLayout.LayoutParams) container.getLayoutParams();
            generalParam.width = contentView.getLayoutParams().width;
            generalParam.height = contentView.getLayoutParams().height;
            container.setLayoutParams(generalParam);
        }
        container.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5f4f22f226ddd436f78fb048df617573", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "5f4f22f226ddd436f78fb048df617573", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Unlike the other message views, this click report carries the tag along with
                // code 16.
                UiMonitor.reportTaggedClick(16, tag);
                Logger.log("session_click", "%s::onClick::%s %s", tag, 16, "MSG_GENERAL");
                messageProvider.onContentClick(contentView, message.rawMessage);
            }
        });
        container.setOnLongClickListener(new OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "090f4e6b57d83daf0a19e6fe61004708", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "090f4e6b57d83daf0a19e6fe61004708", new Class[]{View.class}, Boolean.TYPE);
                }
                messageProvider.onContentLongClick(contentView, message.rawMessage);
                // Always consumes the long press, so no click is performed after it.
                return true;
            }
        });
    }

    @Override
    public int getContentLayoutResource() {
        return 0;
    }

    @Override
    public View getContentView() {
        // Null when the provider returned no view during the last layout build.
        return contentView;
    }

    public MessageProvider getMessageProvider() {
        return messageProvider;
    }
}
