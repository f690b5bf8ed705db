package com.sankuai.xm.imui.session.view.adapter;

import android.content.Context;
import android.view.View;

import com.sankuai.xm.imui.session.entity.MessageItem;

import java.util.Map;

/**
 * Stand-in for the chat UI's look of every message row: avatar, bubble, text and the taps on them.
 */
public interface ICommonAdapter {
    void init(Context context);

    int getDefaultAvatarDrawableResource(MessageItem item);

    int getAvatarCornerRadius(MessageItem item);

    int getAvatarSize(MessageItem item);

    int getAvatarVisibility(MessageItem item);

    int getBackgroundResource(MessageItem item);

    int getTextColor(MessageItem item);

    int[] getPadding(MessageItem item);

    int getTextFontSize(MessageItem item);

    int getLineSpacingExtra(MessageItem item);

    int getTimeStampVisibility(MessageItem item);

    int getStatusGravity(MessageItem item);

    void onAvatarClick(View view, MessageItem item);

    boolean onLongClick(View view, MessageItem item);

    boolean onTextLinkClick(View view, String url);

    Map<Integer, String> getMenuItems(MessageItem item);
}
