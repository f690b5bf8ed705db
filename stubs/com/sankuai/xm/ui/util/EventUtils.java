package com.sankuai.xm.ui.util;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Stand-in for the chat UI's calendar-event helper: only its hot-patch hook is read (the calendar
 * plugin builds the message itself when no patch takes over).
 */
public class EventUtils {
    public static ChangeQuickRedirect redirectPatch;
}
