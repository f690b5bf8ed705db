/*
 * A one-shot receiver. When a broadcast arrives, it unregisters itself from LocalBroadcastManager
 * and shows the intent's "message" extra in a ToastBar over the activity held in activityRef.
 * activityRef must be set before any broadcast arrives, because onReceive reads it without a null
 * check.
 */
package com.sankuai.android.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.util.DensityUtil;
import com.sankuai.meituan.android.ui.widget.ToastBar;

import java.lang.ref.WeakReference;

public class ShareBroadcastReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The weak reference lets the activity be collected while the receiver is still registered.
     */
    public WeakReference<Activity> activityRef;

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "e91e18c6c16b63ad86363205f6970730", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "e91e18c6c16b63ad86363205f6970730", new Class[]{Context.class, Intent.class}, Void.TYPE);
            return;
        }
        Activity activity = this.activityRef.get();
        // If the activity is gone or finishing, nothing happens and the receiver stays registered.
        if (activity != null && !activity.isFinishing()) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
            if (intent != null) {
                String stringExtra = intent.hasExtra("message") ? intent.getStringExtra("message") : "";
                boolean booleanExtra = intent.hasExtra("showBottom") ? intent.getBooleanExtra("showBottom", false) : false;
                if (!TextUtils.isEmpty(stringExtra)) {
                    // showBottom chooses between two gravity values, and only in the bottom case
                    // adds a 50 dp bottom margin converted to pixels; a missing or empty message
                    // shows nothing.
                    new ToastBar(activity, stringExtra, -1).setGravity(booleanExtra ? 81 : 17).setMargins(0, 0, 0, booleanExtra ? DensityUtil.dp2px(activity, 50.0f) : 0).show();
                }
            }
        }
    }
}
