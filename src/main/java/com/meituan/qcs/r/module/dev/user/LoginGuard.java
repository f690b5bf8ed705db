package com.meituan.qcs.r.module.dev.user;

import android.app.Activity;
import android.content.Context;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginRouter;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.driver.user.UserManagerImpl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用户登陆跳转
 *
 */

public class LoginGuard {

  private static ILoginRouter loginRouter = ServiceLocator.getDefaultService(ILoginRouter.class);

  private static AtomicBoolean loginTriggered = new AtomicBoolean(false);

  public static synchronized void ensureLogin() {
    /* 1. start login activity from the top activity
     * 2. skip if is login flow already triggered
     */

    UserManagerImpl.getInstance().logout();

    // Login starts only while the app is in the foreground and only the first time; the flag is
    // set when navigation starts so later calls skip it.
    if (!loginTriggered.get() && !ForegroundTracker.getInstance().isBackground()) {

      Activity topActivity = ForegroundTracker.getInstance().getTopActivity();
      // With no top activity, the flag stays clear and login is not started.
      if (topActivity != null) {
        loginTriggered.set(true);
        loginRouter.navigateToLogin((Context) topActivity);
      }
    }

    UserManagerImpl.getInstance().logout();

  }

}
