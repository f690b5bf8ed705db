package com.sankuai.xm.chatkit.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;

/**
 * Shows a kind of message that the chat kit does not draw itself: the host app registers one
 * per app and message type, and the message views ask it for the content view and hand it the
 * clicks on it.
 */
public abstract class MessageProvider {

    /** How the given SDK message is shown to the user with the given uid; null for the defaults. */
    public abstract MessageProviderInfo getProviderInfo(Object rawMessage, long uid);

    /** The content view for a message of the given style (0 left, 4 right). */
    public abstract View createContentView(Context context, ViewGroup parent, int style);

    /** Fills a content view made by {@link #createContentView} with the message. */
    public void bindView(View contentView, int style, ChatKitMessage message) {
    }

    public void onContentClick(View contentView, Object rawMessage) {
    }

    public void onContentLongClick(View contentView, Object rawMessage) {
    }

    public final View createView(Context context, ViewGroup parent, int style) {
        return createContentView(context, parent, style);
    }

    public final void onViewClick(View view, Object rawMessage) {
        onContentClick(view, rawMessage);
    }

    public final void onViewLongClick(View view, Object rawMessage) {
        onContentLongClick(view, rawMessage);
    }

    public final void onMessageClick(View view, Object rawMessage) {
        onContentClick(view, rawMessage);
    }

    public final void onMessageLongClick(View view, Object rawMessage) {
        onContentLongClick(view, rawMessage);
    }
}
