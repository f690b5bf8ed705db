package com.dianping.meizupush;

import com.dianping.base.push.pushservice.VendorPushChannel;

/**
 * Stand-in for the DP push SDK's Meizu channel: the vendor's push service is there only on the
 * vendor's own phones, so the channel starts only when the device's maker is Meizu.
 */
public class b extends VendorPushChannel {
    public b(String appId, String appKey) {
        super("meizu", "Meizu", appId, appKey);
    }
}
