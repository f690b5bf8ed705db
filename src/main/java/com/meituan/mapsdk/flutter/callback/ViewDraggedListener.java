/*
 * Turns map gesture callbacks into method-channel messages for the Flutter side. Each gesture
 * start and each gesture end sends map#onMapMovedByUser through the shared MethodChannelProxy with
 * one boolean: false at start and true at end. Nothing is buffered or debounced; every callback
 * sends its message at once on the calling thread.
 */
package com.meituan.mapsdk.flutter.callback;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.mapsdk.flutter.MapGestureMonitor;
import com.meituan.mapsdk.flutter.MethodChannelProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ViewDraggedListener implements MapGestureMonitor.GestureCallback {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Channel used for every message; it is not null-checked, so a null messenger makes the first
     * gesture callback throw.
     */
    private MethodChannelProxy messenger;

    public ViewDraggedListener(MethodChannelProxy messenger) {
        if (PatchProxy.isSupport(new Object[]{messenger}, this, patchRedirect, false, "d3a87e756c12d3d28e49a8ab0a8a6622", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messenger}, this, patchRedirect, false, "d3a87e756c12d3d28e49a8ab0a8a6622");
            return;
        }
        this.messenger = messenger;
    }

    private void sendMovedEnd(boolean isMoveEnded) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isMoveEnded ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "510841d1db39efb7c98e9ee7f0879667", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isMoveEnded ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "510841d1db39efb7c98e9ee7f0879667");
            return;
        }
        //Map event, return dict.
        Map<String, Object> arguments = new HashMap<>(1);
        // The map key is spelled isMovedEnd; renaming it changes the payload the Flutter side
        // gets, e.g. {isMovedEnd: true} when a gesture ends.
        arguments.put("isMovedEnd", isMoveEnded);
        messenger.invokeMethod("map#onMapMovedByUser", arguments);
    }

    @Override
    public void onGestureStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "117359c40b96c42d22c3e6f6c0eaad4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "117359c40b96c42d22c3e6f6c0eaad4b");
            return;
        }
        FlutterLogger.debug("[ViewDraggedListenernImpl] unlock");

        // false marks movement still in progress.
        sendMovedEnd(false);
    }

    @Override
    public void onGestureEnd() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1638fad066700afe49e0ddc01459f266", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1638fad066700afe49e0ddc01459f266");
            return;
        }
        FlutterLogger.debug("[ViewDraggedListenernImpl] countDown");

        sendMovedEnd(true);
    }

    /**
     * Only logs; it holds no state to reset and leaves messenger in place.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8c769fb1672babac13953166067fbb34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8c769fb1672babac13953166067fbb34");
            return;
        }
        FlutterLogger.debug("[ViewDraggedListenernImpl] clear");
    }
}
