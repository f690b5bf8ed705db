/*
 * Routes permission checks and runtime permission requests, with grant lookups, listeners, system
 * request helpers and the main-thread handler all delegated to the shared PermissionGuard. Checks
 * turn a PermissionInfo into an integer result code; the async form runs that check on
 * TaskExecutor's default executor and reports it through notifyResult, which moves
 * MainThreadPermissionCallback deliveries onto the main thread. A request gets or creates one
 * ActivityPermissionState per Activity, under the instance lock, then enqueues a PermissionRequest
 * on that state on the main thread. Results come back through dispatchActivityResult and
 * attachResultFragment, which feed the state's onPermissionResult. The addActivity, removeActivity
 * and onActivityDestroyed lifecycle hooks keep the per-Activity map current, and the privacy-mode
 * methods do nothing.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.UiThread;

import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.MainThreadPermissionCallback;
import com.meituan.android.privacy.interfaces.PermissionCallback;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.PrivacyModeListener;
import com.meituan.android.privacy.interfaces.def.permission.ui.PermissionResultFrg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.TaskExecutor;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Permission front end that keeps one ActivityPermissionState per Activity. That state queues
 * runtime requests and receives their results. Grant checks and listeners are delegated to
 * PermissionGuard.Holder.instance.
 */
public class DefaultPermissionGuard implements IPermissionGuard, PermissionResultHandler {

    /**
     * Consulted by the PatchProxy.isSupport check at the top of most methods; when that check
     * returns true the call goes to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A WeakHashMap, so an Activity that is no longer strongly reachable elsewhere can drop out
     * together with its state. Every read and write happens under this object's monitor, through
     * synchronized methods or the block in dispatchActivityResult.
     */
    @GuardedBy("this")
    private Map<Activity, ActivityPermissionState> guardsByActivity;

    /**
     * Shared delegate taken from PermissionGuard.Holder.instance. It supplies permission lookups,
     * grant listeners, the system request helpers from getSys, and mMainHandler, which is used to
     * hop onto the main thread.
     */
    private PermissionGuard permissionGuard;

    /**
     * Volatile so that a thread seeing a non-null value in getInstance also sees the fully built
     * object, which double-checked locking needs.
     */
    private static volatile DefaultPermissionGuard instance;

