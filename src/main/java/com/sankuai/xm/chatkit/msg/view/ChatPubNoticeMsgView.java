/*
 * Shows a notice message whose content view is created, bound and handled entirely by a
 * MessageProvider. The constructor asks the provider for info keyed by message type and session
 * id, which supplies the direction and layout type. initViews then adds the provider's view to the
 * container and forwards clicks and long clicks to the provider. bindMessage binds the message
 * through the base view first, then lets the provider fill its view.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;

import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.provider.MessageProvider;
import com.sankuai.xm.chatkit.provider.MessageProviderInfo;
import com.sankuai.xm.log.ChatLog;
import com.sankuai.xm.monitor.ui.ClickMonitor;

public class ChatPubNoticeMsgView extends BaseMsgView {

    private Context viewContext;
    public MessageProvider provider;

    public View noticeView;

    private MessageProviderInfo providerInfo;

    public ChatPubNoticeMsgView(Context context, ChatKitMessage message, long sid, MessageProvider provider) {
        super(context);
        this.viewContext = context;
        this.provider = provider;
        providerInfo = this.provider.getProviderInfo(message.type, sid);
        // If the provider returns no info, direction and layoutType keep the values from the base
        // class.
        if (providerInfo != null) {
            direction = providerInfo.direction;
            layoutType = providerInfo.layoutType;
        }

        initViews();
    }

    @Override
    public View getContentView() {
        return noticeView;
    }

    @Override
    public int getContentLayoutResource() {
        // Returns 0 because no layout is inflated; getContentView returns the provider's view
        // instead.
        return 0;
    }

    private void initViews() {
        initBaseViews();

        noticeView = provider.createView(viewContext, null, direction);

        // The provider may return no view. In that case nothing is added, but the click handlers
        // are still set.
        if (noticeView != null){
            contentContainer.addView(noticeView);
        }

        contentContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickMonitor.recordClick(13);
                ChatLog.log("session_click", "%s::onClick::%s %s", tag, 13, "MSG_NOTICE");
                provider.onMessageClick(noticeView, message.type);
            }
        });
        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                provider.onMessageLongClick(noticeView, message.type);
                // The long click is reported as consumed.
                return true;
            }
        });
    }

    /** Shows the message (the row at this position): time, status, and the provider's notice view. */
    public void bindMessage(int position, ChatKitMessage message) {
        setMessage(message);
        provider.bindView(noticeView, direction, message);
    }

    public MessageProvider getMessageProvider(){
        return provider;
    }
}
