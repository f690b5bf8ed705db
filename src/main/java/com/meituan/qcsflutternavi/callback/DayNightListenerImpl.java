/*
 * Forwards day/night mode changes from the navigation SDK to Flutter. Each onResult call logs the
 * flag and invokes naviCallBack#onDayNightChanged on the current channel with a one-entry map
 * {"isNight": flag}. The channel given at construction can be replaced later through setChannel,
 * and events after that go to the replacement.
 */
package com.meituan.qcsflutternavi.callback;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.mapsdk.flutter.MethodChannelProxy;
import com.meituan.qcs.android.navi.base.callback.BooleanCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class DayNightListenerImpl implements BooleanCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MethodChannelProxy channel;

    public DayNightListenerImpl(MethodChannelProxy channel) {
        // When PatchProxy reports a patch for this constructor, the call is dispatched to it and
        // the channel assignment below is skipped.
        if (PatchProxy.isSupport(new Object[]{channel}, this, changeQuickRedirect, false, "0f2a4b186892ce28318065d8c9b50c3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{channel}, this, changeQuickRedirect, false, "0f2a4b186892ce28318065d8c9b50c3f");
        } else {
            this.channel = channel;
        }
    }

    @Override
    public void onResult(boolean isNight) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, before it is handed to
        // PatchProxy; a dispatched patch replaces the whole body.
        if (PatchProxy.isSupport(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d68d30928f97602dc0fa36e711bfceb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d68d30928f97602dc0fa36e711bfceb3");
            return;
        }
        FlutterLogger.debug("[DayAndNightChangeListenernImpl] onDayNightChanged -> isNight: " + isNight);
        Map<String, Object> arguments = new HashMap<>(1);
        arguments.put("isNight", isNight);
        channel.invokeMethod("naviCallBack#onDayNightChanged", arguments);
    }

    /**
     * Events that fire after this call go to the new proxy; passing null makes the next onResult
     * throw when it calls invokeMethod.
     */
    public void setChannel(MethodChannelProxy mChannel) {
        this.channel = mChannel;
    }
}
