/*
 * Routes login navigation requests to DriverLoginActivity. Each method picks one launch helper: a
 * plain launch, a launch with a message, launchFromWeb for kick-outs, showFromWeb for a URL, or an
 * Intent for the caller to start. isLoginActivity lets callers tell whether an activity is the
 * driver login screen.
 */
package com.meituan.qcs.r.module.login.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.login.api.baseservice.ILoginRouter;
import com.meituan.qcs.r.module.login.passport.ui.BasePassPortLoginActivity;
import com.meituan.qcs.r.module.login.ui.DriverLoginActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * QR实现{@link ILoginRouter}接口的实现类
 *
 */

public class LoginRouterImpl implements ILoginRouter {
    /**
     * PatchProxy reads this in every method except startLogin and isLoginActivity, which always
     * run their own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void navigateToLogin(Context context) {
        if (PatchProxy.isSupport(new Object[] {context}, this,
                patchRedirect, false, "bd235349336fb9f7c23cc58139c43b05",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {context}, this,
                    patchRedirect, false,
                    "bd235349336fb9f7c23cc58139c43b05");
            return;
        }
        // Starts the login screen with no message.
        DriverLoginActivity.launch(context);
    }

    @Override
    public void startLogin(Context context, String url) {
        // This method has no redirect check. BasePassPortLoginActivity.showFromWeb receives the
        // url and DriverLoginActivity.class as the screen to open.
        BasePassPortLoginActivity.showFromWeb(context, url, DriverLoginActivity.class);
    }

    @Override
    public void navigateToLoginWithMessage(Context context, String message) {
        if (PatchProxy.isSupport(new Object[] {context, message}, this,
                patchRedirect, false, "b0777dcdfabf0d8893560d14bbbb5f21",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {context, message}, this,
                    patchRedirect, false,
                    "b0777dcdfabf0d8893560d14bbbb5f21");
            return;
        }
        DriverLoginActivity.launch(context, message);
    }

    @Override
    public void navigateToLoginFromKickOut(Context context, String message) {
        if (PatchProxy.isSupport(new Object[] {context, message}, this,
                patchRedirect, false, "c00072a45d2dfbb3eb32b57a8acba980",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {context, message}, this,
                    patchRedirect, false,
                    "c00072a45d2dfbb3eb32b57a8acba980");
            return;
        }
        // A kick-out opens the screen through launchFromWeb. navigateToLoginWithMessage, by
        // contrast, uses launch with the same message argument.
        DriverLoginActivity.launchFromWeb(context, message);
    }

    @NonNull
    @Override
    public Intent createLoginIntent(Context context) {
        if (PatchProxy.isSupport(new Object[] {context}, this,
                patchRedirect, false, "49d1d97256eeaaad41a265817a8c5c5b",
                4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[] {context}, this,
                    patchRedirect, false,
                    "49d1d97256eeaaad41a265817a8c5c5b");
        }
        // Only builds the Intent; nothing is started, so the caller decides how and when to launch
        // it.
        return DriverLoginActivity.createIntent(context);
    }

    @Override
    public boolean isLoginActivity(Activity activity) {
        // instanceof also matches subclasses of DriverLoginActivity, and it gives false for a null
        // activity.
        return activity instanceof DriverLoginActivity;
    }
}
