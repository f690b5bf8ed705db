/*
 * Handles broadcasts from the dpmtpush push channel. Pass-through messages are logged and handed
 * to the shared PushManager, token broadcasts refresh the stored push token and log it, and status
 * broadcasts set the pushConnected flag on the DriverStateManager singleton. Whenever the body
 * runs for a non-null intent, an analytics event carrying the action is tracked, whatever that
 * action is. Each entry point first asks PatchProxy whether a replacement is installed and, if one
 * is, dispatches to it instead.
 */
package com.meituan.taxi.android.push.channel.dianpingpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.qcs.analytics.Analytics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.event.EventBuilder;
import com.meituan.taxi.android.push.PushManager;
import com.meituan.taxi.android.push.token.PushTokenHelper;
import com.meituan.taxi.android.state.DriverStateManager;
import com.meituan.taxi.android.statistics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

public class DianPingPushReceiver extends BroadcastReceiver {
    /**
     * This field is shared by every PatchProxy check in the class, including the inner one for
     * token handling.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DianPingPushReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "04994f58dd64d47e730af44d07396b5a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "04994f58dd64d47e730af44d07396b5a", new Class[0], Void.TYPE);
        }
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // If a patch is reported for onReceive, the dispatched replacement handles the broadcast
        // and the return skips everything below, including the tracking event.
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "0f81df1e575d5fe2d021a28ab9122293", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "0f81df1e575d5fe2d021a28ab9122293", new Class[]{Context.class, Intent.class}, Void.TYPE);
            return;
        }
        if (intent != null) {
            String action = intent.getAction();
            if ("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE".equals(action)) {
                String stringExtra = intent.getStringExtra("message");
                Analytics.log("ReceivePushDianPing", stringExtra);
                PushManager.getInstance(context).handleMessage(1, stringExtra);
            } else if ("com.dianping.dpmtpush.RECEIVE_TOKEN".equals(action)) {
                // The token branch has its own patch check. When it dispatches, the token update
                // and its log are skipped, but the tracking event below still runs.
                if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2cae515e7e0308f5b24a854bf6be15d2", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2cae515e7e0308f5b24a854bf6be15d2", new Class[]{Context.class}, Void.TYPE);
                } else {
                    PushTokenHelper.updateToken(context);
                    Analytics.log("RegisterPush", new EventBuilder().put("token", PushTokenHelper.getToken(context)).build());
                }
            } else if ("com.dianping.dpmtpush.RECEIVE_STATUS".equals(action)) {
                // A missing status extra defaults to 1, which falls into the connected case.
                int status = intent.getIntExtra("status", 1);
                // statuses 3 and 4 mean the push connection is not available
                if (status != 3 && status != 4) {
                    DriverStateManager.getInstance().pushConnected = true;
                } else {
                    DriverStateManager.getInstance().pushConnected = false;
                }
            }
            // The action may be null here if the intent carries none.
            Map<String, Object> map = new HashMap<>();
            map.put("action", action);
            AnalyticsTracker.trackEvent("b_3npg9rl9", "", map);
        }
    }
}
