package com.meituan.taxi.android.xchannel;

import android.content.Context;

import com.meituan.qcs.r.android.websocket.WebSocketHost;

/**
 * What the long link asks the legacy shell about itself: the same host as the current app's.
 */
public class XChannelConfigImpl extends WebSocketHost {

    public XChannelConfigImpl(Context context) {
        super(context);
    }
}
