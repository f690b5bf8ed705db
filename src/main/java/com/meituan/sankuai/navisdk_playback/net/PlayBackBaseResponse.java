package com.meituan.sankuai.navisdk_playback.net;

import android.support.annotation.Keep;

/** Envelope of the playback server's answers. */
@Keep
public class PlayBackBaseResponse<T> {
    public int status;
    public String message;
    public T data;
}
