/*
 * Runs an Android Looper on its own thread and exposes its Looper, thread id and quit controls.
 * The constructors store a priority and create the thread with this object as its Runnable, and
 * start() launches it. run() records the thread id, prepares the Looper, builds the Handler,
 * applies the priority, calls the onLooperPrepared() hook, then blocks in Looper.loop() until
 * quit. getLooper(), quit() and quitSafely() return null or false until run() has assigned the
 * handler, and nothing here waits for that. Every method except getTid() first lets PatchProxy
 * take the call.
 */
package com.sankuai.meituan.mapfoundation.threadcenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.annotation.RequiresApi;
import android.support.annotation.WorkerThread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustBitConfig;

public class LooperThread implements Runnable {
    public static ChangeQuickRedirect patchRedirect;

    private Thread thread;
    /**
     * Holds -1 whenever no thread is inside run(). It is volatile so callers on other threads see
     * the value run() writes.
     */
    private volatile int tid;
    /**
     * Written only inside run(). Null means the Looper is not ready yet, which getLooper, quit and
     * quitSafely each check.
     */
    private volatile Handler handler;
    /**
     * Applied by Process.setThreadPriority inside run(), so it affects whichever thread executes
     * run(), not the thread that built this object.
     */
    private int priority;

    public LooperThread(String name) {
        // When PatchProxy.isSupport reports true, the call goes to accessDispatch and the rest of
        // the body is skipped, leaving fields at their defaults.
        if (PatchProxy.isSupport(new Object[]{name}, this, patchRedirect, false, "4beabeb1ba95af7fe53046158b440ac0", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, patchRedirect, false, "4beabeb1ba95af7fe53046158b440ac0");
            return;
        }
        this.tid = -1;
        this.handler = null;
        // THREAD_PRIORITY_DEFAULT is used when no priority is given.
        this.priority = Process.THREAD_PRIORITY_DEFAULT;
        createThread(name);
    }

    public LooperThread(String name, int priority) {
        if (PatchProxy.isSupport(new Object[]{name, new Integer(priority)}, this, patchRedirect, false, "5f78164bc0b27238178859e268186050", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{name, new Integer(priority)}, this, patchRedirect, false, "5f78164bc0b27238178859e268186050");
            return;
        }
        this.tid = -1;
        this.handler = null;
        this.priority = priority;
        createThread(name);
    }

    private void createThread(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, patchRedirect, false, "b92a489959b893cb3a199b403e6d256c", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, patchRedirect, false, "b92a489959b893cb3a199b403e6d256c");
            return;
        }
        this.thread = FingerprintHook.newThread(this, name);
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5b3f7d949d96c31b223eb5564fc27656", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5b3f7d949d96c31b223eb5564fc27656");
            return;
        }
        // The thread stays null if createThread was skipped by the patch guard, so start() does
        // nothing then.
        if (this.thread == null) {
            return;
        }

        // Thread.start throws IllegalThreadStateException on a second call, so start() works once
        // per instance.
        this.thread.start();
    }

    public Looper getLooper() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cfaf1938268e469c3130f2596befb706", RobustBitConfig.DEFAULT_VALUE)) {
            return (Looper) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cfaf1938268e469c3130f2596befb706");
        }
        // A call made right after start() can come before run() has set the handler and so return
        // null.
        if (handler == null) {
            return null;
        }

        return handler.getLooper();
    }

    public boolean quit() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "96afafd96d1a98f657404dc78cc4cc4e", RobustBitConfig.DEFAULT_VALUE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "96afafd96d1a98f657404dc78cc4cc4e")).booleanValue();
        }
        if (handler == null) {
            return false;
        }

        // Pending messages are dropped, Looper.loop() in run() returns, and tid goes back to -1.
        handler.getLooper().quit();
        return true;
    }

    @RequiresApi(api = 18)
    public boolean quitSafely() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "817b31a575b954bc45b1573be6c37f60", RobustBitConfig.DEFAULT_VALUE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "817b31a575b954bc45b1573be6c37f60")).booleanValue();
        }

        if (handler == null) {
            return false;
        }

        // Unlike quit(), messages already due still run before the loop stops.
        handler.getLooper().quitSafely();
        return true;
    }

    public int getTid() {
        return this.tid;
    }

    @WorkerThread
    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bfaf8b07265a75eea783208a8e2840b2", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bfaf8b07265a75eea783208a8e2840b2");
            return;
        }
        // The id is recorded before the Looper exists, so getTid() can be non-negative while
        // getLooper() is still null.
        this.tid = Process.myTid();

        // Looper.prepare throws if this thread already has a Looper, so a thread can run run()
        // only once.
        Looper.prepare();
        handler = new Handler(Looper.myLooper());
        Process.setThreadPriority(priority);

        // Runs on the looper thread after the handler exists but before any message is processed.
        // The hook is empty here and can be overridden.
        onLooperPrepared();

        Looper.loop();

        // Reached only after quit() or quitSafely() ends the loop.
        this.tid = -1;
    }

    public void onLooperPrepared() {

    }
}
