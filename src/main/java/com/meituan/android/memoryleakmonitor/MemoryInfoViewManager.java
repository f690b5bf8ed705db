/*
 * Shows a floating panel of live process charts (PSS memory, virtual memory size, thread count,
 * frame rate and open file descriptors) on top of the current activity's decor view, and lets the
 * user pick which charts appear. open() loads the stored bitmask of chart types, attaches the
 * panel on the UI thread, adds one chart per set bit and registers lifecycle callbacks that move
 * the panel to each resumed activity; close() undoes those steps. All state is static: the weakly
 * held panel view, the type bitmask, the open flag, the cached storage, the lifecycle callbacks
 * and the frame listener. Most methods first ask PatchProxy whether a redirect handles the call
 * and, if so, return its dispatched result instead of running their body.
 */
package com.meituan.android.memoryleakmonitor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Debug;
import android.preference.PreferenceManager;
import android.support.annotation.Keep;
import android.support.annotation.RequiresApi;
import android.view.Display;
import android.view.FrameMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.meituan.android.cipstorage.CipsStorage;
import com.meituan.android.common.metricx.utils.ProcessStatUtils;
import com.meituan.android.nativeleak.NativeMemoryLeakWatcher;
import com.meituan.android.widget.CardiogramPanel;
import com.meituan.android.widget.CardiogramView;
import com.meituan.android.widget.DataPoint;
import com.meituan.metrics.util.thread.ThreadManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

@Keep
public class MemoryInfoViewManager {

    /**
     * Name of the CipsStorage space opened by getCipStorageCenter; the two keys below match the
     * literal strings that isDevPanelOpen, setDevPanelSwitch, initTypeMask and updateTypeMask use.
     */
    public static final String DEV_MEM_PANEL_CONFIG = "dev_mem_panel_config";
    public static final String DEV_MEM_PANEL_IS_OPEN = "is_open";
    public static final String DEV_MEM_PANEL_OPEN_TYPE_MASK = "open_type_mask";

    /**
     * Each chart type owns one bit of typeMask. The rest of the class uses the literals 1, 2, 4, 8
     * and 16 in place of these constants, so changing a value here also means changing those
     * literals.
     */
    public static final int TYPE_MEM_VM = 1 << 1;
    public static final int TYPE_THREAD_NUM = 1 << 2;
    public static final int TYPE_FPS = 1 << 3;
    private static final int TYPE_MEM_PSS = 1 << 0;
    public static final int TYPE_FD = 1 << 4;

    /**
     * Titles that double as view tags: addChart and removeChart find a chart by this tag, so
     * showInfo and closeInfo must pass the same string for a given type, and several call sites
     * repeat the literals.
     */
    public static final String TAG_MEM_VM = "虚拟内存";
    public static final String TAG_MEM_PSS = "内存";
    public static final String TAG_THREAD_NUM = "线程数";
    public static final String TAG_FPS = "FPS";
    public static final String TAG_FD = "FD数";

    /**
     * Read at the top of each patchable static method; when PatchProxy reports a redirect for the
     * call, the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The inflated panel, held weakly; showMemoryInfo inflates a fresh one whenever this is unset
     * or cleared, while showInfo and closeInfo do nothing in that case.
     */
    private static WeakReference<View> memoryContainerRef;
    /**
     * Bitmask of enabled chart types; 1 (PSS only) is the default here, in close and when storage
     * holds no value.
     */
    private static int typeMask = TYPE_MEM_PSS;
    /**
     * Set only at the end of the UI-thread runnables in open and close, so it changes after those
     * methods have returned.
     */
    private static boolean isOpen = false;
    /**
     * Created lazily by getCipStorageCenter and then reused for every read and write.
     */
    private static CipsStorage cipStorageCenter;
    /**
     * Non-null only between a completed open and the matching close, which unregisters it.
     */
    private static ActivityLifecycleAdapter lifecycleCallbacks;

