/*
 * Checks and requests Android runtime permissions for whichever activity is in the foreground,
 * through one shared instance. Callers first bind it with initRxPermissions. Each request method
 * then filters out permissions already granted, asks for the rest through RxPermissions, and
 * reports to a PermissionCallback. A denial leads to a rationale check, which either asks for the
 * same permissions again or reports the ones still denied. The bound activity, the RxPermissions
 * object and the pending subscriptions are shared state; reset drops all three, and requests then
 * fail until the checker is bound again.
 */
package com.meituan.qcs.r.module.homepage.permission.danger;

import android.Manifest;
import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.permissions.RxPermissions;
import com.meituan.qcs.r.module.permissions.RxPermissionsFragment;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class PermissionChecker {
    // Robust hot-patch hook: every method first offers its call to an installed patch
    public static ChangeQuickRedirect quickRedirect;
    public static final String benchLastRequestPermissionTimeKey = "BenchLastRequestPermissionTimeKey";
    public static final String benchWebLastRequestPermissionTimeKey = "BenchWebLastRequestPermissionTimeKey";
    private static final String logTag = "PermissionChecker";
    /**
     * Holder idiom: INSTANCE is built when Holder is first touched, which happens in getInstance.
     * JVM class initialization therefore creates the single instance lazily and exactly once.
     */
    private static class Holder {
        public static ChangeQuickRedirect quickRedirect;
        public static final PermissionChecker INSTANCE = new PermissionChecker();
        public Holder() {}
    }

    /**
     * The six permissions that requestAllPermissions asks for. The array is public and mutable, so
     * changing an element changes what that method requests.
     */
    public String[] permissions;
    /**
     * Fixed-size list view over the same array, from Arrays.asList. An element set through either
     * the array or the list shows in the other.
     */
    public List<String> permissionList;

    /**
     * Set by initRxPermissions or rebuilt in requestPermissions. It is null until the checker is
     * bound and again after reset; while it is null, any request with something denied fails at
     * once.
     */
    private RxPermissions rxPermissions;

    /**
     * The activity that rxPermissions was built for. needsNewRxFragment searches this activity's
     * fragment manager to decide whether rxPermissions must be rebuilt.
     */
    private FragmentActivity activity;

    /**
     * Collects every request subscription so that reset can unsubscribe them together.
     */
    private CompositeSubscription subscriptions;

    private PermissionChecker() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "c0051663ef9b345af0d4838d0137d7d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, quickRedirect, false, "c0051663ef9b345af0d4838d0137d7d6");
            return;
        }
        subscriptions = new CompositeSubscription();
        permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO

        };
        permissionList = Arrays.asList(permissions);
    }
    /**
     * Every caller, including collectDenied inside the subscribers, gets the same object, so the
     * fields below are shared across all callers.
     */
    public static PermissionChecker getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Binds only once: while rxPermissions is set, later calls keep the first activity even if
     * another activity is now on top. A FragmentActivity must be in front; otherwise the failure
     * is reported and the checker stays unbound.
     */
    public void initRxPermissions() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "37e445b34de274df617164fd3395ec60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, quickRedirect, false, "37e445b34de274df617164fd3395ec60");
            return;
        }
        final FragmentActivity activity = getTopFragmentActivity();
        if (activity == null) {
            MetricsReporter.getInstance().reportFailure("qcs_r", "module_workbench_permission_path", "type_host_null");
            return;
        }
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(activity);
            this.activity = activity;
        }
    }

    /**
     * showRationale is carried through to requestWithRationale. When the user denies and a
     * rationale may be shown, the same permissions are requested again instead of being reported.
     */
    public void requestAllPermissions(boolean showRationale, PermissionCallback callback) {
        Object[] args = new Object[]{new Byte(showRationale ? (byte) 1 : (byte) 0), callback};
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "22f4e9ec20500b9f2b214f49d1d314c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, quickRedirect, false, "22f4e9ec20500b9f2b214f49d1d314c9");
            return;
        }
        requestPermissions(permissions, showRationale, callback);
    }

    /**
     * Asks for phone state, storage write and both location permissions. showRationale is fixed at
     * false, so a denial is reported without asking again.
     */
    public void requestBasicPermissions(PermissionCallback callback) {
        Object[] args = new Object[]{callback};
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "def31e9492083e02d3f3173470f7e4de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, quickRedirect, false, "def31e9492083e02d3f3173470f7e4de");
            return;
        }
        String[] permissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        requestPermissions(permissions, false, callback);
    }

    /**
     * True only when all four of fine location, coarse location, storage write and phone state are
     * granted for the current top activity.
     */
    public boolean hasCorePermissions() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "a3bed0ac75a234dff00b5cd2f4d142c3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, quickRedirect, false, "a3bed0ac75a234dff00b5cd2f4d142c3")).booleanValue();
        }


        return arePermissionsGranted(new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
        });
    }

    /**
     * Both fine and coarse location must be granted. The check stops at the first one that is
     * missing.
     */
    public boolean hasLocationPermissions() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "2e85c12a0df5236d1fea7a7a6e644544", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, quickRedirect, false, "2e85c12a0df5236d1fea7a7a6e644544")).booleanValue();
        }


        return arePermissionsGranted(new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        });
    }

    public void requestLocationPermissions(PermissionCallback callback) {
        Object[] args = new Object[]{callback};
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "25cb4336ebff12a28d494e397aadb3dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, quickRedirect, false, "25cb4336ebff12a28d494e397aadb3dc");
            return;
        }
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };
        requestPermissions(permissions, false, callback);
    }

    /**
     * Asks for the core four plus audio recording. A denial is reported without asking again.
     */
    public void requestExtendedPermissions(PermissionCallback callback) {
        Object[] args = new Object[]{callback};
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "e040a59c1559ccbc5e79ac94f1674d08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, quickRedirect, false, "e040a59c1559ccbc5e79ac94f1674d08");
            return;
        }
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO
        };
        requestPermissions(permissions, false, callback);
    }

    /**
     * Core request path shared by every public request method and by the re-request from
     * requestWithRationale. Only permissions still denied are asked for. If none are denied, the
     * callback receives onPermissionRecheck instead of a result list.
     */
    private void requestPermissions(String[] permissions, boolean showRationale, PermissionCallback callback) {
        Object[] args = new Object[]{permissions, new Byte(showRationale ? (byte) 1 : (byte) 0), callback};
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "4e92d79fef8872aa9c0e0980e32d5251", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, quickRedirect, false, "4e92d79fef8872aa9c0e0980e32d5251");
            return;
        }


        // filterDenied returns null, not an empty array, when everything is granted. Example: if
        // only READ_PHONE_STATE is missing from the basic four, denied holds just that entry and
        // only it is requested.
        final String[] denied = filterDenied(permissions);
        if (denied == null) {
            invokeGrantCallback(callback);
            return;
        }


        // Precondition: initRxPermissions must have bound the checker. This check also protects
        // needsNewRxFragment, which dereferences rxPermissions without testing it.
        if (rxPermissions == null) {
            Logger.trace(logTag, "permission is null");
            MetricsReporter.getInstance().reportFailure("qcs_r", "module_workbench_permission_path", "type_rxpermissions_null");
            // When unbound, the result is false together with every denied permission; no system
            // dialog is shown.
            callback.onPermissionResult(false, Arrays.asList(denied));
            return;
        }

        // Rebinds to the current top activity when the old binding's fragment is missing,
        // detached, or not the one RxPermissions holds. This keeps the request from being sent
        // through the old activity's fragment.
        if (needsNewRxFragment()) {
            CarrierLogger.logEventDefault("qcs_r", "checkRxPermission", "permissionChecker check");
            Logger.error(logTag, "checkRxPermission,permissionChecker check");
            MetricsReporter.getSecondaryInstance().reportFailure("qcs_r", "checkRxPermissionNative", "gogogo");
            FragmentActivity topActivity = getTopFragmentActivity();
            if (topActivity == null) {
                MetricsReporter.getInstance().reportFailure("qcs_r", "module_workbench_permission_path", "type_host_null");
                callback.onPermissionResult(false, Arrays.asList(denied));
                return;
            }
            // Both fields are replaced together, so that the next needsNewRxFragment call inspects
            // the fragment manager belonging to the new RxPermissions.
            activity = topActivity;
            rxPermissions = new RxPermissions(activity);
        }

        // Only the denied subset is requested. An onNext of true goes to invokeGrantCallback;
        // false goes to the rationale check with the same denied array.
        Subscription subscription = rxPermissions.request(denied).subscribe(new Subscriber<Boolean>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onCompleted() {

            }

            // Errors are logged and reported, and the callback gets every denied permission as
            // not granted.
            @Override
            public void onError(Throwable e) {
                Object[] args = new Object[]{e};
                if (PatchProxy.isSupport(args, this, quickRedirect, false, "62fbf5f9af682ba0ee4af2f8438aa7e2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, quickRedirect, false, "62fbf5f9af682ba0ee4af2f8438aa7e2");
                    return;
                }


                Logger.trace(logTag, "mRxPermissions,onError:" + e.getMessage());
                CarrierLogger.logEventDefault("qcs_r", logTag, "onError:" + e.getMessage());
                MetricsReporter.getSecondaryInstance().reportError("qcs_r", "request_permission", "onError", e.getMessage(), "");
                if (callback != null) {
                    callback.onPermissionResult(false, Arrays.asList(denied));
                }
            }

            @Override
            public void onNext(Boolean granted) {
                handleResult(granted);
            }

            public void handleResult(Boolean granted) {
                Object[] args = new Object[]{granted};
                if (PatchProxy.isSupport(args, this, quickRedirect, false, "9c504de7c550e1b38214950193325edc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, quickRedirect, false, "9c504de7c550e1b38214950193325edc");
                    return;
                }


                Logger.trace(logTag, "mRxPermissions,onNext:" + granted);

                // Metrics are reported after the callback has been forwarded. A callback that
                // throws would therefore skip the report.
                if (granted) {
                    PermissionChecker.notifyGranted(PermissionChecker.this, callback);
                    MetricsReporter.getInstance().reportSuccess("qcs_r", "module_permission_workbench", "grant_permission");
                } else {
                    PermissionChecker.forwardWithRationale(PermissionChecker.this, showRationale, denied, callback);
                    MetricsReporter.getInstance().reportFailure("qcs_r", "module_permission_workbench", "deny_permission");
                }
            }
        });

        // Stored so that reset can unsubscribe the request if it is still pending.
        subscriptions.add(subscription);
    }

    /**
     * Keeps the input order. Returns null when every permission is granted, so callers test for
     * null rather than for length.
     */
    @Nullable
    private String[] filterDenied(String[] permissions) {
        Object[] args = new Object[]{permissions};
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "a623da709ec4ec87cd36e23ecf09e21c", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(args, this, quickRedirect, false, "a623da709ec4ec87cd36e23ecf09e21c");
        }


        ArrayList<String> denied = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            if (!isPermissionGranted(permission)) {
                denied.add(permission);
            }
        }
        // Example: the input [FINE, COARSE, CAMERA] with only CAMERA denied gives a one-element
        // array holding CAMERA.
        return denied.isEmpty() ? null : denied.toArray(new String[denied.size()]);
    }

    /**
     * Returns true when there is no bound activity, when its fragment manager has no fragment
     * tagged RxPermissions, when that fragment has no activity, or when it is a different object
     * from the one rxPermissions holds. Only the same, still-attached fragment yields false.
     */
    private boolean needsNewRxFragment() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "8c3d31ae8e1c5abe4512d77206001cd9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, quickRedirect, false, "8c3d31ae8e1c5abe4512d77206001cd9")).booleanValue();
        }

        if (activity != null) {
            Fragment rxPermissionsFragment = activity.getSupportFragmentManager()
                    .findFragmentByTag("RxPermissions");
            RxPermissionsFragment hostFragment = rxPermissions.getRxPermissionsFragment();
            if (rxPermissionsFragment != null) {
                // A mismatch is logged before returning, so it leaves a trace even though the
                // caller simply rebinds.
                if (rxPermissionsFragment != hostFragment) {
                    CarrierLogger.logEventDefault("qcs_r", "shouldNewActivity", "Native rxPermissionFragmnet != hostFragment");
                    Logger.error(logTag, "shouldNewActivity Native rxPermissionFragmnet != hostFragment");
                }
                return rxPermissionsFragment.getActivity() == null
                        || rxPermissionsFragment != hostFragment;

            } else {
                return true;
            }
        } else {
            return true;
        }
    }


    /**
     * Checks coarse location, storage write, phone state, camera and audio for the top activity.
     * Returns false when no FragmentActivity is in front, and stops at the first permission not
     * granted.
     */
    public boolean hasAllPermissions() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "56753873bf7f041abd1bba6532c3c749", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, quickRedirect, false, "56753873bf7f041abd1bba6532c3c749")).booleanValue();
        }


        FragmentActivity activity = getTopFragmentActivity();
        return activity != null && RxPermissions.isGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                RxPermissions.isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                RxPermissions.isGranted(activity, Manifest.permission.READ_PHONE_STATE) &&
                RxPermissions.isGranted(activity, Manifest.permission.CAMERA) &&
                RxPermissions.isGranted(activity, Manifest.permission.RECORD_AUDIO);

    }

    /**
     * Checked against whichever FragmentActivity is on top at call time, which may be null; what
     * happens then is decided by RxPermissions.isGranted.
     */
    public boolean isPermissionGranted(String permission) {
        Object[] args = new Object[]{permission};
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "b0d92514aac6a48118488e2fa1f7e12f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, quickRedirect, false, "b0d92514aac6a48118488e2fa1f7e12f")).booleanValue();
        }

        return RxPermissions.isGranted(getTopFragmentActivity(), permission);
    }

    /**
     * Looks up the top activity once and stops at the first denied permission. An empty array
     * returns true.
     */
    public boolean arePermissionsGranted(String[] permissions) {
        Object[] args = new Object[]{permissions};
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "d10e0c06f28f5824281ac4c08f56f104", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, quickRedirect, false, "d10e0c06f28f5824281ac4c08f56f104")).booleanValue();
        }


        FragmentActivity activity = getTopFragmentActivity();
        for (String permission : permissions) {
            if (!RxPermissions.isGranted(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a display label for the permission dialog. Any permission without a case, fine
     * location included, gets an empty string. PermissionDialog depends on this: it removes fine
     * location from its list when coarse location is also present.
     */
    public String getPermissionLabel(String permission) {
        Object[] args = new Object[]{permission};
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "4f1609e63f098588505598b6f9eb2e37", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, quickRedirect, false, "4f1609e63f098588505598b6f9eb2e37");
        }


        switch (permission) {
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "位置";
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储空间";
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.READ_PHONE_STATE:
                return "电话";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风";

        }
        return "";
    }

    /**
     * Static bridge that lets the anonymous subscriber call a private method on the enclosing
     * instance it is given.
     */
    public static void notifyGranted(PermissionChecker paramPermissionChecker2, PermissionCallback paramPermissionCallback) {
        paramPermissionChecker2.invokeGrantCallback(paramPermissionCallback);
    }

    /**
     * Reached when nothing is left to grant. The callback gets onPermissionRecheck rather than a
     * result list. A null callback is only reported to metrics.
     */
    private void invokeGrantCallback(PermissionCallback callback) {
        Object[] args = new Object[]{callback};
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "c0dc3d21422b0b486b9325572d8acd00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, quickRedirect, false, "c0dc3d21422b0b486b9325572d8acd00");
            return;
        }

        if (callback != null) {
            callback.onPermissionRecheck();
        } else {

            MetricsReporter.getInstance().reportFailure("qcs_r", "module_permission_workbench_grant", "grant_permission_callback_null");
        }
    }

    /**
     * Static bridge from the request subscriber to the private rationale step.
     */
    public static void forwardWithRationale(PermissionChecker paramPermissionChecker2, boolean paramBoolean, String[] paramArrayOfString, PermissionCallback paramPermissionCallback) {
        paramPermissionChecker2.requestWithRationale(paramBoolean, paramArrayOfString, paramPermissionCallback);
    }

    /**
     * Drops the binding and unsubscribes any pending requests. CompositeSubscription.clear leaves
     * the set usable, so later requests can add to it once initRxPermissions has run again.
     */
    public void reset() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "07a5c8bea3585d320fdc00aaa1e1beb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, quickRedirect, false, "07a5c8bea3585d320fdc00aaa1e1beb2");
            return;
        }
        rxPermissions = null;
        subscriptions.clear();
        activity = null;
    }

    /**
     * After a denial, asks RxPermissions whether a rationale should be shown on the top activity.
     * True with showRationale set goes back into requestPermissions with showRationale still true,
     * so each denial that allows a rationale asks again. True without showRationale reports true
     * with the still-denied list. False reports false with that list.
     */
    private void requestWithRationale(boolean showRationale, String[] permissions, PermissionCallback callback) {
        Object[] args = new Object[]{new Byte(showRationale ? (byte) 1 : (byte) 0), permissions, callback};
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "31abd2ae089cabc479a573cf41cd5e5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, quickRedirect, false, "31abd2ae089cabc479a573cf41cd5e5e");
            return;
        }


        // Both are required: rxPermissions for the rationale call, and a top activity to pass to
        // it. Without either, every passed permission is reported as not granted.
        if (rxPermissions == null || getTopFragmentActivity() == null) {
            MetricsReporter.getInstance().reportFailure("qcs_r", "module_workbench_permission_path", "onPermissionsDenied_null");
            callback.onPermissionResult(false, Arrays.asList(permissions));
            return;
        }

        rxPermissions.shouldShowRequestPermissionRationale(getTopFragmentActivity(), permissions)
                .subscribe(new Subscriber<Boolean>() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean result) {
                        handleResult(result);
                    }


                    public void handleResult(Boolean result) {
                        Object[] args = new Object[]{result};
                        if (PatchProxy.isSupport(args, this, quickRedirect, false, "0d049f6a80d83d8cbdf28a956f0944fb", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(args, this, quickRedirect, false, "0d049f6a80d83d8cbdf28a956f0944fb");
                            return;
                        }


                        // Example: requestAllPermissions(true, cb) where the user denies only
                        // CAMERA and a rationale is allowed. CAMERA is requested again, and if the
                        // user then grants it, cb gets onPermissionRecheck.
                        if (result) {
                            if (showRationale) {
                                PermissionChecker.forwardRequest(PermissionChecker.this, permissions, true, callback);
                            } else if (callback != null) {
                                callback.onPermissionResult(true, collectDenied(permissions));
                                Logger.trace(logTag, "deny permission,and can not show Rationale");
                            } else {

                                MetricsReporter.getInstance().reportFailure("qcs_r", "module_workbench_permission_path", "callback_null");
                            }
                            Logger.trace(logTag, "deny permission,and can show Rationale");
                        } else {
                            if (callback != null) {
                                callback.onPermissionResult(false, collectDenied(permissions));
                                Logger.trace(logTag, "deny permission,and can not show Rationale");
                            } else {

                                MetricsReporter.getInstance().reportFailure("qcs_r", "module_workbench_permission_path", "callback_null");
                            }
                        }
                    }

                    // Reads each permission's state again at this moment, so only permissions
                    // still not granted are reported, not the whole array that was passed in.
                    private List<String> collectDenied(String[] permissions) {
                        Object[] args = new Object[]{permissions};
                        if (PatchProxy.isSupport(args, this, quickRedirect, false, "a3600f3503db04ef0b7f770c56f8aa93", 4611686018427387904L)) {
                            return (List<String>) PatchProxy.accessDispatch(args, this, quickRedirect, false, "a3600f3503db04ef0b7f770c56f8aa93");
                        }


                        List<String> deniedPermissions = new ArrayList<>();
                        for (String perm : permissions) {
                            // Goes through getInstance, which is the same object as
                            // PermissionChecker.this because the class is a singleton.
                            if (!PermissionChecker.getInstance().isPermissionGranted(perm)) {
                                deniedPermissions.add(perm);
                            }
                        }
                        return deniedPermissions;
                    }
                });
    }

    /**
     * Static bridge used for the re-request, which goes back through the full filtering and
     * rebinding path.
     */
    public static void forwardRequest(PermissionChecker paramPermissionChecker2, String[] paramArrayOfString, boolean paramBoolean, PermissionCallback paramPermissionCallback) {
        paramPermissionChecker2.requestPermissions(paramArrayOfString, paramBoolean, paramPermissionCallback);
    }

    /**
     * Returns the foreground activity from ForegroundTracker, or null when there is none or it is
     * not a FragmentActivity. Every grant check and every binding depends on this, so results
     * follow whichever activity is on top.
     */
    private FragmentActivity getTopFragmentActivity() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "710617e15d78d2ce9452c26bf95b6b91", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(args, this, quickRedirect, false, "710617e15d78d2ce9452c26bf95b6b91");
        }


        Activity topActivity = ForegroundTracker.getInstance().getTopActivity();
        if (topActivity != null && topActivity instanceof FragmentActivity) {
            return (FragmentActivity) topActivity;
        }
        return null;
    }



}
