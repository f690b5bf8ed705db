package com.dianping.base.push.pushservice;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in base of the DP push SDK's vendor channels: a vendor's push service is there only on the
 * vendor's own phones, so a channel starts only when the device's maker is its vendor and every
 * credential it was given is set.
 */
public abstract class VendorPushChannel implements PushChannel {
    private final String name;
    private final String maker;
    private final String[] credentials;

    protected VendorPushChannel(String name, String maker, String... credentials) {
        this.name = name;
        this.maker = maker;
        this.credentials = credentials;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public boolean start(Context context) {
        for (String credential : credentials) {
            if (credential == null) {
                return false;
            }
        }
        return Build.MANUFACTURER.equalsIgnoreCase(maker);
    }
}
