/*
 * Drives a workbench screen's go-online and go-offline flow: it asks the data source to change
 * status, shows progress and results on the view, and maps failure codes to specific view calls.
 * Going online passes through a permission request whose callback checks GPS before
 * realRequestWorkOn sends status 0 with the source stored by updateStatusMessage, while loadData
 * sends status 1 and ends in goOffline. onAttachView subscribes to user-state and homepage-config
 * streams and registers for work-status changes, and onDetachView undoes both, so the two calls
 * must come in pairs. All Rx subscriptions share one CompositeSubscription, and the last
 * DriverStatus given to changeDriverStatus is kept and replayed on attach.
 */
package com.meituan.qcs.r.module.homepage.workbench;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.preconditions.CheckerRegistry;
import com.meituan.qcs.r.bean.user.ApiResponse;
import com.meituan.qcs.r.bean.user.DirectOrderState;
import com.meituan.qcs.r.bean.user.DispatchType;
import com.meituan.qcs.r.bean.user.DriverStatus;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.homepage.ComponentConfigProvider;
import com.meituan.qcs.r.module.homepage.HomePageManager;
import com.meituan.qcs.r.module.homepage.IHomePageConfig;
import com.meituan.qcs.r.module.homepage.model.HomepageConfig;
import com.meituan.qcs.r.module.homepage.permission.danger.PermissionCallback;
import com.meituan.qcs.r.module.homepage.permission.danger.PermissionChecker;
import com.meituan.qcs.rider.module.homepage.push.NotifyOfflineHandler;
import com.meituan.qcs.r.module.homepage.utils.LocationUtils;
import com.meituan.qcs.r.module.homepage.utils.PermissionLogger;
import com.meituan.qcs.r.module.homepage.utils.ProgressSubscriber;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.toolkit.DeviceUtils;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.listener.WorkStatusListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements both the presenter contract and WorkStatusListener, so this same instance is what
 * onAttachView adds to, and onDetachView removes from, the user profile's listener list.
 */
public class WorkbenchPresenter implements WorkbenchContract.Presenter, WorkStatusListener {

