/*
 * Launches the activity intent carried inside a notification-click broadcast and then reports the
 * click. The broadcast holds the target intent under "realIntent" and the push message JSON under
 * "jsonMsg". After a successful launch, the group id, message id and channel are read from that
 * JSON into an event with code 201, which PushMessageFactory turns into a payload for
 * PushDispatcher. Each method first asks PatchProxy whether changeQuickRedirect supplies a
 * replacement and, if so, runs that instead of its body.
 */
package com.dianping.base.push.pushservice;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class NotificationClickReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NotificationClickReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d72701672e4670462028a1ccb9892e54", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d72701672e4670462028a1ccb9892e54", new Class[0], Void.TYPE);
        }
    }

    @Override // android.content.BroadcastReceiver
    @TargetApi(11)
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "f36391e5b68459078aa0cf9c8d081bf2", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "f36391e5b68459078aa0cf9c8d081bf2", new Class[]{Context.class, Intent.class}, Void.TYPE);
        } else {
            // Without a wrapped intent the broadcast is ignored: nothing is launched and no click
            // is reported.
            Intent realIntent = (Intent) intent.getParcelableExtra("realIntent");
            if (realIntent != null) {
                try {
                    // The report below runs only if this launch returns normally; any Throwable
                    // here skips it and is only logged by the outer catch.
                    context.startActivity(realIntent);
                    String jsonMsg = intent.getStringExtra("jsonMsg");
                    // The whole click report can be replaced through the redirect, which receives
                    // the context, event code 201 and the raw message string.
                    if (PatchProxy.isSupport(new Object[]{context, new Integer(201), jsonMsg}, this, changeQuickRedirect, false, "a553a4c7f72f390f99a33942c28da4b3", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{context, new Integer(201), jsonMsg}, this, changeQuickRedirect, false, "a553a4c7f72f390f99a33942c28da4b3", new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        // Report the click (event 201) with the ids of the original push message
                        JSONObject event = new JSONObject();
                        try {
                            // A missing or malformed message throws here; the catch logs it and
                            // the event is still dispatched, left empty because parsing failed
                            // before any field was put.
                            JSONObject pushMessage = new JSONObject(jsonMsg);
                            event.put("groupid", pushMessage.optString("groupid", ""));
                            event.put("pushmsgid", pushMessage.optString("pushmsgid", ""));
                            // Messages without a pushchannel are reported with type 1.
                            event.put("type", pushMessage.optInt("pushchannel", 1));
                        } catch (Exception e) {
                            DebugLogger.error(NotificationClickReceiver.class.getSimpleName(), e.toString());
                        }
                        String payload = PushMessageFactory.buildMessage(context, 201, event);
                        PushDispatcher.getInstance(context).dispatch(payload);
                    }
                } catch (Throwable th) {
                    DebugLogger.error(NotificationClickReceiver.class.getSimpleName(), th.toString());
                }
            }
        }
    }
}
