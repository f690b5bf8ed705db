/*
 * A process-wide singleton that init starts once with a context and a config, turning on only the
 * monitors whose config flags are set. It also registers application callbacks that keep three
 * pieces of shared state: a weak map of stopped activities, a list of weak references to destroyed
 * activities, and a weak reference to the last resumed activity. When the system reports
 * TRIM_MEMORY_COMPLETE, a GC pass runs on TaskRunner over the destroyed list.
 * releaseStoppedActivityInstances uses the stopped map on the main thread. Leaks passed to
 * reportLeak are printed and forwarded to the listener. Five seconds after init, a delayed task
 * prunes the cache directory.
 */
package com.meituan.android.memoryleakmonitor;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.meituan.android.bigimg.ActivityBitmapMonitor;
import com.meituan.android.bigimg.BigImageTrafficMonitor;
import com.meituan.android.bundlelargemonitor.BundleSizeMonitor;
import com.meituan.android.ipcmonitor.IpcHookManager;
import com.meituan.android.nativeleak.CustomReceiver;
import com.meituan.android.nativeleak.LeakCallback;
import com.meituan.android.nativeleak.NativeMemoryLeakWatcher;
import com.meituan.android.resourceLeak.ResourceLeakMonitor;
import com.meituan.android.util.HiddenApiHelper;
import com.meituan.android.util.ViewCleaner;
import com.meituan.metrics.traffic.TrafficListenerManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MemoryLeakMonitor {
    /**
     * Holds the fully qualified class name of the most recently resumed activity, and stays empty
     * until the first resume.
     */
    public static String lastActivityName = "";

    /**
     * 在Activity的onDestroyed时将所有的Activity都加入到这个队列去
     */
    public static CopyOnWriteArrayList<WeakReference<Activity>> destroyedActivities = new CopyOnWriteArrayList<>();

    /**
     * Created when the class loads; getInstance always returns this object.
     */
    private static final MemoryLeakMonitor instance = new MemoryLeakMonitor();

    private Context context;

    private MonitorConfig config;

    /**
     * Set only as the last step of init, so an init that returns early on a null context leaves
     * the monitor uninitialized and can be called again.
     */
    private boolean initialized = false;

    private LeakListener leakListener = null;

    private LeakCallback nativeLeakListener = null;

    /**
     * Returned by getConfig until init has assigned config, so callers never get null.
     */
    private MonitorConfig defaultConfig = new MonitorConfig();

    /**
     * Used as a weak set, since every value is true. An entry is added on stop and removed on
     * start or destroy, and the whole map is cleared after each release pass. Activities that are
     * garbage collected drop out on their own.
     */
    private WeakHashMap<Activity, Boolean> stoppedActivities = new WeakHashMap<>();

    /**
     * Null until the first resume and never reset afterwards, which lets onActivityResumed detect
     * the first resume after init.
     */
    private WeakReference<Activity> currentActivityRef;

    /**
     * Bound to the main looper so the release pass runs on the UI thread whichever thread calls
     * it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One listener instance is shared by the fragment managers of all FragmentActivities.
     */
    private FragmentLifecycleListener fragmentListener = new FragmentLifecycleListener();

    public MemoryLeakMonitor() {
    }

    public static MemoryLeakMonitor getInstance() {
        return instance;
    }

    /**
     * Synchronized together with the initialized flag, so only the first successful call does any
     * work. A null userConfig falls back to a MonitorConfig with its default values.
     */
    public synchronized void init(Context context, MonitorConfig userConfig) {
        if (initialized) {
            return;
        }

        if (context == null) {
            return;
        }
        // Runs before any of the monitors below is started.
        HiddenApiHelper.unseal();

        MonitorConfig config = userConfig;
        if (config == null) {
            config = new MonitorConfig();
        }

        this.context = context;
        this.config = config;

        // The task reads this.context, which is assigned just above, and runs 5 * 1000 = 5000 ms
        // later.
        TaskRunner.getInstance().executeDelayed(deleteOldFilesTask, 5 * 1000);

        // Each block below starts a component only when its flag is set. Here bundleCheck turns on
        // the IPC service hook.
        if (config.bundleCheck) {
            IpcHookManager.hookAllServices();
        }

        if (config.resourceCheck) {
            // The application context is passed, so any Context given to init works here.
            BundleSizeMonitor.INSTANCE.init((Application) context.getApplicationContext(), 20, isDebuggable(context));
        }

        if (config.reportEnabled) {
            // reportEnabled starts the resource leak monitor.
            ResourceLeakMonitor.getInstance().start();
        }

        if (config.bitmapCheck) {
            GcWatcher.getInstance().registerGcWatcher(context);
        }
        if (config.stackCheckEnabled) {
            // The native watcher starts only on API 24 (N) and above, so on older devices
            // stackCheckEnabled has no effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NativeMemoryLeakWatcher.getInstance().init(context);
            }
        }
        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sankuai.meituan.memleak.CustomReceiver");
        // This receiver is registered on every completed init, whatever the config flags are.
        context.registerReceiver(new CustomReceiver(), filter);

        if (config.largeIpcCheck) {
            // Any failure while adding the traffic listener or creating the bitmap monitor is
            // printed and skipped, so init still goes on to register the callbacks.
            try {
                TrafficListenerManager.getInstance().addListener(new BigImageTrafficMonitor(context));
                ActivityBitmapMonitor.getInstance(context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // This cast assumes getApplicationContext returns an Application, as does the one for
        // BundleSizeMonitor above.
        Application application = (Application) context.getApplicationContext();

        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // Only the TRIM_MEMORY_COMPLETE level starts a GC pass; every other level is
                // ignored.
                if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                    requestGc();
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onLowMemory() {

            }
        });

        application
                .registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                        // Only support-library FragmentActivity gets the listener. The true
                        // argument also reports nested child fragments.
                        if (activity instanceof FragmentActivity) {
                            ((FragmentActivity) activity).getSupportFragmentManager()
                                    .registerFragmentLifecycleCallbacks(fragmentListener, true);
                        }
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        super.onActivityStarted(activity);
                        // An activity that starts again no longer counts as stopped, so the
                        // release pass skips it.
                        stoppedActivities.remove(activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        super.onActivityResumed(activity);

                        MemoryLeakMonitor.lastActivityName = activity.getClass().getName();
                        // isFirst is read before the reference is replaced, so the dev panel can
                        // open only on the first resume after init.
                        boolean isFirst = MemoryLeakMonitor.this.currentActivityRef == null;
                        MemoryLeakMonitor.this.currentActivityRef = new WeakReference<>(activity);
                        if (isFirst && MemoryInfoViewManager.isDevPanelOpen(context)) {
                            MemoryInfoViewManager.open();
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        super.onActivityStopped(activity);
                        // After recording the stop, entries for destroyed activities that are
                        // already collected are pruned from the list.
                        stoppedActivities.put(activity, true);
                        removeReleasedActivities(activity);
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        ActivityRefWatcher.getInstance().onActivityDestroyed(activity);
                        // Removed from the stopped map so the release pass never calls
                        // releaseInstance on a destroyed activity. The weak reference added next
                        // is what requestGc later inspects.
                        stoppedActivities.remove(activity);
                        destroyedActivities.add(new WeakReference<>(activity));
                    }
                });

        initialized = true;
    }

    // Drops entries whose activity has already been garbage collected.
    private void removeReleasedActivities(Activity reference) {
        // Iterating from the end keeps the indices of entries not yet visited valid after a
        // removal. remove(Object) matches WeakReference by identity, so it drops exactly this
        // entry.
        for (int i = destroyedActivities.size() - 1; i >= 0; i--) {
            WeakReference<Activity> activityWeakReference = destroyedActivities.get(i);
            if (activityWeakReference.get() == null) {
                destroyedActivities.remove(activityWeakReference);
            }
        }
    }

    /**
     * Runs on TaskRunner: gc, a 100 ms pause, then finalization. Destroyed activities still
     * reachable afterwards have their view trees cleaned, and the checked entries are then removed. An
     * interrupt during the pause is swallowed and the pass continues.
     */
    private void requestGc() {
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Runtime.getRuntime().gc();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                System.runFinalization();
                // Destroyed activities still alive after GC get their view trees cleaned.
                List<WeakReference<Activity>> checked = new ArrayList<>(destroyedActivities);
                for (int i = 0; i < checked.size(); i++) {
                    WeakReference<Activity> activityWeakReference = checked.get(i);
                    Activity activity = activityWeakReference.get();
                    if (activity != null) {
                        ViewCleaner.clean(activity.getWindow().getDecorView());
                    }
                }
                destroyedActivities.removeAll(checked);
            }
        });
    }

    public void releaseStoppedActivityInstances() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Both this loop and the lifecycle callbacks that change the map run on the main
                // thread.
                Set<Activity> activities = stoppedActivities.keySet();
                for (Activity activity : activities) {
                    // isDestroyed needs API 17 and releaseInstance needs API 21. On API 17 to 20
                    // nothing is released, yet the map is still cleared below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                MonitorLog.logInfo("releaseInstance " + activity);
                                activity.releaseInstance();
                            }
                        }
                    }
                }
                MonitorLog.logInfo("releaseStoppedActivities");
                // Every entry is dropped, whether released or not. Activities come back into the
                // map only when they stop again.
                stoppedActivities.clear();
            }
        });
    }

    /**
     * Returns null before the first resume or after the last resumed activity has been collected.
     * The activity returned may no longer be in the foreground.
     */
    public Activity getCurrentActivity() {
        if (currentActivityRef != null) {
            return currentActivityRef.get();
        }
        return null;
    }

    public synchronized void setLeakListener(LeakListener listener) {
        leakListener = listener;
    }

    /**
     * Passes the callback straight to NativeMemoryLeakWatcher.
     */
    public synchronized void setNativeLeakListener(LeakCallback leakCallback) {
        NativeMemoryLeakWatcher.getInstance().setListener(leakCallback);
    }

    /**
     * Returns the counts ActivityRefWatcher builds, keyed by description.
     */
    public synchronized Map<String, Integer> getMemoryStats() {
        return ActivityRefWatcher.getInstance().countByDescription();
    }

    /**
     * A null leakInfo is ignored. The types "activity", "img" and "bundle" each print their own
     * warning first, and any other type prints only the log before the listener is notified.
     */
    public void reportLeak(LeakInfo leakInfo) {
        if (leakInfo == null) {
            return;
        }

        if ("activity".equals(leakInfo.getLeakType())) {
            System.out.println("发现Activity内存泄漏，请注意！！！");
        } else if ("img".equals(leakInfo.getLeakType())) {
            System.out.println("发现页面加载图片内存占用超过20M，可能触发OOM，请注意！！！");
        } else if ("bundle".equals(leakInfo.getLeakType())) {
            System.out.println("发现页面bundle size过大，可能触发largeException，请注意！！！");
        }

        System.out.println("LeakInfo: \n" + leakInfo.getLog());

        if (leakListener != null) {
            leakListener.onLeak(leakInfo);
        }
    }

    public MonitorConfig getConfig() {
        return config == null ? defaultConfig : config;
    }

    public Context getAppContext() {
        return context;
    }

    /**
     * Tests FLAG_DEBUGGABLE in the application flags. Any exception, including the
     * NullPointerException from a null context, gives false.
     */
    public static boolean isDebuggable(Context context) {
        try {
            ApplicationInfo info= context.getApplicationInfo();

            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Scans cacheDir/leakmonitor and deletes each entry except two kinds: those whose path
     * contains the native watcher's data directory, and directories holding a child named
     * not_delete.
     */
    private Runnable deleteOldFilesTask = new Runnable() {
        @Override
        public void run() {
            MonitorLog.logInfo("let delete old file");
            String path = MemoryLeakMonitor.this.context.getCacheDir().getAbsolutePath();

            File file = new File(path + File.separator + "leakmonitor");
            if (file.isDirectory()) {
                String fileStr[] = file.list();
                for (int j = 0; j < fileStr.length; j++) {
                    // The try is per entry, so a failure on one name is printed and the loop moves
                    // on to the next.
                    try {
                        String name = fileStr[j];
                        File file1 = new File(file.getAbsolutePath() + File.separator + name);
                        String location = NativeMemoryLeakWatcher.getInstance().getDataDir();
                        // This is a substring test on the absolute path, and it applies only when
                        // the data directory is non-empty.
                        if (!TextUtils.isEmpty(location) && file1.getAbsolutePath().contains(location)) {
                            continue;
                        }

                        // filter some dir
                        if (file1.isDirectory() && Arrays.asList(file1.list()).contains("not_delete")) {

                            continue;
                        }
                        NativeMemoryLeakWatcher.deleteFile(file1.getAbsolutePath());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered on each FragmentActivity's fragment manager. Its destroy callback only delegates
     * to the base class.
     */
    public class FragmentLifecycleListener extends FragmentManager.FragmentLifecycleCallbacks {

        @Override
        public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentDestroyed(fm, f);
        }
    }

}
