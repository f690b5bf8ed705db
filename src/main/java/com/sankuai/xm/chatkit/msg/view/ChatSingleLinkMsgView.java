package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.widget.TextView;

import com.sankuai.xm.chatkit.msg.entity.ShareContent;

/**
 * A message of one link: its title (its address when it has none).
 */
public class ChatSingleLinkMsgView extends BaseMsgView<BaseMsgView.CustomizingConfig> {
    public TextView titleView;

    public ChatSingleLinkMsgView(Context context, int style) {
        super(context);
        this.style = style;
        initContainer();
        titleView = new TextView(context);
        contentContainer.addView(titleView);
    }

    @Override
    public int getContentLayoutResource() {
        return 0;
    }

    @Override
    public void setMessage(com.sankuai.xm.chatkit.msg.entity.ChatKitMessage message) {
        super.setMessage(message);
        if (message != null && message.body instanceof ShareContent) {
            ShareContent link = (ShareContent) message.body;
            titleView.setText(link.title != null && !link.title.isEmpty() ? link.title : link.link);
        }
    }
}
