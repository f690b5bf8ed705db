package com.sankuai.xm.imui.session.view.menu;

import android.content.Context;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.session.entity.MessageItem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the chat UI's long-press menu of a message: copy for text, forward for all; taking
 * back one's own message within two minutes of sending it.
 */
public class MessageMenuUtils {
    public static final int MENU_COPY = 1;
    public static final int MENU_FORWARD = 2;
    /** How long after sending a message may be taken back. */
    static final long CANCEL_WINDOW_MILLIS = 2 * 60 * 1000L;

    /** A new, mutable map of menu ids to their names. */
    public static Map<Integer, String> getDefaultMenu(Context context, MessageItem item) {
        Map<Integer, String> menu = new LinkedHashMap<>();
        if (item != null && item.getMessage() instanceof TextMessage) {
            menu.put(MENU_COPY, "复制");
        }
        menu.put(MENU_FORWARD, "转发");
        return menu;
    }

    /** The stand-in knows no group managers, so no one takes back another's message. */
    public static boolean canAdminCancel(Context context, IMMessage message) {
        return false;
    }

    public static boolean canSelfCancel(Context context, IMMessage message) {
        if (message == null || message.getFromUid() == 0 || message.getFromUid() != IMClient.getInstance().getUid()) {
            return false;
        }
        long sent = message.getSts() != 0 ? message.getSts() : message.getCts();
        return System.currentTimeMillis() - sent <= CANCEL_WINDOW_MILLIS;
    }
}
