package com.dianping.vivopush;

import android.content.Context;
import android.os.Build;

import com.dianping.base.push.pushservice.PushChannel;

/**
 * Stand-in for the DP push SDK's vivo channel: the vendor's push service is there only on the
 * vendor's own phones, so the channel starts only when the device's maker is vivo.
 */
public class b implements PushChannel {
    public b() {
    }

    @Override
    public String name() {
        return "vivo";
    }

    @Override
    public boolean start(Context context) {
        return Build.MANUFACTURER.equalsIgnoreCase("vivo");
    }
}
