/*
 * Turns GC or low-memory signals into leak scans. registerGcWatcher first tries to register this
 * object as a Runnable through BinderInternal.addGcWatcher using reflection. If that fails in any
 * way, it registers the object as component callbacks of the Application instead. onTrim, which
 * overrides the LowMemoryTask hook, posts ActivityRefWatcher.scanForLeaks to the main thread and
 * can also check heap usage.
 */
package com.meituan.android.memoryleakmonitor;

import android.app.Application;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

/**
 * 监听GC时机，全局检查gc泄漏
 */
public class GcWatcher extends LowMemoryTask {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final GcWatcher INSTANCE = new GcWatcher();

    public static GcWatcher getInstance() {
        return INSTANCE;
    }

    public void registerGcWatcher(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "541222ecf7ab7910e9fe8ff244305b15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "541222ecf7ab7910e9fe8ff244305b15");
            return;
        }
        try {
            Class cls = Class.forName("com.android.internal.os.BinderInternal");
            Method method = cls.getDeclaredMethod("addGcWatcher", Runnable.class);
            method.setAccessible(true);
            // A null receiver works because addGcWatcher is called as a static method, with this
            // object passed as the Runnable.
            method.invoke(null, this);
            MonitorLog.logInfo("GcWatcher reflect init success");
        } catch (Throwable e) {
            MonitorLog.logThrowable("GcWatcher reflect init failed ", e);
            ((Application) context.getApplicationContext()).registerComponentCallbacks(this);
            MonitorLog.logInfo("GcWatcher onLowMemory init success");
        }
    }

    @Override
    public void onTrim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c829fdca63d3ae811c47c326fc50847e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c829fdca63d3ae811c47c326fc50847e");
            return;
        }
        MonitorLog.logInfo("GcWatcher onGc");
        // The scan is posted to the main thread, so it runs there no matter which thread called
        // onTrim.
        TaskRunner.getInstance().postToMain(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82ce864c6a0300d9977cb9f32ae5c833", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82ce864c6a0300d9977cb9f32ae5c833");
                    return;
                }
                ActivityRefWatcher.getInstance().scanForLeaks();
            }
        });
        // The heap usage check runs right away on the thread that called onTrim, and only when
        // launchIpcCheck is set.
        if (MemoryLeakMonitor.getInstance().getConfig().launchIpcCheck) {
            JavaHeapMonitor.checkHeapUsage();
        }
    }
}
