/*
 * Routes calls to many system services through dynamic proxies, so that IPC calls made in this
 * process reach an IpcInvocationHandler. It does this by replacing entries in ServiceManager's
 * binder cache. hookAllServices runs hookService once per service name, then clears the cached
 * ActivityManager and PackageManager interfaces, then schedules the report. Each successful hook
 * gives its handler a new per-service map and adds that map to proxyCaches. Two minutes later a
 * main-thread task reads every map, reports entries whose count is above 20, empties proxyCaches
 * and sets collecting to false.
 */
package com.meituan.android.ipcmonitor;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.RequiresApi;

import com.meituan.android.memoryleakmonitor.MemoryLeakMonitor;
import com.meituan.android.memoryleakmonitor.MonitorLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class IpcHookManager {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Raw ServiceManager names for services that have no matching Context constant used here.
     */
    public static final String MOUNT_SERVICE = "mount";
    public static final String MEDIA_CAMERA_SERVICE = "media.camera";
    public static final String PACKAGE_SERVICE = "package";

    /**
     *  hook的service名称集合
     */
    private static final Set<String> hookedServices = new HashSet<>();
    /**
     * IPC代理次数缓存
     */
    public static final ArrayList<ConcurrentHashMap<String, Integer>> proxyCaches = new ArrayList<>();

    /**
     * Starts true and is set to false only by the report task on the main thread; volatile so that
     * write is visible to any other thread that reads the flag.
     */
    public static volatile boolean collecting = true;

    /**
     *  hook各种service
     */
    public static void hookAllServices() {
        // When PatchProxy reports a redirect registered for this method, the call is dispatched
        // there and the original body is skipped; every method in these files opens with the same
        // guard.
        if (PatchProxy.isSupport(new Object[]{}, null, patchRedirect, true, "54d98384df52a4825c473aadc67a08a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, null, patchRedirect, true, "54d98384df52a4825c473aadc67a08a2");
            return;
        }
        // Each hook is independent: a missing service or a reflective failure is logged or printed
        // inside hookService, and the rest of the list still runs.
        hookService(Context.WIFI_SERVICE, "android.net.wifi.IWifiManager");
        hookService(Context.CONNECTIVITY_SERVICE, "android.net.IConnectivityManager");
        hookService(Context.POWER_SERVICE, "android.os.IPowerManager");
        hookService(Context.ACCOUNT_SERVICE, "android.accounts.IAccountManager");
        hookService(Context.ALARM_SERVICE, "android.app.IAlarmManager");
        hookService(Context.NOTIFICATION_SERVICE, "android.app.INotificationManager");
        hookService(Context.WINDOW_SERVICE, "android.view.IWindowManager");
        hookService(Context.LOCATION_SERVICE, "android.location.ILocationManager");

        // The service name stays "mount" on all versions; only the interface name handed to the
        // handler changes from API 26 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            hookService(MOUNT_SERVICE, "android.os.storage.IStorageManager");
        } else {
            hookService(MOUNT_SERVICE, "android.os.storage.IMountService");
        }

        hookService(Context.VIBRATOR_SERVICE, "android.os.IVibratorService");
        // WIFI_AWARE_SERVICE is only used from API 26 on, so older devices skip this hook.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            hookService(Context.WIFI_AWARE_SERVICE, "android.net.wifi.aware.IWifiAwareManager");
        }
        hookService(Context.WIFI_P2P_SERVICE, "android.net.wifi.p2p.IWifiP2pManager");
        hookService(Context.AUDIO_SERVICE, "android.media.IAudioService");
        hookService(Context.MEDIA_ROUTER_SERVICE, "android.media.IMediaRouterService");
        hookService(Context.TELEPHONY_SERVICE, "com.android.internal.telephony.ITelephony");
        hookService(Context.TELEPHONY_SUBSCRIPTION_SERVICE, "com.android.internal.telephony.IPhoneSubInfo");
        hookService(Context.TELECOM_SERVICE, "com.android.internal.telecom.ITelecomService");
        hookService(Context.CLIPBOARD_SERVICE, "android.content.IClipboard");
        hookService(Context.INPUT_METHOD_SERVICE, "com.android.internal.view.IInputMethodManager");
        hookService(Context.DISPLAY_SERVICE, "android.hardware.display.IDisplayManager");
        hookService(Context.APP_OPS_SERVICE, "com.android.internal.app.IAppOpsService");
        hookService(MEDIA_CAMERA_SERVICE, "android.hardware.ICameraService");
        hookService(Context.JOB_SCHEDULER_SERVICE, "android.app.job.IJobScheduler");
        hookService(Context.MEDIA_PROJECTION_SERVICE, "android.media.projection.IMediaProjectionManager");
        // "phone2" gets its own entry in hookedServices and its own map, even though it shares the
        // telephony interface name.
        hookService("phone2", "com.android.internal.telephony.ITelephony");
        hookService(Context.UI_MODE_SERVICE, "android.app.IUiModeManager");
        hookService(Context.ACCESSIBILITY_SERVICE, "android.view.accessibility.IAccessibilityManager");
        hookService(Context.NSD_SERVICE, "android.net.nsd.INsdManager");
        hookService(Context.USER_SERVICE, "android.os.IUserManager");
        hookService(Context.KEYGUARD_SERVICE, "android.app.trust.ITrustManager");
        hookService(Context.DROPBOX_SERVICE, "com.android.internal.os.IDropBoxManagerService");
        hookService(Context.STORAGE_STATS_SERVICE, "android.app.usage.IStorageStatsManager");
        // These two run after the generic list and scheduleReport runs last, so the 120-second
        // window starts once hooking is done. A second hookAllServices call re-hooks nothing,
        // since the names are already in hookedServices, but it does schedule another report.
        hookPackageManager();
        hookActivityManager();
        scheduleReport();
    }

    /**
     *  开启定时任务，定时报告当前超过20次的IPC调用，然后停止检测IPC调用。
     */
    public static void scheduleReport() {
        if (PatchProxy.isSupport(new Object[]{}, null, patchRedirect, true, "592318fef51cc767202db369197468a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, null, patchRedirect, true, "592318fef51cc767202db369197468a2");
            return;
        }
        // One builder is shared by the whole task, so lines from every service map go into a
        // single report string.
        final StringBuilder report = new StringBuilder();
        // Posted to the main looper with a delay of 120 * 1000 = 120000 ms, so run executes on the
        // main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "59529072f159df37936e07af285398eb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "59529072f159df37936e07af285398eb");
                    return;
                }
                for (ConcurrentHashMap<String, Integer> map : proxyCaches) {
                    List<Map.Entry<String, Integer>> entries = new ArrayList<>(map.entrySet());
                    // Sorts each service's entries by count, highest first.
                    Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {


                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                            if (PatchProxy.isSupport(new Object[]{o1, o2}, this, patchRedirect, false, "0a3422a8f041f9ca7320cd912b0cf940", 5188146770730811392L)) {
                                return (int) PatchProxy.accessDispatch(new Object[]{o1, o2}, this, patchRedirect, false, "0a3422a8f041f9ca7320cd912b0cf940");
                            }
                            // Reversed operands give descending order: for counts 5 and 30,
                            // comparing (5, 30) returns 30.compareTo(5) > 0, so 30 sorts first.
                            return o2.getValue().compareTo(o1.getValue());
                        }
                    });
                    for (Map.Entry<String, Integer> entry : entries) {
                        // Strictly greater than 20: an entry counted 20 times is left out, and one
                        // counted 21 times is written as the count line followed by "Trace" and
                        // the entry key.
                        if (entry.getValue() > 20) {
                            report.append("IPC 调用次数").append(":").append(entry.getValue()).append("\n");
                            report.append("Trace").append("\n").append(entry.getKey());
                        }
                    }
                }

                // The last activity name becomes the message, which LaunchIpcLeakInfo returns from
                // both getMessage and getLastPage.
                LaunchIpcLeakInfo leakInfo = new LaunchIpcLeakInfo(report.toString());
                leakInfo.setMessage(MemoryLeakMonitor.lastActivityName );
                MemoryLeakMonitor.getInstance().reportLeak(leakInfo);
                // Clearing only drops the list's references to the maps; the proxies stay in
                // sCache, and each handler keeps the map it was given.
                proxyCaches.clear();
                collecting = false;
            }
        }, 120 * 1000);
    }

    private static final HashMap<String, Object> serviceCache = new HashMap<>();

    /**
     *  HOOK ams服务
     */
    private static void hookActivityManager() {
        if (PatchProxy.isSupport(new Object[]{}, null, patchRedirect, true, "ff3e0b8057e3e2d796b13195baf70096", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, null, patchRedirect, true, "ff3e0b8057e3e2d796b13195baf70096");
            return;
        }
        // Puts a proxy into sCache under "activity"; the reflective steps below clear the
        // interface that the framework already cached from the old binder.
        hookService(Context.ACTIVITY_SERVICE, "android.app.IActivityManager");
        // From API 26 on, the cached interface sits in ActivityManager.IActivityManagerSingleton;
        // before that it sits in ActivityManagerNative.gDefault. Both are android.util.Singleton,
        // whose mInstance is set to null so that the next get has to create the interface again.
        // Any reflective failure is printed and the old cached interface stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Class<?> aClass = Class.forName("android.app.ActivityManager");
                Field singleton = aClass.getDeclaredField("IActivityManagerSingleton");
                singleton.setAccessible(true);
                Object Singleton = singleton.get(null);
                aClass = Class.forName("android.util.Singleton");
                Field mInstance = aClass.getDeclaredField("mInstance");
                mInstance.setAccessible(true);
                mInstance.set(Singleton, null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            try {
                Class<?> aClass = Class.forName("android.app.ActivityManagerNative");
                Field gDefault = aClass.getDeclaredField("gDefault");
                gDefault.setAccessible(true);
                Object Singleton = gDefault.get(null);
                aClass = Class.forName("android.util.Singleton");
                Field mInstance = aClass.getDeclaredField("mInstance");
                mInstance.setAccessible(true);
                mInstance.set(Singleton, null);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

    }

    /**
     *  HOOK packege管理服务
     */
    private static void hookPackageManager() {
        if (PatchProxy.isSupport(new Object[]{}, null, patchRedirect, true, "c3af0aa51c3c15ecca7bcd0a1bc529ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, null, patchRedirect, true, "c3af0aa51c3c15ecca7bcd0a1bc529ba");
            return;
        }
        // ActivityThread holds its own static copy of the package manager interface, so the sCache
        // entry alone would not reach callers that already use that copy.
        hookService(PACKAGE_SERVICE, "android.content.pm.IPackageManager");
        try {
            Class<?> aClass = Class.forName("android.app.ActivityThread");
            Field sPackageManager = aClass.getDeclaredField("sPackageManager");
            sPackageManager.setAccessible(true);
            // Static field, so null is passed as the instance; setting it to null means the next
            // lookup has to fetch the binder again.
            sPackageManager.set(null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     *  hook服务方法的封装
     */
    private static void hookService(String serviceName, String serviceInterface) {
        if (PatchProxy.isSupport(new Object[]{serviceName, serviceInterface}, null, patchRedirect, true, "789ebcc95365408048c85a27d62264ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{serviceName, serviceInterface}, null, patchRedirect, true, "789ebcc95365408048c85a27d62264ab");
            return;
        }
        try {
            // Keyed by service name, so hooking the same name twice is a no-op; a name is added
            // only after a hook succeeds, so a failed name can be tried again.
            if (hookedServices.contains(serviceName)) {
                return;
            }
            // A fresh map for each service; it joins proxyCaches only after the cache write
            // succeeds, so a failed hook leaves no empty map in the report.
            ConcurrentHashMap<String, Integer> proxyCache = new ConcurrentHashMap<>();
            Class<?> smClass = Class.forName("android.os.ServiceManager");
            Method getService = smClass.getDeclaredMethod("getService", String.class);
            getService.setAccessible(true);
            // CoreService
            IBinder coreService = (IBinder) getService.invoke(null, serviceName);

            // getService returns null when no service is registered under the name, for example a
            // feature the device lacks; the hook is logged and skipped.
            if (coreService == null) {
                MonitorLog.logInfo("Binder hook failed!----" + "->serviceInterface:" + serviceInterface);
                return;
            }
            // The proxy implements every interface of the real binder's class and is defined in
            // that class's loader; the handler keeps the real binder, the interface name and this
            // service's map.
            IBinder binderProxy = (IBinder) Proxy.newProxyInstance(coreService.getClass().getClassLoader(), coreService.getClass().getInterfaces(), new IpcInvocationHandler(coreService, serviceInterface, proxyCache));
            //写回map
            Field sCache = smClass.getDeclaredField("sCache");
            sCache.setAccessible(true);
            Map objectMap = (Map) sCache.get(null);
            // Overwrites the cached binder for this name, so later ServiceManager lookups for it
            // in this process get the proxy instead.
            objectMap.put(serviceName, binderProxy);
            proxyCaches.add(proxyCache);
            hookedServices.add(serviceName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  遍历系统ServiceCache
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void inspectServiceCache() {
        if (PatchProxy.isSupport(new Object[]{}, null, patchRedirect, true, "003a44a258c6012201abe93630b45905", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, null, patchRedirect, true, "003a44a258c6012201abe93630b45905");
            return;
        }
        proxyCaches.size();
        try {
            Class<?> smClass = Class.forName("android.os.ServiceManager");
            Field sCache = smClass.getDeclaredField("sCache");
            sCache.setAccessible(true);
            // sCache is read as a raw Map, and each key and value is cast to String and IBinder; a
            // ClassCastException is not among the three exception types caught here.
            Map sObject = (Map) sCache.get(null);
            Set<Map.Entry> entries = sObject.entrySet();
            for (Map.Entry entry : entries) {
                String key = (String) entry.getKey();
                IBinder value = (IBinder) entry.getValue();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
