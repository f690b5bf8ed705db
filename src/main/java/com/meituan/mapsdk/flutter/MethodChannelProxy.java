/*
 * Wraps a Flutter MethodChannel so that outgoing calls run on the Android main thread. A call made
 * on the main looper goes straight through and is sent before invokeMethod returns. A call from
 * any other thread is logged and posted to a Handler bound to the main looper, so it runs later,
 * in posting order. Handler registration is passed through without a thread switch, and a null
 * channel turns every method into a no-op once any PatchProxy redirect has been checked.
 */
package com.meituan.mapsdk.flutter;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.plugin.common.MethodChannel;

/**
 * 方法通道的代理类，保证在主线程invokeMethod;
 */
public class MethodChannelProxy {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; posted Runnables read this field when they run, not when they
     * are posted.
     */
    private MethodChannel channel;
    /**
     * Bound to the main looper at construction, so the proxy itself can be created on any thread.
     */
    private Handler    mainHandler;

    public MethodChannelProxy(MethodChannel channel) {
        if (PatchProxy.isSupport(new Object[]{channel}, this, changeQuickRedirect, false, "78b627f72b237d6e7afd7c6ad3adb472", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{channel}, this, changeQuickRedirect, false, "78b627f72b237d6e7afd7c6ad3adb472");
            return;
        }
        this.channel = channel;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void invokeMethod(@NonNull final String method, @Nullable final Object arguments) {
        if (PatchProxy.isSupport(new Object[]{method, arguments}, this, changeQuickRedirect, false, "ee6bf5b4d6903d814788733d838d74b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{method, arguments}, this, changeQuickRedirect, false, "ee6bf5b4d6903d814788733d838d74b4");
            return;
        }
        if (channel == null) {
            return;
        }
        // A thread without a looper has myLooper() null, which differs from the main looper, so it
        // takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            channel.invokeMethod(method, arguments);
        } else {
            FlutterLogger.debug("[MethodChannelProxy] invokeMethod -> not main thread, method: " + method);
            // method and arguments are captured by reference, so a mutable arguments map changed
            // by the caller before the Runnable runs is sent in its changed state.
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8ff604c6cfd4c3845f1f1ba94518ad6", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8ff604c6cfd4c3845f1f1ba94518ad6");
                        return;
                    }
                    channel.invokeMethod(method, arguments);
                }
            });
        }
    }

    /**
     * Same threading as invokeMethod. When channel is null the call is dropped and result is
     * never called, so callers must not wait on it.
     */
    public void invokeMethod(final String method, @Nullable final Object arguments, final MethodChannel.Result result) {
        if (PatchProxy.isSupport(new Object[]{method, arguments, result}, this, changeQuickRedirect, false, "55584ce502d07fb74b1075a2f1874465", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{method, arguments, result}, this, changeQuickRedirect, false, "55584ce502d07fb74b1075a2f1874465");
            return;
        }
        if (channel == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            channel.invokeMethod(method, arguments, result);
        } else {
            FlutterLogger.debug("[MethodChannelProxy] invokeMethod -> not main thread, method: " + method);
            // When posted, the caller returns before anything is sent, so result can fire only
            // after this Runnable has run on the main thread and Dart has replied.
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b6c651740943bc317492914de63f029e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b6c651740943bc317492914de63f029e");
                        return;
                    }
                    channel.invokeMethod(method, arguments, result);
                }
            });
        }
    }

    public void setMethodCallHandler(@Nullable MethodChannel.MethodCallHandler handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, "9beaa3970d8966c059700dc4b2829a5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, "9beaa3970d8966c059700dc4b2829a5b");
            return;
        }
        if (channel == null) {
            return;
        }
        // Unlike invokeMethod, this runs on the caller's thread with no posting to the main
        // looper.
        channel.setMethodCallHandler(handler);
    }

}
