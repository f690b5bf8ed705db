/*
 * Runs the main page of a driver app as the presenter between a view and a data model. bindView
 * subscribes to the "Dispatch" and "StationDriverloc" push topics, the detection polling service
 * and the user's work-status changes, and unbindView removes each of them. setDispatchEnabled
 * fetches the driver status, and onDriverStatusLoaded sends the result to the view, the order
 * manager, the update check and the permission guide, in that order. Every Rx request is kept in
 * one CompositeSubscription, so unbinding cancels any request still in flight.
 */
package com.meituan.qcs.r.module.homepage.mainpage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.meituan.qcs.commonpush.CommonPushFacade;
import com.meituan.qcs.commonpush.interfaces.MessageCallback;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.preconditions.CheckerRegistry;
import com.meituan.qcs.preconditions.PreconditionChecker;
import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.r.bean.user.ApiResponse;
import com.meituan.qcs.r.bean.user.DriverStatus;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.detection.api.DetectionPollingService;
import com.meituan.qcs.r.module.homepage.ComponentConfigProvider;
import com.meituan.qcs.r.module.homepage.HomePageManager;
import com.meituan.qcs.r.module.homepage.IHomePageConfig;
import com.meituan.qcs.r.module.homepage.model.DispatchMessage;
import com.meituan.qcs.r.module.homepage.model.ProviderList;
import com.meituan.qcs.r.module.homepage.model.StationPush;
import com.meituan.qcs.r.module.homepage.permission.guide.PermissionGuideManager;
import com.meituan.qcs.r.module.homepage.permission.guide.processor.IPermissionDialogProcessor;
import com.meituan.qcs.r.module.homepage.utils.PermissionLogger;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.order.going.OrderCache;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.update.api.IVersionUpdateService;
import com.meituan.qcs.r.module.update.api.info.UpdateInfo;
import com.meituan.qcs.r.module.update.api.listener.UpdateListener;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.listener.WorkStatusListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as four listeners at once: the push callback for the "Dispatch" topic, the polling listener
 * whose callback is onResult, the page contract presenter and the work-status listener.
 */
