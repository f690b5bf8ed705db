package com.dianping.base.push.pushservice;

import android.content.Context;

/**
 * A vendor's push channel that the DP push service starts beside its own connection ({@link h#a(PushChannel)}).
 */
public interface PushChannel {
    /** The vendor's name, e.g. "xiaomi". */
    String name();

    /** Starts the channel; false when the device offers no such vendor service. */
    boolean start(Context context);
}
