/*
 * getInstance starts one HandlerThread on its first call and binds the handler to that thread's
 * looper; every later call returns the same handler.
 */
package com.meituan.uploadfile.utils;

import android.os.Handler;
import android.os.HandlerThread;

/** A handler on one shared background thread, for the upload and positioning work. */
public class BackgroundHandler extends Handler {
    private static volatile BackgroundHandler instance;

    private BackgroundHandler(HandlerThread thread) {
        super(thread.getLooper());
    }

    public static BackgroundHandler getInstance() {
        if (instance == null) {
            synchronized (BackgroundHandler.class) {
                // Checked again under the lock so two first callers cannot each start a thread;
                // volatile lets other threads see the finished instance.
                if (instance == null) {
                    HandlerThread thread = new HandlerThread("uploadfile-background");
                    thread.start();
                    instance = new BackgroundHandler(thread);
                }
            }
        }
        return instance;
    }
}
