package com.dianping.meizupush;

import android.content.Context;
import android.os.Build;

import com.dianping.base.push.pushservice.PushChannel;

/**
 * Stand-in for the DP push SDK's Meizu channel: the vendor's push service is there only on the
 * vendor's own phones, so the channel starts only when the device's maker is Meizu.
 */
public class b implements PushChannel {
    private final String appId;
    private final String appKey;

    public b(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public String name() {
        return "meizu";
    }

    @Override
    public boolean start(Context context) {
        return Build.MANUFACTURER.equalsIgnoreCase("Meizu") && appId != null && appKey != null;
    }
}
