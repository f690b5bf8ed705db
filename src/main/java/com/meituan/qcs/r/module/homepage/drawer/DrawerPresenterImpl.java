/*
 * Feeds the drawer view from three sources: the homepage config stream, detection polling results
 * and driver info fetched through the model. bindView subscribes to the config stream and
 * registers with the polling service. loadDriverInfo fetches driver data on an IO thread and
 * applies it on the main thread. unbindView releases both. All Rx subscriptions share one
 * CompositeSubscription, so unbinding cancels pending config and driver requests together.
 */
package com.meituan.qcs.r.module.homepage.drawer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.r.bean.user.DriverInfo;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.detection.api.DetectionPollingService;
import com.meituan.qcs.r.module.homepage.ComponentConfigProvider;
import com.meituan.qcs.r.module.homepage.HomePageManager;
import com.meituan.qcs.r.module.homepage.IHomePageConfig;
import com.meituan.qcs.r.module.homepage.model.HomepageConfig;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DrawerPresenterImpl implements DetectionPollingService.PollingListener,
        DrawerContract.DrawerPresenter {
    private DrawerContract.DrawerView view;
    protected DrawerContract.DriverModel model;
    /**
     * Holds every active subscription. It is cleared, not unsubscribed, so it still accepts new
     * subscriptions after a later bindView.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Looked up once in the constructor and may be null, so each use checks it first.
     */
    private DetectionPollingService pollingService;

    @Override
    public void onAttachView(DrawerContract.DrawerView view) {
        bindView(view);
    }

    @Override
    public void onDetachView(DrawerContract.DrawerView view) {
        unbindView(view);
    }

    /**
     * Calls setPresenter on the view straight away, so the view passed in must be non-null.
     */
    public DrawerPresenterImpl(DrawerContract.DrawerView view, DrawerContract.DriverModel model) {
        pollingService = ServiceLocator.getDefaultService(DetectionPollingService.class);
        this.view = view;
        this.view.setPresenter(this);
        this.model = model;
    }

    /**
     * Updates go to the view field set in the constructor. The polling listener is registered only
     * when a config observable exists.
     */
    public void bindView(DrawerContract.DrawerView view) {
        rx.Observable<HomepageConfig> configObservable = ComponentConfigProvider.getInstance()
                .observeConfig();
        if (configObservable != null) {
            Subscription subscription = configObservable
                    .subscribe(new Subscriber<HomepageConfig>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(HomepageConfig homepageConfig) {
                            handleConfig(homepageConfig);
                        }

                        public void handleConfig(HomepageConfig config) {
                            // A null emission is skipped, so the view keeps the last config it
                            // showed.
                            if (config == null) {
                                return;
                            }
                            if (DrawerPresenterImpl.this.view != null) {
                                DrawerPresenterImpl.this.view.showHomepageInfo(config);
                            }
                        }
                    });
            subscriptions.add(subscription);
            // Without a config stream this presenter never receives onResult for this binding.
            if (pollingService != null) {
                pollingService.addListener(this);
            }
        }
    }

    /**
     * Returns without effect if either the data or the view is missing. The account status comes
     * from the model, not from driverInfo.
     */
    public void applyDriverInfo(DriverInfo driverInfo) {
        if (driverInfo == null || view == null) {
            return;
        }
        AccountStatus accountStatus = model.getAccountStatus();
        view.showAccountInfo(driverInfo.name, accountStatus, driverInfo.cooperateDriverType);
        String phone = driverInfo.phone;
        view.showDriverCode(phone);
        view.showNotice(driverInfo.driverTag);
        // The car info slot is updated only for a non-empty value, so an empty value leaves the
        // earlier text showing.
        if (!TextUtils.isEmpty(driverInfo.avatar)) {
            view.showCarInfo(driverInfo.avatar);
        }
        view.showNickname(driverInfo.orderPercent);
        view.showServiceType(driverInfo.customerRating);
    }

    public void unbindView(DrawerContract.DrawerView view) {
        // Cancels the config subscription and any driver fetch still running, so no callback
        // reaches the view after unbinding.
        subscriptions.clear();
        if (pollingService != null) {
            pollingService.removeListener(this);
        }
    }

    @Override
    public void onResult(@Nullable String lastFailedItems) {
        if (view == null) {
            return;
        }
        IHomePageConfig.HomeFeatureFlags pageConfig = HomePageManager.getInstance().getPageConfig();
        // True only when lastFailedItems is non-empty and both flags are on. For example, null or
        // "" gives false whatever the flags are, and so does a null page config.
        boolean available =
                !TextUtils.isEmpty(lastFailedItems) &&
                        pageConfig != null &&
                        pageConfig.isPagelessEnabled() &&
                        pageConfig.isBottomTabEnabled();
        view.showOnlineState(available, lastFailedItems);
    }

    @Override
    public void loadDriverInfo() {
        // Fetches on the IO scheduler and delivers on the main thread, so applyDriverInfo touches
        // the view only from the UI thread.
        Subscription subscription = model.fetchDriverInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<DriverInfo>() {
                    @Override
                    public void onResponse(DriverInfo response) {
                        applyAndSave(response);
                    }

                    @Override
                    public void onFailed(@NonNull ApiException e) {

                    }

                    public void applyAndSave(DriverInfo response) {
                        // The view is updated before the response is saved to the profile, so the
                        // display does not wait on persistence.
                        applyDriverInfo(response);
                        model.saveDriverInfo(response);
                    }
                });
        // Kept in the shared set so unbindView can cancel a fetch that is still in progress.
        subscriptions.add(subscription);
    }
}
