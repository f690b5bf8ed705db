package com.meituan.taxi.android.push.channel.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.meituan.qcs.r.module.toolkit.ContextHolder;
import com.meituan.taxi.android.push.channel.dianpingpush.DianPingPushReceiver;

/**
 * The push channel of the older screens (the Dianping push receiver): stop closes it, so its
 * messages no longer reach the app, until PushRegister opens it again.
 */
public final class PushChannelManager {
    private static final PushChannelManager INSTANCE = new PushChannelManager();

    private PushChannelManager() {
    }

    public static PushChannelManager getInstance() {
        return INSTANCE;
    }

    public void stop() {
        Context context = ContextHolder.getContext();
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, DianPingPushReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
