/*
 * Wraps a Flutter event-channel sink so that stream events can be emitted from any thread. Each
 * send or end call first checks whether it is running on the main looper. If so it calls the sink
 * directly; otherwise it posts the call to a Handler bound to the main looper. A null sink turns
 * every send and end call into a no-op. The sink and handler are set once in the constructor and
 * never reassigned.
 */
package com.meituan.mapsdk.flutter;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.plugin.common.EventChannel;

public class EventSinkProxy {
    /**
     * Passed to PatchProxy.isSupport at the top of most methods here; when that check returns true
     * the call is handed to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeRedirect;
    private EventChannel.EventSink eventSink;
    private Handler mainHandler;

    public EventSinkProxy(EventChannel.EventSink eventSink) {
        // If the call is dispatched through PatchProxy, neither field below is assigned, so later
        // send calls see a null sink and do nothing.
        if (PatchProxy.isSupport(new Object[]{eventSink}, this, changeRedirect, false, "f0869de693f87bd59303ede519e9469d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eventSink}, this, changeRedirect, false, "f0869de693f87bd59303ede519e9469d");
            return;
        }
        this.eventSink = eventSink;
        // The handler is bound to the main looper no matter which thread constructs the proxy,
        // which is what lets the send methods hop to the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void endStream() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "3221a76b8abbfeee9cce1a3bb5f6c13b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "3221a76b8abbfeee9cce1a3bb5f6c13b");
            return;
        }
        // A final local copy is needed so the anonymous Runnable can capture it; the posted task
        // uses the sink as it was when endStream was called.
        final EventChannel.EventSink eventSink = this.eventSink;
        if (eventSink == null) {
            return;
        }
        // Like the send methods, a call made off the main looper is posted to the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            eventSink.endOfStream();
            return;
        }
        this.mainHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                eventSink.endOfStream();
            }
        });
    }

    public void sendSuccess(final Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeRedirect, false, "d7b3d3fb83497c218bde434fc931d29c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeRedirect, false, "d7b3d3fb83497c218bde434fc931d29c");
            return;
        }
        if (this.eventSink == null) {
            return;
        }
        // Already on the main thread: deliver synchronously and skip the debug log written on the
        // posted path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.eventSink.success(object);
            return;
        }
        FlutterLogger.debug("[EventSinkProxy] success -> object: " + object);
        // The sink must be called on the main thread.
        this.mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "889ea1f343d2216340a34a94b9105503", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "889ea1f343d2216340a34a94b9105503");
                } else {
                    // The sink field is assigned only in the constructor, so the null check made
                    // before posting still holds when this runs.
                    EventSinkProxy.getEventSink(EventSinkProxy.this).success(object);
                }
            }
        });
    }

    /**
     * Static accessor the posted Runnables use to read the outer instance's private sink at the
     * time they run.
     */
    public static EventChannel.EventSink getEventSink(EventSinkProxy eventSinkProxy) {
        return eventSinkProxy.eventSink;
    }

    /**
     * Forwards str, str2 and obj to EventSink.error as error code, message and details, following
     * the same direct-or-posted rule as sendSuccess.
     */
    public void sendError(final String str, final String str2, final Object obj) {
        if (PatchProxy.isSupport(new Object[]{str, str2, obj}, this, changeRedirect, false, "e4f3359ad7ce8c8f2c3f27bbaccd91ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, obj}, this, changeRedirect, false, "e4f3359ad7ce8c8f2c3f27bbaccd91ac");
            return;
        }
        if (this.eventSink == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.eventSink.error(str, str2, obj);
            return;
        }
        FlutterLogger.debug("[EventSinkProxy] error -> var1: " + str + " var2:" + str2 + " var3:" + obj);
        this.mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "2453614df1cb5568008da8c0566a2072", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "2453614df1cb5568008da8c0566a2072");
                } else {
                    EventSinkProxy.getEventSink(EventSinkProxy.this).error(str, str2, obj);
                }
            }
        });
    }
}
