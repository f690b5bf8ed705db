package com.dianping.oppopush;

import com.dianping.base.push.pushservice.VendorPushChannel;

/**
 * Stand-in for the DP push SDK's OPPO channel: the vendor's push service is there only on the
 * vendor's own phones, so the channel starts only when the device's maker is OPPO.
 */
public class c_2 extends VendorPushChannel {
    public c_2(String appKey, String appSecret) {
        super("oppo", "OPPO", appKey, appSecret);
    }
}
