/*
 * Routes three broadcast actions to PushClientDelegate, each time naming the DianpingPushManager
 * singleton as the source client. A pass-through message is dispatched with its "message" extra. A
 * token action reports the value of h.f(context), and a status action sets the client's foreground
 * flag. A null intent or any other action is ignored.
 */
package com.meituan.qcs.dianpingpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dianping.base.push.pushservice.h;
import com.meituan.qcs.commonpush.PushClientDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 点评接受消息
 */
public class DianpingPushReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "a35c45c3baced72fe85506c08a5d9bed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this,
                    changeQuickRedirect, false, "a35c45c3baced72fe85506c08a5d9bed");
            return;
        }
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE".equals(action)) {
            String message = intent.getStringExtra("message");
            PushClientDelegate.getInstance().dispatchMessage(DianpingPushManager.getInstance(),
                    message);
        } else if ("com.dianping.dpmtpush.RECEIVE_TOKEN".equals(action)) {
            PushClientDelegate.getInstance().notifyMessageRevoked(
                    DianpingPushManager.getInstance(), h.f(context));
        } else if ("com.dianping.dpmtpush.RECEIVE_STATUS".equals(action)) {
            // A missing extra defaults to 1, so only an explicit status of 2 marks the client as
            // foreground; 0, 1 or 3 all mark it as background.
            int status = intent.getIntExtra("status", 1);
            PushClientDelegate.getInstance().setClientForeground(
                    DianpingPushManager.getInstance(), status == 2);
        }
    }

}
