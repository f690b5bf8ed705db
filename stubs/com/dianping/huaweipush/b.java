package com.dianping.huaweipush;

import android.content.Context;
import android.os.Build;

import com.dianping.base.push.pushservice.PushChannel;

/**
 * Stand-in for the DP push SDK's Huawei channel: the vendor's push service is there only on the
 * vendor's own phones, so the channel starts only when the device's maker is HUAWEI.
 */
public class b implements PushChannel {
    public b() {
    }

    @Override
    public String name() {
        return "huawei";
    }

    @Override
    public boolean start(Context context) {
        return Build.MANUFACTURER.equalsIgnoreCase("HUAWEI");
    }
}
