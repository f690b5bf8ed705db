/*
 * Turns short permission names such as "camera" or "location" into Android permission strings,
 * checks or requests them against the activity currently in front, and reports the outcome to a
 * PermissionResultListener as a map keyed by short names. hasPermissions and applyPermissions are
 * the public entry points; both translate names through toAndroidPermission, and result keys are
 * translated back through toShortPermission, which does not always return the name the caller
 * sent. A request needs a FragmentActivity from ForegroundTracker, and without one it is
 * abandoned. Two private variants stream per-permission results through PermissionChecker: one
 * repeats while a rationale is pending, and one shows a floating window from the
 * IPermissionWinManager looked up at construction.
 */
package com.meituan.qcs.r.plugins.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.homepage.api.IPermissionWinManager;
import com.meituan.qcs.r.module.homepage.api.listener.PermissionResultListener;
import com.meituan.qcs.r.module.permissions.PermissionChecker;
import com.meituan.qcs.r.module.permissions.PermissionResult;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qcs.r.android.privacy.permission.PermissionCallback;
import qcs.r.android.privacy.permission.PermissionRequester;
import rx.Subscriber;

/**
 * 权限弹窗处理
 */
public class CommonPermissionProcessor {
    /**
     * PatchProxy reads this holder in each guard below to decide whether a replacement body
     * applies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "CommonPermissionProcessor";
    /**
     * Status codes written into result maps by the two private request paths; each result gets
     * exactly one of them.
     */
    private static final int STATE_GRANTED = 1;
    private static final int STATE_RATIONALE = 2;
    private static final int STATE_DENIED = 3;

    /**
     * Looked up once in the constructor and may be null, in which case the window is neither shown
     * nor dismissed.
     */
    private IPermissionWinManager permissionWinManager;

