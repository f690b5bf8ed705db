/*
 * A started Android service kept running while a trip is on the road. The constructor fixes three
 * lifecycle listeners (UI strategy, recent-task uploader, location state monitor), which get
 * onAttach in onCreate and onDetach in onDestroy, in that order. It also builds a user listener
 * that is added to the user profile on create, removed on destroy, and stops the service on
 * logout. Callers start and stop the service through the static helpers, which use
 * startForegroundService on Android O and later.
 */
package com.meituan.qcs.rider.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.driver.service.monitor.LocMonitorManager;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.listener.UserListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class OnRoadService extends Service {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "OnRoadService";
    /**
     * Wall-clock time of the last successful startForegroundService call; it is set only on
     * Android O and later and stays 0 until then.
     */
    public static long lastStartTime;

    /**
     * Filled once in the constructor and never changed, so onCreate and onDestroy walk the same
     * listeners in the same order.
     */
    private List<ServiceLifecycleListener> lifecycleCallbacks;

    private UserListener userListener;

    public OnRoadService() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d1ba4ed26d344801addbea98a90e9477", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d1ba4ed26d344801addbea98a90e9477");
            return;
        }
        // Only onLogout acts; login, update and cancel events are ignored.
        userListener = new UserListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLogin() {
            }

            @Override
            public void onLogout() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d4f020bd8d1a5d9c402dc21e77406052", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d4f020bd8d1a5d9c402dc21e77406052");
                    return;
                }
                Logger.trace(TAG, "receive_logout");
                if (isForegroundServiceSupported()) {
                    OnRoadServiceUiStrategy.startFakeForeground(OnRoadService.this);
                }
                LocationReporter.reportTrack(TAG, "onLogout cause service stopSelf");
                // Stops the service from within; onDestroy then detaches the lifecycle listeners
                // and removes this user listener.
                OnRoadService.this.stopSelf();
            }

            @Override
            public void onLogUpdate() {
            }

            @Override
            public void onLogCancel() {
            }
        };
        lifecycleCallbacks = new ArrayList<>();
        lifecycleCallbacks.add(new OnRoadServiceUiStrategy());
        lifecycleCallbacks.add(new RecentTaskUploader());
        lifecycleCallbacks.add(LocMonitorManager.getInstance().getStateMonitor());
    }

    public interface ServiceLifecycleListener {
        void onAttach(Service context);
        void onDetach(Service context);
    }

    /**
     * True from Android O (API 26) onward, the same test startService uses to choose
     * startForegroundService.
     */
    public static boolean isForegroundServiceSupported() {
        return OnRoadService.supportsForegroundService();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and runs only as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "defe2d5ea9a6131f18b821cca2e98de4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "defe2d5ea9a6131f18b821cca2e98de4");
            return;
        }
        super.onCreate();
        for(ServiceLifecycleListener serviceCallbacks: lifecycleCallbacks) {
            serviceCallbacks.onAttach(this);
        }
        // Only the trace text depends on this, recording whether any activity was in front when
        // the service was created.
        if (ForegroundTracker.getInstance().getTopActivity() == null) {
            LocationReporter.reportTrack(TAG, "service onCreate without activity");
        } else {
            LocationReporter.reportTrack(TAG, "service onCreate");
        }

        // Registered after the lifecycle listeners are attached; onDestroy removes it, so each
        // creation pairs with one removal.
        registerUserListener();
    }

    private void registerUserListener() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0408d6f0f69001058f684f3d3c850b6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0408d6f0f69001058f684f3d3c850b6f");
            return;
        }
        UserManagerImpl.getInstance().getUserProfile().addListener(userListener);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "04b3abe023fafdaefeab633a853ad296", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "04b3abe023fafdaefeab633a853ad296");
            return;
        }
        super.onDestroy();
        LocationReporter.reportTrack(TAG, "service onDestroy");
        // Detached in the same order in which onCreate attached them.
        for(ServiceLifecycleListener serviceCallbacks: lifecycleCallbacks) {
            serviceCallbacks.onDetach(this);
        }
        UserManagerImpl.getInstance().getUserProfile().removeListener(userListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; the intent, flags
        // and start id are ignored.
        return Service.START_STICKY;
    }

    public static void startService(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "4c2fcab137bc3d141496aaacdbb49294", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "4c2fcab137bc3d141496aaacdbb49294");
            return;
        }
        final Intent intent = new Intent(context, OnRoadService.class);
        // Start failures are caught and only reported through LocationReporter; the caller gets no
        // signal.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
                // Recorded only after startForegroundService returns without throwing.
                lastStartTime = System.currentTimeMillis();
            } else {
                context.startService(intent);
            }
        } catch(Exception e) {
            LocationReporter.reportTrack(TAG, "start service fail = "+e.getMessage());
        }
    }

    private static boolean supportsForegroundService() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static void stopService(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "244cdee327ae9f77d922b192a2f64959", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "244cdee327ae9f77d922b192a2f64959");
            return;
        }
        final Intent intent = new Intent(context, OnRoadService.class);
        // Android treats stopping a service that is not running as a no-op; the trace is written
        // either way.
        context.stopService(intent);
        LocationReporter.reportTrack(TAG, "stop Service");
    }

}
