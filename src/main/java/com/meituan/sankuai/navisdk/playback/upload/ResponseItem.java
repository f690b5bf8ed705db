package com.meituan.sankuai.navisdk.playback.upload;

import android.support.annotation.Keep;

/** The log server's answer to a task id post: a status (0 is success) and a message. */
@Keep
public class ResponseItem {
    public int status;
    public String message;
}
