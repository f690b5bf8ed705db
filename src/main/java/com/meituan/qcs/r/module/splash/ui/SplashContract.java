/*
 * Splits the splash screen into a view, which shows the ad, the countdown and navigation, and a
 * presenter, which decides what to show. setClickText receives the ad's jump link.
 */
package com.meituan.qcs.r.module.splash.ui;

import android.support.annotation.NonNull;

import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.BaseView;

public interface SplashContract {

  interface View2 extends BaseView {

    void onCountdownFinished();

    void navigateToMain();

    void showCountdown(int seconds);

    void showAdImage(@NonNull String picUrl);

    void setClickText(@NonNull String url);

    void onAdReady(boolean ready);
  }

  interface Presenter extends BasePresenter<View2> {

    void requestAd();

    void checkLoginAndShow();

    void cancelCountdown();

    void onAdClicked();
  }
}
