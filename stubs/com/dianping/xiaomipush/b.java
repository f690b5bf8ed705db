package com.dianping.xiaomipush;

import com.dianping.base.push.pushservice.VendorPushChannel;

/**
 * Stand-in for the DP push SDK's Xiaomi channel: the vendor's push service is there only on the
 * vendor's own phones, so the channel starts only when the device's maker is Xiaomi.
 */
public class b extends VendorPushChannel {
    public b(String appId, String appKey) {
        super("xiaomi", "Xiaomi", appId, appKey);
    }
}
