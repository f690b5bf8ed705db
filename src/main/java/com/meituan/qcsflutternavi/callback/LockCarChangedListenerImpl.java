/*
 * Passes lock-car status changes from the navigation map to Flutter: onLockCarStatusChanged logs
 * the flag and invokes naviCallBack#onLockCarChanged with {"isCarLocked": locked} on the current
 * channel. The channel set at construction can be replaced with setChannel, and later status
 * changes go to the replacement.
 */
package com.meituan.qcsflutternavi.callback;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.mapsdk.flutter.MethodChannelProxy;
import com.meituan.qcs.android.navi.base.callback.NaviMapClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class LockCarChangedListenerImpl implements NaviMapClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MethodChannelProxy channel;

    public LockCarChangedListenerImpl(MethodChannelProxy channel) {
        // When PatchProxy reports a patch for this constructor, the call is dispatched to it and
        // the channel assignment below is skipped.
        if (PatchProxy.isSupport(new Object[]{channel}, this, changeQuickRedirect, false, "b801990ebf2a0352d8c05f76d6d9523e", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{channel}, this, changeQuickRedirect, false, "b801990ebf2a0352d8c05f76d6d9523e");
        }else{
            this.channel = channel;
        }

    }

    @Override
    public void onLockCarStatusChanged(boolean locked) {
        // The flag is boxed as a Byte, 1 for locked and 0 for unlocked, for the patch check; a
        // dispatched patch replaces the body.
        if (PatchProxy.isSupport(new Object[]{new Byte(locked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e5588058370adb6587bccfe667244817", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(locked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e5588058370adb6587bccfe667244817");
            return;
        }
        FlutterLogger.debug("[LockCarChangedListenernImpl] onLockCarStatusChanged -> locked: " + locked);
        Map<String, Object> arguments = new HashMap<>(1);
        arguments.put("isCarLocked", locked);
        channel.invokeMethod("naviCallBack#onLockCarChanged", arguments);
    }

    /**
     * Later status changes use the new proxy; a null channel makes the next onLockCarStatusChanged
     * throw on invokeMethod.
     */
    public void setChannel(MethodChannelProxy mChannel) {
        this.channel = mChannel;
    }
}
