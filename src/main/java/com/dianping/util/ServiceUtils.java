/*
 * Starts services and moves them to the foreground in a way that works across Android versions.
 * Before O, startServiceCompat does a plain start; on O and later it defers startForegroundService
 * to the next idle moment of the calling thread's message queue. The platform expects a service
 * launched through startForegroundService to call startForeground, which startForegroundCompat
 * does on O and later with a blank notification. Both methods defer to the patchRedirect hook when
 * a patch is installed.
 */
package com.dianping.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ServiceUtils {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Fixed id shared by every foreground notification that startForegroundCompat posts.
     */
    private static final int NOTIFICATION_ID = -37201;

    public static void startServiceCompat(@NonNull final Context context, @NonNull final Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0a35a6a1d159cb016527f08685380ed4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0a35a6a1d159cb016527f08685380ed4");
        } else if (context == null || intent == null) {
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.getMainLooper();
                // The start happens on the first idle pass of the calling thread's message queue,
                // not immediately.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() { // from class: com.dianping.util.ServiceUtils.1
                    public static ChangeQuickRedirect patchRedirect;

                    @Override // android.os.MessageQueue.IdleHandler
                    public boolean queueIdle() {
                        Object[] objArr2 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "9b006c8d9e1744dac2fa2b43c9707c65", 4611686018427387904L)) {
                            return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "9b006c8d9e1744dac2fa2b43c9707c65")).booleanValue();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(intent);
                            // Returning false removes the handler, so the service is started only
                            // once.
                            return false;
                        }
                        return false;
                    }
                });
            } else {
                context.startService(intent);
            }
        }
    }

    public static void startForegroundCompat(@NonNull Service service) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{service}, null, changeQuickRedirect, true, "17b579dbaebe052e86bb5bf6935c7aa8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{service}, null, changeQuickRedirect, true, "17b579dbaebe052e86bb5bf6935c7aa8");
        } else if (service == null) {
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The channel id is a fixed prefix plus the service's simple class name, so
                    // each service class gets its own channel id. The notification's title and
                    // text are empty.
                    service.startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(service, "default_dp_" + service.getClass().getSimpleName()).setContentTitle("").setContentText("").build());
                }
            } catch (Throwable th) {
                // Any failure is printed and swallowed, so the caller continues without an
                // exception.
                th.printStackTrace();
            }
        }
    }
}
