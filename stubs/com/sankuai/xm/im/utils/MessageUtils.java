package com.sankuai.xm.im.utils;

import com.sankuai.xm.im.message.bean.Message;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the IM SDK's message helpers.
 */
public class MessageUtils {
    /** Categories of sessions with a public service (official account, its customer service). */
    private static final int[] PUB_CATEGORIES = {3, 10, 11};

    public static boolean isPubService(int category) {
        for (int c : PUB_CATEGORIES) {
            if (c == category) {
                return true;
            }
        }
        return false;
    }

    /** The send time in a server message id: its high bits hold the milliseconds. */
    public static long msgIdToStamp(long msgId) {
        return msgId >>> 22;
    }

    /** Session category of a push's chat type: "chat" 1, "groupchat" 2, "pubchat" 3, else 0. */
    public static int pushChatTypeToCategory(String chatType) {
        if ("chat".equals(chatType)) {
            return 1;
        }
        if ("groupchat".equals(chatType)) {
            return 2;
        }
        if ("pubchat".equals(chatType)) {
            return 3;
        }
        return 0;
    }

    /** Sorts by server time, oldest first (ascending) or newest first. */
    public static void sortMessages(List<? extends Message> messages, final boolean ascending) {
        Collections.sort(messages, new Comparator<Message>() {
            @Override
            public int compare(Message a, Message b) {
                int c = Long.compare(a.getSts(), b.getSts());
                return ascending ? c : -c;
            }
        });
    }
}
