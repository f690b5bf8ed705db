package com.sankuai.xm.imui.session.view.adapter.impl;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.imui.session.entity.MessageItem;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.menu.MessageMenuUtils;

import java.util.Map;

/**
 * Stand-in for the chat UI's default look of message rows: round 40dp avatars on both sides,
 * grey bubbles on the left and blue on the right, 16sp text; a tap on a link is not taken.
 */
public class CommonAdapter implements ICommonAdapter {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getDefaultAvatarDrawableResource(MessageItem item) {
        return android.R.drawable.sym_def_app_icon;
    }

    @Override
    public int getAvatarCornerRadius(MessageItem item) {
        return getAvatarSize(item) / 2;
    }

    @Override
    public int getAvatarSize(MessageItem item) {
        return dp(40);
    }

    @Override
    public int getAvatarVisibility(MessageItem item) {
        return View.VISIBLE;
    }

    @Override
    public int getBackgroundResource(MessageItem item) {
        return item != null && item.h() == MessageItem.SIDE_RIGHT
                ? android.R.color.holo_blue_light : android.R.color.darker_gray;
    }

    @Override
    public int getTextColor(MessageItem item) {
        return 0xFF222222;
    }

    @Override
    public int[] getPadding(MessageItem item) {
        int p = dp(8);
        return new int[]{p, p, p, p};
    }

    @Override
    public int getTextFontSize(MessageItem item) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getLineSpacingExtra(MessageItem item) {
        return 0;
    }

    @Override
    public int getTimeStampVisibility(MessageItem item) {
        return View.VISIBLE;
    }

    /** Where the sending status shows beside the bubble (0 start, 1 end, 2 below). */
    @Override
    public int getStatusGravity(MessageItem item) {
        return 0;
    }

    @Override
    public void onAvatarClick(View view, MessageItem item) {
    }

    @Override
    public boolean onLongClick(View view, MessageItem item) {
        return false;
    }

    @Override
    public boolean onTextLinkClick(View view, String url) {
        return false;
    }

    @Override
    public Map<Integer, String> getMenuItems(MessageItem item) {
        return MessageMenuUtils.getDefaultMenu(context, item);
    }

    /** The side a message shows on: the user's own messages on the right. */
    public static int sideOf(com.sankuai.xm.im.message.bean.IMMessage message) {
        return message.getFromUid() != 0 && message.getFromUid() == IMClient.getInstance().getUid()
                ? MessageItem.SIDE_RIGHT : MessageItem.SIDE_LEFT;
    }
}
