/*
 * Shows and hides the Android soft keyboard for a given view through the input method system
 * service. showSoftInputDelayed and the controller from createController post messages to Handler
 * subclasses, so the work runs later on the thread whose Looper each handler took when created,
 * and that thread needs a Looper. The controller defers show and hide requests by 200 ms, cancels
 * whichever request is still pending, and retries showing every 100 ms; on SDK levels 1 and 2 it
 * does nothing. hideSoftInput acts at once without a handler.
 */
package com.dianping.util;

import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class InputMethodHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isOldSdk() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b1518a1ee5b749a0e663c7ee6f428c9d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b1518a1ee5b749a0e663c7ee6f428c9d")).booleanValue();
        }
        // Compares the string form of the SDK level and is true only for API levels 1 and 2.
        return "2".equals(Build.VERSION.SDK) || "1".equals(Build.VERSION.SDK);
    }

    public interface SoftInputController {
        void hide();

        void show();
    }

    private static class FocusHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A weak reference lets the view be collected while the delayed message is pending; once
         * it has been collected the message is ignored.
         */
        private WeakReference<View> viewRef;

        public FocusHandler(View view) {
            Object[] objArr = {view};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d9a6a07f1a4b62e0df6f6b28ca0c1fac", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d9a6a07f1a4b62e0df6f6b28ca0c1fac");
                return;
            }
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message message) {
            Object[] objArr = {message};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db4d04d475c8cc5d5910133a21d0f335", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "db4d04d475c8cc5d5910133a21d0f335");
                return;
            }
            // Only message 1 acts: it focuses the view and toggles the soft input through the
            // input method service.
            if (message.what == 1 && this.viewRef.get() != null) {
                this.viewRef.get().requestFocus();
                ((InputMethodManager) this.viewRef.get().getContext().getSystemService("input_method")).toggleSoftInput(0, 2);
            }
            super.handleMessage(message);
        }
    }

    private static class SoftInputHandler extends Handler implements SoftInputController {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set once from isOldSdk in the constructor; when true, handleMessage ignores every
         * message, so show and hide do nothing.
         */
        public boolean legacyMode;
        /**
         * Counts showSoftInput attempts since the last show or hide request; both requests reset
         * it to zero.
         */
        public int retryCount;
        /**
         * Held strongly for as long as the controller lives.
         */
        public View targetView;

        public SoftInputHandler(View view) {
            Object[] objArr = {view};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fba7c63d0d30e2ed001c789ed5bb2977", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fba7c63d0d30e2ed001c789ed5bb2977");
                return;
            }
            this.legacyMode = InputMethodHelper.isOldSdk();
            this.retryCount = 0;
            this.targetView = view;
        }

        @Override
        public void show() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b57afac54af61ea56d8c145070bb3bf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b57afac54af61ea56d8c145070bb3bf");
                return;
            }
            // Message 1 only schedules the real attempt, done later as message 2.
            sendEmptyMessage(1);
        }

        @Override
        public void hide() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "66d20ef554ca85f1e9f7ff089fa79f7c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "66d20ef554ca85f1e9f7ff089fa79f7c");
                return;
            }
            sendEmptyMessage(3);
        }

        @Override
        public void handleMessage(Message message) {
            Object[] objArr = {message};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7e32e52d75c9e0660c5b6bbeec67620a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7e32e52d75c9e0660c5b6bbeec67620a");
            } else if (!this.legacyMode) {
                // Messages 1 and 3 are requests, 2 and 4 do the work. Each request resets the
                // retry count and removes pending 2 and 4 messages, so only the newest request
                // takes effect and a hide cancels a show still waiting or retrying, and the other
                // way round.
                switch (message.what) {
                    case 1:
                        this.retryCount = 0;
                        removeMessages(2);
                        removeMessages(4);
                        sendEmptyMessageDelayed(2, 200);
                        return;
                    case 2:
                        // Retry showing the soft input until the IME reports active or the retry limit is reached
                        if (this.targetView.isShown()) {
                            try {
                                // showSoftInput and isActive are looked up by reflection on the
                                // service object's own class; any failure there is printed and
                                // ends the retries.
                                Object systemService = this.targetView.getContext().getSystemService("input_method");
                                systemService.getClass().getDeclaredMethod("showSoftInput", new Class[]{View.class, Integer.TYPE}).invoke(systemService, new Object[]{this.targetView, Integer.valueOf(1)});
                                // The limit check uses the count from before the increment, so if
                                // the service never reports active the call is made 12 times:
                                // counts 0 through 10 reschedule and count 11 stops. While the
                                // view is not shown the count does not grow and the check just
                                // repeats every 100 ms.
                                int i = this.retryCount;
                                this.retryCount = i + 1;
                                if (i > 10 || ((Boolean) systemService.getClass().getDeclaredMethod("isActive", new Class[0]).invoke(systemService, new Object[0])).booleanValue()) {
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        sendEmptyMessageDelayed(2, 100);
                        return;
                    case 3:
                        this.retryCount = 0;
                        removeMessages(2);
                        removeMessages(4);
                        // Hiding is also deferred by 200 ms, which gives a later show request the
                        // chance to cancel it.
                        sendEmptyMessageDelayed(4, 200);
                        return;
                    case 4:
                        try {
                            Object systemService2 = this.targetView.getContext().getSystemService("input_method");
                            // The window token ties the hide to the view's window; unlike showing,
                            // hiding is tried once with no retry.
                            systemService2.getClass().getDeclaredMethod("hideSoftInputFromWindow", new Class[]{IBinder.class, Integer.TYPE}).invoke(systemService2, new Object[]{this.targetView.getWindowToken(), Integer.valueOf(2)});
                            return;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return;
                        }
                    default:
                        return;
                }
            }
        }
    }

    public static SoftInputController createController(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5dd688f4bb97269d0c56470c94e69a82", 4611686018427387904L)) {
            return (SoftInputController) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5dd688f4bb97269d0c56470c94e69a82");
        }
        // Each call builds a new controller; requests on separate controllers do not cancel each
        // other.
        return new SoftInputHandler(view);
    }

    public static void hideSoftInput(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "07194086d11f14274e4fd1e61f623998", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "07194086d11f14274e4fd1e61f623998");
            return;
        }
        ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 2);
    }

    public static void showSoftInputDelayed(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "69e85a47e01f3093ebc065a7a2005e11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "69e85a47e01f3093ebc065a7a2005e11");
            return;
        }
        // A new FocusHandler per call posts message 1 after 300 ms; nothing cancels it, so
        // repeated calls each toggle the soft input once.
        new FocusHandler(view).sendEmptyMessageDelayed(1, 300);
    }
}
