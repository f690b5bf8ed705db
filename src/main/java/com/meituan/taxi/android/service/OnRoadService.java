/*
 * Runs a started-only Android service that keeps location fixes coming in and switches how it gets
 * them according to a boolean work status. Callers send that status through startWorkStatus, and
 * onStartCommand then picks a notifier and a location mode. On road, a continuous client reports
 * every 3 seconds, and a foreground notification is shown or hidden through the AppStateListener
 * callbacks. Off road, a scheduled PollTask periodically posts pollRunnable to the handler, which
 * requests a single fix. Every fix passes through onLocationUpdate to locationWorker and the app
 * event bus, and onCreate must run before any start command because it creates the handler, the
 * worker and the registrations that later steps use.
 */
package com.meituan.taxi.android.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.meituan.qcs.android.location.base.CallCustomerListener;
import com.meituan.qcs.android.location.base.LocationOption;
import com.meituan.qcs.android.location.base.provider.LocationInfo;
import com.meituan.qcs.android.location.base.provider.LocationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.app.AppStateListener;
import com.meituan.taxi.android.app.AppStateManager;
import com.meituan.taxi.android.executor.ExecutorHolder;
import com.meituan.taxi.android.model.busevent.UserChangedEvent;
import com.meituan.qcs.r.module.splash.ui.SplashActivity;
import com.meituan.taxi.android.util.AppEventBus;
import com.meituan.taxi.android.util.ClassTags;
import com.meituan.taxi.android.util.LocationHelper;
import com.squareup.otto.Subscribe;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class OnRoadService extends Service implements LocationListener, AppStateListener {
    private static final String logTag = ClassTags.getTag(OnRoadService.class);
    /**
     * Each method below first asks PatchProxy whether a replacement is registered through this
     * field; if so, the call is dispatched there and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LocationWorker locationWorker;
    /**
     * Current notification strategy: NoopWorkStatus until an on-road start command swaps in
     * ForegroundNotifier. showNotification and hideNotification always delegate to whichever one
     * is set.
     */
    private WorkStatus notifier;
    /**
     * Non-null only while the periodic poll is scheduled. startPoll checks it so it never
     * schedules twice, and going on road or destroying the service cancels and clears it.
     */
    private ScheduledFuture<?> scheduledTask;
    /**
     * Most recently created location client, either the continuous on-road one or the last
     * one-shot poll client. It is stopped before each mode switch and in onDestroy.
     */
    private CallCustomerListener locationClient;
    /**
     * Created in onCreate on the thread that runs it, so pollRunnable, posted here from the
     * scheduler thread, builds its client on that thread. It is null before onCreate.
     */
    private Handler handler;
    private Runnable pollRunnable;

    public OnRoadService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ccc0edff3144b315cdeb964288cd6c4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ccc0edff3144b315cdeb964288cd6c4", new Class[0], Void.TYPE);
            return;
        }
        this.notifier = new NoopWorkStatus();
        // Each run requests a single GPS fix with caching off, replaces locationClient with the
        // new client and reports back to onLocationUpdate.
        this.pollRunnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e4f6de3cec1e30ac95bcb0f6c999601f", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e4f6de3cec1e30ac95bcb0f6c999601f", new Class[0], Void.TYPE);
                    return;
                }
                LocationOption options = new LocationOption();
                options.onceLocation = true;
                options.gpsEnabled = true;
                options.cacheEnabled = false;
                OnRoadService.this.locationClient = LocationHelper.createClient(OnRoadService.this, options);
                OnRoadService.this.locationClient.setLocationListener(OnRoadService.this);
                OnRoadService.this.locationClient.start();
            }
        };
    }

    /**
     * Exposes private fields to PollTask, which lives in its own class in this package.
     */
    static Handler getHandler(OnRoadService service) {
        return service.handler;
    }

    static Runnable getPollRunnable(OnRoadService service) {
        return service.pollRunnable;
    }

    /**
     * Passes the status as the extra_work_status boolean that onStartCommand reads. Any exception
     * from startService is swallowed, so a refused start leaves the service as it was and the
     * caller is not told.
     */
    public static void startWorkStatus(Context context, boolean workStatus) {
        if (PatchProxy.isSupport(new Object[] {context, Byte.valueOf(workStatus ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "5cbed6ee25a4b64e4d6674a03d9e4486", 4611686018427387904L, new Class[] {Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {context, Byte.valueOf(workStatus ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "5cbed6ee25a4b64e4d6674a03d9e4486", new Class[] {Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, OnRoadService.class);
        intent.putExtra("extra_work_status", workStatus);
        try {
            context.startService(intent);
        } catch (Exception e) {
        }
    }

    /**
     * stopService leads to onDestroy, which stops the worker, the client and the poll and drops
     * the registrations.
     */
    public static void stopOnRoadService(Context context) {
        if (PatchProxy.isSupport(new Object[] {context}, null, changeQuickRedirect, true, "bf88964eea4b356c321b97181a4db479", 4611686018427387904L, new Class[] {Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {context}, null, changeQuickRedirect, true, "bf88964eea4b356c321b97181a4db479", new Class[] {Context.class}, Void.TYPE);
            return;
        }
        context.stopService(new Intent(context, OnRoadService.class));
    }

    public static void startWorkStatusIfNeeded(Context context, boolean isOnRoad) {
        if (PatchProxy.isSupport(new Object[] {context, Byte.valueOf(isOnRoad ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "3256cb1cd8270a15a5fff09f7b8777e6", 4611686018427387904L, new Class[] {Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {context, Byte.valueOf(isOnRoad ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "3256cb1cd8270a15a5fff09f7b8777e6", new Class[] {Context.class, Boolean.TYPE}, Void.TYPE);
        } else {
            startWorkStatus(context, isOnRoad);
        }
    }

    /**
     * Returning null means the service cannot be bound and is driven only by start intents.
     */
    @Override
    public IBinder onBind(Intent i) {
        return null;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2616443069504601bb4c23a7189c3b9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2616443069504601bb4c23a7189c3b9", new Class[0], Void.TYPE);
            return;
        }
        super.onCreate();
        // Registrations and the worker are set up before any onStartCommand. The handler must
        // exist before setLocationClientRequest, which uses it without a null check.
        AppStateManager.getInstance().addListener(this);
        this.locationWorker = new LocationWorker();
        this.locationWorker.start();
        AppEventBus.getInstance().register(this);
        this.handler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[] {intent, Integer.valueOf(flags), Integer.valueOf(startId)}, this, changeQuickRedirect, false, "fc55d2e102042f2927393ed593ee7214", 4611686018427387904L, new Class[] {Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[] {intent, Integer.valueOf(flags), Integer.valueOf(startId)}, this, changeQuickRedirect, false, "fc55d2e102042f2927393ed593ee7214", new Class[] {Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // A null intent arrives when the system recreates this sticky service, and nothing changes
        // then. After such a restart no location client runs and the notifier stays NoopWorkStatus
        // until the next start command.
        if (intent != null) {
            boolean isOnRoad = intent.getBooleanExtra("extra_work_status", false);
            // Leaving the road hides any foreground notification through the outgoing notifier
            // before it is replaced, since the NoopWorkStatus that follows cannot hide it.
            if (!isOnRoad) {
                this.notifier.hideNotification();
            }
            // A fresh notifier is built on every command. An on-road one shows nothing yet and
            // waits for a showNotification callback.
            this.notifier  = isOnRoad ? new ForegroundNotifier(this): new NoopWorkStatus();
            setLocationClientRequest(isOnRoad);
            if (this.locationWorker != null) {
                this.locationWorker.updateWorkStatus(isOnRoad);
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which produces
        // the null-intent case above.
        return START_STICKY;
    }

    /**
     * Switches location mode, stopping the old client first so that at most one repeating client
     * runs. On road, it starts the continuous client, cancels any scheduled poll and removes a
     * pollRunnable already posted but not yet run, so no one-shot client starts afterwards. Off
     * road, it calls startPoll, which does nothing if a poll is already scheduled. Example: true
     * then false gives a 3-second client, which is then stopped, followed by a poll that fires at
     * once and then periodically.
     */
    private void setLocationClientRequest(boolean isOnRoad) {
        if (PatchProxy.isSupport(new Object[] {Byte.valueOf(isOnRoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e2832878fda017f500691195a031356f", 4611686018427387904L, new Class[] {Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {Byte.valueOf(isOnRoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e2832878fda017f500691195a031356f", new Class[] {Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.locationClient != null) {
            this.locationClient.stop();
        }
        if (isOnRoad) {
            startLocationClient();
            if(this.scheduledTask != null){
                this.scheduledTask.cancel(true);
                this.scheduledTask = null;
            }
            this.handler.removeCallbacks(this.pollRunnable);
        } else {
            startPoll();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0821a38e2d11ea1882a7c7f7e9e48ab8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0821a38e2d11ea1882a7c7f7e9e48ab8", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Releases what onCreate and the start commands set up. The client and poll are
        // null-checked because they may never have been created, and onUserChanged may already
        // have stopped the worker.
        if (this.locationWorker != null) {
            this.locationWorker.stop();
        }
        if (this.locationClient != null) {
            this.locationClient.stop();
        }
        AppStateManager.getInstance().removeListener(this);
        AppEventBus.getInstance().unregister(this);
        if (this.scheduledTask != null) {
            this.scheduledTask.cancel(true);
            this.scheduledTask = null;
        }
        if (this.handler != null) {
            this.handler.removeCallbacks(this.pollRunnable);
        }
    }

    /**
     * These AppStateListener callbacks forward to the current notifier, so they have an effect
     * only while on road.
     */
    @Override
    public void showNotification() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9352cfa83838fb356124775f95a3b5b4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9352cfa83838fb356124775f95a3b5b4", new Class[0], Void.TYPE);
        } else {
            this.notifier.showNotification();
        }
    }

    @Override
    public void hideNotification() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d5794940ed471858ca10cf63c8293803", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d5794940ed471858ca10cf63c8293803", new Class[0], Void.TYPE);
        } else {
            this.notifier.hideNotification();
        }
    }

    /**
     * A user change stops the worker at once and then ends the service; stopSelf leads to
     * onDestroy for the remaining cleanup.
     */
    @Subscribe
    public void onUserChanged(UserChangedEvent event) {
        if (PatchProxy.isSupport(new Object[] {event}, this, changeQuickRedirect, false, "5920e71d72270d0e7e20d57f1754128a", 4611686018427387904L, new Class[] {UserChangedEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {event}, this, changeQuickRedirect, false, "5920e71d72270d0e7e20d57f1754128a", new Class[] {UserChangedEvent.class}, Void.TYPE);
            return;
        }
        if (this.locationWorker != null) {
            this.locationWorker.stop();
        }
        stopSelf();
    }

    /**
     * Receives fixes from both the continuous and the one-shot clients. Each fix is offered to the
     * worker's locationQueue when a worker exists and is then posted on the app event bus in every
     * case.
     */
    @Override
    public void onLocationUpdate(LocationInfo location) {
        if (PatchProxy.isSupport(new Object[] {location}, this, changeQuickRedirect, false, "8b455d520ed62d66697ddadda0295116", 4611686018427387904L, new Class[] {LocationInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {location}, this, changeQuickRedirect, false, "8b455d520ed62d66697ddadda0295116", new Class[] {LocationInfo.class}, Void.TYPE);
            return;
        }
        if (this.locationWorker != null) {
            LocationWorker locationWorker = this.locationWorker;
            if (PatchProxy.isSupport(new Object[] {location}, locationWorker, LocationWorker.changeQuickRedirect, false, "b856ba4db02d4d6af73f49a9b6096ae9", 4611686018427387904L, new Class[] {LocationInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] {location}, locationWorker, LocationWorker.changeQuickRedirect, false, "b856ba4db02d4d6af73f49a9b6096ae9", new Class[] {LocationInfo.class}, Void.TYPE);
            } else {
                locationWorker.locationQueue.offer(location);
            }
        }
        AppEventBus.getInstance().post(location);
    }

    private void startLocationClient() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f9db074f0f37cc3506f83938a410a0f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f9db074f0f37cc3506f83938a410a0f", new Class[0], Void.TYPE);
            return;
        }
        // A repeating request every 3000 ms with GPS on and cached fixes off, used only while on
        // road.
        LocationOption clientOpt = new LocationOption();
        clientOpt.setInterval(3000L);
        clientOpt.gpsEnabled = true;
        clientOpt.cacheEnabled = false;
        this.locationClient = LocationHelper.createClient(this, clientOpt);
        this.locationClient.setLocationListener(this);
        this.locationClient.start();
    }

    /**
     * Schedules PollTask on the shared scheduler only when none is scheduled. With an initial
     * delay of 0, the first one-shot fix is requested right away rather than after the first
     * period.
     */
    private void startPoll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3348a55dc74d43cbb36f75c3c9851974", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3348a55dc74d43cbb36f75c3c9851974", new Class[0], Void.TYPE);
        } else if (this.scheduledTask == null) {
            // Posts pollRunnable to the handler every 60 seconds
            this.scheduledTask = ExecutorHolder.scheduler.scheduleAtFixedRate(new PollTask(this), 0, 60, TimeUnit.SECONDS);
        }
    }

    /**
     * Notification strategy, swapped per work status so that the service's callbacks need no mode
     * check.
     */
    interface WorkStatus {
        void hideNotification();

        void showNotification();
    }

    /**
     * Puts the service in the foreground with a notification whose tap opens SplashActivity.
     */
    private static final class ForegroundNotifier implements WorkStatus {
        public static ChangeQuickRedirect changeQuickRedirect;
        private NotificationCompat.Builder builder;
        private Service service;

        private ForegroundNotifier(Service service) {
            if (PatchProxy.isSupport(new Object[] {service}, this, changeQuickRedirect, false, "fdb7f8ffa87b57c397bb4f4b779cd60e", 4611686018427387904L, new Class[] {Service.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] {service}, this, changeQuickRedirect, false, "fdb7f8ffa87b57c397bb4f4b779cd60e", new Class[] {Service.class}, Void.TYPE);
                return;
            }
            this.service = service;
            this.builder = new NotificationCompat.Builder(service);
        }

        @Override
        public final void showNotification() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "74dc1ee9cc593036e763f606dd7a97a8", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "74dc1ee9cc593036e763f606dd7a97a8", new Class[0], Void.TYPE);
                return;
            }
            Intent contentIntent = intentToStartMainActivity();
            // The id is taken from the current time on each call and is used both as the
            // PendingIntent request code and as the foreground notification id.
            int notificationId = (int) System.currentTimeMillis() / 1000;
            PendingIntent contentPendingIntent = PendingIntent.getActivity(this.service, notificationId, contentIntent, 134217728);
            String title = this.service.getString(R.string.app_name);
            this.builder.setContentTitle(title).setContentText("\u670d\u52a1\u8fd0\u884c\u4e2d").setContentIntent(contentPendingIntent);
            this.builder.setSmallIcon(R.drawable.ic_notify_text);
            this.builder.setColor(this.service.getResources().getColor(R.color.colorPrimary));
            Notification notification = this.builder.build();
            this.service.startForeground(notificationId, notification);
        }

        @Override
        public final void hideNotification() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5fee1041e909072d01a40e6d5b96216f", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5fee1041e909072d01a40e6d5b96216f", new Class[0], Void.TYPE);
            } else {
                // stopForeground(true) leaves the foreground state and removes the notification,
                // while the service itself keeps running.
                this.service.stopForeground(true);
            }
        }

        private Intent intentToStartMainActivity() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9fa04297ef7044990853a33efe7af7fc", 4611686018427387904L, new Class[0], Intent.class)) {
                return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9fa04297ef7044990853a33efe7af7fc", new Class[0], Intent.class);
            }
            // A MAIN/LAUNCHER intent for SplashActivity. FLAG_ACTIVITY_NEW_TASK is needed because
            // the activity is started from a service context rather than an activity.
            Intent i = new Intent(this.service, SplashActivity.class);
            i.setAction("android.intent.action.MAIN");
            i.addCategory("android.intent.category.LAUNCHER");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return i;
        }
    }

    /**
     * Used before the first on-road command and whenever off road, so app state callbacks then do
     * nothing.
     */
    private static final class NoopWorkStatus implements WorkStatus {
        public static ChangeQuickRedirect changeQuickRedirect;

        private NoopWorkStatus() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d2ed8a2ccd2c18485e74b13ffb92345", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d2ed8a2ccd2c18485e74b13ffb92345", new Class[0], Void.TYPE);
            }
        }

        @Override
        public final void showNotification() {
        }

        @Override
        public final void hideNotification() {
        }
    }
}
