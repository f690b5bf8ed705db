/*
 * Turns listener callbacks about foreground state, network type, login, service lifecycle, uploads
 * and locations into BehaviorSubjects, so each subscriber gets the latest value as soon as it
 * subscribes. Each callback writes to one subject, and sometimes also to a plain field. The
 * observe* methods expose read-only views of the subjects, while the *Subject methods hand out the
 * subjects themselves. register attaches this object to the foreground tracker, user profile,
 * network state manager and order manager, and unregister detaches it from the same four. Most
 * methods first ask the patch hook and, if it reports support, delegate to it and skip their own
 * body.
 */
package com.meituan.qcs.driver.service.monitor;

import android.app.Service;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.android.module.net.state.NetStateListener;
import com.meituan.qcs.r.android.module.net.state.NetStateManager;
import com.meituan.qcs.r.android.module.net.state.NetType;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.rider.module.toolkit.app.AppLifecycleListener;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.rider.service.OnRoadService;
import com.meituan.qcs.rider.service.transport.UploadCallback;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.listener.UserListener;
import com.meituan.qcs.xchannel.publish.PublishCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * A single instance acts as listener for all of these interfaces, so the state it collects in the
 * subjects is shared by every caller of the getters.
 */
public class StateMonitor implements NetStateListener, OrderManager.OrderChangeListener, AppLifecycleListener, OnRoadService.ServiceLifecycleListener, UploadStateSource, UploadCallback, UserListener,
        PublishCallback {
    /**
     * Patch hook consulted by PatchProxy.isSupport at the top of most methods; while it reports no
     * support, the normal body runs.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "MonitorDataProvider";
    /**
     * Starts false; onBackground pushes true and onForeground pushes false.
     */
    @NonNull
    private BehaviorSubject<Boolean> bridgeState; // App 是否处于后台运行状态
    @NonNull
    private BehaviorSubject<Boolean> netDisconnected;
    @NonNull
    private BehaviorSubject<Boolean> fastNetwork;
    @NonNull
    private BehaviorSubject<Boolean> loginState;
    /**
     * Pushed false by onAttach and true by onDetach; starts false.
     */
    @NonNull
    private BehaviorSubject<Boolean> PackagesPreparedTask;
    /**
     * Pushed true by onOpen and by onError, and false by onClose; starts false.
     */
    @NonNull
    private BehaviorSubject<Boolean> ServiceReadyTask;
    @NonNull
    private BehaviorSubject<Boolean> orderGoing;
    @NonNull
    private BehaviorSubject<Boolean> vdrMode;
    @NonNull
    private BehaviorSubject<Boolean> vdrConnected;
    /**
     * Holds whether the last upload result code was 408; starts false.
     */
    @NonNull
    private BehaviorSubject<Boolean> timeoutFlag;
    /**
     * Latest single location pair from onLocation; it has no initial value, so subscribers receive
     * nothing until the first call.
     */
    @NonNull
    private BehaviorSubject<Pair<QcsLocation, QcsLocation>>
            locationPair;
    @NonNull
    private BehaviorSubject<List<Pair<QcsLocation, QcsLocation>>> locationPairs;
    /**
     * Last provider check result from checkVdrProvider, kept so vdrMode only emits when the result
     * changes.
     */
    private boolean vdrActive;
    /**
     * Backs isUploadActive; written by setMonitoring and cleared by onStatusChanged.
     */
    private boolean monitoring;
    /**
     * Cached network type, read by getNetType without a subscription.
     */
    private NetType netType;

    public StateMonitor() { // 添加默认值
        super();
        // When a patch claims this constructor, none of the fields below are initialised by this
        // body.
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "c0581f522249d54443fded097ceea90e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "c0581f522249d54443fded097ceea90e");
            return;
        }
        this.bridgeState = BehaviorSubject.create(Boolean.valueOf(false));
        this.netDisconnected = BehaviorSubject.create(Boolean.valueOf(false));
        this.fastNetwork = BehaviorSubject.create(Boolean.valueOf(false));
        // Unlike most subjects, this one gets no default, so observePowerSaving emits nothing
        // until the first onLogin or onLogout.
        this.loginState = BehaviorSubject.create();
        this.PackagesPreparedTask = BehaviorSubject.create(Boolean.valueOf(false));
        this.ServiceReadyTask = BehaviorSubject.create(Boolean.valueOf(false));
        this.orderGoing = BehaviorSubject.create(Boolean.valueOf(false));
        this.vdrMode = BehaviorSubject.create(Boolean.valueOf(false));
        this.vdrConnected = BehaviorSubject.create(Boolean.valueOf(false));
        this.timeoutFlag = BehaviorSubject.create(Boolean.valueOf(false));
        this.locationPair = BehaviorSubject.create();
        this.locationPairs = BehaviorSubject.create();
        this.vdrActive = false;
        this.monitoring = false;
        // Seeds the cached type from the current network, so getNetType has a value before any
        // network callback arrives.
        this.netType = NetStateManager.getInstance().getNetType(AppContext.getInstance());
    }

    /**
     * Only these four sources are attached here, so calls to this object's other callbacks depend
     * on it being passed in elsewhere. Calling register twice adds the listener twice to any
     * source that does not ignore duplicates.
     */
    public void register() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "af7c2ebb26dd78e09dfe0315c1e686e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "af7c2ebb26dd78e09dfe0315c1e686e8");
            return;
        }
        Logger.log(TAG, "register");
        ForegroundTracker.getInstance().addForegroundListener(this);
        UserManagerImpl.getInstance().getUserProfile().addListener(this);
        NetStateManager.getInstance().addListener(this);
        OrderManager.getInstance().addChangeListener(this);
    }

    /**
     * Undoes exactly the four registrations made by register; the log text says destroy although
     * nothing is released beyond the listeners.
     */
    public void unregister() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "0efa8699a91e9c06c925445c4e4ddc6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "0efa8699a91e9c06c925445c4e4ddc6a");
            return;
        }
        Logger.log(TAG, "destroy");
        ForegroundTracker.getInstance().removeForegroundListener(this);
        UserManagerImpl.getInstance().getUserProfile().removeListener(this);
        NetStateManager.getInstance().removeListener(this);
        OrderManager.getInstance().removeChangeListener(this);
    }

    /**
     * Returns the type set by the constructor or by onNetTypeChanged, or UNKNOW after
     * onDisconnected.
     */
    public NetType getNetType() {
        return this.netType;
    }

    @Override
    @NonNull
    public Observable<Boolean> observeAppForeground() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "8ddf4244d709ed2b2d47c8e2c1f7cf0c", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "8ddf4244d709ed2b2d47c8e2c1f7cf0c");
        }
        // asObservable hides the subject, so subscribers can read values but cannot push them; as
        // a BehaviorSubject, it replays the last value to each new subscriber.
        return bridgeState.asObservable();
    }

    @Override
    @NonNull
    public Observable<Boolean> observeLocationReady() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "82e0abf5900c180d4693d08849ee2a77", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "82e0abf5900c180d4693d08849ee2a77");
        }
        // Emits netDisconnected: true after onDisconnected, false after any onNetTypeChanged, and
        // false before either.
        return netDisconnected.asObservable();
    }

    @Override
    @NonNull
    public Observable<Boolean> observeNetworkConnected() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "35ba382b310e3e2cee017ab73fbac921", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "35ba382b310e3e2cee017ab73fbac921");
        }
        // Emits true for 2G, 3G, UNKNOW or a disconnect, and false for any other network type.
        return fastNetwork.asObservable();
    }

    @Override
    @NonNull
    public Observable<Boolean> observePowerSaving() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "22c25f8e4f88bb72fe58fc9e0afe9ac2", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "22c25f8e4f88bb72fe58fc9e0afe9ac2");
        }
        // Emits false after onLogin and true after onLogout, with nothing before the first of
        // these.
        return loginState.asObservable();
    }

    @Override
    @NonNull
    public Observable<Boolean> observeServiceRunning() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "839afd193ba1d8910e79ef0492a6e1a0", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "839afd193ba1d8910e79ef0492a6e1a0");
        }
        // Emits false after onAttach and true after onDetach, starting from false.
        return PackagesPreparedTask.asObservable();
    }

    @Override
    @NonNull
    public Observable<Boolean> observeGpsEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "8137ecf074d455ca1082c2a9aa934f77", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "8137ecf074d455ca1082c2a9aa934f77");
        }
        // Emits true after onOpen or onError and false after onClose, starting from false.
        return ServiceReadyTask.asObservable();
    }

    @Override
    @NonNull
    public Observable<Pair<QcsLocation, QcsLocation>> observeLocationPair() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "f4cef2108a46a4bf753d7f439b8f43ac", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "f4cef2108a46a4bf753d7f439b8f43ac");
        }
        return locationPair.asObservable();
    }

    @Override
    @NonNull
    public Observable<List<Pair<QcsLocation, QcsLocation>>> observeLocationPairs() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "aa9b9fe58751a0ca595bc46937a5abdf", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "aa9b9fe58751a0ca595bc46937a5abdf");
        }
        // Has no initial value; onLocations pushes each list it receives unchanged, including
        // null.
        return locationPairs.asObservable();
    }

    /**
     * Unlike the observe methods, these return the subjects themselves, so callers can both
     * subscribe and push values into shared state.
     */
    @NonNull
    @Override
    public BehaviorSubject<Boolean> stateChangeSubject() {
        // Carries the 408 check from onUploaded.
        return timeoutFlag;
    }

    @NonNull
    @Override
    public BehaviorSubject<Boolean> uploadEnabledSubject() {
        // Within this class only the initial false is ever pushed to this subject.
        return orderGoing;
    }

    @NonNull
    @Override
    public BehaviorSubject<Boolean> uploadStateSubject() {
        // Fed by checkVdrProvider, and only when the provider result changes.
        return vdrMode;
    }

    @NonNull
    @Override
    public BehaviorSubject<Boolean> locationUploadSubject() {
        // Pushed false by onStatusChanged; no code in this class pushes true.
        return vdrConnected;
    }

    /**
     * Compares the location's provider with "vdr" and emits only on change. For example, with
     * vdrActive false, a "vdr" location sets it true and emits true, a second "vdr" location emits
     * nothing, and a later "gps" location emits false.
     */
    public void checkVdrProvider(QcsLocation qcsLocation) {
        if (PatchProxy.isSupport(new Object[]{qcsLocation}, this, patchRedirect, false, "47246c0923558d6640fe961406465886", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{qcsLocation}, this, patchRedirect, false, "47246c0923558d6640fe961406465886");
            return;
        }
        // A null location is ignored and leaves vdrActive and vdrMode as they were.
        if (qcsLocation == null) {
            return;
        }
        if (this.vdrActive != qcsLocation.getProvider().equals("vdr")) {
            this.vdrActive = qcsLocation.getProvider().equals("vdr");
            this.vdrMode.onNext(this.vdrActive);
        }
    }

    @Override
    public void onLocations(@Nullable List<Pair<QcsLocation, QcsLocation>> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, "d110e76a07e33396a40370465808a83d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, "d110e76a07e33396a40370465808a83d");
            return;
        }
        this.locationPairs.onNext(list);
    }

    @Override
    public void onUploaded(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, patchRedirect, false, "cd4c2eacd804e132369de22ac32d310d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, patchRedirect, false, "cd4c2eacd804e132369de22ac32d310d");
            return;
        }
        // 408 is the HTTP Request Timeout status. onUploaded(408) pushes true and any other code,
        // such as 200, pushes false, so the flag reflects only the most recent upload.
        this.timeoutFlag.onNext(i == 408);
    }

    @Override
    public void onLocation(Pair<QcsLocation, QcsLocation> pair) {
        if (PatchProxy.isSupport(new Object[]{pair}, this, patchRedirect, false, "4b1ce2c5195b2aaf5f909c54b5ca0841", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pair}, this, patchRedirect, false, "4b1ce2c5195b2aaf5f909c54b5ca0841");
            return;
        }
        this.locationPair.onNext(pair);
    }

    @Override
    public void onStatusChanged(String str, int i) {
        if (PatchProxy.isSupport(new Object[]{str, Integer.valueOf(i)}, this, patchRedirect, false, "4a97b7ceac8e0fd080a25fd2cefc6ff7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, Integer.valueOf(i)}, this, patchRedirect, false, "4a97b7ceac8e0fd080a25fd2cefc6ff7");
            return;
        }
        // The status string and code are ignored. Any status change turns isUploadActive false
        // until setMonitoring(true) is called, and vdrConnected is pushed false.
        this.monitoring = false;
        this.vdrConnected.onNext(false);
    }

    @Override
    public void onNetTypeChanged(NetType netType) {
        if (PatchProxy.isSupport(new Object[]{netType}, this, patchRedirect, false, "61f7f3aa8efb0fb7b679ef2e2adc993a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{netType}, this, patchRedirect, false, "61f7f3aa8efb0fb7b679ef2e2adc993a");
            return;
        }
        // The field is updated before the subjects emit, so a subscriber that calls getNetType
        // from its handler already sees the new type.
        this.netType = netType;
        this.netDisconnected.onNext(false);

        // Only 2G, 3G and UNKNOW count here. For example, MOBILE_2G pushes true, while WIFI or any
        // other listed type pushes false.
        if (netType == NetType.MOBILE_2G || netType == NetType.MOBILE_3G || netType == NetType.UNKNOW) {
            this.fastNetwork.onNext(true);
        } else {
            this.fastNetwork.onNext(false);
        }
    }

    @Override
    public void onDisconnected() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "429f6fb194c215eb5152181b363468d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "429f6fb194c215eb5152181b363468d4");
            return;
        }
        // Uses the same UNKNOW value that onNetTypeChanged treats as true, so a disconnect and an
        // unknown network both leave fastNetwork true.
        this.netType = NetType.UNKNOW;
        this.netDisconnected.onNext(true);
        this.fastNetwork.onNext(true);
    }

    @Override
    public void onLogin() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "db41eb7452f3232d3111d89996ad2127", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "db41eb7452f3232d3111d89996ad2127");
        } else {
            // Login pushes false and logout pushes true into the same subject.
            this.loginState.onNext(false);
        }
    }

    @Override
    public void onLogout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "292cc84f5667db873f5d10843eb47561", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "292cc84f5667db873f5d10843eb47561");
        } else {
            this.loginState.onNext(true);
        }
    }

    @Override
    public void onForeground() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4f07a70d2587c2cda9f03e2a1c6d08d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4f07a70d2587c2cda9f03e2a1c6d08d2");
        } else {
            this.bridgeState.onNext(false);
        }
    }

    @Override
    public void onBackground() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5d10895361301a2d134154eb66fd818f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5d10895361301a2d134154eb66fd818f");
        } else {
            // Background pushes true, so the subject's value is true while the app is not in the
            // foreground.
            this.bridgeState.onNext(true);
        }
    }

    @Override
    public void onAttach(Service service) {
        if (PatchProxy.isSupport(new Object[]{service}, this, patchRedirect, false, "62322868e28a2f90092f9d6b02b19171", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{service}, this, patchRedirect, false, "62322868e28a2f90092f9d6b02b19171");
        } else {
            // Attach pushes false and detach pushes true; the Service argument is not used.
            this.PackagesPreparedTask.onNext(false);
        }
    }

    @Override
    public void onDetach(Service service) {
        if (PatchProxy.isSupport(new Object[]{service}, this, patchRedirect, false, "7b8e988d7b28ca6b55b6dca7ac2cdbe7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{service}, this, patchRedirect, false, "7b8e988d7b28ca6b55b6dca7ac2cdbe7");
        } else {
            this.PackagesPreparedTask.onNext(true);
        }
    }

    @Override
    public void onOpen() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "047c0fb2b07a8473a928de07bb9627ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "047c0fb2b07a8473a928de07bb9627ca");
        } else {
            // Opening and onError both push true; only onClose pushes false.
            this.ServiceReadyTask.onNext(true);
        }
    }

    @Override
    public void onClose() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ef7dd1982e01dc223714f1a4fd0271a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ef7dd1982e01dc223714f1a4fd0271a7");
        } else {
            this.ServiceReadyTask.onNext(false);
        }
    }

    @Override
    public void onError(int i, @Nullable String str) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), str}, this, patchRedirect, false, "1d34d127cefa38383a8aa3d9a8e2e82f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), str}, this, patchRedirect, false, "1d34d127cefa38383a8aa3d9a8e2e82f");
        } else {
            // The error code and message are ignored, and an error leaves the subject in the same
            // state as onOpen.
            this.ServiceReadyTask.onNext(true);
        }
    }

    @Override
    public boolean isUploadActive() {
        // Returns a plain field, not a subject: it starts false, is set only by setMonitoring and
        // is cleared by onStatusChanged.
        return this.monitoring;
    }

    public void setMonitoring(boolean monitoring) {
        this.monitoring = monitoring;
    }

    /**
     * Both log callbacks are empty and change no state.
     */
    @Override
    public void onLogCancel() {
    }

    @Override
    public void onLogUpdate() {
    }
}