    /**
     * Routes a dev-panel toggle to open or close; open returns early when already open and close
     * returns early when not open.
     */
    public static void openByDevPanel(boolean devPanelIsOpen) {
        ChangeQuickRedirect changeQuickRedirect = MemoryInfoViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Byte(devPanelIsOpen ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c8909db3ed1b961b62d6807c210fe4b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(devPanelIsOpen ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c8909db3ed1b961b62d6807c210fe4b9");
        } else if (devPanelIsOpen) {
            open();
        } else {
            close();
        }
    }

    public static void open() {
        ChangeQuickRedirect changeQuickRedirect = MemoryInfoViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "945731a3d87dd36080d527601bb7c2c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "945731a3d87dd36080d527601bb7c2c3");
            return;
        }
        if (isOpen) {
            MonitorLog.logInfo("MemoryInfoViewManager already open");
            return;
        }
        // The panel needs a live activity to post to its UI thread; with none, nothing changes and
        // a later call can retry.
        final Activity topActivity = MemoryLeakMonitor.getInstance().getCurrentActivity();
        if (topActivity == null) {
            MonitorLog.logInfo("MemoryInfoViewManager open failed");
            return;
        }
        // Loaded before posting so that initTypeShow and the settings dialog see the stored
        // selection.
        initTypeMask(topActivity);
        topActivity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "0f356001497e113ccaaf0127257decd6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "0f356001497e113ccaaf0127257decd6");
                    return;
                }
                // The panel must be attached first, because showInfo finds the chart container
                // through memoryContainerRef and does nothing while it is empty.
                MemoryInfoViewManager.showMemoryInfo(topActivity);
                MemoryInfoViewManager.initTypeShow();
                // Registered on the application, so these callbacks see every activity until close
                // unregisters them.
                MemoryInfoViewManager.lifecycleCallbacks = new ActivityLifecycleAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.meituan.android.memoryleakmonitor.ActivityLifecycleAdapter
                    public void onActivityResumed(Activity activity) {
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect2, false, "bbc129f1eb6382bb2c1825eb5ae24fac", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect2, false, "bbc129f1eb6382bb2c1825eb5ae24fac");
                            return;
                        }
                        super.onActivityResumed(activity);
                        // Moves the panel to each newly resumed activity's decor view while open;
                        // showMemoryInfo also re-adds the frame listener that the pause callback
                        // removed.
                        if (MemoryInfoViewManager.isOpen) {
                            MemoryInfoViewManager.showMemoryInfo(activity);
                        }
                    }

                    @Override // com.meituan.android.memoryleakmonitor.ActivityLifecycleAdapter
                    public void onActivityPaused(Activity activity) {
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect2, false, "46571a29ca28c7eeeb2e451cd242ea89", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect2, false, "46571a29ca28c7eeeb2e451cd242ea89");
                            return;
                        }
                        super.onActivityPaused(activity);
                        // The frame listener is bound to one window, so it is dropped on pause;
                        // FpsDataSource reports "null" until a resume registers a new one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && MemoryInfoViewManager.frameMetricsListener != null) {
                            activity.getWindow().removeOnFrameMetricsAvailableListener(MemoryInfoViewManager.frameMetricsListener);
                            MemoryInfoViewManager.frameMetricsListener = null;
                        }
                    }
                };
                topActivity.getApplication().registerActivityLifecycleCallbacks(MemoryInfoViewManager.lifecycleCallbacks);
                // Records the open state in the panel's own storage and sets enable_sys_res_debug
                // in the default shared preferences; close writes false to both.
                MemoryInfoViewManager.setDevPanelSwitch(MemoryLeakMonitor.getInstance().getAppContext(), true);
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(topActivity).edit();
                edit.putBoolean("enable_sys_res_debug", true);
                edit.apply();
                // Set last, so onActivityResumed ignores resumes until the panel and callbacks are
                // fully set up.
                MemoryInfoViewManager.isOpen = true;
            }
        });
    }

    private static void close() {
        ChangeQuickRedirect changeQuickRedirect = MemoryInfoViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2b50d34801956fd5a4a704f119f8f67e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2b50d34801956fd5a4a704f119f8f67e");
        } else if (!isOpen) {
        } else {
            // Without a current activity there is no UI thread to post to, and the panel stays
            // open.
            Activity topActivity = MemoryLeakMonitor.getInstance().getCurrentActivity();
            if (topActivity == null) {
                return;
            }
            final Activity activity = topActivity;
            topActivity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "819b3ac478bccdfc0f1907b3718146e5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "819b3ac478bccdfc0f1907b3718146e5");
                        return;
                    }
                    // Charts are removed while the container is still referenced, since closeInfo
                    // finds them through memoryContainerRef; type 8 also unregisters the frame
                    // listener from the current activity.
                    if (MemoryInfoViewManager.isTypeEnable(1)) {
                        MemoryInfoViewManager.closeInfo(1);
                    }
                    if (MemoryInfoViewManager.isTypeEnable(2)) {
                        MemoryInfoViewManager.closeInfo(2);
                    }
                    if (MemoryInfoViewManager.isTypeEnable(4)) {
                        MemoryInfoViewManager.closeInfo(4);
                    }
                    if (MemoryInfoViewManager.isTypeEnable(8)) {
                        MemoryInfoViewManager.closeInfo(8);
                    }
                    if (MemoryInfoViewManager.isTypeEnable(16)) {
                        MemoryInfoViewManager.closeInfo(16);
                    }
                    // A view keeps its parent until removed, so the panel is detached from
                    // whichever decor view holds it.
                    if (!(MemoryInfoViewManager.memoryContainerRef == null || MemoryInfoViewManager.memoryContainerRef.get() == null)) {
                        View view = MemoryInfoViewManager.memoryContainerRef.get();
                        ViewParent parent = view.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(view);
                        }
                    }
                    // Unregistered from this activity's application, the same object open
                    // registered them on.
                    if (MemoryInfoViewManager.lifecycleCallbacks != null) {
                        activity.getApplication().unregisterActivityLifecycleCallbacks(MemoryInfoViewManager.lifecycleCallbacks);
                        MemoryInfoViewManager.lifecycleCallbacks = null;
                    }
                    MemoryInfoViewManager.setDevPanelSwitch(MemoryLeakMonitor.getInstance().getAppContext(), false);
                    // Only the in-memory mask resets to PSS only; the stored mask is untouched, so
                    // the next open's initTypeMask restores the last saved selection.
                    MemoryInfoViewManager.typeMask = 1;
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                    edit.putBoolean("enable_sys_res_debug", false);
                    edit.apply();
                    MemoryInfoViewManager.isOpen = false;
                }
            });
        }
    }

    /**
     * Reads the stored open flag, false when unset; it follows setDevPanelSwitch, not the
     * in-memory isOpen.
     */
    public static boolean isDevPanelOpen(Context context) {
        ChangeQuickRedirect changeQuickRedirect = MemoryInfoViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "5b95d47cc08f2ee5a7c08206c5bfc852", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "5b95d47cc08f2ee5a7c08206c5bfc852");
        }
        return getCipStorageCenter(context).getBoolean("is_open", false);
    }

    public static void setDevPanelSwitch(Context context, boolean open) {
        ChangeQuickRedirect changeQuickRedirect = MemoryInfoViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context, new Byte(open ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "7211d822e8b82f9d36501e810d040b17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(open ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "7211d822e8b82f9d36501e810d040b17");
        } else {
            getCipStorageCenter(context).putBoolean("is_open", open);
        }
    }

    /**
     * Replaces the in-memory mask with the stored one, or 1 when none was stored.
     */
    public static void initTypeMask(Context context) {
        ChangeQuickRedirect changeQuickRedirect = MemoryInfoViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "18256535b4cb76a18c36d3509dd86621", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "18256535b4cb76a18c36d3509dd86621");
        } else {
            typeMask = getCipStorageCenter(context).getInt("open_type_mask", 1);
        }
    }

    /**
     * Writes the in-memory mask to storage using the monitor's application context.
     */
    public static void updateTypeMask() {
        ChangeQuickRedirect changeQuickRedirect = MemoryInfoViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "44dca1c6aa93d5ff834f646f71f5d5be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "44dca1c6aa93d5ff834f646f71f5d5be");
        } else {
            getCipStorageCenter(MemoryLeakMonitor.getInstance().getAppContext()).putInt("open_type_mask", typeMask);
        }
    }

    /**
     * Creates the storage on the first call and caches it; the context passed to later calls is
     * not used.
     */
    private static CipsStorage getCipStorageCenter(Context context) {
        ChangeQuickRedirect changeQuickRedirect = MemoryInfoViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "5ec585ca3201fff685514e4a652e6667", 4611686018427387904L)) {
            return (CipsStorage) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "5ec585ca3201fff685514e4a652e6667");
        }
        if (cipStorageCenter == null) {
            cipStorageCenter = CipsStorage.getInstance(context, DEV_MEM_PANEL_CONFIG);
        }
        return cipStorageCenter;
    }

    /**
     * Reuses the weakly held panel when still alive, so its charts survive the move between
     * activities.
     */
    private static void showMemoryInfo(final Activity activity) {
        ChangeQuickRedirect changeQuickRedirect = MemoryInfoViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "442739fbb3b0fc5f2b87c847a0a8debc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "442739fbb3b0fc5f2b87c847a0a8debc");
            return;
        }
        WeakReference<View> weakReference = memoryContainerRef;
        if (weakReference == null || weakReference.get() == null) {
            memoryContainerRef = new WeakReference<>(createView(activity));
        }
        View view = memoryContainerRef.get();
        // A view can have only one parent, so it is detached from the previous activity's decor
        // view before being added to this one.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        // Offsets the panel down by the status bar height so it sits below the status bar.
        view.setY(getStatusBarHeight(activity));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, layoutParams);
        // Listeners are set again on every attach; each set call replaces the previous listener.
        view.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect2, false, "b014bca32fa472afa48ac8198f4ba30b", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect2, false, "b014bca32fa472afa48ac8198f4ba30b");
                    return;
                }
                // Uses the activity current at click time, not the one the panel was attached to.
                Activity currentActivity = MemoryLeakMonitor.getInstance().getCurrentActivity();
                if (currentActivity != null) {
                    Dialog dialog = new Dialog(currentActivity);
                    View inflate = LayoutInflater.from(currentActivity).inflate(R.layout.memleak_layout_dialog, null);
                    dialog.setContentView(inflate);
                    // Checkbox states and listeners are wired before the dialog shows.
                    MemoryInfoViewManager.initDialogView(inflate);
                    ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
                    // Stretches the dialog content to the full screen width in pixels.
                    layoutParams.width = currentActivity.getResources().getDisplayMetrics().widthPixels;
                    inflate.setLayoutParams(layoutParams);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect2, false, "50f1fbbfc532ca4f3cf637ea0081cb4c", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect2, false, "50f1fbbfc532ca4f3cf637ea0081cb4c");
                } else {
                    // Runs the same teardown as a dev-panel close, including unregistering the
                    // lifecycle callbacks.
                    MemoryInfoViewManager.close();
                }
            }
        });
        // Re-adds the frame listener on each attach because onActivityPaused removes it; it is
        // registered on MemoryLeakMonitor's current activity, not on the activity argument, and
        // the null check inside keeps it to a single listener.
        if (isTypeEnable(8)) {
            addFrameMetricsAvailableListener();
        }
    }

    /**
     * Ties each checkbox in the dialog to its bit of typeMask.
     */
    private static void initDialogView(View view) {
        ChangeQuickRedirect changeQuickRedirect = MemoryInfoViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "f0f00f62afab0d47a16b7d1b72ae4dde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "f0f00f62afab0d47a16b7d1b72ae4dde");
            return;
        }
        initDialogView((CheckBox) view.findViewById(R.id.cb_mem_pss), 1);
        initDialogView((CheckBox) view.findViewById(R.id.cb_mem_vm), 2);
        initDialogView((CheckBox) view.findViewById(R.id.cb_thread_num), 4);
        initDialogView((CheckBox) view.findViewById(R.id.cb_fps), 8);
        initDialogView((CheckBox) view.findViewById(R.id.cb_fd), 16);
    }

    private static void initDialogView(CheckBox checkBox, final int type) {
        ChangeQuickRedirect changeQuickRedirect = MemoryInfoViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{checkBox, new Integer(type)}, null, changeQuickRedirect, true, "cf6111c1dc0a8de99700fb6ee29a77e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{checkBox, new Integer(type)}, null, changeQuickRedirect, true, "cf6111c1dc0a8de99700fb6ee29a77e0");
            return;
        }
        // The checked state is set before the listener is attached, so opening the dialog does not
        // fire the toggle logic.
        checkBox.setChecked(isTypeEnable(type));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "69e67bc29d41828c9c6d53a79fee4158", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "69e67bc29d41828c9c6d53a79fee4158");
                    return;
                }
                // Checking sets the bit and adds the chart; unchecking clears the bit and removes
                // it. addChart skips a tag that is already present, so a repeated check adds
                // nothing.
                if (isChecked) {
                    MemoryInfoViewManager.typeEnable(type);
                    MemoryInfoViewManager.showInfo(type);
                } else {
                    MemoryInfoViewManager.typeDisable(type);
                    MemoryInfoViewManager.closeInfo(type);
                }
                // An all-clear mask stays in memory but is not stored, so storage keeps the last
                // non-empty selection: unchecking the only box of mask 1 leaves 0 in memory and 1
                // in storage.
                if (MemoryInfoViewManager.typeMask != 0) {
                    MemoryInfoViewManager.updateTypeMask();
                }
            }
        });
    }

    /**
     * True when any bit of type is set in the mask: with mask 9 (PSS and FPS), type 8 gives 8 & 9
     * = 8, true, and type 4 gives 0, false.
     */
    private static boolean isTypeEnable(int type) {
        return (type & typeMask) != 0;
    }

    /**
     * OR-ing in a bit that is already set leaves the mask unchanged.
     */
    private static void typeEnable(int type) {
        typeMask = type | typeMask;
    }

    private static void typeDisable(int type) {
        ChangeQuickRedirect changeQuickRedirect = MemoryInfoViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, "b85b986e867d4583d6c2b863e520cc3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, "b85b986e867d4583d6c2b863e520cc3d");
        } else {
            // Clears only the bits of type: mask 11 with type 8 gives ~8 & 11 = 3.
            typeMask = (~type) & typeMask;
        }
    }

    /**
     * Adds one chart per set bit in ascending bit order, which is the order they are appended to
     * the container.
     */
    private static void initTypeShow() {
        ChangeQuickRedirect changeQuickRedirect = MemoryInfoViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0cc82ad899e66ed19d639b9bd73572d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0cc82ad899e66ed19d639b9bd73572d1");
            return;
        }
        if (isTypeEnable(1)) {
            showInfo(1);
        }
        if (isTypeEnable(2)) {
            showInfo(2);
        }
        if (isTypeEnable(4)) {
            showInfo(4);
        }
        if (isTypeEnable(8)) {
            showInfo(8);
        }
        if (isTypeEnable(16)) {
            showInfo(16);
        }
    }

    /**
     * Does nothing once the panel view is gone. Each call builds a fresh data source, which
     * addChart leaves unused when a chart with that tag already exists.
     */
    private static void showInfo(int type) {
        ChangeQuickRedirect changeQuickRedirect = MemoryInfoViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, "c6f8abedf02c77aa2d4ad98d2635cddb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, "c6f8abedf02c77aa2d4ad98d2635cddb");
            return;
        }
        WeakReference<View> weakReference = memoryContainerRef;
        if (weakReference != null && weakReference.get() != null) {
            View memoryView = memoryContainerRef.get();
            LinearLayout linearLayout = (LinearLayout) memoryView.findViewById(R.id.chart_container);
            if (type == 1) {
                addChart(linearLayout, "内存", new PssMemoryDataSource(memoryView.getContext()));
            } else if (type == 2) {
                addChart(linearLayout, "虚拟内存", new VmDataSource());
            } else if (type == 4) {
                addChart(linearLayout, "线程数", new ThreadDataSource());
            } else if (type == 8) {
                // The frame listener must be running before the FPS chart has any frames to
                // report.
                addFrameMetricsAvailableListener();
                addChart(linearLayout, TAG_FPS, new FpsDataSource(memoryView.getContext()));
            } else if (type == 16) {
                addChart(linearLayout, TAG_FD, new FdDataSource());
            }
        }
    }

    /**
     * Shared between the window it is registered on and FpsDataSource, which reads and resets its
     * counters on each sample; null means no window is reporting frames.
     */
    private static FrameRateListener frameMetricsListener;

    /**
     * Registers at most one listener, on the current activity's window, with callbacks delivered
     * on ThreadManager's handler; below API 24 nothing is added and the FPS chart reports "null".
     */
    private static void addFrameMetricsAvailableListener() {
        ChangeQuickRedirect changeQuickRedirect = MemoryInfoViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8b6af341a07b769324e93a5685c81333", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8b6af341a07b769324e93a5685c81333");
            return;
        }
        Activity activity = MemoryLeakMonitor.getInstance().getCurrentActivity();
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && frameMetricsListener == null) {
            frameMetricsListener = new FrameRateListener();
            activity.getWindow().addOnFrameMetricsAvailableListener(frameMetricsListener, ThreadManager.getInstance().getHandler());
        }
    }

    /**
     * Counts frames and sums their durations in whole milliseconds between reads by getFps.
     */
    @RequiresApi(api = 24)
    static class FrameRateListener implements Window.OnFrameMetricsAvailableListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int frameCount;
        private long totalFrameTimeMs;

        public FrameRateListener() {
        }

        /**
         * Returns the average frame rate since the last call and resets the counters,
         * or -1 if no frame was recorded.
         */
        public int getFps() {
            if (this.frameCount == 0) {
                return -1;
            }
            // The average is integer-divided first: 3 frames totalling 50 ms give 50 / 3 = 16 ms,
            // then 1000.0 / 16 = 62.5, cast to 62. An average below 1 ms divides by zero in
            // double, and the cast yields Integer.MAX_VALUE, which FpsDataSource clamps to the
            // refresh rate.
            int fps = (int) (1000.0d / (this.totalFrameTimeMs / this.frameCount));
            // Resetting makes each sample cover only the frames since the previous one.
            this.frameCount = 0;
            this.totalFrameTimeMs = 0;
            return fps;
        }

        @Override // android.view.Window.OnFrameMetricsAvailableListener
        public void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{window, frameMetrics, new Integer(dropCountSinceLastInvocation)}, this, changeQuickRedirect2, false, "4f6f0c19af540f7709babc2fe722925d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{window, frameMetrics, new Integer(dropCountSinceLastInvocation)}, this, changeQuickRedirect2, false, "4f6f0c19af540f7709babc2fe722925d");
                return;
            }
            // Each frame's duration is truncated to whole milliseconds before summing, so a 16.7
            // ms frame counts as 16.
            this.frameCount++;
            // metric 8 is the total frame duration in nanoseconds
            this.totalFrameTimeMs += frameMetrics.getMetric(8) / 1000000L;
        }
    }

    /**
     * Mirrors showInfo: removes the chart for one type and does nothing once the panel view is
     * gone.
     */
    private static void closeInfo(int type) {
        ChangeQuickRedirect changeQuickRedirect = MemoryInfoViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, "6e1339396bfec687c9302bea69805db0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, "6e1339396bfec687c9302bea69805db0");
            return;
        }
        WeakReference<View> weakReference = memoryContainerRef;
        if (weakReference != null && weakReference.get() != null) {
            LinearLayout linearLayout = (LinearLayout) memoryContainerRef.get().findViewById(R.id.chart_container);
            if (type == 1) {
                removeChart(linearLayout, "内存");
            } else if (type == 2) {
                removeChart(linearLayout, "虚拟内存");
            } else if (type == 4) {
                removeChart(linearLayout, "线程数");
            } else if (type == 8) {
                // For FPS, frame collection on the current activity's window is also stopped and
                // the listener cleared, so a later showInfo(8) can register a new one.
                removeChart(linearLayout, TAG_FPS);
                Activity activity = MemoryLeakMonitor.getInstance().getCurrentActivity();
                if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && frameMetricsListener != null) {
                    activity.getWindow().removeOnFrameMetricsAvailableListener(frameMetricsListener);
                    frameMetricsListener = null;
                }
            } else if (type == 16) {
                removeChart(linearLayout, TAG_FD);
            }
        }
    }

    /**
     * Adds at most one chart per tag; the tag serves both as lookup key and as visible title, and
     * the data source is attached only to the new panel.
     */
    private static void addChart(LinearLayout container, String tag, CardiogramView.DataSource dataSource) {
        ChangeQuickRedirect changeQuickRedirect = MemoryInfoViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{container, tag, dataSource}, null, changeQuickRedirect, true, "06a1182e1d4ed5e30e3c0576ad679bba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{container, tag, dataSource}, null, changeQuickRedirect, true, "06a1182e1d4ed5e30e3c0576ad679bba");
        } else if (((CardiogramPanel) container.findViewWithTag(tag)) == null) {
            CardiogramPanel cardiogramPanel = new CardiogramPanel(container.getContext());
            container.addView(cardiogramPanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cardiogramPanel.setTag(tag);
            cardiogramPanel.setTitle(tag);
            cardiogramPanel.setInterval(1000);
            cardiogramPanel.setDataSource(dataSource);
            cardiogramPanel.clear();
        }
    }

    /**
     * A missing tag is a no-op; otherwise the panel is removed from the container and then
     * stopped.
     */
    private static void removeChart(LinearLayout container, String tag) {
        ChangeQuickRedirect changeQuickRedirect = MemoryInfoViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{container, tag}, null, changeQuickRedirect, true, "e7121a021e6a5ae88efa490a9b623b5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{container, tag}, null, changeQuickRedirect, true, "e7121a021e6a5ae88efa490a9b623b5e");
            return;
        }
        CardiogramPanel cardiogramPanel = (CardiogramPanel) container.findViewWithTag(tag);
        if (cardiogramPanel != null) {
            container.removeView(cardiogramPanel);
            cardiogramPanel.stop();
        }
    }

    /**
     * Inflated with no parent, so it has no layout params until showMemoryInfo adds it with
     * MATCH_PARENT width and WRAP_CONTENT height.
     */
    private static View createView(Context context) {
        ChangeQuickRedirect changeQuickRedirect = MemoryInfoViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "3ce5a0bd18df53b1aaa670e7b747ebad", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "3ce5a0bd18df53b1aaa670e7b747ebad");
        }
        return LayoutInflater.from(context).inflate(R.layout.memleak_layout_meminfo, null);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns its size in pixels.
     */
    public static int getStatusBarHeight(Context context) {
        ChangeQuickRedirect changeQuickRedirect = MemoryInfoViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "59f55d00b08b087b24e266ba579edc1c", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "59f55d00b08b087b24e266ba579edc1c");
        }
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    /**
     * Samples this process's total PSS for the memory chart.
     */
    static class PssMemoryDataSource implements CardiogramView.DataSource {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ActivityManager activityManager;

        public PssMemoryDataSource(Context context) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect2, false, "bb03a16e6fdf539e1168c0340db84d70", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect2, false, "bb03a16e6fdf539e1168c0340db84d70");
            } else {
                this.activityManager = (ActivityManager) context.getSystemService("activity");
            }
        }

        @Override // com.meituan.android.widget.CardiogramView.DataSource
        public DataPoint getDataPoint() {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "d7b6364a8843b959b193593ede395487", 4611686018427387904L)) {
                return (DataPoint) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "d7b6364a8843b959b193593ede395487");
            }
            float pssMemoryMb = getPssMemoryMb();
            // Chart value is PSS as a percentage of 1024 MB, and the label is rounded MB: 512.4 MB
            // gives 50.04 and "512MB".
            return DataPoint.obtain((pssMemoryMb / 1024.0f) * 100.0f, Math.round(pssMemoryMb) + "MB");
        }

        private float getPssMemoryMb() {
            Debug.MemoryInfo memoryInfo;
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "63c14202dd9a7b1428b411acb34cbd61", 4611686018427387904L)) {
                return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "63c14202dd9a7b1428b411acb34cbd61");
            }
            try {
                // Above API 28 the process's own memory info is read directly; on older releases
                // ActivityManager is queried for this pid.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    memoryInfo = new Debug.MemoryInfo();
                    Debug.getMemoryInfo(memoryInfo);
                } else {
                    Debug.MemoryInfo[] processMemoryInfo = this.activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                    // A null or empty result leaves memoryInfo null; the next call then throws,
                    // and the catch returns 0.
                    memoryInfo = (processMemoryInfo == null || processMemoryInfo.length <= 0) ? null : processMemoryInfo[0];
                }
                int totalPss = memoryInfo.getTotalPss();
                if (totalPss >= 0) {
                    // getTotalPss is in kilobytes, so dividing by 1024 gives megabytes; negative
                    // values map to 0.
                    return totalPss / 1024.0f;
                }
                return 0.0f;
            } catch (Exception e) {
                e.printStackTrace();
                return 0.0f;
            }
        }
    }

    static class VmDataSource implements CardiogramView.DataSource {
        public static ChangeQuickRedirect changeQuickRedirect;

        public VmDataSource() {
        }

        @Override // com.meituan.android.widget.CardiogramView.DataSource
        public DataPoint getDataPoint() {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "be54689589dbc88bf3e4d48d94152cc4", 4611686018427387904L)) {
                return (DataPoint) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "be54689589dbc88bf3e4d48d94152cc4");
            }
            // Divides readNativeVmSize by 1,048,576 (1024 squared) and labels the result in GB;
            // the chart value is that figure as a percentage of 4, so 2.0 gives 50 and "2.00GB".
            float vmSizeGb = (float) (NativeMemoryLeakWatcher.readNativeVmSize() / 1.048576E6);
            return DataPoint.obtain((vmSizeGb / 4.0f) * 100.0f, String.format("%.2fGB", Float.valueOf(vmSizeGb)));
        }
    }

    static class ThreadDataSource implements CardiogramView.DataSource {
        /**
         * Thread count shown as 100 on the chart; getDataPoint uses the literal 500.0f, so 125
         * threads give 25.
         */
        public static final float MAX_THREADS = 500.0f;
        public static ChangeQuickRedirect changeQuickRedirect;

        public ThreadDataSource() {
        }

        @Override // com.meituan.android.widget.CardiogramView.DataSource
        public DataPoint getDataPoint() {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "d8143d8b6af76531b5a1267f38164805", 4611686018427387904L)) {
                return (DataPoint) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "d8143d8b6af76531b5a1267f38164805");
            }
            int threadCount = ProcessStatUtils.getThreadCount();
            return DataPoint.obtain((threadCount / 500.0f) * 100.0f, String.valueOf(threadCount));
        }
    }

    static class FpsDataSource implements CardiogramView.DataSource {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Display refresh rate, used both as the clamp ceiling and as the 100 mark of the chart.
         */
        private float refreshRate;

        public FpsDataSource(Context context) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect2, false, "2f14f847461aa6448eef2bdbdd3aea14", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect2, false, "2f14f847461aa6448eef2bdbdd3aea14");
                return;
            }
            // 60 stays in place when the window service or default display is unavailable or the
            // lookup throws.
            this.refreshRate = 60.0f;
            try {
                WindowManager windowManager = (WindowManager) context.getSystemService("window");
                if (windowManager != null) {
                    Display defaultDisplay = windowManager.getDefaultDisplay();
                    if (defaultDisplay != null) {
                        this.refreshRate = defaultDisplay.getRefreshRate();
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        @Override // com.meituan.android.widget.CardiogramView.DataSource
        public DataPoint getDataPoint() {
            int i;
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "e9ad897a350a9bce51f70b5e91af72c0", 4611686018427387904L)) {
                return (DataPoint) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "e9ad897a350a9bce51f70b5e91af72c0");
            } else if (MemoryInfoViewManager.frameMetricsListener == null) {
                return DataPoint.obtain(0.0f, "null");
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    i = MemoryInfoViewManager.frameMetricsListener.getFps();
                } else {
                    i = 0;
                }
                // Out-of-range rates, including -1 for no frames since the last sample, are
                // clamped to the display rate: at 60 Hz, -1 and 62 both show as 60 (100), while 45
                // shows as 75.
                if (i < 0 || i > this.refreshRate) {
                    i = (int) this.refreshRate;
                }
                return DataPoint.obtain((i / this.refreshRate) * 100.0f, String.valueOf(i));
            }
        }
    }

    static class FdDataSource implements CardiogramView.DataSource {
        /**
         * Descriptor count shown as 100 on the chart; getDataPoint uses the literal, so 256 open
         * descriptors give 25.
         */
        public static final float MAX_FD = 1024.0f;
        public static ChangeQuickRedirect changeQuickRedirect;

        public FdDataSource() {
        }

        @Override // com.meituan.android.widget.CardiogramView.DataSource
        public DataPoint getDataPoint() {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "466ae9aad2b6b55076f7c3974be821ea", 4611686018427387904L)) {
                return (DataPoint) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "466ae9aad2b6b55076f7c3974be821ea");
            }
            int fdCount = ProcessStatUtils.getFdCount();
            return DataPoint.obtain((fdCount / 1024.0f) * 100.0f, String.valueOf(fdCount));
        }
    }
}
