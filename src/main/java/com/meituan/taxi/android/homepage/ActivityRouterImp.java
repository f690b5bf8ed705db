/*
 * Implements the homepage activity router by sending each request to one of this app's screens,
 * except the heat map, which is only logged. Every method first calls PatchProxy.isSupport with
 * its arguments, an id string and its parameter types. When that returns true, the call goes to
 * PatchProxy.accessDispatch and the normal body does not run. The static block follows the same
 * pattern, so LOG_TAG is null whenever that dispatch is taken, and openHomePage then logs with a
 * null tag.
 */
package com.meituan.taxi.android.homepage;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.homepage.interfaces.IActivityRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.ui.onroad.OnRoadActivity;
import com.meituan.taxi.android.ui.order.HistoryOrderActivity;
import com.meituan.taxi.android.ui.settings.FeedBackActivity;
import com.meituan.taxi.android.ui.settings.SettingsActivity;
import com.meituan.taxi.android.utils.LogTagUtils;

public class ActivityRouterImp implements IActivityRouter {
    /**
     * Patch hook handed to every PatchProxy check in this class: the static block's check with a
     * null receiver and the instance checks with this.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String LOG_TAG;

    static {
        // The static initializer can itself be redirected. On that path LOG_TAG is set to null,
        // because a final field must be assigned on every branch.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "22bd83ab8e435c925198e0737d4e0ae1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "22bd83ab8e435c925198e0737d4e0ae1", new Class[0], Void.TYPE);
            LOG_TAG = null;
        } else {
            LOG_TAG = LogTagUtils.getTag(ActivityRouterImp.class);
        }
    }

    public ActivityRouterImp() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8e9d7b3bf2db67eb23484523da0806c7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8e9d7b3bf2db67eb23484523da0806c7", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final void openMainPage(Context paramContext) {
        if (PatchProxy.isSupport(new Object[]{paramContext}, this, patchRedirect, false, "b9a5cc7804daba66e7a008e492193684", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramContext}, this, patchRedirect, false, "b9a5cc7804daba66e7a008e492193684", new Class[]{Context.class}, Void.TYPE);
        } else {
            // A main-page request opens the history order screen through
            // HistoryOrderActivity.start with the given context.
            HistoryOrderActivity.start(paramContext);
        }
    }

    @Override
    public final void openPageWithFlag(Context paramContext, boolean paramBoolean, String paramString) {
        // The boolean reaches the patch as a Byte, 1 for true and 0 for false, while the type
        // array still records Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{paramContext, new Byte(paramBoolean ? (byte) 1 : (byte) 0), paramString}, this, patchRedirect, false, "0850273b71631ddb62b67ef675af24e7", 4611686018427387904L, new Class[]{Context.class, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramContext, new Byte(paramBoolean ? (byte) 1 : (byte) 0), paramString}, this, patchRedirect, false, "0850273b71631ddb62b67ef675af24e7", new Class[]{Context.class, Boolean.TYPE, String.class}, Void.TYPE);
        } else {
            // Whatever the flag and string are, SettingsActivity is started with the context
            // alone.
            SettingsActivity.start(paramContext);
        }
    }

    @Override
    public final void openHomePage(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "f5b534ae363ceba1b6b5af9d60ac6eab", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "f5b534ae363ceba1b6b5af9d60ac6eab", new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // No screen opens for this request; it only writes one log line.
        Logger.log(LOG_TAG, "Taxi not support heat map now.");
    }

    @Override
    public final void openPageWithUrl(@NonNull Activity activity, @NonNull String content, @Nullable String title) {
        if (PatchProxy.isSupport(new Object[]{activity, content, title}, this, patchRedirect, false, "2283a7f3cd05d616d4bfe96a4cd213a4", 4611686018427387904L, new Class[]{Activity.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, content, title}, this, patchRedirect, false, "2283a7f3cd05d616d4bfe96a4cd213a4", new Class[]{Activity.class, String.class, String.class}, Void.TYPE);
        } else {
            // The content string goes to OnRoadActivity.launch with null as the third argument, so
            // the title the caller gives is not forwarded.
            OnRoadActivity.launch(activity, content, null);
        }
    }

    @Override
    public final void openWebPage(Context paramContext, String paramString1, String paramString2) {
        if (PatchProxy.isSupport(new Object[]{paramContext, paramString1, paramString2}, this, patchRedirect, false, "380c93d497478b76909036c284438719", 4611686018427387904L, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramContext, paramString1, paramString2}, this, patchRedirect, false, "380c93d497478b76909036c284438719", new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        } else {
            // Opens the feedback screen with the context only.
            FeedBackActivity.start(paramContext);
        }
    }
}