public class MainPagePresenter implements MessageCallback<DispatchMessage>, DetectionPollingService.PollingListener,
        MainPageContract.Presenter, WorkStatusListener {
    /**
     * Static hook read by each PatchProxy.isSupport guard below; when the guard returns true, the
     * call goes to PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect redirectTarget;
    protected static final String TAG = "MainPresenter";

    /**
     * Set in the constructor. Many methods still check it for null, but dispatchPushMessage, the
     * refreshData callbacks, onWorkStatusChanged and the station listener call it directly.
     */
    protected MainPageContract.View2 view;
    protected MainPageContract.Model interactor;
    /**
     * Holds every request this presenter starts, so unbindView can cancel them together with one
     * clear() call.
     */
    protected CompositeSubscription subscriptions;
    /**
     * A precondition checker rather than a log writer; it is used only for checkNotNull on driver
     * id and view.
     */
    private PreconditionChecker logger;
    /**
     * Null when the ServiceLocator has no default implementation, so checkForUpdate tests it
     * before use.
     */
    @Nullable
    private IVersionUpdateService versionUpdateService;
    /**
     * May be null for the same reason, so bindView and unbindView test it before adding or
     * removing the listener.
     */
    @Nullable
    private DetectionPollingService detectionPollingService;
    /**
     * Assigned only in bindView, so setWorkStatus needs bindView to have run first; unbindView
     * checks it for null.
     */
    private ComponentConfigProvider homePage;

    /**
     * Built once in the constructor, so bindView and unbindView pass the same instance to
     * subscribe and unsubscribe.
     */
    private MessageCallback<StationPush> stationDriverLocListener;

    /**
     * Sets up the subscriptions container, checker, services and station listener, then stores the
     * view, registers this presenter with it, and stores the interactor last.
     */
    public MainPagePresenter(MainPageContract.View2 view, MainPageContract.Model interactor) {
        if (PatchProxy.isSupport(new Object[]{view, interactor}, this, redirectTarget, false, "89b95becd201f6f91c60ef64a6517bd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, interactor}, this, redirectTarget, false, "89b95becd201f6f91c60ef64a6517bd5");
            return;
        }
        subscriptions = new CompositeSubscription();
        logger = CheckerRegistry.getChecker(MainPagePresenter.class);
        versionUpdateService = ServiceLocator.getDefaultService(IVersionUpdateService.class);
        detectionPollingService = ServiceLocator.getDefaultService(DetectionPollingService.class);
        // Only onData acts: each StationPush is passed straight to view.showHomeData, and the raw
        // message callback does nothing.
        stationDriverLocListener = new MessageCallback<StationPush>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onMessage(CommonPushMessage<StationPush> commonPushMessage) {

            }

            @Override
            public void onData(StationPush stationPush) {
                if (PatchProxy.isSupport(new Object[]{stationPush}, this, quickRedirect, false,
                        "698aeb51b2796682517c8f8da4dbc223", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{stationPush}, this, quickRedirect, false,
                            "698aeb51b2796682517c8f8da4dbc223");
                    return;
                }
                MainPagePresenter.this.view.showHomeData(stationPush);
            }
        };
        this.view = view;
        this.view.setPresenter(MainPagePresenter.this);
        this.interactor = interactor;
    }

    /**
     * Attach and detach forward to bindView and unbindView, so the registrations follow the view's
     * lifecycle.
     */
    @Override
    public void onAttachView(MainPageContract.View2 baseView) {
        bindView(baseView);
    }

    @Override
    public void onDetachView(MainPageContract.View2 baseView) {
        MainPageContract.View2 view = baseView;
        unbindView(view);
    }

    /**
     * Registers four listeners. Each one has a matching removal in unbindView, so bind and unbind
     * should be called in pairs.
     */
    public void bindView(MainPageContract.View2 view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirectTarget, false, "0501f888f6a2a2c55199df1630ad3190", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirectTarget, false, "0501f888f6a2a2c55199df1630ad3190");
            return;
        }
        if (detectionPollingService != null) {
            detectionPollingService.addListener(this);
        }
        // DispatchMessage pushes on this topic arrive at onMessage, which hands them to
        // dispatchPushMessage.
        CommonPushFacade.subscribe("Dispatch", this);
        // 订阅网点行动轨迹push
        CommonPushFacade.subscribe("StationDriverloc", stationDriverLocListener);
        // Fetches the shared config provider that setWorkStatus and unbindView use later.
        homePage = ComponentConfigProvider.getInstance();
        UserManagerImpl.getInstance().getUserProfile().addWorkStatusListener(this);
    }

    /**
     * Reverses bindView and also saves the page config asynchronously when a provider was
     * obtained.
     */
    public void unbindView(MainPageContract.View2 view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirectTarget, false, "fb75ef4d63187ed4bed44cc89f9ebde6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirectTarget, false, "fb75ef4d63187ed4bed44cc89f9ebde6");
            return;
        }
        if (detectionPollingService != null) {
            detectionPollingService.start();
            detectionPollingService.removeListener(this);
        }
        // clear() cancels pending requests but leaves the container usable, so a later bindView
        // can add requests to it again.
        subscriptions.clear();
        CommonPushFacade.unsubscribe("Dispatch", this);
        CommonPushFacade.unsubscribe("StationDriverloc", stationDriverLocListener);
        if (homePage != null) {
            homePage.saveConfigAsync();
        }
        UserManagerImpl.getInstance().getUserProfile().removeWorkStatusListener(this);
    }

    /**
     * Does nothing for a logged-out user. When work is being turned on, the stored user config is
     * cleared before the new config request starts, so the request does not build on old settings.
     */
    @Override
    public void setWorkStatus(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (enabled ? 1 : 0))}, this, redirectTarget, false, "4d35c88e6cfa5b51f028d7a8d0464ac3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (enabled ? 1 : 0))}, this, redirectTarget, false, "4d35c88e6cfa5b51f028d7a8d0464ac3");
            return;
        }
        if (!UserManagerImpl.getInstance().getUserProfile().isLoggedIn()) {
            return;
        }
        if (enabled) {
            homePage.clearUserConfig();
        }
        Subscription subscription = homePage.requestConfig();
        subscriptions.add(subscription);
    }

    /**
     * Shows progress, then requests the driver status with the inverse flag; for example,
     * enabled=true calls fetchDriverStatus(false). The same enabled value is later passed as
     * autoUpdate on success and as showProgress on failure.
     */
    @Override
    public void setDispatchEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (enabled ? 1 : 0))}, this, redirectTarget, false, "544e0735348032c34799c2413ed6dd90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (enabled ? 1 : 0))}, this, redirectTarget, false, "544e0735348032c34799c2413ed6dd90");
            return;
        }
        if (!UserManagerImpl.getInstance().getUserProfile().isLoggedIn()) {
            return;
        }
        if (view != null) {
            view.showProgress();
        }
        Subscription subscription = interactor.fetchDriverStatus(!enabled)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<DriverStatus>() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onResponse(DriverStatus resp) {
                        if (PatchProxy.isSupport(new Object[]{resp}, this,
                                quickRedirect, false, "a5ed99d2c8b7c27951c93cb5fcc2c047", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{resp}, this,
                                    quickRedirect, false, "a5ed99d2c8b7c27951c93cb5fcc2c047");
                            return;
                        }
                        // The checker reports a null response, and the explicit null test that
                        // follows still keeps onDriverStatusLoaded from running with null.
                        CheckerRegistry.getChecker(MainPagePresenter.class).checkNotNull(resp);
                        if (resp != null) {
                            onDriverStatusLoaded(enabled, resp);
                        }
                    }

                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this,
                                quickRedirect, false, "e0e603e98a420df01cc605ae1739e113", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this,
                                    quickRedirect, false, "e0e603e98a420df01cc605ae1739e113");
                            return;
                        }
                        onDriverStatusError(e, enabled);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * showProgress carries the caller's enabled flag, so an error toast appears only when dispatch
     * was being enabled.
     */
    private void onDriverStatusError(ApiException e, boolean showProgress) {
        if (PatchProxy.isSupport(new Object[]{e, new Byte((byte) (showProgress ? 1 : 0))}, this, redirectTarget, false, "f2b3b532de4f42c0024ae2ac84be31aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e, new Byte((byte) (showProgress ? 1 : 0))}, this, redirectTarget, false, "f2b3b532de4f42c0024ae2ac84be31aa");
            return;
        }
        if (view != null) {
            view.dismissLoading();
            // Codes 3018 and 3028 carry a body in e.data, which is parsed twice. It is read once
            // as ApiResponse for the alert and once as DriverStatus, so the status is still
            // applied. If either parse throws JsonSyntaxException, the remaining steps are skipped
            // and only the toast is shown. If the first parse succeeded, the alert has already
            // been shown by then.
            switch (e.code) {
                case 3018:
                case 3028:
                    try {
                        ApiResponse response = GsonProvider.getGson().fromJson(e.data, ApiResponse.class);
                        view.showUserAlert(response, e.code);
                        DriverStatus status = GsonProvider.getGson().fromJson(e.data, DriverStatus.class);
                        if (status != null) {
                            onDriverStatusLoaded(showProgress, status);
                        }
                    } catch (JsonSyntaxException ignored) {
                        if (showProgress) {
                            view.showToast(e.msg);
                        }
                    }
                    break;
                // Any code other than 3018 or 3028 is logged and gets no alert or status update.
                default:
                    Logger.error(TAG, "request driver status error: " + e.toString());
                    if (showProgress) {
                        view.showToast(e.msg);
                    }
                    break;
            }
        }
    }

    //同步司机信息
    private void onDriverStatusLoaded(boolean autoUpdate, DriverStatus status) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (autoUpdate ? 1 : 0)), status}, this, redirectTarget, false, "85d26c9726a96fdd447bd65acdc07669", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (autoUpdate ? 1 : 0)), status}, this, redirectTarget, false, "85d26c9726a96fdd447bd65acdc07669");
            return;
        }
        if (view != null) {
            view.dismissLoading();
        }
        // The account state comes from the registration, audit and ban fields together, and it
        // picks one of the two view branches below.
        AccountStatus accountStatus = AccountStatus.valueOf(status.regStatus,
                status.auditStatus, status.newBanStatus);
        logger.checkNotNull(status.driverId);
        logger.checkNotNull(view);
        if (view != null) {
            view.showAuditStatus(status);
            view.updateDriverStatus(status);
            if (accountStatus == AccountStatus.NORMAL) {
                view.updateWorkStatus(status);
            } else {
                view.showDriverStatus(status);
            }
            // A pre-order is created only when nextOrderId is set and no TYPE_PRE order exists
            // yet, so repeated loads with the same id do not create duplicates.
            if (!TextUtils.isEmpty(status.nextOrderId)
                    && OrderManager.getInstance().getOrder(OrderType.TYPE_PRE) == null) {
                OrderManager.getInstance().createOrder(status.nextOrderId,
                        OrderStatus.fromValue(OrderManager.getInstance().getStatusOf(OrderType.TYPE_PRE)),
                        null, OrderType.TYPE_PRE);
            }
            // waitRetry from the same response decides whether a missing underway order is fetched
            // again or reset.
            handleUnderwayOrder(status, status.waitRetry);
        }
        interactor.saveDriverStatus(status);
        // Runs only when autoUpdate is true. With autoUpdate true and a NORMAL account, workStatus
        // 1 triggers the check and workStatus 0 does not; any non-NORMAL account triggers it
        // whatever its workStatus.
        if (autoUpdate && (accountStatus != AccountStatus.NORMAL
                || status.workStatus == 1)) {
            checkForUpdate();
        }
        // Runs on every load, whether or not the view is present.
        checkLegalAgreement(status);
    }

    /**
     * Stores the agreement signature on the permission guide manager before stopUpdates asks that
     * manager for a permission type.
     */
    private void checkLegalAgreement(DriverStatus status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, redirectTarget, false, "85ac0662abb66d818de650288256084d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, redirectTarget, false, "85ac0662abb66d818de650288256084d");
            return;
        }
        PermissionGuideManager.getInstance().setAgreementCode(status.legalAgreementSignature);
        stopUpdates();
    }

    /**
     * @param status    司机信息
     * @param waitRetry 不为0时重新查询进行中的订单，为0时重置进行中的订单
     */
    public void handleUnderwayOrder(DriverStatus status, int waitRetry) {
        if (PatchProxy.isSupport(new Object[]{status, waitRetry}, this, redirectTarget, false, "3c551d5f1150c12208baf3dd9e001849", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{status, waitRetry}, this, redirectTarget, false, "3c551d5f1150c12208baf3dd9e001849");
            return;
        }
        String orderId = status != null ? status.underwayOrderId : null;
        if (!TextUtils.isEmpty(orderId)) {
            if (view != null) {
                view.showMessage(orderId);
            }
        } else {
            if (waitRetry != 0) {
                fetchUnderwayOrderId();
            } else {
                resetOngoingOrder();
            }
        }
    }

    /**
     * Makes one follow-up status request. An empty id or a failed request resets the ongoing
     * order, and waitRetry is not read here, so the retry never repeats.
     */
    public void fetchUnderwayOrderId() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "79d575d671a0d5b177c732dbffc8cd8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "79d575d671a0d5b177c732dbffc8cd8c");
            return;
        }
        Subscription subscription = interactor.getDriverStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<DriverStatus>() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onResponse(DriverStatus status) {
                        if (PatchProxy.isSupport(new Object[]{status}, this,
                                quickRedirect, false, "43ed95c847374b5e78f8e1fb78917e02", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{status}, this,
                                    quickRedirect, false, "43ed95c847374b5e78f8e1fb78917e02");
                            return;
                        }
                        // A null response is handled like an empty id and leads to a reset.
                        String orderId = status != null ? status.underwayOrderId : null;
                        if (TextUtils.isEmpty(orderId)) {
                            resetOngoingOrder();
                        } else if (view != null) {
                            view.showMessage(orderId);
                        }
                    }

                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this,
                                quickRedirect, false, "1b23118065c3379233c696f76caf0e66", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this,
                                    quickRedirect, false, "1b23118065c3379233c696f76caf0e66");
                            return;
                        }
                        // The order is reset before the error is logged, so a failed lookup still
                        // leaves no ongoing order behind.
                        resetOngoingOrder();
                        Logger.error(TAG, "fetchUnderwayOrderId Failed: " + e.toString());
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Hides loading and removes the TYPE_ON_GOING order and the order cache; a TYPE_PRE order is
     * not touched.
     */
    public void resetOngoingOrder() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "2018ca4e7a76959cfa7b4a599048930b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "2018ca4e7a76959cfa7b4a599048930b");
            return;
        }
        if (view != null) {
            view.hideLoading();
        }
        OrderManager.getInstance().clearType(OrderType.TYPE_ON_GOING);
        OrderCache.getInstance().clear();
    }

    /**
     * Asks the update service for a new version with flags false and true. onUpdateInfo only
     * null-checks the info it receives, onResult is empty, and onFailure logs a trace.
     */
    private void checkForUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "0ccb8ae8e652a5c1d9989a953d921ceb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "0ccb8ae8e652a5c1d9989a953d921ceb");
            return;
        }
        if (versionUpdateService != null) {
            versionUpdateService.requestNewVersion(false, true, new UpdateListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onUpdateInfo(@NonNull UpdateInfo info) {
                    if (PatchProxy.isSupport(new Object[]{info}, this,
                            quickRedirect, false, "d2239e8aab153702068d9c223408d060", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{info}, this,
                                quickRedirect, false, "d2239e8aab153702068d9c223408d060");
                        return;
                    }
                    CheckerRegistry.getChecker(MainPagePresenter.class).checkNotNull(info);
                }

                @Override
                public void onResult(int resultCode) {

                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    if (PatchProxy.isSupport(new Object[]{errCode, errMsg}, this,
                            quickRedirect, false, "e7919d177b9b05ce0dace2cd177cdd1f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{errCode, errMsg}, this,
                                quickRedirect, false, "e7919d177b9b05ce0dace2cd177cdd1f");
                        return;
                    }
                    Logger.trace(TAG, "onResultUpdateError errCode:" + errCode + ",errMsg:" + errMsg);
                }
            });
        } else {
            // A missing service is logged as an error and the update check is skipped.
            Logger.error(TAG, "checkForUpdate versionUpdateService is null");
        }
    }

    /**
     * Polling callback. The online state is true only when the string is non-empty, a page config
     * exists, and both the pageless and bottom-tab flags are on. For example, a non-empty string
     * with pageless on and bottom tab off gives false.
     */
    @Override
    public void onResult(@Nullable String ignored) {
        if (PatchProxy.isSupport(new Object[]{ignored}, this, redirectTarget, false, "2095e3e80f3acb04801b17f57d669106", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ignored}, this, redirectTarget, false, "2095e3e80f3acb04801b17f57d669106");
            return;
        }
        // Returns before reading the config when there is no view to update.
        if (view == null) {
            return;
        }
        final IHomePageConfig.HomeFeatureFlags pageConfig = HomePageManager.getInstance().getPageConfig();
        final boolean isOnline = !TextUtils.isEmpty(ignored) && pageConfig != null && pageConfig.isPagelessEnabled() && pageConfig.isBottomTabEnabled();
        view.setOnlineState(isOnline);
    }

    /**
     * The whole push arrives here; onData below is empty, so all handling goes through
     * dispatchPushMessage.
     */
    @Override
    public void onMessage(CommonPushMessage<DispatchMessage> message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, redirectTarget, false, "bfd7da88869f99b5410a013adb962489", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, redirectTarget, false, "bfd7da88869f99b5410a013adb962489");
            return;
        }
        dispatchPushMessage(message);
    }

    /**
     * Drops the push when any level from message to data is null, or when the driver is not
     * working.
     */
    private void dispatchPushMessage(CommonPushMessage<DispatchMessage> message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, redirectTarget, false, "153a3f04c6e2764855794324f73325cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, redirectTarget, false, "153a3f04c6e2764855794324f73325cb");
            return;
        }
        if (message != null && message.extra != null
                && message.extra.message != null
                && message.extra.message.data != null) {
            if (!UserManagerImpl.getInstance().getUserProfile().isWorkOn()) {
                return;
            }
            // Types 0 and 1 become a push message, 5 becomes an alert, and any other value is
            // ignored.
            switch (message.extra.message.data.m) {
                case 0:
                case 1:
                    view.showPushMessage(message);
                    break;
                case 5:
                    view.showPushAlert(message);
                    break;
            }
        }
    }

    /**
     * Left empty; dispatch pushes are handled only through onMessage.
     */
    @Override
    public void onData(DispatchMessage data) {

    }

    /**
     * Loads the provider list into the view. On failure the error message goes to showCityName
     * instead.
     */
    @Override
    public void refreshData() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "d7174f345392af5ea52b43bc3c47f9de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "d7174f345392af5ea52b43bc3c47f9de");
            return;
        }
        Subscription subscription = interactor.getProviderList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<ProviderList>() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onResponse(ProviderList resp) {
                        if (PatchProxy.isSupport(new Object[]{resp}, this,
                                quickRedirect, false, "e2807f24cdbadf32eb90a333d534c70d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{resp}, this,
                                    quickRedirect, false, "e2807f24cdbadf32eb90a333d534c70d");
                            return;
                        }
                        view.showProviderList(resp);
                    }

                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this,
                                quickRedirect, false, "432f3ff545b9c26fa89639435eb86739", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this,
                                    quickRedirect, false, "432f3ff545b9c26fa89639435eb86739");
                            return;
                        }
                        view.showCityName(e.msg);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Gets a permission type from the guide manager and logs it every time, including null and
     * NONE. The guide is shown only for a type that is neither null nor NONE and only when a view
     * exists.
     */
    @Override
    public void stopUpdates() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "a98274efd4baa51bf5d196b68e4c2dbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "a98274efd4baa51bf5d196b68e4c2dbf");
            return;
        }
        IPermissionDialogProcessor.PermissionType type = PermissionGuideManager.getInstance().resolvePermissionType();
        PermissionLogger.logPermission(TAG, "guidePermissionShow,permissionType:" + type);
        if (view != null && type != null && type != IPermissionDialogProcessor.PermissionType.NONE) {
            view.showPermissionGuide(type);
        }
    }

    /**
     * Passes the new work state straight to the view's loading indicator.
     */
    @Override
    public void onWorkStatusChanged(boolean b) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (b ? 1 : 0))}, this, redirectTarget, false, "633d42aa0971d1c4e08efb95eb3b2fe5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (b ? 1 : 0))}, this, redirectTarget, false, "633d42aa0971d1c4e08efb95eb3b2fe5");
            return;
        }
        view.showLoading(b);
    }
}
