/*
 * Keeps a static list of exception handlers and, on the first registration, initializes the shared
 * ExceptionMonitor with an application context and attaches one listener to it. When the monitor
 * reports an exception, the listener walks the registered handlers under a shared lock. For each
 * handler it consults the handler's filter, gathers optional extra info, builds an ExceptionInfo
 * and passes it to that handler's reporter. The count and reset methods do nothing, and the counts
 * always return zero.
 */
package com.meituan.snare;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

@Deprecated
public class ExceptionHandlerManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read and written only while holding LOCK; add does not check for duplicates, so a handler
     * registered twice is reported to twice.
     */
    private static ArrayList<ExceptionHandler> handlers = new ArrayList<ExceptionHandler>();
    private static final Object LOCK = new Object();
    private static boolean isInit = false;
    /**
     * Set from the first registered handler and never replaced, so later handlers' contexts are
     * ignored.
     */
    private static Context context;

    public static void register(ExceptionHandler handler) {
        // When PatchProxy reports support for this call, the call is dispatched there and the rest
        // of the method is skipped; the same guard opens the other patched methods.
        if (PatchProxy.isSupport(new Object[]{handler}, null, changeQuickRedirect, true, "830978a6e36dc0143884a0526d8b15aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler}, null, changeQuickRedirect, true, "830978a6e36dc0143884a0526d8b15aa");
            return;
        }

        synchronized (LOCK) {
            handlers.add(handler);
            if (context == null) {
                context = handler.getContext().getApplicationContext();
            }
        }
        // Called after LOCK is released; isInit makes repeated calls return early, so every
        // register can safely call it.
        init();
    }

    public static void unregister(ExceptionHandler handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, null, changeQuickRedirect, true, "4093096561c9cb0b6e43c0c369de76eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler}, null, changeQuickRedirect, true, "4093096561c9cb0b6e43c0c369de76eb");
            return;
        }

        synchronized (LOCK) {
            // Removes one occurrence; a handler that was never registered leaves the list
            // unchanged.
            handlers.remove(handler);
        }
    }

    /**
     * Synchronizes on the class rather than LOCK, so two first registrations cannot both attach a
     * listener.
     */
    private static synchronized void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e99046bb743d4ab98a3678756239de4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e99046bb743d4ab98a3678756239de4d");
            return;
        }

        if (isInit) {
            return;
        }

        ExceptionMonitor.getInstance().init(context);
        ExceptionMonitor.getInstance().addListener(new ExceptionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleException(String message, boolean fatal, boolean isJavaException) {
                if (PatchProxy.isSupport(new Object[]{message, new Byte(fatal ? (byte) 1 : (byte) 0), new Byte(isJavaException ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "63de6ea9b45f1a862c2812c1fd3c8865", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{message, new Byte(fatal ? (byte) 1 : (byte) 0), new Byte(isJavaException ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "63de6ea9b45f1a862c2812c1fd3c8865");
                    return;
                }

                // Holding LOCK stops register or unregister from changing the list mid-loop, but
                // they block until every reporter has returned.
                synchronized (LOCK) {
                    for (ExceptionHandler handler : handlers) {
                        // type 1: Java exception, type 2: JNI exception
                        if (handler.getFilter() == null || handler.getFilter().shouldHandle(isJavaException ? 1 : 2, Thread.currentThread(), new Throwable(message), handler)) {
                            // 获取附加信息
                            ExtraInfoProvider provider = handler.getExtraInfoProvider();
                            // A handler without a provider is reported with null extra info.
                            ExtraInfo extraInfo = provider != null ? provider.provide(handler) : null;

                            // 上报的异常信息
                            ExceptionInfo info;
                            // Uses the same type code the filter saw; the fatal flag is not passed
                            // on.
                            info = new ExceptionInfo(isJavaException ? 1 : 2, message,
                                    AppInfo.getInstance().getVersionName(), extraInfo, handler.dataRef.get());
                            // 进行上报
                            handler.getReporter().report(info);
                        }
                    }
                }
            }
        });

        // Set only after the listener is attached.
        isInit = true;
    }


    /**
     * Always returns 0, whatever context is passed.
     */
    @Deprecated
    public static int getTotalCount(Context context) {
        return 0;
    }

    @Deprecated
    public static int getJavaExceptionCount(Context context) {
        return 0;
    }

    @Deprecated
    public static int getJNIExceptionCount(Context context) {
        return 0;
    }

    @Deprecated
    public static int getCount(Context context, int type) {
        return 0;
    }

    /**
     * Does nothing with the given context.
     */
    @Deprecated
    public static void resetJavaExceptionCount(Context context) {
    }

    @Deprecated
    public static void resetJNIExceptionCount(Context context) {
    }

    @Deprecated
    public static void reset(Context context, int type) {
    }

    @Deprecated
    public static void resetAll(Context context) {
    }
}
