package com.meituan.sankuai.navisdk.playback.upload.screenshot;

import android.support.annotation.Keep;

/** Upload token of the picture server and the time it expires. */
@Keep
public class TokenItem {
    public String token;
    public long expireTime;
}
