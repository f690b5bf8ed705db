/*
 * Runs a foreground service that resumes unfinished download tasks and stops itself once none
 * remain. A start command or a connectivity-change broadcast calls startCleanupThreadIfIdle,
 * which, holding the service's monitor, starts a DownloadCleanupThread only if none is running.
 * That thread passes each unfinished task with status 0, 1 or 2 from taskStore to helper.resume,
 * stores in restartPending whether any was found, and calls stopSelf if none was. It then clears
 * cleanupThread under the same monitor. onDestroy starts the service again while restartPending is
 * set, and each method first asks PatchProxy.isSupport and, on true, runs
 * PatchProxy.accessDispatch instead of its own body.
 */
package com.meituan.taxi.android.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;

import java.util.Iterator;

public class DownloadService extends Service {
    /**
     * Handle passed to each PatchProxy call in this class; the receiver and the thread class
     * declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Obtained in onCreate; the cleanup thread reads it through getHelper to resume tasks.
     */
    private DownloadHelper helper;
    /**
     * Created in onCreate and read by the cleanup thread through getTaskStore, so a pass must not
     * start before onCreate has run.
     */
    private DownloadTaskStore taskStore;
    /**
     * Set before a pass starts and cleared at its end, in the shown callers only while holding the
     * service's monitor; that shared lock is what keeps at most one pass running.
     */
    private DownloadCleanupThread cleanupThread;
    /**
     * True when the last pass that reached its end resumed at least one task; guarded by the
     * service's monitor and read by onDestroy.
     */
    private boolean restartPending;
    private BroadcastReceiver connectivityReceiver;

