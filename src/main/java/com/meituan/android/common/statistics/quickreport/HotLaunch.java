/*
 * Refreshes the quick-report configuration in the background, but only when needed. loadConfig
 * queues a task on the instance's single worker thread, and that task calls
 * QuickReportConfigManager.updateConfig if shouldRequestServer says so or no config file exists;
 * nothing is read into memory here. The static QuickReportConfigManager.isLoadingConfig flag, also
 * used by ColdLaunch, is set before queuing. It is cleared either by the listener when the update
 * finishes or at once when no update is needed, so while a load from either class is pending,
 * further loadConfig calls do nothing.
 */
package com.meituan.android.common.statistics.quickreport;

import android.content.Context;

import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.android.common.statistics.utils.FileUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HotLaunch {
    /**
     * Passed to the PatchProxy checks in HotLaunch's own methods; the nested and anonymous classes
     * declare their own field of the same name, which shadows this one inside them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder whose static initializer runs only on first access to INSTANCE, so the instance is
     * built on the first getInstance call, not when HotLaunch loads.
     */
    private static class InnerClass {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final HotLaunch INSTANCE;

        static {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "cdbf02bfedc703ba24f91490a187aeb9", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "cdbf02bfedc703ba24f91490a187aeb9", new Class[0], Void.TYPE);
                // When the patch dispatch handles initialization, INSTANCE stays null, and
                // getInstance then returns null unless its own dispatch supplies an object.
                INSTANCE = null;
            } else {
                INSTANCE = new HotLaunch();
            }
        }

        public InnerClass() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "380c381cc53e18a7e4585cf863a80893", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "380c381cc53e18a7e4585cf863a80893", new Class[0], Void.TYPE);
            }
        }
    }

    private ExecutorService configThread;
    private QuickReportConfigManager.UpdateConfigListener updateConfigListener;

    public HotLaunch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d192458f71154d58edb65b2b1ce449a3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d192458f71154d58edb65b2b1ce449a3", new Class[0], Void.TYPE);
        } else {
            // A worker thread separate from ColdLaunch's; the two classes share no thread, only
            // the isLoadingConfig flag.
            this.configThread = Executors.newSingleThreadExecutor();
            this.updateConfigListener = new QuickReportConfigManager.UpdateConfigListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onUpdateFinished() {
                    // Called by the manager when the update ends; clearing the shared flag lets
                    // the next loadConfig call from either class start a new load.
                    QuickReportConfigManager.isLoadingConfig = false;
                }
            };
        }
    }

    public static final HotLaunch getInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "298cf6f84f7d15bd9e35ae92bb8c5832", 4611686018427387904L, new Class[0], HotLaunch.class) ? (HotLaunch) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "298cf6f84f7d15bd9e35ae92bb8c5832", new Class[0], HotLaunch.class) : InnerClass.INSTANCE;
    }

    public void loadConfig(final Context context, final IEnvironment env) {
        if (PatchProxy.isSupport(new Object[]{context, env}, this, changeQuickRedirect, false, "f4be0da777973f0397b34aca309192b3", 4611686018427387904L, new Class[]{Context.class, IEnvironment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, env}, this, changeQuickRedirect, false, "f4be0da777973f0397b34aca309192b3", new Class[]{Context.class, IEnvironment.class}, Void.TYPE);
        } else if (!QuickReportConfigManager.isLoadingConfig) {
            // Set before queuing, so repeated calls that arrive before the task runs return
            // without queuing duplicates.
            QuickReportConfigManager.isLoadingConfig = true;
            this.configThread.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12aba167b9f888c208c33427fd1ea93d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12aba167b9f888c208c33427fd1ea93d", new Class[0], Void.TYPE);
                    } else if (QuickReportConfigManager.getInstance().shouldRequestServer(context) || !FileUtil.hasFile(context)) {
                        // Reached when shouldRequestServer is true or FileUtil finds no stored
                        // file; hasFile is checked only when shouldRequestServer is false. For
                        // example, a first run with no file updates even if shouldRequestServer
                        // returns false.
                        QuickReportConfigManager.getInstance().updateConfig(context, env, HotLaunch.this.updateConfigListener);
                    } else {
                        // No update is started on this path, so the listener never fires; without
                        // clearing here, the flag would stay set and every later loadConfig from
                        // either class would do nothing.
                        QuickReportConfigManager.isLoadingConfig = false;
                    }
                }
            });
        }
    }
}
