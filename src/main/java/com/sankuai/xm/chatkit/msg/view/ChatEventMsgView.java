/*
 * Renders an event-type chat message whose body view comes entirely from a MessageProvider. The
 * constructor asks the provider for binding info (style and extra) for the raw message, then
 * builds the layout, and setStyle rebuilds it when the side changes. Unlike the sibling views, it
 * does not use the base container: it inflates its own event layout at child index 0 and places
 * the provider's view inside it. Clicks and long clicks on that layout go back to the same
 * provider, together with the content view and the raw message.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.provider.MessageProvider;
import com.sankuai.xm.chatkit.provider.MessageProviderInfo;
import com.sankuai.xm.log.Logger;
import com.sankuai.xm.monitor.ui.UiMonitor;

public class ChatEventMsgView extends BaseMsgView<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MessageProviderInfo providerBinding;
    private Context context;
    public MessageProvider messageProvider;
    public View contentView;

    public ChatEventMsgView(Context context, ChatKitMessage message, long enid, MessageProvider messageProvider) {
        super(context);
        // When PatchProxy reports a registered patch for this constructor, the patch runs and none
        // of the setup below happens; the same guard opens every method in these views.
        if (PatchProxy.isSupport(new Object[]{context, message, new Long(enid), messageProvider}, this, changeQuickRedirect, false, "c422742147af71ad723aed7d3d8075bf", 4611686018427387904L, new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, MessageProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, message, new Long(enid), messageProvider}, this, changeQuickRedirect, false, "c422742147af71ad723aed7d3d8075bf", new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, MessageProvider.class}, Void.TYPE);
            return;
        }
        this.context = context;
        this.messageProvider = messageProvider;
        // Style and extra are only overwritten when the provider returns binding info; with a null
        // result the values inherited from the base view stay in effect.
        this.providerBinding = messageProvider.getProviderInfo(message.rawMessage, enid);
        if (this.providerBinding != null) {
            this.style = this.providerBinding.style;
            this.extra = this.providerBinding.extra;
        }
        // Must run after style is set, because the provider builds the content view for that
        // style.
        initLayout();
    }

    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, "413ed8671d9cbe23208f3507030fcc71", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, "413ed8671d9cbe23208f3507030fcc71", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only styles 0 and 4 are accepted; any other value, e.g. setStyle(1), leaves the current
        // style and views untouched. On a change, the old children are discarded so the provider
        // creates a new content view and the listeners are attached to the fresh layout.
        if (style == 0 || style == 4) {
            this.style = style;
            this.removeAllViewsInLayout();
            initLayout();
        }
    }

    private void initLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ad5f857a6ad05c19ed822c93ef161f5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ad5f857a6ad05c19ed822c93ef161f5", new Class[0], Void.TYPE);
            return;
        }
        LinearLayout mainLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xmui_chatmsg_event, null);
        // Index 0 puts the event layout ahead of any children the base view already holds; it
        // spans the full width and its height wraps the content.
        addView(mainLayout, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // A null parent is passed, so the provider's view is not attached during creation; it is
        // added below only when non-null, and it wraps its content in both directions.
        contentView = messageProvider.createContentView(context, null, style);
        if (contentView != null) {
            mainLayout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        mainLayout.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "4941eb830d0292b440145023a2f7cd33", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "4941eb830d0292b440145023a2f7cd33", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                UiMonitor.reportClick(11);
                Logger.log("session_click", "%s::onClick::%s %s", tag, 11, "MSG_EVENT");
                messageProvider.onContentClick(contentView, message.rawMessage);
            }
        });
        mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "6d649812aa80eead3b60592ef9b6d24e", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "6d649812aa80eead3b60592ef9b6d24e", new Class[]{View.class}, Boolean.TYPE);
                }
                messageProvider.onContentLongClick(contentView, message.rawMessage);
                // Returns true regardless of what the provider does, so the long press is always
                // consumed and no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getContentLayoutResource() {
        // Zero means there is no content layout resource; the body comes from the provider
        // instead.
        return 0;
    }
}