    public DownloadService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d5fc4d797a33287527b0aaa60c05dc02", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d5fc4d797a33287527b0aaa60c05dc02", new Class[0], Void.TYPE);
        } else {
            this.restartPending = false;
            // Reacts to every connectivity broadcast without looking at the intent; a request
            // arriving while a pass runs is dropped by startCleanupThreadIfIdle.
            this.connectivityReceiver = new BroadcastReceiver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onReceive(Context context, Intent intent) {
                    if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "480218ccec0b0a3bc658827edc70654f", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "480218ccec0b0a3bc658827edc70654f", new Class[]{Context.class, Intent.class}, Void.TYPE);
                    } else {
                        DownloadService.this.startCleanupThreadIfIdle();
                    }
                }
            };
        }
    }

    /**
     * Binding yields no IBinder; the service is driven only by start commands and the connectivity
     * receiver.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf85ab7cd2b8e80619b603b7d39cde23", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf85ab7cd2b8e80619b603b7d39cde23", new Class[0], Void.TYPE);
            return;
        }
        super.onCreate();
        // helper and taskStore are set before the receiver is registered, because a broadcast can
        // start a pass that reads both.
        this.helper = DownloadHelper.getInstance(this);
        this.taskStore = new DownloadTaskStore(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Priority 1000 places this receiver ahead of lower-priority ones when the broadcast is
        // delivered in order.
        filter.setPriority(1000);
        this.registerReceiver(this.connectivityReceiver, filter);
        String name = this.getString(R.string.app_name);
        String desc = this.getString(R.string.title_progress_update_app);
        // startForeground needs a notification, built here from the app name and a progress title.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(name).setContentText(desc);
        builder.setSmallIcon(R.drawable.ic_notify_text);
        builder.setColor(this.getResources().getColor(R.color.colorPrimary));
        // Promotes the service to the foreground under notification id 2; onDestroy removes it
        // with stopForeground(true).
        this.startForeground(2, builder.build());
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1af9d1c9cf4cd817d61edd70150ca16", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1af9d1c9cf4cd817d61edd70150ca16", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Pairs with registerReceiver in onCreate so the receiver does not outlive the service.
        this.unregisterReceiver(this.connectivityReceiver);
        this.stopForeground(true);
        // Restart the service while unfinished downloads remain.
        if (this.isRestartPending()) {
            // A new start command runs onCreate and onStartCommand again, which begins another
            // cleanup pass.
            Intent intent = new Intent(this, DownloadService.class);
            this.startService(intent);
        }

    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, "de0fcac56c4a3a867841787c8822b45b", 4611686018427387904L, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, "de0fcac56c4a3a867841787c8822b45b", new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            // The intent, flags and startId are not read; every start request only asks for a
            // pass.
            this.startCleanupThreadIfIdle();
            // 1 is Service.START_STICKY: if the process is killed the system recreates the service
            // and calls this again with a null intent, which is harmless here.
            return 1;
        }
    }

    /**
     * The null check and the assignment share the service's monitor, so a start command and a
     * broadcast arriving together create only one thread.
     */
    private void startCleanupThreadIfIdle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a73826b580a8f85e35c9da8299423381", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a73826b580a8f85e35c9da8299423381", new Class[0], Void.TYPE);
            return;
        }
        synchronized (this) {
            if (this.cleanupThread == null) {
                this.cleanupThread = new DownloadCleanupThread();
                this.cleanupThread.start();
            }

        }
    }

    /**
     * Reads under the same monitor that setRestartPending writes under, so it sees the latest
     * value written.
     */
    private boolean isRestartPending() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abeef676b23d4c88dc51b57108513ca3", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abeef676b23d4c88dc51b57108513ca3", new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            synchronized (this) {
                return this.restartPending;
            }
        }
    }

    /**
     * Static bridge to startCleanupThreadIfIdle for code holding a service reference.
     */
    public static void triggerCleanup(DownloadService service) {
        service.startCleanupThreadIfIdle();
    }

    public static boolean isServiceRestartPending(DownloadService service) {
        return service.isRestartPending();
    }

    /**
     * Locks on the given service, matching isRestartPending; each pass overwrites the flag, so a
     * pass that finds nothing clears a true left by an earlier one.
     */
    public static void setRestartPending(DownloadService service, boolean restart) {
        if (PatchProxy.isSupport(new Object[]{new Byte(restart ? (byte) 1 : (byte) 0)}, service, changeQuickRedirect, false, "d33ab29c1e24ee6255af9642071087a4", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(restart ? (byte) 1 : (byte) 0)}, service, changeQuickRedirect, false, "d33ab29c1e24ee6255af9642071087a4", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            synchronized (service) {
                service.restartPending = restart;
            }
        }
    }

    /**
     * Accessor used by the cleanup thread.
     */
    public static DownloadHelper getHelper(DownloadService service) {
        return service.helper;
    }

    public static DownloadTaskStore getTaskStore(DownloadService service) {
        return service.taskStore;
    }

    /**
     * Drops the reference to the finished pass so the next trigger can start another; t is ignored
     * and null is returned. Callers must hold the service's monitor, as run does.
     */
    public static DownloadCleanupThread clearCleanupThread(DownloadService service, DownloadCleanupThread t) {
        service.cleanupThread = null;
        return null;
    }

    /**
     * One cleanup pass; a new instance is made per pass because a Thread can be started only once,
     * and it reaches the service through DownloadService.this.
     */
    private final class DownloadCleanupThread extends Thread {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DownloadCleanupThread() {
            if (PatchProxy.isSupport(new Object[]{DownloadService.this}, this, changeQuickRedirect, false, "181e08cbbb602864f94dea20c67ea4a1", 4611686018427387904L, new Class[]{DownloadService.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{DownloadService.this}, this, changeQuickRedirect, false, "181e08cbbb602864f94dea20c67ea4a1", new Class[]{DownloadService.class}, Void.TYPE);
            }

        }

        public final void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "10c37a7c66978db6eb58f4423edd92fe", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "10c37a7c66978db6eb58f4423edd92fe", new Class[0], Void.TYPE);
            } else {
                // A Throwable from the query or a resume call ends the pass early: restartPending
                // keeps its earlier value and stopSelf is not called, but cleanupThread is still
                // cleared below.
                try {
                    // Resume unfinished downloads and keep the service alive while any remain.
                    Iterator<DownloadTask> iterator = getTaskStore(DownloadService.this).queryTasks((int[]) null).iterator();
                    // Becomes true once at least one task is resumed in this pass.
                    boolean restart = false;

                    while (iterator.hasNext()) {
                        DownloadTask task = iterator.next();
                        // Skips null entries and tasks whose isCompleted is true. Example: tasks
                        // with status 1, status 3 and a completed one resume only the first and
                        // set restart to true; status 3 alone leaves it false.
                        if (task != null && !task.isCompleted()) {
                            switch (task.getStatus()) {
                                case 0:
                                case 1:
                                case 2:
                                    restart = true;
                                    getHelper(DownloadService.this).resume(task);
                                // Cases 0 to 2 fall through into an empty default, so any other
                                // status is left as it is.
                                default:
                            }
                        }
                    }

                    // Written even when false, replacing the previous pass's result.
                    setRestartPending(DownloadService.this, restart);
                    // When nothing was resumed the service stops itself, and onDestroy then reads
                    // false and does not restart.
                    if (!isServiceRestartPending(DownloadService.this)) {
                        DownloadService.this.stopSelf();
                    }
                } catch (Throwable ignored) {
                    ;
                }

                // Reached whether the try finished or threw, so a failed pass still lets later
                // triggers start a new one.
                synchronized (DownloadService.this) {
                    clearCleanupThread(DownloadService.this, (DownloadCleanupThread) null);
                }
            }
        }
    }
}
