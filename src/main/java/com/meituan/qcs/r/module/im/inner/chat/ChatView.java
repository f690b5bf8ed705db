package com.meituan.qcs.r.module.im.inner.chat;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meituan.qcs.r.module.im.api.ChatApiHelper;
import com.meituan.qcs.r.module.im.api.SendParams;
import com.meituan.qcs.r.module.im.inner.impl.ImManager;
import com.meituan.qcs.r.module.im.inner.model.ChatSessionInfo;
import com.meituan.qcs.r.module.im.inner.utils.QcsIMUtils;

/**
 * The chat entry of a trip page: the input shows the trip's chat text, the emoji button is
 * selected while there are unread messages, and a tap on either opens the trip's chat.
 */
public class ChatView implements View.OnClickListener {
    private final FragmentActivity activity;
    private final ImageButton facesImageButton;
    private final TextView editText;
    private final ChatApiHelper chatApiHelper;

    public ChatView(FragmentActivity activity, ImageButton facesImageButton, TextView editText,
                    ChatApiHelper chatApiHelper) {
        this.activity = activity;
        this.facesImageButton = facesImageButton;
        this.editText = editText;
        this.chatApiHelper = chatApiHelper;
        facesImageButton.setOnClickListener(this);
        editText.setOnClickListener(this);
    }

    public void attachChatInfo(SendParams chatInfo) {
        editText.setText(chatInfo.text);
        facesImageButton.setSelected(chatInfo.count > 0);
    }

    /** The page goes away: taps no longer open the chat. */
    public void detachPresenter() {
        facesImageButton.setOnClickListener(null);
        editText.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        ChatSessionInfo info = ImManager.getInstance().getChatService().getSessionInfo();
        QcsIMUtils.handleOrderStatus(info);
        QcsIMUtils.openIMSession(activity, chatApiHelper, info, QcsIMUtils.getPendingMessage(),
                info == null ? null : info.orderId, info == null ? 0 : info.orderStatus);
    }
}
