/*
 * Drives the splash screen. A logged-in user sees the stored ad from AdvertisingProvider with a
 * three-second countdown, and the show is counted; other users are sent straight to the main
 * screen. After a logged-in check with a view attached, it asks the provider to fetch a fresh ad.
 * The countdown is an Rx interval delivered on the main thread, and clicks, cancel and detach all
 * end it through stopCountdown. The view is set and cleared through onAttachView and onDetachView,
 * and each view call checks that one is attached.
 */
package com.meituan.qcs.r.module.splash.ui;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.splash.utils.ConfigApplier;
import com.meituan.qcs.r.module.splash.utils.SplashEventReporter;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class SplashPresenter implements SplashContract.Presenter {

  public static ChangeQuickRedirect patchRedirect;

  private static final String LOG_TAG = "SplashPresenter";

  private static final int COUNTDOWN_SECONDS = 3;

  /**
   * The live countdown timer, or null after stopCountdown.
   */
  private Subscription countdownSubscription;

  /**
   * Null while no view is attached.
   */
  @Nullable private SplashContract.View2 view;

  public void setView(SplashContract.View2 view2) {
    this.view = view2;
  }

  @Override
  public void requestAd() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d91d0d705f3983c7806e078ee595bcc2", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d91d0d705f3983c7806e078ee595bcc2");
      return;
    }
    // Only fetches the provider. The first call creates it and starts the background read of the
    // stored ad, so an early call lets that read run before checkLoginAndShow asks isAdAvailable.
    AdvertisingProvider.getInstance();
  }

  @Override
  public void checkLoginAndShow() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8efd20bcdcf6d5c5a9af733731e3b6c5", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8efd20bcdcf6d5c5a9af733731e3b6c5");
    } else if (UserManagerImpl.getInstance().getUserProfile().isLogin()) {
      showAdIfAvailable();
    } else if (this.view != null) {
      this.view.navigateToMain();
    }
  }

  private void showAdIfAvailable() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "274f199d197fd8a3996b43ecc4768e4f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "274f199d197fd8a3996b43ecc4768e4f");
    } else if (this.view != null) {
      // A missing URL is reported as error_missing_url and handled like no ad. Otherwise the image
      // is shown, the countdown starts and the show is counted, which moves flag toward the limit
      // isAdAvailable checks.
      if (AdvertisingProvider.getInstance().isAdAvailable()) {
        String picUrl = AdvertisingProvider.getInstance().getPicUrl();
        if (TextUtils.isEmpty(picUrl)) {
          Logger.trace(LOG_TAG, "picUrl is empty");
          SplashEventReporter.getInstance().report("error_missing_url");
          this.view.onAdReady(false);
        } else {
          this.view.showAdImage(picUrl);
          startCountdown();
          AdvertisingProvider.getInstance().incrementShowCount();
        }
      } else {
        this.view.onAdReady(false);
      }
      // Runs whether or not an ad was shown, so a later launch can use the refreshed ad.
      AdvertisingProvider.getInstance().requestAdInfo();
    }
  }

  @Override
  public void cancelCountdown() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1f4c759d175e9734819fa3ff204ed25e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1f4c759d175e9734819fa3ff204ed25e");
      return;
    }
    stopCountdown();
    // The timer stops before ConfigApplier.apply gets the app context.
    ConfigApplier.apply(AppContext.getContext());
  }

  @Override
  public void onAdClicked() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cb56afa3fd0b9eaf732bd4aecd63862f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cb56afa3fd0b9eaf732bd4aecd63862f");
      return;
    }
    String adLink = AdvertisingProvider.getInstance().getAdLink();
    // A click with no link does nothing, and the countdown keeps running.
    if (this.view != null && !TextUtils.isEmpty(adLink)) {
      stopCountdown();
      this.view.setClickText(adLink);  // 通知View跳转链接
    }
  }

  private void startCountdown() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c048fe841a314b05b88fb6f6bc0a4579", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c048fe841a314b05b88fb6f6bc0a4579");
      return;
    }
    // Stopping first keeps at most one timer alive when this is called again.
    stopCountdown();
    // ticks once per second, starting immediately
    this.countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Long>() {

              public static ChangeQuickRedirect patchRedirect;

              @Override
              public void onCompleted() {
              }

              @Override
              public void onError(Throwable th) {
              }

              @Override
              public void onNext(Long l) {
                Object[] objArr = {l};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ba3612e661ca1f80cc24744a5ee8c025", 4611686018427387904L)) {
                  PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ba3612e661ca1f80cc24744a5ee8c025");
                } else if (SplashPresenter.this.view != null) {
                  // Ticks 0, 1, 2 and 3 show 3, 2, 1 and 0, and tick 3 also fires
                  // onCountdownFinished. The interval keeps ticking until stopCountdown or
                  // clearView unsubscribes it.
                  SplashPresenter.this.view.showCountdown((int) (3 - l.longValue()));
                  if (l.longValue() >= 3) {
                    SplashPresenter.this.view.onCountdownFinished();
                  }
                }
              }
            });
  }

  private void stopCountdown() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6f38f5287b62b0d536653220ff92c9d1", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6f38f5287b62b0d536653220ff92c9d1");
      return;
    }
    // Does nothing when no timer runs, so every caller can invoke it unconditionally.
    if (this.countdownSubscription != null && !this.countdownSubscription.isUnsubscribed()) {
      this.countdownSubscription.unsubscribe();
      this.countdownSubscription = null;
    }
  }

  @Override
  public void onAttachView(SplashContract.View2 baseView) {
    setView(baseView);
  }

  @Override
  public void onDetachView(SplashContract.View2 baseView) {
    clearView(baseView);
  }

  /**
   * Clears the attached view whichever view is passed. Any later tick finds view null and skips
   * the view.
   */
  public void clearView(SplashContract.View2 view2) {
    Object[] objArr = {view2};
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6eda5e64be845667e6eac1e7b48f5b62", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6eda5e64be845667e6eac1e7b48f5b62");
      return;
    }
    stopCountdown();
    this.view = null;
  }
}
