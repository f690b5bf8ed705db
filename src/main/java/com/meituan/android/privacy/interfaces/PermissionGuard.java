package com.meituan.android.privacy.interfaces;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.interfaces.def.permission.PermissionInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The process-wide permission state behind {@link com.meituan.android.privacy.interfaces.def.permission.DefaultPermissionGuard}:
 * the application context, the known permission ids with the system permissions each one stands
 * for, the grant listeners, the activity on top of the task and the system permission calls.
 */
public class PermissionGuard {

    public static final class Holder {
        public static final PermissionGuard instance = new PermissionGuard();

        private Holder() {
        }
    }

    /** System permissions behind each permission id the app asks for. */
    private static final Map<String, String[]> SYSTEM_PERMISSIONS = new HashMap<>();

    static {
        SYSTEM_PERMISSIONS.put("Locate.once", new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
        SYSTEM_PERMISSIONS.put("Locate.continuous", new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
        SYSTEM_PERMISSIONS.put("Storage.read", new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        SYSTEM_PERMISSIONS.put("Storage.write", new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        SYSTEM_PERMISSIONS.put("Storage", new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        SYSTEM_PERMISSIONS.put("Contacts.read", new String[]{"android.permission.READ_CONTACTS"});
        SYSTEM_PERMISSIONS.put("Microphone", new String[]{"android.permission.RECORD_AUDIO"});
        SYSTEM_PERMISSIONS.put("Camera", new String[]{"android.permission.CAMERA"});
        SYSTEM_PERMISSIONS.put("Phone.read", new String[]{"android.permission.READ_PHONE_STATE"});
        SYSTEM_PERMISSIONS.put("BlueTooth", new String[]{"android.permission.BLUETOOTH"});
    }

    public final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, PermissionInfo> permissions = new ConcurrentHashMap<>();
    private final Map<String, CopyOnWriteArraySet<PermissionCallback>> grantListeners = new ConcurrentHashMap<>();
    private final Sys sys = new Sys();
    private volatile Context context;
    private volatile PrivacyInitConfig initConfig;
    private WeakReference<Activity> taskTopActivity = new WeakReference<>(null);

    /**
     * Keeps the application context of the context given and returns it (the one kept before when
     * none is given). A new application starts with fresh permission states.
     */
    @Nullable
    public Context getContext(@Nullable Context given) {
        if (given != null) {
            Context app = given.getApplicationContext();
            app = app != null ? app : given;
            if (app != context) {
                context = app;
                permissions.clear();
                sys.refresh();
            }
        }
        return context;
    }

    public void setInitConfig(PrivacyInitConfig initConfig) {
        this.initConfig = initConfig;
    }

    @Nullable
    public PrivacyInitConfig getInitConfig() {
        return initConfig;
    }

    /** The permission behind an id, or null for an id the app does not know. */
    @Nullable
    public PermissionInfo getPermission(String permissionId) {
        if (permissionId == null || !SYSTEM_PERMISSIONS.containsKey(permissionId)) {
            return null;
        }
        PermissionInfo info = permissions.get(permissionId);
        if (info == null) {
            info = new PermissionInfo(context, this, permissionId, SYSTEM_PERMISSIONS.get(permissionId));
            permissions.put(permissionId, info);
        }
        return info;
    }

    public synchronized void registerGrantListener(String permissionId, PermissionCallback callback) {
        CopyOnWriteArraySet<PermissionCallback> set = grantListeners.get(permissionId);
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            grantListeners.put(permissionId, set);
        }
        set.add(callback);
    }

    public void unRegisterGrantListener(String permissionId, PermissionCallback callback) {
        CopyOnWriteArraySet<PermissionCallback> set = grantListeners.get(permissionId);
        if (set != null) {
            set.remove(callback);
        }
    }

    /** Tells the listeners of a permission id that a request ended in a grant. */
    public void notifyGranted(String permissionId, int result) {
        CopyOnWriteArraySet<PermissionCallback> set = grantListeners.get(permissionId);
        if (set != null) {
            for (PermissionCallback callback : set) {
                callback.onResult(permissionId, result);
            }
        }
    }

    public void putTaskTopActivity(Activity activity) {
        taskTopActivity = new WeakReference<>(activity);
    }

    public void removeTaskTopActivity(Activity activity) {
        if (taskTopActivity.get() == activity) {
            taskTopActivity = new WeakReference<>(null);
        }
    }

    @Nullable
    public Activity getTaskTopActivity() {
        return taskTopActivity.get();
    }

    public Sys getSys() {
        return sys;
    }

    /** The system permission calls, with the grant states read since the last refresh. */
    public static class Sys {
        private final Map<String, Boolean> granted = new ConcurrentHashMap<>();

        public boolean isGranted(@Nullable Context context, String permission) {
            if (context == null) {
                return false;
            }
            Boolean cached = granted.get(permission);
            if (cached == null) {
                cached = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                        == PackageManager.PERMISSION_GRANTED;
                granted.put(permission, cached);
            }
            return cached;
        }

        /** Drops the states read so far: the user may have changed them in the settings. */
        public void refresh() {
            granted.clear();
        }

        public void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
            refresh();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fragment.requestPermissions(permissions, requestCode);
            }
        }

        public void requestSupportPermissions(android.support.v4.app.Fragment fragment, String[] permissions, int requestCode) {
            refresh();
            fragment.requestPermissions(permissions, requestCode);
        }
    }
}
