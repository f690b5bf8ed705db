/*
 * Follows activity lifecycle events so the permission guard knows which activity is in front.
 * getInstance gives one shared tracker, and register hooks it once into the application's
 * lifecycle callbacks. From then on, each resume records the activity as task top in
 * PermissionGuard.Holder.instance and adds it to DefaultPermissionGuard. Each pause clears it as
 * task top, each destroy removes it from DefaultPermissionGuard, and each creation calls refresh
 * on the guard's getSys() object. Nothing arrives before register succeeds, and start, stop and
 * state-save events are ignored.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Shared tracker, created on the first getInstance call.
     */
    private static PermissionActivityTracker instance;
    /**
     * Stays false until callbacks are actually registered, so a failed or skipped register can be
     * retried and a successful one is never repeated.
     */
    private boolean registered;

    public PermissionActivityTracker() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // When PatchProxy.isSupport accepts a call, accessDispatch handles it and the rest of the
        // body is skipped; each method below opens with the same check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1457e220975b92797bd463556d667189", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1457e220975b92797bd463556d667189");
            return;
        }
        this.registered = false;
    }

    public static PermissionActivityTracker getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0f97d82580ff9e6a08ef3c23a9dafe5f", 4611686018427387904L)) {
            return (PermissionActivityTracker) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0f97d82580ff9e6a08ef3c23a9dafe5f");
        }
        if (instance == null) {
            synchronized (PermissionActivityTracker.class) {
                // The second null check, made inside the lock, stops two threads that both saw
                // null from each building a tracker.
                if (instance == null) {
                    instance = new PermissionActivityTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so two concurrent calls cannot both pass the registered check and add the
     * callbacks twice.
     */
    public synchronized void register(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cac4f60823333c9f8a10df97810652f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cac4f60823333c9f8a10df97810652f6");
        } else if (!this.registered && context != null && context.getApplicationContext() != null) {
            if (context instanceof Activity) {
                // Callbacks registered now only report later events, so an Activity passed in is
                // recorded as task top at once; otherwise it would stay unrecorded until its next
                // resume.
                PermissionGuard.Holder.instance.putTaskTopActivity((Activity) context);
            }
            // Callbacks can only be added through an Application; with any other application
            // context nothing is registered and registered stays false.
            if (context.getApplicationContext() instanceof Application) {
                ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
                this.registered = true;
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        Object[] objArr = {activity, bundle};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7bf90c1ad9cffa332f36a623124109a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7bf90c1ad9cffa332f36a623124109a8");
            return;
        }
        // Every activity creation, in any part of the app, triggers a refresh.
        PermissionGuard.Holder.instance.getSys().refresh();
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(@NonNull Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5020211f749df727c84ce229ee499b6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5020211f749df727c84ce229ee499b6b");
            return;
        }
        // On resume the activity becomes task top and joins DefaultPermissionGuard's activities.
        PermissionGuard.Holder.instance.putTaskTopActivity(activity);
        DefaultPermissionGuard.getInstance().addActivity(activity);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(@NonNull Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9dfc47fd53bedef267517057bf892a66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9dfc47fd53bedef267517057bf892a66");
            return;
        }
        // When activity A opens B, Android pauses A before it resumes B, so clearing here and
        // setting on resume keeps task top on the foreground activity.
        PermissionGuard.Holder.instance.removeTaskTopActivity(activity);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(@NonNull Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f26410077a6283c1a7d59daeba47fc10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f26410077a6283c1a7d59daeba47fc10");
            return;
        }
        // This is the only removal matching addActivity on resume; a paused but live activity
        // stays listed in DefaultPermissionGuard.
        DefaultPermissionGuard.getInstance().removeActivity(activity);
    }
}
