/*
 * Implements the feedback page router by passing each request to the screenshot feedback manager
 * or to the feedback settings activity, and keeps no state of its own.
 */
package com.meituan.qcs.r.android.module.feedback.impl;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.android.module.feedback.api.IActivityRouter;
import com.meituan.qcs.r.android.module.feedback.screenshot.ScreenshotFeedbackManager;
import com.meituan.qcs.r.android.module.feedback.ui.settings.FeedBackActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityRouterImp implements IActivityRouter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void openPageWithScreenshot(String url, String screenshot) {
        Object[] args = {url, screenshot};
        // When PatchProxy.isSupport reports a replacement for this method, the call goes to
        // accessDispatch and the body below is skipped; most methods in these files open with the
        // same guard.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3dde923ee788cf97ef2f4a698e090f69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3dde923ee788cf97ef2f4a698e090f69");
            return;
        }
        // Forwards both strings unchanged to the shared manager instance.
        ScreenshotFeedbackManager.getInstance().openPageWithScreenshot(url, screenshot);
    }

    @Override
    public void start(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9cb8af8a70e3887cbcec973b74378f63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9cb8af8a70e3887cbcec973b74378f63");
            return;
        }
        // Leaves launching to the activity's static start helper.
        FeedBackActivity.start(context);
    }

    @Override
    public Intent getIntent(@NonNull Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7647670b40a2e54afa56ead8558742d2", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7647670b40a2e54afa56ead8558742d2");
        }
        // Returns an explicit intent without starting it, so the caller decides how to launch or
        // extend it.
        return new Intent(context, FeedBackActivity.class);
    }
}