    /**
     * The constructor is public, so instances can exist apart from getInstance; each one has its
     * own Activity map but shares the same PermissionGuard delegate.
     */
    public DefaultPermissionGuard() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, "c40aa61c114f938c3036c62b5610a206",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "c40aa61c114f938c3036c62b5610a206");
        } else {
            this.guardsByActivity = new WeakHashMap();
            this.permissionGuard = PermissionGuard.Holder.instance;
        }
    }

    /**
     * Lazy singleton. The first null check skips locking once the instance exists, and the second
     * check inside the class lock stops two racing threads from each creating one.
     */
    public static DefaultPermissionGuard getInstance() {
        if (PatchProxy
                .isSupport(new Object[0], null, changeQuickRedirect, true, "29510e5f7059cdc127d178ec8bc5723d",
                        4611686018427387904L)) {
            return (DefaultPermissionGuard) PatchProxy
                    .accessDispatch(new Object[0], null, changeQuickRedirect, true, "29510e5f7059cdc127d178ec8bc5723d");
        }
        if (instance == null) {
            synchronized (DefaultPermissionGuard.class) {
                if (instance == null) {
                    instance = new DefaultPermissionGuard();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a code rather than a boolean: -8 for an unknown id, 2 when the permission has no
     * config or is granted, -7 when it was denied before, and -4 when it was not. With the
     * "__checkOnly" token, a granted permission gives -13 instead of 2, and an ungranted one gives
     * -14. The config check comes first, so a check-only query on a permission without config
     * still returns 2.
     */
    @Override
    public int checkPermission(@Nullable Context context, String permissionId, String token) {
        if (PatchProxy
                .isSupport(new Object[]{context, permissionId, token}, this, changeQuickRedirect, false,
                        "d638e1497bd9b2e36974322664ac514f", 4611686018427387904L)) {
            return ((Integer) PatchProxy
                    .accessDispatch(new Object[]{context, permissionId, token}, this, changeQuickRedirect, false,
                            "d638e1497bd9b2e36974322664ac514f")).intValue();
        }
        this.permissionGuard.getContext(context);
        // The context is registered with PermissionActivityTracker before the lookup, so it is
        // registered even when the id turns out to be unknown.
        PermissionActivityTracker.getInstance().register(context);
        PermissionInfo permission = this.permissionGuard.getPermission(permissionId);
        if (permission == null) {
            return -8;
        }
        if (permission.getConfig() == null) {
            return 2;
        }
        // check-only queries report the grant state with their own codes
        if ("__checkOnly".equals(token)) {
            return permission.isGranted(false) ? -13 : -14;
        } else if (permission.isGranted(false)) {
            return 2;
        } else {
            return permission.hasBeenDenied() ? -7 : -4;
        }
    }

    @Override
    public void checkPermissionAsync(@Nullable Context context, String permissionId, String token, @NonNull PermissionCallback permissionCallback) {
        if (PatchProxy
                .isSupport(new Object[]{context, permissionId, token, permissionCallback}, this, changeQuickRedirect, false,
                        "527a7c88d9b48089cb80134e5ca059c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, permissionId, token, permissionCallback}, this, changeQuickRedirect,
                    false, "527a7c88d9b48089cb80134e5ca059c6");
            return;
        }
        // Final copies let the anonymous Runnable capture the arguments for use on the executor
        // thread.
        final Context checkContext = context;
        final String checkToken = token;
        final String checkPermissionId = permissionId;
        final PermissionCallback resultCallback = permissionCallback;
        // The check runs off the caller's thread, and its code goes through notifyResult with
        // resultExtra -1. That way a MainThreadPermissionCallback still returns to the main
        // thread, while other callbacks fire on the executor thread.
        Runnable checkTask = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy
                        .isSupport(new Object[0], this, changeQuickRedirect, false,
                                "888eef8b845c8db1bc59705336cce66e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "888eef8b845c8db1bc59705336cce66e");
                    return;
                }
                DefaultPermissionGuard defaultPermissionGuard = DefaultPermissionGuard.this;
                String requestToken = checkToken;
                defaultPermissionGuard.notifyResult(requestToken, checkPermissionId, resultCallback,
                        defaultPermissionGuard.checkPermission(checkContext, checkPermissionId, requestToken), -1);
            }
        };
        TaskExecutor.defaultExecutor().execute(checkTask);
    }

    /**
     * An unknown id is answered at once with -8, the same code checkPermission uses, and no
     * Activity state is created. Any other id becomes a "sys" request queued on the Activity's
     * state.
     */
    @Override
    public void requestPermission(@NonNull Activity activity, String permissionId, String token, PermissionCallback permissionCallback) {
        if (PatchProxy
                .isSupport(new Object[]{activity, permissionId, token, permissionCallback}, this, changeQuickRedirect, false,
                        "0e4ce4e19734cf7009498ea6c29ce258", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, permissionId, token, permissionCallback}, this, changeQuickRedirect,
                    false, "0e4ce4e19734cf7009498ea6c29ce258");
            return;
        }
        this.permissionGuard.getContext(activity);
        if (this.permissionGuard.getPermission(permissionId) == null) {
            notifyResult(token, permissionId, permissionCallback, -8, -1);
        } else {
            startRequest(activity, permissionId, token, permissionCallback, "sys");
        }
    }

    /**
     * Pure delegation; this guard keeps no listener state of its own.
     */
    @Override
    public void registerPermissionGrantListener(@NonNull String permissionId, @NonNull PermissionCallback permissionCallback) {
        if (PatchProxy
                .isSupport(new Object[]{permissionId, permissionCallback}, this, changeQuickRedirect, false,
                        "e95fc3a08b31b4947f03bcc3ea71b9d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{permissionId, permissionCallback}, this, changeQuickRedirect, false,
                    "e95fc3a08b31b4947f03bcc3ea71b9d5");
            return;
        }
        this.permissionGuard.registerGrantListener(permissionId, permissionCallback);
    }

    /**
     * Pure delegation to the shared guard, mirroring the register call.
     */
    @Override
    public void unregisterPermissionGrantListener(@NonNull String permissionId, @NonNull PermissionCallback permissionCallback) {
        if (PatchProxy
                .isSupport(new Object[]{permissionId, permissionCallback}, this, changeQuickRedirect, false,
                        "1ed273b2e19f6718c8a25371918e3b9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{permissionId, permissionCallback}, this, changeQuickRedirect, false,
                    "1ed273b2e19f6718c8a25371918e3b9c");
            return;
        }
        this.permissionGuard.unRegisterGrantListener(permissionId, permissionCallback);
    }

    /**
     * Only permissionId and result reach the callback; token and resultExtra are not used on the
     * normal path. A MainThreadPermissionCallback is called inline when already on the main thread
     * and posted otherwise. Any other callback is called on whatever thread notifyResult runs on.
     */
    @Override
    public void notifyResult(String token, final String permissionId, @NonNull final PermissionCallback permissionCallback, final int result, int resultExtra) {
        if (PatchProxy
                .isSupport(new Object[]{token, permissionId, permissionCallback, Integer.valueOf(result), Integer.valueOf(resultExtra)}, this,
                        changeQuickRedirect, false, "0bc8e9d748d2a85a33ceecf5ce755624",
                        4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{token, permissionId, permissionCallback, Integer.valueOf(result), Integer.valueOf(resultExtra),
                    }, this, changeQuickRedirect, false, "0bc8e9d748d2a85a33ceecf5ce755624");
        } else if (permissionCallback instanceof MainThreadPermissionCallback) {
            // this callback type must be invoked on the main thread
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                permissionCallback.onResult(permissionId, result);
            } else {
                // The posted Runnable captures the final callback, id and result, so delivery
                // happens after notifyResult has returned.
                this.permissionGuard.mMainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy
                                .isSupport(new Object[0], this, changeQuickRedirect, false,
                                        "ed934465073a0415fe0fe047535e350a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                    "ed934465073a0415fe0fe047535e350a");
                        } else {
                            permissionCallback.onResult(permissionId, result);
                        }
                    }
                });
            }
        } else {
            permissionCallback.onResult(permissionId, result);
        }
    }

    /**
     * The state is looked up under the lock, but onPermissionResult runs after the lock is
     * released, so the state's callback work never holds this guard's monitor. A null activity, or
     * one with no state (for example after removeActivity), leaves the result undelivered.
     */
    @Override
    public void dispatchActivityResult(@Nullable Activity activity, String permissionId, String token, @NonNull PermissionCallback permissionCallback, int result, int resultExtra) {
        if (PatchProxy
                .isSupport(new Object[]{activity, permissionId, token, permissionCallback, Integer.valueOf(result), Integer.valueOf(resultExtra)},
                        this, changeQuickRedirect, false, "c2e0a473a5f972c7db74681a9729b71b",
                        4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{activity, permissionId, token, permissionCallback, Integer.valueOf(result), Integer.valueOf(resultExtra)},
                    this, changeQuickRedirect, false, "c2e0a473a5f972c7db74681a9729b71b");
            return;
        }
        ActivityPermissionState activityPermissionState;
        synchronized (this) {
            activityPermissionState = this.guardsByActivity.get(activity);
        }
        if (activityPermissionState != null) {
            activityPermissionState.onPermissionResult(result, resultExtra);
        }
    }

    /**
     * Registers the activity with the tracker and gets or creates its state on the calling thread,
     * which getOrCreateState allows because it is synchronized. Only the enqueue itself is pinned
     * to the main thread.
     */
    private void startRequest(@NonNull final Activity activity, final String permissionId, final String token, final PermissionCallback permissionCallback, String requestType) {
        if (PatchProxy
                .isSupport(new Object[]{activity, permissionId, token, permissionCallback, requestType}, this, changeQuickRedirect, false,
                        "75dc600f5a1bdcb250cb4cbbefa29803", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{activity, permissionId, token, permissionCallback, requestType}, this, changeQuickRedirect,
                            false, "75dc600f5a1bdcb250cb4cbbefa29803");
            return;
        }
        PermissionActivityTracker.getInstance().register(activity);
        final ActivityPermissionState orCreateState = getOrCreateState(activity);
        final PermissionRequest permissionRequest = new PermissionRequest(requestType, token, permissionId, permissionCallback);
        // Compares against the main Looper's thread to decide between enqueueing inline and
        // posting to mMainHandler.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            enqueueRequest(orCreateState, permissionRequest);
        } else {
            // Because background callers post, their requests join the queue in handler order. A
            // main-thread request made before the post runs is queued ahead of them, even if it
            // was made later.
            this.permissionGuard.mMainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy
                            .isSupport(new Object[0], this, changeQuickRedirect, false,
                                    "29b78daf7d07e38c1a59a4a668148141", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                "29b78daf7d07e38c1a59a4a668148141");
                    } else {
                        DefaultPermissionGuard.performRequest(DefaultPermissionGuard.this, orCreateState, permissionRequest);
                    }
                }
            });
        }
    }

    /**
     * Public static bridge that lets the posted Runnable reach the private enqueueRequest.
     */
    public static void performRequest(DefaultPermissionGuard defaultPermissionGuard, ActivityPermissionState activityPermissionState, PermissionRequest permissionRequest) {
        defaultPermissionGuard.enqueueRequest(activityPermissionState, permissionRequest);
    }

    /**
     * Must run on the main thread; both paths in startRequest arrive here on it, so the state's
     * queue is only touched from one thread.
     */
    @UiThread
    private void enqueueRequest(@NonNull ActivityPermissionState activityPermissionState, @NonNull PermissionRequest permissionRequest) {
        if (PatchProxy
                .isSupport(new Object[]{activityPermissionState, permissionRequest}, this, changeQuickRedirect, false,
                        "adb70dda869934479e9abcba6fbff8a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activityPermissionState, permissionRequest}, this, changeQuickRedirect,
                    false, "adb70dda869934479e9abcba6fbff8a6");
            return;
        }
        activityPermissionState.enqueue(permissionRequest);
    }

    /**
     * Forwards to the shared system helper for framework fragments; the annotation limits callers
     * to API 23 and above.
     */
    @Override
    @RequiresApi(api = 23)
    public void requestSupportSysPermissions(Fragment fragment, String[] permissions, int requestCode) {
        if (PatchProxy
                .isSupport(new Object[]{fragment, permissions, Integer.valueOf(requestCode)}, this, changeQuickRedirect, false,
                        "07b85bf62bb4986dc36db26e976df710", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{fragment, permissions, Integer.valueOf(requestCode)}, this, changeQuickRedirect, false,
                            "07b85bf62bb4986dc36db26e976df710");
            return;
        }
        this.permissionGuard.getSys().requestPermissions(fragment, permissions, requestCode);
    }

    /**
     * Same forwarding as the framework-fragment variant, but for support-library fragments through
     * requestSupportPermissions.
     */
    @Override
    @RequiresApi(api = 23)
    public void requestV4SysPermissions(android.support.v4.app.Fragment fragment, String[] permissions, int requestCode) {
        if (PatchProxy
                .isSupport(new Object[]{fragment, permissions, Integer.valueOf(requestCode)}, this, changeQuickRedirect, false,
                        "fedc03d16c6aae5f778a84d89be4cbbe", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{fragment, permissions, Integer.valueOf(requestCode)}, this, changeQuickRedirect, false,
                            "fedc03d16c6aae5f778a84d89be4cbbe");
            return;
        }
        this.permissionGuard.getSys().requestSupportPermissions(fragment, permissions, requestCode);
    }

    /**
     * On API 23 and above, attaches PermissionResultFrg with the request's id, token and
     * requestCode, and passes this guard as the handler that receives the outcome.
     */
    @Override
    public void attachResultFragment(@NonNull ActivityPermissionState activityPermissionState, @NonNull Activity activity, @NonNull PermissionRequest permissionRequest) {
        if (PatchProxy
                .isSupport(new Object[]{activityPermissionState, activity, permissionRequest}, this, changeQuickRedirect,
                        false, "311e413a07a39367a12ac38cc25e8830", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{activityPermissionState, activity, permissionRequest}, this,
                            changeQuickRedirect, false, "311e413a07a39367a12ac38cc25e8830");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // runtime permission requests only exist from API 23 on
            PermissionResultFrg.attach(activity, permissionRequest.permissionId, permissionRequest.token, permissionRequest.requestCode, this);
        } else {
            // Below API 23 there is nothing to ask, so the state is told the result right away:
            // code 2, the same value checkPermission returns for granted, with extra 0.
            activityPermissionState.onPermissionResult(2, 0);
        }
    }

    /**
     * Synchronized, so there is exactly one state per Activity even when callers race; repeat
     * calls return the existing state. A new state is given this guard so that it can call back
     * into it.
     */
    @NonNull
    private synchronized ActivityPermissionState getOrCreateState(@NonNull Activity activity) {
        if (PatchProxy
                .isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "b50fa6179a7551d685acf00dc4e98d3e",
                        4611686018427387904L)) {
            return (ActivityPermissionState) PatchProxy
                    .accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false,
                            "b50fa6179a7551d685acf00dc4e98d3e");
        }
        ActivityPermissionState activityPermissionState = this.guardsByActivity.get(activity);
        if (activityPermissionState == null) {
            activityPermissionState = new ActivityPermissionState(this, activity);
            this.guardsByActivity.put(activity, activityPermissionState);
        }
        return activityPermissionState;
    }

    /**
     * Releases the state's resources but leaves its map entry in place; removing the entry is done
     * separately by removeActivity.
     */
    @UiThread
    public synchronized void onActivityDestroyed(@NonNull Activity activity) {
        if (PatchProxy
                .isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "ddaf8aaef53d286df66b5d5bb9e62523",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false,
                    "ddaf8aaef53d286df66b5d5bb9e62523");
        } else {
            ActivityPermissionState activityPermissionState = this.guardsByActivity.get(activity);
            if (activityPermissionState != null) {
                activityPermissionState.release();
            }
        }
    }

    /** Gives a resumed activity its request state, so results for it are not dropped. */
    @UiThread
    public synchronized void addActivity(@NonNull Activity activity) {
        // The return value is discarded; only the insertion into guardsByActivity matters, and an
        // existing state is kept as it is.
        getOrCreateState(activity);
    }

    /**
     * Drops the mapping, so a later dispatchActivityResult for this activity finds no state, and a
     * later request starts a fresh state.
     */
    @UiThread
    public synchronized void removeActivity(@NonNull Activity activity) {
        if (PatchProxy
                .isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "baa060dfea3be382f25941fad68c6025",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false,
                    "baa060dfea3be382f25941fad68c6025");
        } else {
            this.guardsByActivity.remove(activity);
        }
    }

    /**
     * Empty: this guard ignores activity-level system permission results; request results reach a
     * state through dispatchActivityResult or attachResultFragment instead.
     */
    @Override
    public void onActivityPermissionsResult(Activity activity, String[] permissions, int requestCode) {
    }

    /**
     * Empty: framework-fragment permission results are ignored here.
     */
    @Override
    public void onFragmentPermissionsResult(Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    /**
     * Empty: support-fragment permission results are ignored here.
     */
    @Override
    public void onSupportFragmentPermissionsResult(android.support.v4.app.Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    /**
     * Privacy mode is not supported here: the query always reports false.
     */
    @Override
    public boolean isPrivacyMode(@NonNull Context context) {
        return false;
    }

    /**
     * Returns false without storing the listener, so it is never called.
     */
    @Override
    public boolean registerPrivacyModeListener(@NonNull Context context, @NonNull PrivacyModeListener privacyModeListener) {
        return false;
    }

    /**
     * No-op: the enabled flag is not stored anywhere, so isPrivacyMode stays false.
     */
    @Override
    public void setPrivacyMode(@NonNull Context context, boolean enabled) {
    }

    /**
     * No-op, matching the register call that keeps nothing.
     */
    @Override
    public void unregisterPrivacyModeListener(@NonNull Context context, @NonNull PrivacyModeListener privacyModeListener) {
    }
}
