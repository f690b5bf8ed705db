/*
 * Tells the chat kit how to show a text-like message. getProviderInfo picks the side,
 * createContentView builds a bare wrap-content TextView, and bindView fills it with textOf the raw
 * message. Subclasses keep this view and binding, and change the view after the super call
 * returns.
 */
package com.sankuai.xm.ui.session.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.msg.view.BaseMsgView;
import com.sankuai.xm.chatkit.provider.MessageProvider;
import com.sankuai.xm.chatkit.provider.MessageProviderInfo;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.im.message.bean.LongTextMessage;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.message.bean.TextMessage;

/**
 * The chat UI's own provider of a text: a text view with the message's text, on the user's side for
 * the user's own messages.
 */
public class TextProvider extends MessageProvider {

    @Override
    public MessageProviderInfo getProviderInfo(Object rawMessage, long uid) {
        MessageProviderInfo info = new MessageProviderInfo();
        // A message counts as the user's own only when it is a Message whose sender uid equals the
        // signed-in client's uid. Any other object, null included, is shown on the left.
        boolean own = rawMessage instanceof Message && ((Message) rawMessage).getFromUid() == IMClient.getInstance().getUid();
        info.style = own ? BaseMsgView.STYLE_RIGHT : BaseMsgView.STYLE_LEFT;
        // Direction takes the same constant as style.
        info.direction = info.style;
        return info;
    }

    @Override
    public View createContentView(Context context, ViewGroup parent, int style) {
        TextView text = new TextView(context);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    @Override
    public void bindView(View contentView, int style, ChatKitMessage message) {
        // A content view that is not a TextView, or a null message, leaves the view untouched.
        if (contentView instanceof TextView && message != null) {
            ((TextView) contentView).setText(textOf(message.rawMessage));
        }
    }

    /** The text of a text, long text or general message; empty for others. */
    public static CharSequence textOf(Object message) {
        if (message instanceof TextMessage) {
            return ((TextMessage) message).getText();
        }
        if (message instanceof LongTextMessage) {
            return ((LongTextMessage) message).text;
        }
        if (message instanceof GeneralMessage) {
            return ((GeneralMessage) message).getContent();
        }
        // The checks run in order, so the first matching type wins. Any other object, null
        // included, shows empty text.
        return "";
    }
}
