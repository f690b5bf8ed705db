/*
 * Runs a single process-wide background thread named "daemon" with an Android Looper, so callers
 * can bind handlers to getLooper(). start() creates the thread and blocks until that thread hands
 * back its Looper through a BlockingHolder. quit() ends the loop and joins the thread, and
 * getLooper() starts the thread lazily. The static looper, thread and quitting fields are shared
 * between these calls, and start and quit are synchronized on the class.
 */
package com.dianping.util;

import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BackgroundLooper {
    public static ChangeQuickRedirect patchRedirect;
    private static Looper looper;
    /**
     * Volatile because the background thread reads it in its loop condition while quit() writes it
     * from another thread.
     */
    private static volatile boolean quitting = false;
    private static Thread thread;

    public static boolean isQuitting() {
        return quitting;
    }

    public static synchronized void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "56b0b69818e004684d3710e81dde4113", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "56b0b69818e004684d3710e81dde4113");
        } else if (thread != null) {
        } else {
            final BlockingHolder blockingHolder = new BlockingHolder();
            Thread thread2 = new Thread(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "0dcba42b1cf2f2972d5b43e52b726745", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "0dcba42b1cf2f2972d5b43e52b726745");
                        return;
                    }
                    Looper.prepare();
                    Looper myLooper = Looper.myLooper();
                    // Publishes the looper to the waiting start() call; this has to follow
                    // prepare(), because myLooper() returns null on a thread that has no looper.
                    blockingHolder.put(myLooper);
                    // Looper.loop() returns only after the looper quits; an exception thrown by a
                    // message is swallowed, and the loop is entered again unless quitting is set.
                    while (!BackgroundLooper.isQuitting()) {
                        try {
                            Looper.loop();
                        } catch (Exception unused) {
                        }
                    }
                }
            }, "daemon");
            thread = thread2;
            // Cleared before the thread starts, so a flag left over from an earlier quit() does
            // not make the new loop exit at once.
            quitting = false;
            thread2.start();
            // waits until the new thread has prepared its Looper
            boolean interrupted = false;
            while (true) {
                try {
                    // An interruption is recorded and the take is retried, so start() does not
                    // return before looper is set.
                    looper = (Looper) blockingHolder.take();
                    break;
                } catch (InterruptedException unused) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                // Restores the interrupt flag that the retry loop consumed.
                Thread.currentThread().interrupt();
            }
        }
    }

    public static synchronized void quit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7058b0b30effce0a3a68a2102c56ba7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7058b0b30effce0a3a68a2102c56ba7b");
            return;
        }
        // Set before looper.quit() so the thread's while loop stops instead of calling
        // Looper.loop() again.
        quitting = true;
        Thread thread2 = thread;
        if (thread2 != null && looper != null) {
            looper.quit();
            try {
                // An interruption while joining is ignored and the fields are still cleared, so a
                // later start() creates a new thread.
                thread2.join();
            } catch (Exception unused) {
            }
            thread = null;
            looper = null;
        }
    }

    public static Looper getLooper() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0bb379b9c2270bd6c6c0685483955cf8", 4611686018427387904L)) {
            return (Looper) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0bb379b9c2270bd6c6c0685483955cf8");
        }
        // The first caller pays for creating the thread and for the wait inside start().
        if (looper == null) {
            start();
        }
        Looper looper2 = looper;
        // If start() did not set the looper, callers fall back to the main
        // looper.
        return looper2 == null ? Looper.getMainLooper() : looper2;
    }
}
