/*
 * Shows toasts from any thread without letting toast failures crash the app. Every showToast and
 * showResToast overload ends in the three-argument showToast. That method needs the Application
 * from BaseInitializer and non-empty text, then posts the work to the main looper. On the main
 * thread the runnable stores the text in lastToastText and builds and shows the toast. On API 25
 * it also swaps the toast's internal handler for HandlerWrapper by reflection, so exceptions
 * raised while the system shows or hides the toast are logged together with the last toast text.
 */
package com.meituan.banma.base.common.utils;

import android.app.Application;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.banma.base.common.BaseInitializer;
import com.meituan.banma.base.common.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

/**
 * 防止Toast异常Crash的工具类
 */
public class ToastUtil {

    public static ChangeQuickRedirect patchRedirect;
    public static final String TAG = "BmToast";

    /**
     * Bound to the main looper whatever thread first loads the class, so every post runs on the UI
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Written only inside the posted runnable on the main thread. It holds the text of the last
     * toast attempted, even if building or showing that toast then failed.
     */
    private static String lastToastText = null;

    /**
     * 最近一次Toast的文字，用于Crash地方的信息补充
     */
    public static String getLastToastText() {
        return lastToastText;
    }

    public static void showResToast(@StringRes int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, null, patchRedirect, true, "aa574969bc1aa17432b1c670b12607c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, null, patchRedirect, true, "aa574969bc1aa17432b1c670b12607c7");
            return;
        }

