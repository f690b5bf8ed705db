/*
 * Queues runtime permission requests so that only one group of permissions waits on the system
 * dialog at a time. requestPermissions appends the group to a shared FIFO queue, shows the dialog
 * only when nothing is ahead of it, and files the caller's callback in a map keyed by the joined
 * permission names. onRequestPermissionsResult must be fed the matching system result: it drops
 * the finished group, resumes or rejects that group's callbacks, then walks the queue to start the
 * next group. Both entry points are synchronized on the class, and isPending reads the same
 * concurrent queue.
 */
package com.meituan.msi.interceptor;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.meituan.msi.MsiRegistry;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.bean.ApiException;
import com.meituan.msi.provider.PermissionProvider;
import com.meituan.msi.util.PermissionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 动态权限申请拦截器
 * 按顺序依次执行权限申请 并通知每一个回调
 */
public class PermissionInterceptor {
    /**
     * Hot-patch hook: when PatchProxy reports a patch for a method, each method below hands its
     * arguments to the patch and returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    // key: joinKey(permissions)
    private static final Map<String, List<MsiInterceptor.Callback>> pendingCallbacks = new ConcurrentHashMap<>();

    // FIFO队列，保证每次弹窗只允许一组权限等待授权
    private static final Queue<PendingRequest> pendingRequests = new ConcurrentLinkedQueue<>();

    // 避免重复申请
    public static boolean isPending(String[] permissions) {
        if (PatchProxy.isSupport(new Object[]{permissions}, null, patchRedirect, true, "ce177ff2781648735214e97440b27c99", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{permissions}, null, patchRedirect, true, "ce177ff2781648735214e97440b27c99");
        }
        // Matching uses exact array order, so {A, B} and {B, A} count as different requests.
        for (PendingRequest req : pendingRequests) {
            if (Arrays.equals(req.permissions, permissions)) {
                return true;
            }
        }
        return false;
    }

    public static synchronized void requestPermissions(
            @NonNull Activity activity,
            @NonNull String[] permissions,
            int requestCode,
            MsiInterceptor.Callback callback,
            PermissionProvider listener) {
        if (PatchProxy.isSupport(new Object[]{activity, permissions, requestCode, callback, listener}, null, patchRedirect, true, "cc251e5245bacec41367a16159ad56ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, permissions, requestCode, callback, listener}, null, patchRedirect, true, "cc251e5245bacec41367a16159ad56ef");
            return;
        }
        // An empty group is ignored: nothing is queued and the callback is never stored.
        if (permissions.length == 0) {
            return;
        }

        // 加入队列
        if (!isPending(permissions)) {
            // A group that is already queued is not added twice, but its new caller still gets a
            // callback registered below.
            pendingRequests.add(new PendingRequest(permissions, activity, requestCode, listener));
        }

        // 实际触发权限弹窗（只有当前是第一个申请时）
        if (pendingRequests.size() <= 1) {
            // If the provider returns true it takes over the request, and the method returns
            // before the callback is filed, so that callback is not stored in pendingCallbacks.
            if (listener != null && listener.handle(permissions, "", new StringBuilder())) {
                return;
            }
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
        if (callback == null) {
            return;
        }

        // 添加回调
        String key = PermissionUtils.joinKey(permissions);
        // Callbacks with the same joined key build up in one list, so several callers asking for
        // one group all receive the single result.
        List<MsiInterceptor.Callback> list = pendingCallbacks.get(key);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(callback);
        pendingCallbacks.put(key, list);
    }

    public static synchronized void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                               @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{requestCode, permissions, grantResults}, null, patchRedirect, true, "0008727fe99c58fdc1bf3912e88773f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, permissions, grantResults}, null, patchRedirect, true, "0008727fe99c58fdc1bf3912e88773f1");
            return;
        }
        // 移除当前完成的请求
        Iterator<PendingRequest> iterator = pendingRequests.iterator();
        // Removes each queued entry whose array equals the returned one in the same order.
        while (iterator.hasNext()) {
            PendingRequest pr = iterator.next();
            if (Arrays.equals(pr.permissions, permissions)) {
                iterator.remove(); // 安全移除
            }
        }

        // 通知本次请求的回调
        String key = PermissionUtils.joinKey(permissions);
        // The list is taken out of the map before it is notified, so each callback is settled
        // once; a denial of any one permission rejects every callback in the list.
        if (pendingCallbacks.containsKey(key)) {
            notifyCallbacks(pendingCallbacks.remove(key), allGranted(grantResults));
        }

        // 触发下一个等待中的权限申请
        for (PendingRequest next; (next = pendingRequests.peek()) != null; pendingRequests.remove(next)) {
            if (next == null) {
                continue;
            }

            String[] nextPermissions = next.permissions;
            if (nextPermissions == null || nextPermissions.length == 0) {
                continue;
            }

            String nextKey = PermissionUtils.joinKey(nextPermissions);
            List<MsiInterceptor.Callback> callbacks = pendingCallbacks.get(nextKey);
            Activity activity = next.activityRef.get();

            // 如果没有回调但有Activity，使用其自己的配置
            if (callbacks == null || callbacks.isEmpty()) {
                // Without callbacks, the entry can only be started from its own Activity; if that
                // Activity has been collected, the entry is dropped.
                if (activity == null) {
                    continue;
                }

                // The entry's own listener gets the first chance, and the dialog uses the request
                // code stored when the entry was queued.
                if (next.listener == null || !next.listener.handle(nextPermissions, "", new StringBuilder())) {
                    ActivityCompat.requestPermissions(activity, nextPermissions, next.requestCode);
                }
                return;
            }

            // 如果没找到Activity，尝试从其中一个回调中获取
            if (activity == null) {
                // Falls back to the first callback whose request still yields an Activity.
                for (MsiInterceptor.Callback callback : callbacks) {
                    activity = callback.request().getActivity();
                    if (activity != null) {
                        break;
                    }
                }
            }

            // 检查权限是否已授予
            if (hasPermissions(nextPermissions)) {
                notifyCallbacks(pendingCallbacks.remove(nextKey), true);
                continue;
            }

            // 没有Activity，通知回调权限不足
            if (activity == null) {
                // With no Activity no dialog can be shown, so the callbacks are rejected.
                notifyCallbacks(pendingCallbacks.remove(nextKey), false);
                continue;
            }

            // 尝试使用回调中的配置处理权限请求
            Iterator<MsiInterceptor.Callback> iterator1 = callbacks.iterator();
            // Walks the callbacks in order and removes each one whose container provider handles
            // the request, stopping at the first that has no handling provider. The removal edits
            // the list stored in pendingCallbacks, so handled callbacks are not notified again.
            while (iterator1.hasNext()) {
                MsiInterceptor.Callback callback = iterator1.next();
                PermissionProvider provider = callback.request().getContainerContext().getPermissionProvider();
                if (provider != null && provider.handle(nextPermissions, "", new StringBuilder())) {
                    iterator1.remove();
                } else {
                    break; // 不再往下找provider
                }
            }

            // 如果还有回调需要处理，使用默认方式请求权限
            if (!callbacks.isEmpty()) {
                // The callbacks that remain are served by a dialog with code 0xCF, and their
                // result comes back through onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity, nextPermissions, 0xCF);
                return;
            }

            // 恢复请求码，否则继续处理下一个请求
            if (next.requestCode != 0xCF) {
                ActivityCompat.requestPermissions(activity, nextPermissions, next.requestCode);
                return;
            }
        }
    }

    // 通知回调
    private static void notifyCallbacks(List<MsiInterceptor.Callback> callbacks, boolean granted) {
        if (PatchProxy.isSupport(new Object[]{callbacks, new Byte(granted ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "d64aa05755259272c80eb6e94e761031", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callbacks, new Byte(granted ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "d64aa05755259272c80eb6e94e761031");
            return;
        }
        // A null or empty list, as when the map had no entry, does nothing.
        if (callbacks == null || callbacks.isEmpty()) {
            return;
        }
        for (MsiInterceptor.Callback callback : callbacks) {
            try {
                // If granted, the intercepted call continues through proceed; if denied, its
                // callback gets a 401 negative response.
                if (granted) {
                    callback.proceed(callback.request());
                } else {
                    ApiResponse apiResponse = ApiResponse.negativeResponse(callback.request(), 401, "no permission ", ApiResponse.InvokeType.callbackValue);
                    ApiResponse.notifyNegativeResult(callback.request().callback(), apiResponse);
                    continue;
                }
            } catch (ApiException e) {
                e.printStackTrace();
                ApiResponse.notifyNegativeResult(callback.request().callback(), ApiResponse.negativeResponse(callback.request(), e, ApiResponse.InvokeType.callbackValue));
            }
        }
    }

    private static boolean allGranted(int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{grantResults}, null, patchRedirect, true, "3feb592ededb4e128a85e1c751c13342", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{grantResults}, null, patchRedirect, true, "3feb592ededb4e128a85e1c751c13342");
        }
        // An empty result array counts as all granted; the first entry that is not granted returns
        // false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // 检查权限是否已授予
    public static boolean hasPermissions(String[] permissions) {
        if (PatchProxy.isSupport(new Object[]{permissions}, null, patchRedirect, true, "5b453299d7938165b4bd61f834f2fb3a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{permissions}, null, patchRedirect, true, "5b453299d7938165b4bd61f834f2fb3a");
        }
        // Each permission is checked against the app context; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(MsiRegistry.getAppContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A queued group of permissions, together with what is needed to start its dialog later.
     */
    static class PendingRequest {
        public static ChangeQuickRedirect patchRedirect;
        public String[] permissions;
        public WeakReference<Activity> activityRef;
        public int requestCode;
        public PermissionProvider listener;

        public PendingRequest(String[] permissions, Activity activity, int requestCode, PermissionProvider listener) {
            this.permissions = permissions;
            // Held weakly so that a queued entry does not keep a finished Activity alive; readers
            // must handle a null result from get().
            this.activityRef = new WeakReference<>(activity);
            this.requestCode = requestCode;
            this.listener = listener;
        }
    }
}
