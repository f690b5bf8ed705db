package com.meituan.taxi.android.push.register;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.meituan.taxi.android.push.channel.dianpingpush.DianPingPushReceiver;
import com.meituan.taxi.android.push.token.PushTokenHelper;

/**
 * Opens the push channel for the signed-in driver's main screen: the channel's receiver takes
 * messages again and the channel's current token is taken.
 */
public final class PushRegister {
    private PushRegister() {
    }

    public static void register(Context context) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, DianPingPushReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
        PushTokenHelper.updateToken(context);
    }
}
