/*
 * Produces city info for a location by asking the server whether the city at its coordinates is
 * open. produce first checks the app context, the network connection and the foreground state,
 * logging and returning early when there is no network or the app is in the background. It then
 * posts the coordinates through ICityService on the io scheduler and handles the reply on the main
 * thread. A non-null reply is wrapped, stored on LocationManager and passed to the callback with
 * the original location, while a failure is only logged and the callback is not called.
 */
package com.meituan.qcs.r.location.city;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.android.location.interceptor.city.Producer;
import com.meituan.qcs.android.location.interceptor.city.ProducerCallback;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.api.NetworkApi;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.NetworkUtils;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CityInfoProducer implements Producer<CityInfo> {
  private static final String TAG = "CityInfoProducer";
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Set in the constructor from the shared network service and used to build an ICityService proxy
   * on each produce call.
   */
  @NonNull private NetworkApi network;

  public CityInfoProducer() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8436bbc3f396c22f6354655cb9df6769", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8436bbc3f396c22f6354655cb9df6769");
    } else {
      network = NetworkServiceSingleton.getInstance();
    }
  }

  @Override
  public void produce(
      @NonNull final QcsLocation location, @NonNull final ProducerCallback<CityInfo> appointedStrategy) {
    Object[] args = {location, appointedStrategy};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3f69f019ccfb471eca7ac8319c6af874", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3f69f019ccfb471eca7ac8319c6af874");
      return;
    }
    Context context = AppContext.getContext();
    // A null context is only logged, and the request still goes out because the network check
    // below is skipped rather than failed.
    if (context == null) {
      Logger.error(TAG, "checkCityInfo,context是空,没法判断网络了");
      CarrierLogger.logEventDefault(
          "qcs_r", "location_module_network", "context_is_null");
    }
    // With no connection the logged event carries the network type and nothing is produced, so the
    // callback is not invoked.
    if (context != null && !NetworkUtils.isNetworkConnected(context)) {
      Logger.error(TAG, "checkCityInfo,没有网络");
      CarrierLogger.logEventDefault(
          "qcs_r",
          "location_module_network",
          NetworkUtils.getNetworkType(context));
      return;
    }
    // Requests only go out while the app is in the foreground, and otherwise the callback is not
    // invoked.
    if (!ForegroundTracker.getInstance().isForeground()) {
      Logger.error(TAG, "checkCityInfo,app在后台");
      CarrierLogger.logEventDefault(
          "qcs_r", "location_module_network", "app_background");
      return;
    }
    network
        .create(ICityService.class)
        .checkCityOpen(location.getLatitude(), location.getLongitude())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(
            new Subscriber<CityCheckResult>() {
              public static ChangeQuickRedirect changeQuickRedirect;

              @Override
              public void onCompleted() {}

              @Override
              public void onError(Throwable e) {
                Object[] errorArgs = {e};
                if (PatchProxy.isSupport(errorArgs, this, changeQuickRedirect, false, "f99a01bff590751cbb23411f45f06131", 4611686018427387904L)) {
                  PatchProxy.accessDispatch(errorArgs, this, changeQuickRedirect, false, "f99a01bff590751cbb23411f45f06131");
                  return;
                }

                // The failure is logged with its message appended directly to the event name, and
                // the callback is not called.
                e.printStackTrace();
                CarrierLogger.logEventDefault(
                    "qcs_r",
                    "location_module",
                    "check_city_open_fail" + e.getMessage());
              }

              @Override
              public void onNext(CityCheckResult info) {
                Object[] nextArgs = {info};
                if (PatchProxy.isSupport(nextArgs, this, changeQuickRedirect, false, "0934a7372f894cada05d43b18c807b1b", 4611686018427387904L)) {
                  PatchProxy.accessDispatch(nextArgs, this, changeQuickRedirect, false, "0934a7372f894cada05d43b18c807b1b");
                  return;
                }

                // A null body produces nothing. Otherwise the city is stored on LocationManager
                // before the callback runs, so the callback can read it there.
                if (info != null) {
                  CityInfo cityInfo = new CityInfo(info);
                  LocationManager.getInstance().setCity(cityInfo);
                  appointedStrategy.onProduce(cityInfo, location);
                }
              }
            });
  }
}
