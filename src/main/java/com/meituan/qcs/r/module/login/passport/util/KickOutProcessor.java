/*
 * Handles a forced logout. processKickOut always tells the registered listener, then asks it to
 * open the login screen over the foreground activity, but only once until a LoginActivity is
 * resumed again. initPassPortAccountListener must run before any processKickOut, which otherwise
 * throws. registerKickOutListener adds lifecycle callbacks whose onActivityResumed clears the
 * isHandled flag when a LoginActivity resumes, which allows the next jump.
 */
package com.meituan.qcs.r.module.login.passport.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meituan.passport.LoginActivity;
import com.meituan.qcs.r.module.login.passport.api.IPassPortAccountListener;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

public class KickOutProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared static listener; written under the class lock, but the getter reads it without
     * locking.
     */
    private static IPassPortAccountListener mIPassPortAccountListener;
    /**
     * True from a jump to the login screen until a LoginActivity resumes; while true, further
     * kick-outs only notify the listener.
     */
    private static AtomicBoolean isHandled = new AtomicBoolean(false);

    public static IPassPortAccountListener getIPassPortAccountListener() {
        return mIPassPortAccountListener;
    }

    public static synchronized void initPassPortAccountListener(IPassPortAccountListener iPassPortAccountListener) {
        mIPassPortAccountListener = iPassPortAccountListener;
    }

    public static synchronized void processKickOut() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d6a20493f845b619df8a78da0f314c47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d6a20493f845b619df8a78da0f314c47");
        } else {
            processKickOut("");
        }
    }

    /**
     * The argument is passed unchanged to both accountKickOut and jumpToLoginActivity.
     */
    public static synchronized void processKickOut(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "0d366d0381f6035bd278b99393ac9e53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "0d366d0381f6035bd278b99393ac9e53");
        } else if (mIPassPortAccountListener == null) {
            // Raised when initPassPortAccountListener has not been called or was given null.
            throw new IllegalArgumentException("KickOutProcessor  iPassPortConfig == null!");
        } else {
            // Runs on every kick-out, even when the jump below is skipped because the app is in
            // the background or a jump is already pending.
            mIPassPortAccountListener.accountKickOut(str);
            // Jumps only while the app is in the foreground and the top activity is neither null
            // nor already a login screen. The method is synchronized, so two kick-outs cannot both
            // pass the flag check.
            if (!isHandled.get() && !ForegroundTracker.getInstance().isBackground()) {
                Activity topActivity = ForegroundTracker.getInstance().getTopActivity();
                if (!(topActivity == null || (topActivity instanceof LoginActivity))) {
                    // Set only when a jump actually happens; with a null or login top activity the
                    // flag stays false, so a later kick-out can still jump.
                    isHandled.set(true);
                    mIPassPortAccountListener.jumpToLoginActivity(topActivity, str);
                }
            }
        }
    }

    /**
     * Each call adds another set of callbacks to the application; only onActivityResumed does any
     * work outside the redirect.
     */
    public static void registerKickOutListener(@NonNull final Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, "8de5e64537c51fce855f5d0c540f632c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, "8de5e64537c51fce855f5d0c540f632c");
        } else {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onActivityPaused(Activity activity) {
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                public void onActivityStarted(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                }

                public void onActivityDestroyed(Activity activity) {
                }

                public void onActivityCreated(Activity activity, Bundle bundle) {
                    if (PatchProxy.isSupport(new Object[]{activity, bundle}, this, changeQuickRedirect, false, "5e400461eb9734bd2f567694a4f7482d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{activity, bundle}, this, changeQuickRedirect, false, "5e400461eb9734bd2f567694a4f7482d");
                    }
                }

                public void onActivityResumed(Activity activity) {
                    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "dfe4823ed348defdb71dc42bc4871bdb", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "dfe4823ed348defdb71dc42bc4871bdb");
                    } else if (activity instanceof LoginActivity) {
                        // Opens the gate for the next kick-out jump, because the login screen is
                        // now showing.
                        KickOutProcessor.isHandled.set(false);
                    }
                }
            });
        }
    }
}
