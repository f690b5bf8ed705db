/*
 * Starts services in a way that copes with the API 26 background-start limits and lets the started
 * service move itself to the foreground. startServiceWithFallback tries startService and, on API
 * 26+, retries with startForegroundService if that throws. startServiceCompat goes straight to
 * startForegroundService on API 26+. Whenever the foreground start is used, EXTRA_START_FOREGROUND
 * is put on the intent; the service then calls promoteToForeground, which shows a notification
 * from the registered NotificationProvider or a default one. Each successful start is recorded in
 * a small shared queue that getStartLog returns as text.
 */
package com.meituan.banma.base.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * @desc 前台service辅助类，用于service在api26+调用startForegroundService情况下的兼容处理
 */
public class ServiceForegroundHelper {
    public static ChangeQuickRedirect patchRedirect;
    public static final String TAG = "BmServiceForegroundHelper";
    /**
     * Boolean extra set to true on the intent when it was started with startForegroundService, so
     * the service can tell it must call startForeground.
     */
    public static final String EXTRA_START_FOREGROUND = "KEY_START_FOREGROUND";

    /**
     * Channel used by the default notification on API 26+.
     */
    public static final String DEFAULT_CHANNEL_ID = "default";
    public static final String CHANNEL_NAME = "其他";

    /**
     * One fixed id serves the foreground notification of every service that goes through
     * startForegroundNotification; startForeground rejects an id of 0.
     */
    public static final int FOREGROUND_NOTIFICATION_ID = -37201;

    public interface NotificationProvider {
        @NonNull
        Notification buildNotification();
    }

    /**
     * Optional app-wide source of the foreground notification. Null, or a provider that returns
     * null, falls back to createDefaultNotification.
     */
    private static NotificationProvider notificationProvider;

    /**
     * A concurrent queue, because starts can be recorded from any thread; recordStart keeps it at
     * four entries at most.
     */
    private static final ConcurrentLinkedQueue<String> recentStarts = new ConcurrentLinkedQueue<>();

    /**
     * May be called at any time. The field is read on every startForegroundNotification call, so a
     * later call replaces the earlier provider.
     */
    public static void setNotificationProvider(NotificationProvider provider) {
        notificationProvider = provider;
    }

