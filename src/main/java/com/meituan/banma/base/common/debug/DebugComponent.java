/*
 * Debug routine that logs the current process name, stores the given code and writes two test
 * values to preference stores, but only from the main process. After delays of 3000 ms and 4000 ms
 * it posts two debug events on the shared bus, then reads both stores back and logs them along
 * with a device summary. Both stores are created in the static initializer, so
 * BaseInitializer.getApplication() must already return the application when this class is first
 * used.
 */
package com.meituan.banma.base.common.debug;

import com.meituan.banma.base.common.BaseInitializer;
import com.meituan.banma.base.common.DeviceInfo;
import com.meituan.banma.base.common.ThreadManager;
import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.base.common.log.Logger;
import com.meituan.banma.base.common.sharepreferences.PreferenceStore;
import com.meituan.banma.base.common.sharepreferences.SharePreferencesFactory;
import com.meituan.banma.base.common.utils.ProcessUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DebugComponent {
    public static ChangeQuickRedirect patchRedirect;
    public static String logTag;
    public static String multiProcessKey;
    /**
     * Built with getJsonSharePreferences and read under multiProcessKey.
     */
    public static PreferenceStore multiPrefs;
    public static String privateKey;
    /**
     * Built with getDefaultSharePreferences and read under privateKey.
     */
    public static PreferenceStore privatePrefs;
    /**
     * Holds the last code passed to init, and is 0 before init runs.
     */
    public static int initCode;

    static {
        logTag = "banmabase";
        multiProcessKey = "mKey";
        privateKey = "pKey";
        initCode = 0;
        // Runs on first access to the class, before init, so the application must be set up by
        // then.
        privatePrefs = SharePreferencesFactory.getDefaultSharePreferences(BaseInitializer.getApplication(), "testp");
        multiPrefs = SharePreferencesFactory.getJsonSharePreferences(BaseInitializer.getApplication(), "testm");
    }

    public static void init(int code) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, null, patchRedirect, true, "7271f41b596e9b97e2d27980ac7fba04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code)}, null, patchRedirect, true, "7271f41b596e9b97e2d27980ac7fba04");
            return;
        }
        Logger.log(logTag, "TestComponent init " + ProcessUtils.getProcessName());
        initCode = code;
        new DebugComponent();
        // ComponentReadyEvent is posted 3000 ms later through ThreadManager.schedule; if that runs
        // off the main thread, EventBus.post moves delivery to the main thread.
        ThreadManager.schedule(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "41d3f9566ecf28814cd3aeac8e8b6183", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "41d3f9566ecf28814cd3aeac8e8b6183");
                } else {
                    BusProvider.getInstance().post(new DebugEvents.ComponentReadyEvent());
                }
            }
        }, 3000L);
        // Runs synchronously, before either delayed task, so in the main process the read 4000 ms
        // later sees the values just written.
        writeTestPrefs();
        // Runs on the main handler, so the AppInfoEvent post reaches the bus directly without
        // another thread switch.
        ThreadManager.getMainHandler().postDelayed(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "888953ba019370bbd8879784d4c6a486", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "888953ba019370bbd8879784d4c6a486");
                    return;
                }
                BusProvider.getInstance().post(new DebugEvents.AppInfoEvent());
                DebugComponent.logPrefs();
                Logger.log(DebugComponent.logTag, "appinfo = " + DeviceInfo.getSummary());
            }
        }, 4000L);
    }

    public static void logPrefs() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "6bdcbc10ea523b1c5663f48542d43ae7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "6bdcbc10ea523b1c5663f48542d43ae7");
            return;
        }
        // The "null" default is what gets logged when the key is absent, such as in a process
        // where nothing has been written yet.
        Logger.log(logTag, "read private sp = " + privatePrefs.getString(privateKey, "null") + "，process:" + ProcessUtils.getProcessName());
        Logger.log(logTag, "read multi sp = " + multiPrefs.getString(multiProcessKey, "null") + "，process:" + ProcessUtils.getProcessName());
    }

    public static void writeTestPrefs() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "40a64635c014cd24ef16638484dab93e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "40a64635c014cd24ef16638484dab93e");
        } else if (ProcessUtils.isMainProcess(BaseInitializer.getApplication())) {
            Logger.log(logTag, "writeTestSp");
            privatePrefs.putString(privateKey, "haha");
            multiPrefs.putString(multiProcessKey, "ouou");
        }
    }
}
