package com.dianping.xiaomipush;

import android.content.Context;
import android.os.Build;

import com.dianping.base.push.pushservice.PushChannel;

/**
 * Stand-in for the DP push SDK's Xiaomi channel: the vendor's push service is there only on the
 * vendor's own phones, so the channel starts only when the device's maker is Xiaomi.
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
        return "xiaomi";
    }

    @Override
    public boolean start(Context context) {
        return Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && appId != null && appKey != null;
    }
}
