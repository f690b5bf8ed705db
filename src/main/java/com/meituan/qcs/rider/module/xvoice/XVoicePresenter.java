/*
 * Drives voice recording for one order and reports a recording-permission problem to the server.
 * startVoice installs a listener on the shared XVoiceRecordManager. When that listener is called
 * back, it uploads an abnormal record for the order and tells the view. Each upload first obtains
 * a location and then sends its latitude and longitude. onAttachView registers an AppStateListener
 * so that every return to the foreground rechecks the permission, and onDetachView undoes both
 * registrations and cancels pending uploads. Starting, pausing, audio focus and running state all
 * go to RtmpGlobal's static state, which every presenter shares.
 */
package com.meituan.qcs.rider.module.xvoice;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.crtmp.RtmpGlobal;
import com.meituan.crtmp.XVoiceListener;
import com.meituan.crtmp.XVoiceRecordManager;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.location.LocationService;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.rider.module.toolkit.app.AppLifecycleListener;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.r.module.xvoice.api.IXVoiceService;
import com.meituan.qcs.r.module.xvoice.utils.RecordPermissionHelper;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.driver.user.UserProfile;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.report.SnifferReport;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class XVoicePresenter implements XVoiceContract.XVoicePresenterContract {

    public static ChangeQuickRedirect quickRedirect;

    private static final String TAG = "XVoicePresenter";

    /**
     * The presenter whose listener XVoiceRecordManager holds.
     */
    private static XVoicePresenter listenerOwner;

    /**
     * Set only in the constructor; onAttachView and onDetachView receive a view but do not replace
     * this one.
     */
    private XVoiceContract.XVoiceView view;

    /**
     * One instance per presenter, so the object removed from ForegroundTracker on detach is the
     * same one added on attach; AppStateListener does not override equals, so a fresh instance
     * would not match.
     */
    private AppLifecycleListener appStateListener;

    /**
     * The order that the permission listener reports; it is fixed at construction.
     */
    @NonNull
    private String orderId;

    /**
     * Holds upload subscriptions so detaching can cancel them with clear(), which, unlike
     * unsubscribe(), leaves the composite usable for later uploads.
     */
    private CompositeSubscription subscriptions;

    /**
     * Sent unchanged as the first argument of IXVoiceService.uploadAbnormal.
     */
    private static final int ABNORMAL_TYPE = 2;

    @Override
    public void onAttachView(XVoiceContract.XVoiceView view) {
        // Attach registers only the foreground listener; the record-permission listener is added
        // separately by startVoice.
        registerAppStateListener(view);
    }

    @Override
    public void onDetachView(XVoiceContract.XVoiceView view) {
        // Detaching also handles the upload subscriptions and removes the foreground listener.
        unregisterAppStateListener(view);
        // Another presenter may have set its own listener since; that one stays.
        if (listenerOwner == this) {
            listenerOwner = null;
            // Setting null drops the anonymous listener, which holds a strong reference to this
            // presenter through its enclosing instance.
            XVoiceRecordManager.getInstance().setListener(null);
        }
    }

    public XVoicePresenter(XVoiceContract.XVoiceView view, @NonNull String orderId) {
        // A redirect in quickRedirect can take over construction, in which case none of the fields
        // below is set.
        if (PatchProxy.isSupport(new Object[]{view, orderId}, this, quickRedirect, false,
                "31564520808de921d64d7b1eb60ee6b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, orderId}, this, quickRedirect,
                    false, "31564520808de921d64d7b1eb60ee6b4");
            return;
        }
        subscriptions = new CompositeSubscription();
        // The listener keeps only a weak reference back to this presenter, so its registration
        // with ForegroundTracker does not keep the presenter reachable.
        appStateListener = new AppStateListener(this);
        this.view = view;
        this.orderId = orderId;
    }

    @Override
    public void uploadAbnormal(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, quickRedirect, false,
                "aec53441663bb929a1da4defa6e4633e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, quickRedirect,
                    false, "aec53441663bb929a1da4defa6e4633e");
            return;
        }
        Logger.trace(TAG, "uploadAbnormal orderId:" + orderId);
        // A null or empty id stops here, before any location request is made.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        // subscribeOn(io) makes the location request start off the main thread, and the final
        // observeOn delivers to the empty subscriber on the main thread, so the upload runs
        // fire-and-forget.
        Subscription subscription = buildUploadAbnormal(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    public ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
        // Registering the subscription lets onDetachView cancel an upload that is still waiting
        // for a location or a response.
        if (subscriptions != null) {
            subscriptions.add(subscription);
        }
    }

    // 先取一次定位，再带着经纬度上报异常
    private Observable<Object> buildUploadAbnormal(final String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, quickRedirect, false,
                "7adc23a78d76cc420445e7565c8ba7bc", 4611686018427387904L)) {
            return (Observable<Object>) PatchProxy.accessDispatch(new Object[]{orderId}, this, quickRedirect,
                    false, "7adc23a78d76cc420445e7565c8ba7bc");
        }
        // Each emitted QcsLocation is moved to the main thread and then flatMapped into one upload
        // call, so the request carries the coordinates of that fix.
        return LocationService.getLocation(true, true, 5000L).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<QcsLocation, Observable<Object>>() {
                    public ChangeQuickRedirect quickRedirect;

                    public Observable<Object> call(QcsLocation location) {
                        if (PatchProxy.isSupport(new Object[]{location}, this, quickRedirect, false,
                                "738697861fa7253600477acce9342283", 4611686018427387904L)) {
                            return (Observable<Object>) PatchProxy.accessDispatch(new Object[]{location}, this, quickRedirect,
                                    false, "738697861fa7253600477acce9342283");
                        }
                        // Example: for order "A1" and a fix at 31.2, 121.4, this calls
                        // uploadAbnormal(2, "A1", 31.2, 121.4) on a service created from the
                        // shared network singleton.
                        return NetworkServiceSingleton.getInstance().create(IXVoiceService.class).uploadAbnormal(ABNORMAL_TYPE, orderId, location.getLatitude(), location.getLongitude());
                    }
                });
    }

    /**
     * Registers a new listener with RtmpGlobal on every call. onDetachView clears it while it is
     * still this presenter's.
     */
    private void checkRecordPermission() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                "2fc432079f226a2064517111c888ce05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                    "2fc432079f226a2064517111c888ce05");
            return;
        }
        // 录音权限被拒时上报异常并通知界面
        XVoiceRecordManager.getInstance().setListener(new XVoiceListener() {
            public ChangeQuickRedirect quickRedirect;

            @Override
            public void onText(String type) {
                if (PatchProxy.isSupport(new Object[]{type}, this, quickRedirect, false,
                        "1358f75ab18c27a1f681668b00b1451a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{type}, this, quickRedirect,
                            false, "1358f75ab18c27a1f681668b00b1451a");
                    return;
                }
                // The type argument is not checked, so every onText callback is handled as a
                // permission denial.
                Logger.trace(TAG, "enterPage onRecordPermissionDeny");
                // orderId resolves to the presenter's field, reached through the enclosing
                // instance and set in the constructor.
                uploadAbnormal(orderId);
                // The null check covers a presenter that was constructed with a null view.
                if (view != null) {
                    view.onPermissionDenied();
                }
            }
        });
        // Recorded after setListener so onDetachView can tell whether the manager's current
        // listener is still this one; a later presenter calling startVoice takes ownership, and
        // this presenter's detach then leaves that listener in place.
        listenerOwner = this;
    }

    @Override
    public boolean isVoiceActive() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                "2b308ac51c8824b3809ee41db8629d97", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                    "2b308ac51c8824b3809ee41db8629d97");
        }
        // Reads RtmpGlobal's static state, so the answer is the same for every presenter and is
        // not tied to this order.
        return RtmpGlobal.isRunning();
    }

    @Override
    public void releaseVoice() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                "b29d898abc0f736e3b8450735ab24365", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                    "b29d898abc0f736e3b8450735ab24365");
            return;
        }
        // Only asks RtmpGlobal for audio focus; no listener or subscription is touched.
        RtmpGlobal.requestAudioFocus();
    }

    @Override
    public void stopVoice() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                "6e00abed4020754ac3abde6e38d36349", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                    "6e00abed4020754ac3abde6e38d36349");
            return;
        }
        // Calls pause on RtmpGlobal; the fragment calls this in onDestroy before detaching.
        RtmpGlobal.pause();
    }

    @Override
    public void startVoice(@NonNull String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, quickRedirect, false,
                "7ffe7b61cc8efbf1ae34f5660f164a4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, quickRedirect, false,
                    "7ffe7b61cc8efbf1ae34f5660f164a4d");
            return;
        }
        // Installs the permission listener, which reports the orderId field set in the
        // constructor.
        checkRecordPermission();
    }

    public void registerAppStateListener(XVoiceContract.XVoiceView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false,
                "edc1ea91edbc06b2af5a2b8f2e47bf19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false,
                    "edc1ea91edbc06b2af5a2b8f2e47bf19");
            return;
        }
        // The same appStateListener instance is later removed in unregisterAppStateListener.
        ForegroundTracker.getInstance().addForegroundListener(appStateListener);
    }

    public void unregisterAppStateListener(XVoiceContract.XVoiceView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false,
                "7a8a519f4fb22cae43a4ee8ae03234e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false,
                    "7a8a519f4fb22cae43a4ee8ae03234e7");
            return;
        }
        if (subscriptions != null) {
            // clear() unsubscribes each pending upload and empties the composite but keeps it
            // open, so a later attach can upload again.
            subscriptions.clear();
        }
        ForegroundTracker.getInstance().removeForegroundListener(appStateListener);
    }

    /**
     * Rechecks the record permission each time the app returns to the foreground and reports its
     * absence through the presenter, if that presenter still exists.
     */
    static class AppStateListener implements AppLifecycleListener {

        public static ChangeQuickRedirect quickRedirect;

        /**
         * Held weakly so the tracker's registration never keeps the presenter alive; get() returns
         * null once the presenter has been collected.
         */
        private WeakReference<XVoicePresenter> presenterRef;

        public AppStateListener(XVoicePresenter presenter) {
            if (PatchProxy.isSupport(new Object[]{presenter}, this, quickRedirect, false,
                    "68960db0e14d0509a6a41bc2468b8db1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{presenter}, this, quickRedirect,
                        false, "68960db0e14d0509a6a41bc2468b8db1");
                return;
            }
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onBackground() {
        }

        @Override
        public void onForeground() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                    "cabc4afeb55b37e45c61646e1a1b486b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                        "cabc4afeb55b37e45c61646e1a1b486b");
                return;
            }
            // The check runs against the application context on every foreground event, so a
            // permission that was removed while the app was in the background is caught on return.
            if (!RecordPermissionHelper.hasRecordPermission(AppContext.getInstance())) {
                Logger.error(TAG, "no permission");
                // The log and report happen before the conditional upload, so they still happen
                // when no upload follows.
                SnifferReport.reportThree("xvoice", "module_permission", "no_permission");
                uploadAbnormalOrder();
            }
        }

        private void uploadAbnormalOrder() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                    "3a5d6168625feed1742d6b47183cdc14", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                        "3a5d6168625feed1742d6b47183cdc14");
                return;
            }
            UserProfile userProfile = UserManagerImpl.getInstance().getUserProfile();
            // The id comes from OrderManager's ongoing order, not from the presenter's orderId, so
            // it can differ from the order the fragment was opened with.
            String orderId = OrderManager.getInstance().getOrderIdOf(OrderType.TYPE_ON_GOING);
            // All three conditions must hold: a logged-out or inactive user, or no ongoing order,
            // uploads nothing. Example: an active, logged-in user with ongoing order "B7" leads to
            // presenter.uploadAbnormal("B7").
            if (userProfile.isLoggedIn() && userProfile.isActive() && !TextUtils.isEmpty(orderId)) {
                Logger.error(TAG, "upload abnormal:" + orderId);
                if (presenterRef != null) {
                    XVoicePresenter presenter = presenterRef.get();
                    // Once the presenter has been collected, the report is dropped without an
                    // upload.
                    if (presenter != null) {
                        presenter.uploadAbnormal(orderId);
                    }
                }
            }
        }
    }
}
