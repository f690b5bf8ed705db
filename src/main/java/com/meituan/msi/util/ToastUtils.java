/*
 * Shows a bottom-centered LoadingToast on the most recently registered Activity, posting the work
 * to the main thread so any thread can call it. Activities register through setCurrentActivity and
 * unregister through clearCurrentActivity. The static holder keeps only a weak reference. The
 * Activity is looked up when the posted task runs, not when showToast is called. If no Activity is
 * registered or it has been collected, the toast is silently dropped.
 */
package com.meituan.msi.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import com.sankuai.meituan.android.ui.widget.LoadingToast;

import java.lang.ref.WeakReference;

/**
 * 基于Android Context实现Toast
 */

public class ToastUtils {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    /**
     * A duration of 0 becomes Integer.MAX_VALUE before it reaches LoadingToast; every other value,
     * including the two negative constants below, is passed through unchanged.
     */
    public static final int DURATION_AUTO = 0;
    public static final int DURATION_ERROR = -1;
    public static final int DURATION_WARNING = -2;

    // 保存全局Activity引用
    private static class ActivityHolder{
        public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak, so the holder never keeps a finished Activity alive; get returns null once the
         * Activity has been collected.
         */
        private static WeakReference<Activity> activityRef;

        public static Activity getCurrentActivity() {
            if (com.meituan.robust.PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "199460964e450e4dd1b4e98b1ff57975", 4611686018427387904L)) {
                return (Activity) com.meituan.robust.PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "199460964e450e4dd1b4e98b1ff57975");
            }
            return activityRef != null ? activityRef.get() : null;
        }

        public static void setCurrentActivity(Activity activity) {
            if (com.meituan.robust.PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "c0fbeb9017ce407c5940cda61651e7cb", 4611686018427387904L)) {
                com.meituan.robust.PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "c0fbeb9017ce407c5940cda61651e7cb");
                return;
            }
            // Replaces any earlier registration; passing null yields a reference whose get returns
            // null.
            activityRef = new WeakReference<Activity>(activity);
        }

        public static void clearActivityIfMatches(Activity activity) {
            if (com.meituan.robust.PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "2b90d1599ddef095f1de8281373a743d", 4611686018427387904L)) {
                com.meituan.robust.PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "2b90d1599ddef095f1de8281373a743d");
                return;
            }
            // The identity check means a late clear from an older Activity cannot wipe a newer
            // one: register A, register B, clear A, and B stays current.
            if (activityRef != null && activity == activityRef.get()) {
                // 仅当传入的Activity为当前保存的Activity时清空引用
                activityRef = null;
            }
        }
    }

    public static void setCurrentActivity(Activity activity) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "75627fbb896ba85c936db098cf9f5aa2", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "75627fbb896ba85c936db098cf9f5aa2");
            return;
        }
        ActivityHolder.setCurrentActivity(activity);
    }

    public static void clearCurrentActivity(Activity activity) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "b88d4bd2d418c3f2f19c5492ab759efd", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "b88d4bd2d418c3f2f19c5492ab759efd");
            return;
        }
        ActivityHolder.clearActivityIfMatches(activity);
    }

    public static void showToast(final String message, final int duration) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{message, Integer.valueOf(duration)}, null, changeQuickRedirect, true, "ba3b6fda0edeab470627d2f3f227f54b", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{message, Integer.valueOf(duration)}, null, changeQuickRedirect, true, "ba3b6fda0edeab470627d2f3f227f54b");
            return;
        }
        // Always uses the fixed style value 2, because showToast is the only caller of the private
        // method below.
        showToastInternal(duration, 2, message);
    }

    private static void showToastInternal(final int duration, final int style, final String message) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{Integer.valueOf(duration), Integer.valueOf(style), message}, null, changeQuickRedirect, true, "7e949b898acccf28e60cc57b0d55fd39", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{Integer.valueOf(duration), Integer.valueOf(style), message}, null, changeQuickRedirect, true, "7e949b898acccf28e60cc57b0d55fd39");
            return;
        }
        // A new Handler on the main looper for each call lets this run from background threads
        // while the view work happens on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f63170344606eb51fd044d1e4e8ca323", 4611686018427387904L)) {
                    com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f63170344606eb51fd044d1e4e8ca323");
                    return;
                }
                // Read when the task runs, so a registration or clear between posting and running
                // decides which Activity, if any, shows the toast.
                final Activity activity = ActivityHolder.getCurrentActivity();
                if (activity == null) {
                    return;
                }
                // For example, DURATION_AUTO becomes Integer.MAX_VALUE, while a value such as 3000
                // stays 3000.
                int mDuration = (duration == DURATION_AUTO) ? Integer.MAX_VALUE : duration;
                LoadingToast builder = LoadingToast.make(activity, message, mDuration).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).setStyle(style);
                // Lifts the toast 20 dp above the bottom edge, converted to pixels for the current
                // display.
                builder.setMargins(0, 0, 0, DisplayUtils.dp2px(20));
                builder.show();
            }
        });
    }
}
