package com.dianping.huaweipush;

import com.dianping.base.push.pushservice.VendorPushChannel;

/**
 * Stand-in for the DP push SDK's Huawei channel: the vendor's push service is there only on the
 * vendor's own phones, so the channel starts only when the device's maker is HUAWEI.
 */
public class b extends VendorPushChannel {
    public b() {
        super("huawei", "HUAWEI");
    }
}
