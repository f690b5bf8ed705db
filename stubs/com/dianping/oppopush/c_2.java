package com.dianping.oppopush;

import android.content.Context;
import android.os.Build;

import com.dianping.base.push.pushservice.PushChannel;

/**
 * Stand-in for the DP push SDK's OPPO channel: the vendor's push service is there only on the
 * vendor's own phones, so the channel starts only when the device's maker is OPPO.
 */
public class c_2 implements PushChannel {
    private final String appKey;
    private final String appSecret;

    public c_2(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    @Override
    public String name() {
        return "oppo";
    }

    @Override
    public boolean start(Context context) {
        return Build.MANUFACTURER.equalsIgnoreCase("OPPO") && appKey != null && appSecret != null;
    }
}
