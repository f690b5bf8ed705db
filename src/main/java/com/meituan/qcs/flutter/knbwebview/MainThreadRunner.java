package com.meituan.qcs.flutter.knbwebview;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;

public class MainThreadRunner {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound to the main looper at class load, so posts from any thread run on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    //run at once when already on the main thread
    //else post the task to the main thread
    public static void runOnMainThread(@NonNull Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            // Posted tasks run later, in the order they were posted.
            mainHandler.post(runnable);
        }
    }
}
