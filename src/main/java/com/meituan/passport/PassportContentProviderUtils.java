/*
 * Sends cross-process notifications through a content resolver from Privacy.createContentResolver.
 * Each notification runs on a new thread named "multi_process_notify", built with
 * Jarvis.newThread, so callers do not wait. notifyUserChanged builds its URI from the caller's
 * string, while notifyLogout builds it from the app's package name, each with its own code for
 * PassportContentProvider.buildUri. Both wrap the resolver work in a catch-all, so failures never
 * reach the caller.
 */
package com.meituan.passport;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.passport.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

public class PassportContentProviderUtils {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * str is not used on the calling thread; the Runnable captures it and only turns it into a URI
     * when the thread runs.
     */
    public static void notifyUserChanged(final Context context, @NonNull final String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e4cb10a9f66affc17b2f81d664bd8240", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e4cb10a9f66affc17b2f81d664bd8240");
        } else {
            Jarvis.newThread("multi_process_notify", new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] runArgs = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(runArgs, this, redirect, false, "f9d4afb3aa2d7202c6a517d72f861dd0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(runArgs, this, redirect, false, "f9d4afb3aa2d7202c6a517d72f861dd0");
                        return;
                    }
                    LogUtils.log("PassportContentProviderUtils.notifyUserChanged.run", "Jarvis.newThread created", null);
                    // Every Throwable, including one from buildUri, is caught and discarded, so a
                    // failed notification leaves no trace beyond the logs already written.
                    try {
                        Uri uri = PassportContentProvider.buildUri(str, 1);
                        // A null context skips the resolver call but still reaches the console
                        // print below.
                        if (context != null) {
                            com.meituan.android.privacy.interfaces.s createContentResolver = Privacy.createContentResolver(context, "com.meituan.passport");
                            // createContentResolver may return null; that case is logged and
                            // nothing is sent.
                            if (createContentResolver != null) {
                                // The values, selection and selection arguments are all passed as
                                // null.
                                createContentResolver.a(uri, null, null, null);
                                LogUtils.log("PassportContentProviderUtils.notifyUserChanged.run", "update", null);
                            } else {
                                LogUtils.log("PassportContentProviderUtils.notifyUserChanged.run", "contentResolver is null", null);
                            }
                        }
                        System.out.println("multi_process_notify");
                    } catch (Throwable unused) {
                    }
                }
            }).start();
        }
    }

    public static void notifyLogout(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "24a97f41e41d2bd8c1b7151662aaef67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "24a97f41e41d2bd8c1b7151662aaef67");
        } else if (com.sankuai.common.utils.af.b(context) || context == null) {
        } else {
            // The thread is started only when af.b(context) returns false and context is non-null;
            // otherwise the call returns having done nothing.
            Jarvis.newThread("multi_process_notify", new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] runArgs = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(runArgs, this, redirect, false, "7f1d6a46dfbd57016b7168ec8c3f4f5b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(runArgs, this, redirect, false, "7f1d6a46dfbd57016b7168ec8c3f4f5b");
                        return;
                    }
                    try {
                        com.meituan.android.privacy.interfaces.s createContentResolver = Privacy.createContentResolver(context, "com.meituan.passport");
                        // Unlike notifyUserChanged, this URI is keyed by the app's own package
                        // name rather than a caller-supplied string, and a different code is
                        // passed.
                        Uri uri = PassportContentProvider.buildUri(context.getPackageName(), 3);
                        // An empty ContentValues is sent rather than null.
                        ContentValues contentValues = new ContentValues();
                        // A null resolver skips the call silently, with no log.
                        if (createContentResolver != null) {
                            createContentResolver.a(uri, contentValues, null, null);
                        }
                    } catch (Throwable unused) {
                    }
                }
            }).start();
        }
    }
}