        // Uses the short duration by default.
        showResToast(resId, true);
    }

    public static void showResToast(@StringRes int resId, boolean isShortToast) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Byte(isShortToast ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "6c0babee2c2b7ac6f32ec45675cf8b8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Byte(isShortToast ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "6c0babee2c2b7ac6f32ec45675cf8b8b");
            return;
        }

        // Without the Application no resource can be looked up, so the call is dropped after
        // logging.
        final Application context = BaseInitializer.getApplication();
        if (context == null) {
            Logger.info(TAG, "context is null!");
            return;
        }

        // A missing resource leaves message empty, and the showToast call below then drops it,
        // because empty text is ignored there.
        CharSequence message = "";
        try {
            message = context.getResources().getText(resId);
        } catch (Resources.NotFoundException e) {
            Logger.info(TAG, e);
        }
        showToast(message, isShortToast, 0);
    }

    public static void showToast(CharSequence message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, patchRedirect, true, "c5d5d6fa0f278a664b6c036388614b81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, patchRedirect, true, "c5d5d6fa0f278a664b6c036388614b81");
            return;
        }

        showToast(message, true, 0);
    }

    public static void showToast(CharSequence message, boolean isShortToast) {
        if (PatchProxy.isSupport(new Object[]{message, new Byte(isShortToast ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "1b3b6c8acee5b3c217ef50a0d1b0228c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, new Byte(isShortToast ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "1b3b6c8acee5b3c217ef50a0d1b0228c");
            return;
        }

        showToast(message, isShortToast, 0);
    }

    /**
     * show toast
     *
     * @param content      toast's content
     * @param isShortToast toast's duration
     * @param gravity      toast's gravity,0:default
     */
    public static void showToast(final CharSequence content, final boolean isShortToast, final int gravity) {
        if (PatchProxy.isSupport(new Object[]{content, new Byte(isShortToast ? (byte) 1 : (byte) 0), new Integer(gravity)}, null, patchRedirect, true, "917d775b7e21177e5ea960a84d71421d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{content, new Byte(isShortToast ? (byte) 1 : (byte) 0), new Integer(gravity)}, null, patchRedirect, true, "917d775b7e21177e5ea960a84d71421d");
            return;
        }

        final Application application = BaseInitializer.getApplication();
        // Null or empty content is dropped here with the same log line as a missing Application,
        // so an empty toast is never posted.
        if (application == null || TextUtils.isEmpty(content)) {
            Logger.info(TAG, "context is null! content=" + content);
            return;
        }

        // Toast.makeText needs a looper thread. Posting to the main looper provides one and lets
        // callers on worker threads use this method; a call made from the main thread is also
        // deferred to a later loop turn.
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fffdc76f7a5b490ad7f666acb8e4a75a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fffdc76f7a5b490ad7f666acb8e4a75a");
                    return;
                }

                try {
                    // Set before makeText, so the wrapped handler's crash logs name this text even
                    // if building or showing the toast fails.
                    lastToastText = String.valueOf(content);

                    Toast toast = Toast.makeText(application, content, isShortToast ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
                    // A gravity of 0 or below keeps the system's default position; the x and y
                    // offsets are always 0.
                    if (gravity > 0) {
                        toast.setGravity(gravity, 0, 0);
                    }

                    // Must run after makeText and before show, because it replaces the handler the
                    // toast uses to display itself.
                    fixToastForApi25(toast);

                    toast.show();
                } catch (Exception e) {
                    Logger.error(TAG, "show toast fail! content=" + content);
                    Logger.info(TAG, e);
                }
            }
        });
    }

    /**
     * 在API 25上包装Toast内部的Handler，捕获其处理消息时的异常，防止Crash
     */
    public static void fixToastForApi25(Toast toast) {
        if (PatchProxy.isSupport(new Object[]{toast}, null, patchRedirect, true, "55288191f3c735fc3b3d5402e3b3870a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{toast}, null, patchRedirect, true, "55288191f3c735fc3b3d5402e3b3870a");
            return;
        }

        // Only API 25 exactly is patched; every other version keeps the stock toast handler.
        if (Build.VERSION.SDK_INT != 25) {
            return;
        }
        ToastCompat.installHandlerWrapper(toast);
    }

    /**
     * Holds reflective handles to Toast's mTN field and to that object's mHandler field. They are
     * resolved once, when the class is first used.
     */
    static class ToastCompat {
        public static ChangeQuickRedirect patchRedirect;

        private static final String TAG = "ToastCompatForApi25";

        private static Field toastTnField;
        private static Field toastHandlerField;

        static {
            // If either field is missing on a device, the failure is logged and the fields stay
            // null. installHandlerWrapper then throws inside its own try, logs it, and the toast
            // is shown with its original handler.
            try {
                toastTnField = Toast.class.getDeclaredField("mTN");
                toastTnField.setAccessible(true);
                toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
                toastHandlerField.setAccessible(true);
            } catch (Exception e) {
                Logger.info(TAG, e);
            }
        }

        public static void installHandlerWrapper(Toast toast) {
            if (PatchProxy.isSupport(new Object[]{toast}, null, patchRedirect, true, "fbdac258936dfc6c9eb1e7e4a4725e40", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{toast}, null, patchRedirect, true, "fbdac258936dfc6c9eb1e7e4a4725e40");
                return;
            }

            // Swaps the handler inside this toast's TN object for a wrapper around it. Each toast
            // gets its own wrapper, so this runs once per toast shown.
            try {
                Object tn = toastTnField.get(toast);
                Handler originHandler = (Handler) toastHandlerField.get(tn);
                toastHandlerField.set(tn, new HandlerWrapper(originHandler));
            } catch (Exception e) {
                Logger.info(TAG, e);
            }
        }

        /**
         * Handler that forwards each message to the toast's original handler and logs, rather than
         * throws, any exception it raises.
         */
        static class HandlerWrapper extends Handler {
            public static ChangeQuickRedirect patchRedirect;

            private Handler wrappedHandler;

            /**
             * The inherited no-argument Handler constructor binds to the current thread's looper.
             * When reached from showToast, that is the main thread.
             */
            public HandlerWrapper(Handler wrappedHandler) {
                if (PatchProxy.isSupport(new Object[]{wrappedHandler}, this, patchRedirect, false, "4f8822149d6705ae1cf449d08f326b1b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{wrappedHandler}, this, patchRedirect, false, "4f8822149d6705ae1cf449d08f326b1b");
                    return;
                }
                this.wrappedHandler = wrappedHandler;
            }

            @Override
            public void dispatchMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, "270af72a4a258684f3a67cc12c97b239", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, "270af72a4a258684f3a67cc12c97b239");
                    return;
                }

                try {
                    // The looper calls dispatchMessage on the wrapper, which delegates to the
                    // original handler's dispatchMessage. The original callbacks and handleMessage
                    // therefore run as before, but inside this try.
                    wrappedHandler.dispatchMessage(msg);
                } catch (Exception e) {
                    // getLastToastText points to the toast most likely involved, since the text is
                    // set just before each toast is built.
                    Logger.error(TAG, "dispatchMessage fail! content=" + getLastToastText());
                    Logger.info(TAG, e);
                }
            }

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, "29cf815714de8b95006e3d99842fb232", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, "29cf815714de8b95006e3d99842fb232");
                    return;
                }

                try {
                    // Gives direct handleMessage calls on the wrapper the same forwarding and
                    // logging; the dispatchMessage override never calls this method itself.
                    wrappedHandler.handleMessage(msg);
                } catch (Exception e) {
                    Logger.error(TAG, "handleMessage fail! content=" + getLastToastText());
                    Logger.info(TAG, e);
                }
            }
        }
    }
}
