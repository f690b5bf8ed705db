/*
 * Loads the quick-report configuration in the background. getInstance hands out one lazily built
 * instance, and loadConfig queues a task on that instance's single worker thread. The task first
 * reads the stored configuration into memory and then asks QuickReportConfigManager to update it.
 * The static QuickReportConfigManager.isLoadingConfig flag guards the load: loadConfig sets it
 * before queuing, and the listener built in the constructor clears it when the update finishes, so
 * calls made in between do nothing. Most methods first offer themselves to PatchProxy and skip
 * their own body when that dispatch is taken.
 */
package com.meituan.android.common.statistics.quickreport;

import android.content.Context;

import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 这是一个单例的类
 */
public class ColdLaunch {
    /**
     * Passed to the PatchProxy checks in ColdLaunch's own methods; the nested and anonymous
     * classes declare their own field of the same name, which shadows this one inside them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder whose static initializer runs only on first access to INSTANCE, so the instance is
     * built on the first getInstance call under the JVM's class-initialization locking, not when
     * ColdLaunch itself loads.
     */
    private static class InnerClass {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final ColdLaunch INSTANCE;

        static {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "693f432258ec0c817039cf28dce21403", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "693f432258ec0c817039cf28dce21403", new Class[0], Void.TYPE);
                // When the patch dispatch handles initialization, INSTANCE stays null, and
                // getInstance then returns null unless its own dispatch supplies an object.
                INSTANCE = null;
            } else {
                INSTANCE = new ColdLaunch();
            }
        }

        public InnerClass() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "968b07695c3c9b39c9b0ee41b211410d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "968b07695c3c9b39c9b0ee41b211410d", new Class[0], Void.TYPE);
            }
        }
    }

    private ExecutorService configThread;
    private QuickReportConfigManager.UpdateConfigListener updateConfigListener;

    public ColdLaunch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c3789b68d5ae7f8ea1614a4c8565204", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c3789b68d5ae7f8ea1614a4c8565204", new Class[0], Void.TYPE);
        } else {
            // One worker thread runs queued loads in submission order, and since the class is used
            // as a single instance there is one such thread for it.
            this.configThread = Executors.newSingleThreadExecutor();
            this.updateConfigListener = new QuickReportConfigManager.UpdateConfigListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onUpdateFinished() {
                    // This is the only place in this class that clears the shared flag, so the
                    // next loadConfig call can start a load only after the manager calls
                    // onUpdateFinished.
                    QuickReportConfigManager.isLoadingConfig = false;
                }
            };
        }
    }

    public static final ColdLaunch getInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "59d6e86174e5a85c73804170aac4eb1e", 4611686018427387904L, new Class[0], ColdLaunch.class) ? (ColdLaunch) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "59d6e86174e5a85c73804170aac4eb1e", new Class[0], ColdLaunch.class) : InnerClass.INSTANCE;
    }

    public void loadConfig(final Context context, final IEnvironment env) {
        if (PatchProxy.isSupport(new Object[]{context, env}, this, changeQuickRedirect, false, "122fbe12fe49998d65db9377a23ce2e6", 4611686018427387904L, new Class[]{Context.class, IEnvironment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, env}, this, changeQuickRedirect, false, "122fbe12fe49998d65db9377a23ce2e6", new Class[]{Context.class, IEnvironment.class}, Void.TYPE);
        } else if (!QuickReportConfigManager.isLoadingConfig) {
            // Set on the caller's thread before queuing, so a second call arriving before the task
            // runs already sees the flag and returns without queuing a duplicate load.
            QuickReportConfigManager.isLoadingConfig = true;
            this.configThread.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b6689c5cd750a1dc11248e9f0a0ecbff", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b6689c5cd750a1dc11248e9f0a0ecbff", new Class[0], Void.TYPE);
                        return;
                    }
                    // Runs before updateConfig on the same thread, so the stored config is already
                    // in memory when the update starts.
                    QuickReportConfigManager.getInstance().readConfigToMemory(context);
                    QuickReportConfigManager.getInstance().updateConfig(context, env, ColdLaunch.this.updateConfigListener);
                }
            });
        }
    }
}