    /**
     * 创建前台service用的默认notification。
     */
    private static Notification createDefaultNotification(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "dddd5ef269e6f88dbb1f77f2d440e9fd", 4611686018427387904L)) {
            return (Notification) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "dddd5ef269e6f88dbb1f77f2d440e9fd");
        }

        Logger.info(TAG, "create default FgNotification.");
        Context appContext = context.getApplicationContext();
        // Channels exist only from API 26, and a notification aimed at an unregistered channel is
        // rejected there. Creating the same channel id again is allowed, so this runs on every
        // call.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = appContext.getSystemService(NotificationManager.class);
            if (manager != null) {
                // IMPORTANCE_LOW shows the notification without sound.
                NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL_ID, CHANNEL_NAME, android.app.NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
            }
        }

        // Title and text are empty, so the notification exists only to satisfy startForeground.
        // Below API 26, NotificationCompat ignores the channel id.
        Notification notification = new NotificationCompat.Builder(appContext, DEFAULT_CHANNEL_ID)
                .setContentTitle("")
                .setContentText("")
                .build();
        return notification;
    }

    public static String getStartLog() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "265fb1dbb4c0b0302c82382fa580cce3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "265fb1dbb4c0b0302c82382fa580cce3");
        }

        StringBuilder sb = new StringBuilder();
        // Records come out oldest first, one per line, each ending in a newline. An empty queue
        // gives an empty string.
        for (String start : recentStarts) {
            sb.append(start).append("\n");
        }

        return sb.toString();
    }

    /**
     * 为了替换startService。
     * 1）尝试调用startService；
     * 2）startService调用异常情况下，系统版本>=26时尝试用startForegroundService。
     */
    public static void startServiceWithFallback(@NonNull Context context, @NonNull Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, null, patchRedirect, true, "7bd9443ef4c5cc1c4bdc08e4a17c1d2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, null, patchRedirect, true, "7bd9443ef4c5cc1c4bdc08e4a17c1d2f");
            return;
        }

        // A start is recorded only when the call returns without throwing.
        try {
            context.startService(intent);
            recordStart(intent, false);
        } catch (Exception e) {
            Logger.error(TAG, "startService fail!\n" + Log.getStackTraceString(e));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // The extra is written into the caller's own intent object, so it stays set if the
                // caller reuses that intent.
                intent.putExtra(EXTRA_START_FOREGROUND, true);  // 打标记，表示是用startForegroundService去启动的
                try {
                    // After this call the service must reach startForeground, for example through
                    // promoteToForeground, within the system time limit, or the system raises an
                    // error against the app.
                    context.startForegroundService(intent);
                    recordStart(intent, true);
                } catch (Exception e1) {
                    Logger.error(TAG, "startForegroundService fail!\n" + Log.getStackTraceString(e1));
                }
            }
        }
    }

    /**
     * 系统版本>=26时尝试用startForegroundService启动，否则用startService。
     */
    public static void startServiceCompat(@NonNull Context context, @NonNull Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, null, patchRedirect, true, "570b1eef26c24a3116e4d3a2a8408051", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, null, patchRedirect, true, "570b1eef26c24a3116e4d3a2a8408051");
            return;
        }

        try {
            // Unlike startServiceWithFallback, this never tries startService first on API 26+, so
            // there the started service is always obliged to enter the foreground.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                intent.putExtra(EXTRA_START_FOREGROUND, true);  // 打标记，表示是用startForegroundService去启动的
                context.startForegroundService(intent);
                recordStart(intent, true);
            } else {
                context.startService(intent);
                recordStart(intent, false);
            }
        } catch (Exception e) {
            Logger.error(TAG, "startServiceCompat fail!\n" + Log.getStackTraceString(e));
        }
    }

    // 记录最近几次启动service的信息，供getStartLog查询
    private static void recordStart(@NonNull Intent intent, boolean foreground) {
        if (PatchProxy.isSupport(new Object[]{intent, new Byte(foreground ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "5f19d5cdf5d18245e6da6302223730de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent, new Byte(foreground ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "5f19d5cdf5d18245e6da6302223730de");
            return;
        }

        // Trimming happens before the add, so the queue holds at most four records. With four
        // queued, one is polled, leaving three, and the new record makes four again.
        while (recentStarts.size() > 3) {
            recentStarts.poll();
        }
        // Time is in whole seconds. cmp is the component's short class name: class
        // com.example.app.sync.SyncService in package com.example.app gives .sync.SyncService. It
        // is empty when the intent names no component.
        String record = "fg=" + foreground + " time=" + System.currentTimeMillis() / 1000
                + " act=" + intent.getAction() + " cmp=" + (intent.getComponent() == null ? "" : intent.getComponent().getShortClassName());
        recentStarts.add(record);
        Logger.info(TAG, "startService! " + record);
    }

    /**
     * 系统版本>=26时，辅助service将notification转为前台notification。
     */
    public static void promoteToForeground(@NonNull Service service) {
        if (PatchProxy.isSupport(new Object[]{service}, null, patchRedirect, true, "c2152b536780994aa9b1e4fa33c74f3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{service}, null, patchRedirect, true, "c2152b536780994aa9b1e4fa33c74f3d");
            return;
        }

        // Below API 26 nothing happens, which matches the start methods: they use
        // startForegroundService only from API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundNotification(service);
        }
    }

    /**
     * 调用startForeground使service进入前台，优先使用设置的NotificationProvider提供的notification。
     */
    public static void startForegroundNotification(@NonNull Service service) {
        if (PatchProxy.isSupport(new Object[]{service}, null, patchRedirect, true, "99cbed1fa319d33f5bd120cdb6ac367a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{service}, null, patchRedirect, true, "99cbed1fa319d33f5bd120cdb6ac367a");
            return;
        }

        // An exception from the provider, the channel setup or startForeground is logged rather
        // than thrown to the service.
        try {
            Notification notification = null;
            if (notificationProvider != null) {
                notification = notificationProvider.buildNotification();
            }
            // Covers both cases: no provider set, and a provider that returned null.
            if (notification == null) {
                notification = createDefaultNotification(service);
            }
            service.startForeground(FOREGROUND_NOTIFICATION_ID, notification);
            Logger.info(TAG, "startForeground! Service=" + service.getClass().getSimpleName());
        } catch (Exception e) {
            Logger.error(TAG, "startForeground fail!\n" + Log.getStackTraceString(e));
        }
    }
}
