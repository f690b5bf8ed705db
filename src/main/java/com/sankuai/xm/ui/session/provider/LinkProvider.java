package com.sankuai.xm.ui.session.provider;

import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;

/**
 * The chat UI's own provider of a link message: its text with the web addresses in it as links.
 */
public class LinkProvider extends TextProvider {

    @Override
    public void bindView(View contentView, int style, ChatKitMessage message) {
        super.bindView(contentView, style, message);
        if (contentView instanceof TextView) {
            Linkify.addLinks((TextView) contentView, Linkify.WEB_URLS);
        }
    }
}
