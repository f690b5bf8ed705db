package com.meituan.qcs.android.location.client.compat;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

/**
 * The service that keeps locating while the app is in the background. The app names its subclass
 * through LocationClient.setSustainService; the client starts it 3 seconds after going to the
 * background and stops it in the foreground.
 */
public class SustainLocService extends Service {
    private static Class<? extends SustainLocService> registered;

    /**
     * Enables the app's service component, so it can be started later.
     */
    public static void register(Context context, Class<? extends SustainLocService> service) {
        registered = service;
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, service),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public static void start(Context context, Class<? extends SustainLocService> service) {
        registered = service;
        context.startService(new Intent(context, service));
    }

    public static void stop(Context context) {
        if (registered != null) {
            context.stopService(new Intent(context, registered));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
