/*
 * Gives the metrics base class the reporter's identity: the install's uuid, the channel and the
 * signed-in user's id, each looked up again on every call through the application context.
 */
package com.meituan.taxi.android.metrics;

import android.content.Context;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.metrics.config.BaseMetricsConfig;
import com.meituan.passport.UserCenter;
import com.meituan.uuid.GetUUID;

/** Who the performance metrics come from: this install's uuid, channel and signed-in user. */
public class TaxiMetricsConfig extends BaseMetricsConfig {
    private final Context context;

    public TaxiMetricsConfig(Context context) {
        // The application context is kept instead of the caller's, so holding this config never
        // holds on to a screen.
        this.context = context.getApplicationContext();
    }

    @Override
    public String getUuid() {
        return GetUUID.getInstance().loadUUIDFromLocalCacheInstant(context);
    }

    @Override
    public String getChannel() {
        return ChannelReader.getChannel(context);
    }

    @Override
    public String getUserId() {
        return String.valueOf(UserCenter.getInstance(context).getUserId());
    }
}
