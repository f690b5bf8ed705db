package com.dianping.vivopush;

import com.dianping.base.push.pushservice.VendorPushChannel;

/**
 * Stand-in for the DP push SDK's vivo channel: the vendor's push service is there only on the
 * vendor's own phones, so the channel starts only when the device's maker is vivo.
 */
public class b extends VendorPushChannel {
    public b() {
        super("vivo", "vivo");
    }
}
