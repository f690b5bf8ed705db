package com.sankuai.xm.ui.service;

import com.sankuai.xm.im.message.bean.Message2;

import java.util.List;

/**
 * The open chat page as the chat bridge reaches it: its send state, title, panel and messages.
 */
public interface ChatCallback {
    void setSendEnabled(boolean enable, String message);

    boolean shouldShowMessage(Message2 message);

    void onPanelStateChanged(boolean enabled);

    void updateActivityTitle(CharSequence title);

    List<Message2> getMessages();
}
