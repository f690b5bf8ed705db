/*
 * Log collector that can follow activities. On create it may register a forwarder with the
 * Application's activity lifecycle callbacks, and on destroy it unregisters that forwarder.
 * Subclasses opt in by overriding shouldRegister and getApplication, then override whichever empty
 * onActivity hooks they need. Each started activity is recorded through a weak reference and can
 * be read back with getActivity. Wherever PatchProxy reports a patch for a method, the call is
 * handed to the patch and the method's own body is skipped.
 */
package com.meituan.android.mrn.logCollector;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public abstract class ActivityLogCollector extends LogCollectorBase {
    /**
     * Kept under its own name, separate from LogCollectorBase.patchRedirect, so the methods of
     * this class and of its base each consult their own redirect.
     */
    public static ChangeQuickRedirect patchRedirect3;

    /**
     * Holds the exact instance that onCreate registered, so onDestroy can unregister it; it stays
     * null if registration never happened.
     */
    private ActivityCallbackForwarder lifecycleCallbacks;
    private WeakReference<Activity> activityRef;

    @Override
    public void onCreate() {
        // With a patch present the whole body is skipped, including super.onCreate(), so the base
        // lifecycle hook does not run either.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect3, false, "06da4a141fdab336f336f0aad1f92d9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect3, false, "06da4a141fdab336f336f0aad1f92d9f");
            return;
        }
        super.onCreate();
        if (shouldRegister()) {
            Application app = getApplication();
            if (null != app) {
                // The forwarder holds only this collector and relays each lifecycle event to the
                // collector's method of the same name.
                lifecycleCallbacks = new ActivityCallbackForwarder(this);
                app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                onRegistered();
            }
        }
    }

    /**
     * Runs only after the forwarder has been registered, so lifecycle callbacks are already live
     * when it is called; empty by default.
     */
    public void onRegistered() {
    }

    /**
     * Defaults to false, so without an override onCreate registers nothing beyond what the base
     * class does.
     */
    public boolean shouldRegister() {
        return false;
    }

    /**
     * Defaults to null, which turns off both registration in onCreate and unregistration in
     * onDestroy.
     */
    public Application getApplication() {
        return null;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect3, false, "0729ac791e982e2ae9005406545b9ef8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect3, false, "0729ac791e982e2ae9005406545b9ef8");
            return;
        }
        super.onDestroy();
        // Unregistering calls getApplication() again, so it must return the same Application that
        // the forwarder was registered with in onCreate.
        Application app = getApplication();
        if (null != app) {
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public Activity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect3, false, "1d2a91ce8d3ced856b964ef8ee5d3b6a", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, patchRedirect3, false, "1d2a91ce8d3ced856b964ef8ee5d3b6a");
        }
        // Returns null both when no activity was ever recorded and when the recorded one has been
        // garbage collected, so callers must check the result.
        return this.activityRef != null ? this.activityRef.get() : null;
    }

    public void setActivity(Activity activity) {
        if (!PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect3, false, "c643ec55d78d94f923430eb8dbb28f89", 4611686018427387904L)) {
            // Only a weak reference is kept, so holding the collector does not keep a finished
            // activity in memory.
            this.activityRef = new WeakReference<>(activity);
        } else {
            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect3, false, "c643ec55d78d94f923430eb8dbb28f89");
        }
    }

    /**
     * Without a patch this hook returns at once and does nothing; the body only dispatches when a
     * patch is present.
     */
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, patchRedirect3, false, "e7dff1e6acacc3e8728db99b8dd1a2f5", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, patchRedirect3, false, "e7dff1e6acacc3e8728db99b8dd1a2f5");
    }

    public void onActivityStarted(Activity activity) {
        if (!PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect3, false, "30935aca746dfbbd1b10d30a50a488ef", 4611686018427387904L)) {
            // Each started activity replaces the recorded one; for example, starting A and then B
            // leaves getActivity returning B.
            this.activityRef = new WeakReference<>(activity);
        } else {
            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect3, false, "30935aca746dfbbd1b10d30a50a488ef");
        }
    }

    /**
     * These hooks are empty for subclasses to override; the forwarder calls each of them for the
     * matching lifecycle event.
     */
    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Static nested class, so it carries no hidden reference to the collector; its only link is
     * the explicit owner field.
     */
    private static class ActivityCallbackForwarder implements Application.ActivityLifecycleCallbacks {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * Set once in the constructor; the null checks in each callback cover a null owner or a
         * patched constructor that skipped the assignment.
         */
        private ActivityLogCollector owner;

        public ActivityCallbackForwarder(ActivityLogCollector owner) {
            if (PatchProxy.isSupport(new Object[]{owner}, this, patchRedirect, false, "4706cdef363e38d4748fa81d4916755d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{owner}, this, patchRedirect, false, "4706cdef363e38d4748fa81d4916755d");
            } else {
                this.owner = owner;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            if (!PatchProxy.isSupport(new Object[]{activity, bundle}, this, patchRedirect, false, "17c1abf45596fa6dbfe557637c818548", 4611686018427387904L)) {
                if (this.owner != null) {
                    this.owner.onActivityCreated(activity, bundle);
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{activity, bundle}, this, patchRedirect, false, "17c1abf45596fa6dbfe557637c818548");
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (!PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "f89b5904e4271f8c8bc774c052f69c6b", 4611686018427387904L)) {
                if (this.owner != null) {
                    // Forwarding this event is what keeps the collector's recorded activity
                    // current.
                    this.owner.onActivityStarted(activity);
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "f89b5904e4271f8c8bc774c052f69c6b");
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (!PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "8d73bb41a75dee10f48c8ea824f290a7", 4611686018427387904L)) {
                if (this.owner != null) {
                    this.owner.onActivityResumed(activity);
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "8d73bb41a75dee10f48c8ea824f290a7");
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (!PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "03e7349fab5678eecefba1a7d86eeb44", 4611686018427387904L)) {
                if (this.owner != null) {
                    this.owner.onActivityPaused(activity);
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "03e7349fab5678eecefba1a7d86eeb44");
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (!PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "8042910c2f962f7e7a09ac7522793d48", 4611686018427387904L)) {
                if (this.owner != null) {
                    this.owner.onActivityStopped(activity);
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "8042910c2f962f7e7a09ac7522793d48");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            if (!PatchProxy.isSupport(new Object[]{activity, outState}, this, patchRedirect, false, "ee2bc539d16e85d4f34b0fcb34cffadf", 4611686018427387904L)) {
                if (this.owner != null) {
                    this.owner.onActivitySaveInstanceState(activity, outState);
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{activity, outState}, this, patchRedirect, false, "ee2bc539d16e85d4f34b0fcb34cffadf");
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (!PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "9b4e824b01672bd344b63c95c6e3d78d", 4611686018427387904L)) {
                if (this.owner != null) {
                    this.owner.onActivityDestroyed(activity);
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "9b4e824b01672bd344b63c95c6e3d78d");
            }
        }
    }
}
