/*
 * Wraps a Flutter EventChannel so that its stream handler is set on the Android main thread. A
 * call already on the main looper goes straight to the channel, and any other call is posted to a
 * Handler bound to that looper and runs later. Each method, including the posted Runnable, first
 * lets PatchProxy take the call over when PatchProxy.isSupport says so.
 */
package com.meituan.mapsdk.flutter;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.plugin.common.EventChannel;

public class EventChannelProxy {
    public static ChangeQuickRedirect patchRedirect;
    private EventChannel channel;

    private Handler mainHandler;

    public EventChannelProxy(EventChannel channel) {
        // When PatchProxy takes the call over, the body is skipped and both fields stay null.
        if (PatchProxy.isSupport(new Object[]{channel}, this, patchRedirect, false, "72f674e5fed7ae3586ab0dd4f2552dd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{channel}, this, patchRedirect, false, "72f674e5fed7ae3586ab0dd4f2552dd6");
            return;
        }
        this.channel = channel;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void setStreamHandler(final EventChannel.StreamHandler handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, this, patchRedirect, false, "06cee185db87cfd93d8c7962794eb0d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler}, this, patchRedirect, false, "06cee185db87cfd93d8c7962794eb0d3");
            return;
        }
        // A proxy built with a null channel does nothing here and posts nothing.
        if (channel == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            channel.setStreamHandler(handler);
        } else {
            // On this path the method returns before the handler is set, and posted Runnables run
            // in the order they were posted.
            FlutterLogger.debug("[EventChannelProxy]  -> not main thread, method: ");
            // EventChannel.setStreamHandler must run on the main thread
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4f7c908345b3a95dcba4edfe08e354a9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4f7c908345b3a95dcba4edfe08e354a9");
                        return;
                    }
                    channel.setStreamHandler(handler);
                }
            });
        }
    }

}
