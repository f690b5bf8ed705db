package com.meituan.sankuai.navisdk.tbt.model.response;

import android.support.annotation.Keep;

/** The route server's answer: the raw route bytes that the engine parses. */
@Keep
public class NaviRouteResponse {
    public byte[] data;
}