    public CommonPermissionProcessor() {
        // If PatchProxy.isSupport reports a replacement for this method, accessDispatch runs it
        // and the body below is skipped; the same guard opens most methods in this file.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "502ec803bcf8599e9e46ac39c6bd4c7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "502ec803bcf8599e9e46ac39c6bd4c7d");
            return;
        }
        // Looked up by interface plus implementation name; a null result is tolerated by every
        // later use.
        permissionWinManager = ServiceLocator.getService(IPermissionWinManager.class, "PermissionWinManagerImp");
    }

    /**
     * 查询权限是否都是已授权
     * 例如 permissions:[storage, location]，只有storage和location都授权了才返回true
     *
     * @param permissions 需要检查的权限集合
     * @return 全部已授权时返回 true；context 或 permissions 为空时返回 false
     */
    public boolean hasPermissions(List<String> permissions, Context context) {
        if (PatchProxy.isSupport(new Object[]{permissions, context}, this, changeQuickRedirect, false, "fab17cfaac5fd07fd16ced3b57376fdf", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{permissions, context}, this, changeQuickRedirect, false, "fab17cfaac5fd07fd16ced3b57376fdf");
        }
        if (context == null || permissions == null) {
            return false;
        }

        // Starts true, so an empty list returns true. Because of the &&, once one permission is
        // missing the later names are still converted but isGranted is no longer called; for
        // [storage, location] with storage denied, the result is false after a single check.
        boolean hasPermissions = true;
        for (String permission : permissions) {
            // Unknown short names pass through unchanged, so a full name like
            // "android.permission.CAMERA" works here too.
            String androidPermission = toAndroidPermission(permission);
            hasPermissions = hasPermissions && PermissionChecker.isGranted(context, androidPermission);
        }
        return hasPermissions;
    }

    /**
     * 查询弹窗授权
     *
     * @param permissions      需要申请的权限（简写名）
     * @param onDurationFinish 申请结果回调
     */
    public void applyPermissions(List<String> permissions, boolean isPermissionWinOpen, PermissionResultListener onDurationFinish) {
        if (PatchProxy.isSupport(new Object[]{permissions, new Byte(isPermissionWinOpen ? (byte) 1 : (byte) 0), onDurationFinish}, this, changeQuickRedirect, false, "1940ff8fabbd9d1c59b30d61d90ca62e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{permissions, new Byte(isPermissionWinOpen ? (byte) 1 : (byte) 0), onDurationFinish}, this, changeQuickRedirect, false, "1940ff8fabbd9d1c59b30d61d90ca62e");
            return;
        }
        String wawerName = "WorkBenchPermissionAgency";
        // On bad arguments only a log is written and the listener is never called, so a caller
        // waiting on it must not pass null or an empty list.
        if (onDurationFinish == null || permissions == null || permissions.isEmpty()) {
            String msg = "参数存在空值!";
            CarrierLogger.logEventDefault(wawerName, "applyPermissions error = ", msg);
            return;
        }

        List<String> multiple;
        multiple = toAndroidPermissions(permissions);
        Activity activity;
        // The request is tied to whatever activity is in front at call time, not to the caller.
        activity = ForegroundTracker.getInstance().getTopActivity();

        FragmentActivity requester = null;
        if (activity instanceof FragmentActivity) {
            requester = (FragmentActivity) activity;
        }
        // With no FragmentActivity in front (none at all, or a plain Activity), the listener gets
        // an empty map at once so the caller is not left waiting.
        if (requester == null) {
            if (onDurationFinish != null) {
                onDurationFinish.onPermissionResult(Collections.EMPTY_MAP);
            }
            CarrierLogger.logEventDefault(TAG, "request permission error", " request permission but activity is null");
            return;
        }

        PermissionRequester permissionRequester = new PermissionRequester(requester, multiple);
        permissionRequester.requestPermissions(new PermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @NonNull
            public void onResult(ArrayMap<String, Integer> results) {
                if (PatchProxy.isSupport(new Object[]{results}, this, changeQuickRedirect, false, "04229b6524632482443fcd52a33e3637", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{results}, this, changeQuickRedirect, false, "04229b6524632482443fcd52a33e3637");
                    return;
                }
                // Keys go back to short names, and the requester's Integer values pass through
                // unchanged. Both storage permissions map to "storage", so if both were requested,
                // the entry iterated later overwrites the earlier one; a request for "location"
                // comes back keyed "fineLocation".
                Map<String, Object> map = new HashMap<>(results.size());
                for (Map.Entry<String, Integer> entry : results.entrySet()) {
                    map.put(toShortPermission(entry.getKey()), entry.getValue());
                }

                if (onDurationFinish != null) {
                    onDurationFinish.onPermissionResult(map);
                }
            }
        });
    }

    /**
     * Requests through PermissionChecker and calls the listener once the stream completes. While
     * any permission comes back denied with a rationale, the whole set is requested again with
     * fresh maps. The listener sees only the last round.
     */
    private void requestAndReport(String[] permissions, PermissionResultListener onDurationFinish) {
        if (PatchProxy.isSupport(new Object[]{permissions, onDurationFinish}, this, changeQuickRedirect, false, "329529a11a67e0906579293616bc7a7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{permissions, onDurationFinish}, this, changeQuickRedirect, false, "329529a11a67e0906579293616bc7a7d");
            return;
        }
        Activity activity;
        activity = ForegroundTracker.getInstance().getTopActivity();
        WeakReference<FragmentActivity> mContext;
        PermissionChecker mRxPermissions = null;
        if (activity instanceof FragmentActivity) {
            mContext = new WeakReference<>((FragmentActivity) activity);
            mRxPermissions = new PermissionChecker(mContext.get());
        }

        // With no FragmentActivity, a metric is reported and a log is written, and the listener is
        // not called.
        if (mRxPermissions == null) {
            MetricsReporter.getInstance().report("qcs_r", TAG, "applyPermissionsAlways_permission_null");
            CarrierLogger.logEventDefault(TAG, "applyPermissionsAlways", "mRxPermissions is null");
            return;
        }

        // 申请完成后，若有被拒绝但仍可再次申请的权限，则重新申请
        final Map<String, Object> resultMap = new HashMap<>();
        // Every status seen in this round, in arrival order. It is kept beside resultMap because
        // colliding short keys such as "storage" overwrite each other in the map, while this list
        // still holds every rationale.
        final List<Integer> states = new ArrayList<>();
        mRxPermissions.requestEach(permissions)
                .subscribe(new Subscriber<PermissionResult>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCompleted() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb8eb946c91bf999eff8e3d3fea92852", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb8eb946c91bf999eff8e3d3fea92852");
                            return;
                        }
                        // Example: camera granted and phone denied with rationale give states [1,
                        // 2], so the whole array, camera included, is requested again. States [1,
                        // 3] end here and report {camera=1, phone=3}.
                        if (states.contains(STATE_RATIONALE)) {
                            requestAndReport(permissions, onDurationFinish);
                        } else {
                            // Precondition: onDurationFinish is non-null, since it is invoked here
                            // without a check.
                            onDurationFinish.onPermissionResult(resultMap);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "1fdd6a74e2a2d969b40d5e227d953f79", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "1fdd6a74e2a2d969b40d5e227d953f79");
                            return;
                        }
                        // On error the failure goes to the event log, the logger and the metrics
                        // reporter, and the listener is not called, so results recorded so far are
                        // dropped.
                        String msg = "type_error_" + throwable.getMessage();
                        String tag = "applyPermissions error =";
                        CarrierLogger.logEventDefault(TAG, tag, throwable.getMessage());
                        Logger.error(TAG, "permission onError:" + throwable.getMessage());
                        MetricsReporter.getInstance().report("qcs_r", TAG, msg);
                    }

                    @Override
                    public void onNext(PermissionResult result) {
                        recordResult(result);
                    }

                    public void recordResult(PermissionResult result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "c7dc825f0f8b5b25a29885215a6eef10", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "c7dc825f0f8b5b25a29885215a6eef10");
                            return;
                        }
                        if (result != null) {
                            String key = toShortPermission(result.name);
                            // A granted result gives 1 even if shouldShowRationale is also set.
                            // Otherwise shouldShowRationale gives 2, and neither flag gives 3.
                            int status = (result.granted) ? STATE_GRANTED :
                                    (result.shouldShowRationale ? STATE_RATIONALE : STATE_DENIED);
                            resultMap.put(key, status);
                            states.add(status);
                        }
                    }
                });
    }

    /**
     * 查询权限 (其中，workbench浮窗是界面展示，可以进行监听关闭)
     *
     * @param permissions           申请权限
     * @param windowPermissionTypes 浮窗展示的权限类型
     * @param onDurationFinish      申请结果回调
     */
    private void requestWithWinManager(String[] permissions, List<String> windowPermissionTypes, PermissionResultListener onDurationFinish) {
        if (PatchProxy.isSupport(new Object[]{permissions, windowPermissionTypes, onDurationFinish}, this, changeQuickRedirect, false, "3b05cf21677dc77f0bcb01d62de2a802", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{permissions, windowPermissionTypes, onDurationFinish}, this, changeQuickRedirect, false, "3b05cf21677dc77f0bcb01d62de2a802");
            return;
        }
        Activity activity;
        activity = ForegroundTracker.getInstance().getTopActivity();
        WeakReference<FragmentActivity> mContext;
        PermissionChecker mRxPermissions = null;
        if (activity instanceof FragmentActivity) {
            mContext = new WeakReference<>((FragmentActivity) activity);
            mRxPermissions = new PermissionChecker(mContext.get());
        }

        if (mRxPermissions == null) {
            MetricsReporter.getInstance().report("qcs_r", TAG, "applyPermissionsAlways_permission_null");
            CarrierLogger.logEventDefault(TAG, "applyPermissionsAlways", "mRxPermissions is null");
            return;
        }

        final Map<String, Object> resultMap = new HashMap<>();
        // The window is shown before requestEach is subscribed and is dismissed in both
        // onCompleted and onError, so it closes however the stream ends. It receives the caller's
        // windowPermissionTypes, which are separate from the permissions requested.
        if (permissionWinManager != null) {
            permissionWinManager.showPermissionWindow(activity, windowPermissionTypes);
        }

        mRxPermissions.requestEach(permissions)
                .subscribe(new Subscriber<PermissionResult>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCompleted() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "545c74c55be77c162ff7930ee98264e8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "545c74c55be77c162ff7930ee98264e8");
                            return;
                        }
                        if (permissionWinManager != null) {
                            permissionWinManager.dismissPermissionWindow();
                        }
                        // Precondition: onDurationFinish is non-null.
                        onDurationFinish.onPermissionResult(resultMap);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "632570c05d56954d1be43712b2b44f10", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "632570c05d56954d1be43712b2b44f10");
                            return;
                        }
                        CarrierLogger.logEventDefault(TAG, "applyPermissions error =", throwable.getMessage());
                        if (permissionWinManager != null) {
                            permissionWinManager.dismissPermissionWindow();
                        }
                        // Unlike requestAndReport, an error still reaches the listener, carrying
                        // whatever was recorded before the failure, possibly an empty map.
                        onDurationFinish.onPermissionResult(resultMap);
                    }

                    @Override
                    public void onNext(PermissionResult result) {
                        recordResult(result);
                    }

                    public void recordResult(PermissionResult result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "6aa032f6f9aae21499b5bc20df9c0c72", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "6aa032f6f9aae21499b5bc20df9c0c72");
                            return;
                        }
                        if (result != null) {
                            String key = toShortPermission(result.name);
                            int status = (result.granted) ? STATE_GRANTED :
                                    (result.shouldShowRationale ? STATE_RATIONALE : STATE_DENIED);
                            // This path never repeats, so only the per-key map is kept, with the
                            // same 1/2/3 derivation.
                            resultMap.put(key, status);
                        }
                    }
                });
    }

    /**
     * Keeps the input's order and length. "storage" and "writeStorage" both become
     * WRITE_EXTERNAL_STORAGE and stay as two entries.
     */
    private List<String> toAndroidPermissions(List<String> permissions) {
        if (PatchProxy.isSupport(new Object[]{permissions}, this, changeQuickRedirect, false, "c15fc4bdbff16b3abcbb9d75b0ea67f4", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{permissions}, this, changeQuickRedirect, false, "c15fc4bdbff16b3abcbb9d75b0ea67f4");
        }
        List<String> multiple;
        multiple = new ArrayList<>();
        for (String permission : permissions) {
            String androidPermission = toAndroidPermission(permission);
            multiple.add(androidPermission);
        }
        return multiple;
    }

    /**
     * 将简写权限名转换为 Android 权限名，未知的原样返回
     */
    private String toAndroidPermission(String permission) {
        if (PatchProxy.isSupport(new Object[]{permission}, this, changeQuickRedirect, false, "7d4aad00eb8e259905fe6768022d59df", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{permission}, this, changeQuickRedirect, false, "7d4aad00eb8e259905fe6768022d59df");
        }
        // A null name throws NullPointerException, since a switch on a String dereferences it.
        // Aliases collapse: "location" and "fineLocation" give the same permission.
        switch (permission) {
            case "corseLocation":
                permission = "android.permission.ACCESS_COARSE_LOCATION";
                break;
            case "fineLocation":
            case "location":
                permission = "android.permission.ACCESS_FINE_LOCATION";
                break;
            case "storage":
            case "writeStorage":
                permission = "android.permission.WRITE_EXTERNAL_STORAGE";
                break;
            case "readStorage":
                permission = "android.permission.READ_EXTERNAL_STORAGE";
                break;
            case "phone":
                permission = "android.permission.READ_PHONE_STATE";
                break;
            case "camera":
                permission = "android.permission.CAMERA";
                break;
            case "microphone":
                permission = "android.permission.RECORD_AUDIO";
                break;
            default:
                break;
        }
        return permission;
    }

    /**
     * 将 Android 权限名转换为简写名，例如 android.permission.CAMERA 转为 camera
     *
     * @param permission android.permission.CAMERA形式的权限
     * @return 简写权限名，未知的原样返回
     */
    private String toShortPermission(String permission) {
        if (PatchProxy.isSupport(new Object[]{permission}, this, changeQuickRedirect, false, "3858cda3786c308972f975dc478dce39", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{permission}, this, changeQuickRedirect, false, "3858cda3786c308972f975dc478dce39");
        }
        // Not the exact inverse of toAndroidPermission: READ_EXTERNAL_STORAGE becomes "storage",
        // not "readStorage", and ACCESS_FINE_LOCATION always becomes "fineLocation".
        switch (permission) {
            case "android.permission.ACCESS_COARSE_LOCATION":
                permission = "corseLocation";
                break;
            case "android.permission.ACCESS_FINE_LOCATION":
                permission = "fineLocation";
                break;
            case "android.permission.WRITE_EXTERNAL_STORAGE":
            case "android.permission.READ_EXTERNAL_STORAGE":
                permission = "storage";
                break;
            case "android.permission.READ_PHONE_STATE":
                permission = "phone";
                break;
            case "android.permission.CAMERA":
                permission = "camera";
                break;
            case "android.permission.RECORD_AUDIO":
                permission = "microphone";
                break;
            default:
                break;
        }
        return permission;
    }

}