    /**
     * Each class here, including each anonymous callback, declares its own static
     * changeQuickRedirect; most methods first ask PatchProxy.isSupport with their own key string,
     * and when it returns true the call goes to PatchProxy.accessDispatch and the rest of the body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "WorkbenchPresenter";
    /**
     * Dereferenced without a check in the constructor and in the doOnSubscribe actions, but
     * null-tested before every other view call.
     */
    private WorkbenchContract.View2 view;
    private WorkbenchContract.DataSource model;
    /**
     * Holds every request and stream subscription; onDetachView calls clear, which in RxJava 1
     * unsubscribes the children but keeps the composite usable for the next attach.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Written by updateStatusMessage just before the permission request and read later by
     * realRequestWorkOn once the callback fires; a second call before then overwrites the first
     * source.
     */
    private String workOnSource;
    /**
     * Last value passed to changeDriverStatus, possibly null; initRiderStatus replays it and
     * onWorkStatusChanged reads its direct-order flag.
     */
    private DriverStatus driverStatus;
    /**
     * One callback instance is handed to PermissionChecker on every updateStatusMessage call, so
     * both of its methods act on the presenter's current fields.
     */
    private PermissionCallback dangerPermissionCallback = new PermissionCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // This is the only path to realRequestWorkOn: with GPS off the view state is cleared and
        // no status request is sent.
        @Override
        public void onPermissionRecheck() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2de55021651afd3b2fdde59802f426b4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2de55021651afd3b2fdde59802f426b4");
                return;
            }
            PermissionLogger.logPermission(TAG, "onPermissionGrant");
            //没有开启gps ，不能上班

            if (!LocationUtils.isGpsEnabled()) {
                Logger.error(TAG, "permissionCallback  onPermissionGrant no gps");
                if (view != null) {
                    view.clearState();
                }
            } else {
                PermissionLogger.logPermission(TAG, "realRequestWorkOn");
                realRequestWorkOn();
            }
        }

        // Partial results only show tips; nothing here starts the work-on request.
        @Override
        public void onPermissionResult(boolean allSuccess, List<String> unsatisfied) {
            if (PatchProxy.isSupport(new Object[]{new Byte(allSuccess ? (byte) 1 : (byte) 0), unsatisfied}, this, changeQuickRedirect, false, "ffd1d9f5b6ad2157e0773856415e200f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(allSuccess ? (byte) 1 : (byte) 0), unsatisfied}, this, changeQuickRedirect, false, "ffd1d9f5b6ad2157e0773856415e200f");
                return;
            }
            // When every permission is granted this method does nothing.
            if (allSuccess) {
                return;
            }
            // unsatisfied is forwarded unchanged to showTips; without a view it is only logged.
            if (view != null) {
                view.showTips(unsatisfied);
            } else {
                Logger.error(TAG, "onPermissionReject mView is null");
            }
        }
    };

    /**
     * Wires both directions at once; view.setPresenter runs on the argument, so a null view throws
     * here.
     */
    public WorkbenchPresenter(WorkbenchContract.View2 view, WorkbenchContract.DataSource model) {
        if (PatchProxy.isSupport(new Object[]{view, model}, this, changeQuickRedirect, false, "5bf0eb1eb2feee9d14043d489f7a7225", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, model}, this, changeQuickRedirect, false, "5bf0eb1eb2feee9d14043d489f7a7225");
            return;
        }
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    @Override
    public void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "46267b975978a8b5b0d1f78060faad1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "46267b975978a8b5b0d1f78060faad1c");
            return;
        }
        // Sends changeStatus with 1 and no source. A success goes to handleWorkOffResponse, while
        // realRequestWorkOn sends 0 with the stored source.
        Subscription subscription = model.changeStatus(1, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "47d2606a3f863da390c6ff0f52c8306a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "47d2606a3f863da390c6ff0f52c8306a");
                            return;
                        }
                        view.showProgress();
                    }
                }).subscribe(new ApiCallback<DirectOrderState>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(DirectOrderState status) {
                        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, "0818d6ef1e0105000bc1f4d25832813b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, "0818d6ef1e0105000bc1f4d25832813b");
                            return;
                        }
                        // Progress is dismissed before handleWorkOffResponse so the warning is not
                        // shown under a loading indicator.
                        if (view != null) {
                            view.dismissProgress();
                        }
                        handleWorkOffResponse(status);
                    }

                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "5eeedb1ecb6465d3dab3164d838d0607", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "5eeedb1ecb6465d3dab3164d838d0607");
                            return;
                        }
                        // The error is shown first, then dismissProgress replaces the loading state.
                        if (view != null) {
                            view.showError(e);
                            view.dismissProgress();
                        }
                    }
                });
        // Kept in the composite so onDetachView can cancel an in-flight request before its
        // callback reaches a detached view.
        subscriptions.add(subscription);
    }

    @Override
    public void onAttachView(WorkbenchContract.View2 attachedView) {
        if (PatchProxy.isSupport(new Object[]{attachedView}, this, changeQuickRedirect, false, "1281a28b7588a597df350d72aff1c397", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{attachedView}, this, changeQuickRedirect, false, "1281a28b7588a597df350d72aff1c397");
            return;
        }
        // Each non-null user state is sent to the view and then to applyConfig; a null observable
        // means no subscription is made.
        Observable<IHomePageConfig.HomeUserState> userStateObservable = HomePageManager.getInstance().observeItems();
        if (userStateObservable != null) {
            Subscription subscription = userStateObservable.subscribe(new Subscriber<IHomePageConfig.HomeUserState>() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCompleted() {

                }

                // An error ends the stream silently, so no later user states reach the view.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(IHomePageConfig.HomeUserState homeUserState) {
                    onUserStateLoaded(homeUserState);
                }

                private void onUserStateLoaded(IHomePageConfig.HomeUserState homeUserState) {
                    if (PatchProxy.isSupport(new Object[]{homeUserState}, this, changeQuickRedirect, false, "1b17137d222ec94bcb56e93a424b7a7a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{homeUserState}, this, changeQuickRedirect, false, "1b17137d222ec94bcb56e93a424b7a7a");
                        return;
                    }
                    if (homeUserState == null) {
                        return;
                    }
                    //主页数据
                    if (view != null) {
                        view.onConfigLoaded(homeUserState);
                        applyConfig(homeUserState);
                    }
                }
            });
            subscriptions.add(subscription);
        }

        // Same pattern for homepage config: null emissions are dropped and the rest go to
        // onHomeDataLoaded.
        Observable<HomepageConfig> homepageConfigObservable = ComponentConfigProvider.getInstance()
                .observeConfig();
        if (homepageConfigObservable != null) {
            Subscription subscription = homepageConfigObservable.subscribe(new Subscriber<HomepageConfig>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCompleted() {

                }

                // Errors here are likewise dropped with no view update.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(HomepageConfig homepageConfig) {
                    onHomepageConfigLoaded(homepageConfig);
                }

                private void onHomepageConfigLoaded(HomepageConfig homepageConfig) {
                    if (PatchProxy.isSupport(new Object[]{homepageConfig}, this, changeQuickRedirect, false, "aed8c8f77422505c1c8c718581ab4263", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{homepageConfig}, this, changeQuickRedirect, false, "aed8c8f77422505c1c8c718581ab4263");
                        return;
                    }
                    if (homepageConfig == null) {
                        return;
                    }
                    if (view != null) {
                        view.onHomeDataLoaded(homepageConfig);
                    }
                }
            });
            subscriptions.add(subscription);
        }
        //添加监听 更新状态
        UserManagerImpl.getInstance().getUserProfile().addWorkStatusListener(this);
        // Runs last so the freshly attached view receives any status cached before it existed.
        initRiderStatus();
    }

    /**
     * Online means logged in: a state whose isLoggedIn returns false, or a null state, sets the
     * view offline. The only caller here passes a non-null state.
     */
    private void applyConfig(@Nullable IHomePageConfig.HomeUserState homeUserState) {
        if (PatchProxy.isSupport(new Object[]{homeUserState}, this, changeQuickRedirect, false, "713a016a9965d90963214fe54751572a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{homeUserState}, this, changeQuickRedirect, false, "713a016a9965d90963214fe54751572a");
            return;
        }
        if (view != null) {
            boolean online = homeUserState != null && homeUserState.isLoggedIn();
            view.setOnlineState(online);
        }
    }

    /**
     * The parameter is not used; the view field stays set after detach, so guarded callbacks still
     * see it as non-null.
     */
    @Override
    public void onDetachView(WorkbenchContract.View2 view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "5d314abdce28888849d3596e8c4fbae1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5d314abdce28888849d3596e8c4fbae1");
            return;
        }
        subscriptions.clear();
        UserManagerImpl.getInstance().getUserProfile().removeWorkStatusListener(this);
    }

    /**
     * 初始化上下班状态
     */
    private void initRiderStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "575e80d5643dd9633aecf3d1212a00e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "575e80d5643dd9633aecf3d1212a00e4");
            return;
        }
        if (driverStatus != null) {
            changeDriverStatus(driverStatus);
        }
        Logger.trace(TAG, "initRiderStatus: mDriverStatus = " + driverStatus);
    }

    /**
     * 更新用户message
     *
     * @param source 更新状态来源
     */
    @Override
    public void updateStatusMessage(String source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "a90cdec68f094c8a21f7748f9aef0ca5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "a90cdec68f094c8a21f7748f9aef0ca5");
            return;
        }
        // With mock location enabled and a view present, content is hidden and the method returns
        // before the source is stored or permissions are requested.
        if (DeviceUtils.isMockLocationEnabled()) {
            if (view != null) {
                view.hideContent();
                return;
            }
        }
        // Stored before the request because realRequestWorkOn reads it later, from inside the
        // permission callback.
        this.workOnSource = source;
        PermissionChecker.getInstance().requestExtendedPermissions(dangerPermissionCallback);
    }

    /**
     * Sends status 0 with the stored source; success goes to applyUserInfo, failure closes dialog
     * and progress, logs, then routes through handleRequestError.
     */
    private void realRequestWorkOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2839bb54fc38ed1b0b830aaa25835979", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2839bb54fc38ed1b0b830aaa25835979");
            return;
        }
        Subscription subscription = model.changeStatus(0, workOnSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "118f9d324789ca3d1444456816a1083a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "118f9d324789ca3d1444456816a1083a");
                            return;
                        }
                        view.showProgress();
                    }
                })
                .subscribe(new ApiCallback<DirectOrderState>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(DirectOrderState respEntity) {
                        if (PatchProxy.isSupport(new Object[]{respEntity}, this, changeQuickRedirect, false, "4b04bea2175bf5b43bb30787bd2cc8a3", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{respEntity}, this, changeQuickRedirect, false, "4b04bea2175bf5b43bb30787bd2cc8a3");
                            return;
                        }
                        if (view != null) {
                            view.dismissProgress();
                        }
                        applyUserInfo(respEntity);
                    }

                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "cb766f3b7e4f5052ce7f27179a113db3", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "cb766f3b7e4f5052ce7f27179a113db3");
                            return;
                        }
                        if (view != null) {
                            // Both the dialog and the progress are closed before the error UI is
                            // chosen, so the error view is not stacked on them.
                            view.dismissDialog();
                            view.dismissProgress();
                        }
                        Logger.error("workbenchDemo", "requestWorkOn Error code:" + e.code + ",msg:" + e.msg);

                        handleRequestError(e);
                    }

                });
        subscriptions.add(subscription);
    }

    /**
     * 接口错误
     */
    private void handleRequestError(ApiException e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "de7ab36dac97030d6fea65234fbf9e09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "de7ab36dac97030d6fea65234fbf9e09");
            return;
        }
        if (view != null) {
            switch (e.code) {
                // This code alone shows the message through showCity.
                case 7206:
                    view.showCity(e.msg);
                    break;

                case 3018:
                case 3028:
                    // Both codes parse e.data as ApiResponse. Malformed JSON is swallowed and
                    // nothing is shown. A null e.data makes Gson return null, which is then passed
                    // on to showUserInfo.
                    try {
                        ApiResponse riskInfo = GsonProvider.getGson()
                                .fromJson(e.data, ApiResponse.class);
                        view.showUserInfo(riskInfo, e.code);
                    } catch (JsonSyntaxException ignored) {
                    }
                    break;
                case 3101:
                    view.showAlert(e.msg);
                    break;
                case 3102:
                    view.showOrderTip(e.msg);
                    break;
                // This code hides the content instead of showing any message.
                case 515:
                    view.hideContent();
                    break;
                default:
                    view.showNotice(e.msg);
                    break;
            }
        }
    }

    /**
     * Order matters here: the state is handed to the model before goOnline. A null state is still
     * passed on and goOnline still runs; only the toast needs a non-null state.
     */
    private void applyUserInfo(DirectOrderState workOnStatus) {
        if (PatchProxy.isSupport(new Object[]{workOnStatus}, this, changeQuickRedirect, false, "3003f86b46fd97ee8311f753028562a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{workOnStatus}, this, changeQuickRedirect, false, "3003f86b46fd97ee8311f753028562a5");
            return;
        }
        //更新骑手状态
        model.onStatusReceived(workOnStatus);
        model.goOnline();
        if (view != null && workOnStatus != null) {
            view.showToast(workOnStatus.voiceMessage);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50e0dea4bf03081a729c627ea4c69b41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50e0dea4bf03081a729c627ea4c69b41");
            return;
        }
        // The view must be a Fragment because of the cast, or a ClassCastException is thrown; its
        // activity goes to ProgressSubscriber.
        Subscription subscription = model.getRunningOrder()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<OrderInfo>(((Fragment) view).getActivity()) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "b843bbb3e886a3f159a2b4afbafd13a8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "b843bbb3e886a3f159a2b4afbafd13a8");
                            return;
                        }
                        // The registered checker is run on the view first, and the view call below
                        // is still guarded by its own null test.
                        CheckerRegistry.getChecker(WorkbenchPresenter.class)
                                .checkNotNull(view, "mView");
                        if (view != null) {
                            view.showRequestError(e);
                        }
                    }

                    @Override
                    public void onResponse(OrderInfo data) {
                        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "9203a8ac39fccbc3e02313efef136dc5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "9203a8ac39fccbc3e02313efef136dc5");
                            return;
                        }
                        // Same check as in onFailed before the running order reaches the view.
                        CheckerRegistry.getChecker(WorkbenchPresenter.class)
                                .checkNotNull(view, "mView");
                        if (view != null) {
                            view.showRunningOrder(data);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Updates the cached status and, when a view exists, the data board, panel and offline
     * polling. Example: workStatus 0 with dispatchType equal to ASSIGN's value starts polling,
     * workStatus 0 with any other or null dispatchType stops it, and any non-zero workStatus hides
     * loading and stops polling.
     */
    @Override
    public void changeDriverStatus(DriverStatus status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, "83bd6575cb837bbc6907c7c70fcc7d5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, "83bd6575cb837bbc6907c7c70fcc7d5e");
            return;
        }
        // Stored before the view and null checks, so a status arriving while no view is attached
        // is still replayed by initRiderStatus.
        driverStatus = status;
        if (view != null && status != null) {
            // An empty or null data board leaves the view's current board as it is.
            if (status.dataBoardList != null && status.dataBoardList.size() > 0) {
                view.onDriversLoaded(driverStatus.dataBoardList);
            }
            if (status.workStatus == 0) {
                view.setPanelVisible(status.isCurrentInDirectOrder);//根据生单状态展示订单指示器
                // TextUtils.equals is null-safe, so a missing dispatchType falls to stopPolling.
                if (TextUtils.equals(status.dispatchType, DispatchType.ASSIGN.getValue())) {
                    NotifyOfflineHandler.getInstance().startPolling();
                } else {
                    NotifyOfflineHandler.getInstance().stopPolling();
                }
            } else {
                view.hideLoading();
                NotifyOfflineHandler.getInstance().stopPolling();
            }
        }
    }

    /**
     * Mirrors the two branches of changeDriverStatus without touching polling; going online shows
     * the panel only when a cached status says a direct order is in progress, and false when
     * nothing is cached.
     */
    @Override
    public void onWorkStatusChanged(boolean online) {
        if (PatchProxy.isSupport(new Object[]{new Byte(online ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "555dc57a798dd644d453a91c3d3e7423", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(online ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "555dc57a798dd644d453a91c3d3e7423");
            return;
        }
        if (view == null) {
            return;
        }
        if (online) {
            view.setPanelVisible(driverStatus != null && driverStatus.isCurrentInDirectOrder);//判断生单是否存在
        } else {
            view.hideLoading();
        }
    }

    /**
     * 下班结果处理
     */
    private void handleWorkOffResponse(DirectOrderState status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, "e2a2da10173946c82753e69940c49835", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, "e2a2da10173946c82753e69940c49835");
            return;
        }
        model.goOffline();
        if (view != null && status != null) {
            view.showWarning(status.voiceMessage);
        }
    }

    /**
     * Does nothing beyond the PatchProxy check, so the running-order subscription from onResume
     * stays in the composite until onDetachView.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "29ee217245e96ceb7524c823776b087b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "29ee217245e96ceb7524c823776b087b");
        }
    }
}
