/*
 * Sends a login token and the device id to the server through IAuthService.setTokenCall on an io
 * thread, with the callbacks running on the main thread. On success it stores the response body as
 * the token result, logs the user into UserManagerImpl and emits the phone number through
 * getTokenObservable. On failure it stores an empty token result and, one second later, passes the
 * error message to KickOutProcessor.processKickOut. Either outcome clears the shared
 * CompositeSubscription that holds the request.
 */
package com.meituan.qcs.r.module.login.network;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.login.network.api.IAuthService;
import com.meituan.qcs.r.module.login.passport.util.KickOutProcessor;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.api.NetworkApi;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.toolkit.DeviceUtils;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.bean.UserBinding;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * 用户登录token获取及发射类，登录后发射事件通知，其它地方进行相关的处理
 * 1.登录后同步token给服务端
 * 2.保存token到本地
 * 3.保存用户id到用户管理器
 * 4.发射事件通知其它监听到
 */
public class LoginTokenService {

    /**
     * Handed to PatchProxy.isSupport at the top of each method; whenever that returns true, the
     * method returns right after PatchProxy.accessDispatch and its own body never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int LOGIN_SUCCESS = 1;
    private static final String TAG = "a";
    /**
     * Holds the in-flight setToken request; clear() unsubscribes everything in it but leaves it
     * usable for the next call, so one finished request also cancels any other still pending.
     */
    private CompositeSubscription subscriptions;
    /**
     * A PublishSubject replays nothing, so a listener must subscribe before the success callback
     * fires or it misses that phone number.
     */
    private PublishSubject<String> tokenSubject;
    private NetworkApi apiClient;
    /**
     * Bound to the main looper, so the delayed kick-out runs on the UI thread.
     */
    private Handler mainHandler;

    public LoginTokenService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "554c412add16b83b60061d6874b4f2fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "554c412add16b83b60061d6874b4f2fd");
            return;
        }
        subscriptions = new CompositeSubscription();
        apiClient = NetworkServiceSingleton.getInstance();
        mainHandler = new Handler(Looper.getMainLooper());
        tokenSubject = PublishSubject.create();
    }

    /**
     * Does nothing at all when apiClient is null; otherwise it adds one request to subscriptions,
     * and the callbacks keep userId, token and phoneNum for use after the response.
     */
    public void setToken(final long userId, final String token, final String phoneNum) {
        if (PatchProxy.isSupport(new Object[]{new Long(userId), token, phoneNum}, this, changeQuickRedirect, false, "177817b23417fa7e3ca1a7c3b63c9e80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(userId), token, phoneNum}, this, changeQuickRedirect, false, "177817b23417fa7e3ca1a7c3b63c9e80");
            return;
        }
        if (apiClient == null) {
            Logger.trace(TAG, "rLogin network Error");
            return;
        }
        // subscribeOn(io) keeps the network call off the caller's thread, while
        // observeOn(mainThread) makes onResponse and onFailed run on the main thread, where
        // tokenSubject emits.
        Subscription subscribe = apiClient.create(IAuthService.class).setTokenCall(token, DeviceUtils.getDeviceId(), 1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<Response<String>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(@Nullable Response<String> response) {
                        handleSetTokenSuccess(response);
                    }

                    @Override
                    public void onFailed(@NonNull final ApiException exception) {
                        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, "96906821f88ff657c453f27679639707", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, "96906821f88ff657c453f27679639707");
                            return;
                        }
                        // 登录失败
                        Logger.error(LoginTokenService.TAG, "loginEvent setToken failed " + exception.toString());
                        // Saves an empty string as the token result, the counterpart of the
                        // response body saved on success.
                        UserManagerImpl.getInstance().getTokenStorage().saveTokenResult("");

                        // The kick-out waits 1000 ms on the main handler and uses exception.msg,
                        // captured as final, as its message; it still runs even though
                        // subscriptions is cleared right after.
                        mainHandler.postDelayed(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "49e44679505214377ca2903bd3e7803a", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "49e44679505214377ca2903bd3e7803a");
                                    return;
                                }
                                KickOutProcessor.processKickOut(exception.msg);
                            }
                        }, 1000);

                        if (subscriptions != null) {
                            subscriptions.clear();
                        }
                    }

                    public void handleSetTokenSuccess(@Nullable Response<String> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "9e6c56d3544e8be54f348126a462549c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "9e6c56d3544e8be54f348126a462549c");
                            return;
                        }
                        Logger.trace(TAG, "setToken success");
                        // A null response skips saving the token result but still logs the user in
                        // and emits the phone number.
                        if (response != null) {
                            UserManagerImpl.getInstance().getTokenStorage().saveTokenResult(response.body());
                        }
                        // The numeric id becomes a string by concatenation, e.g. userId 1024 gives
                        // "1024"; the token is the one passed to setToken, not the response body.
                        UserManagerImpl.getInstance().login(new UserBinding("" + userId, token, null), true);

                        //通知其他
                        tokenSubject.onNext(phoneNum);
                        if (subscriptions != null) {
                            subscriptions.clear();
                        }
                    }
                });
        // Added after subscribe returns; if setToken runs on the main thread, no callback can
        // clear subscriptions before this add, since the callbacks are queued on that thread.
        subscriptions.add(subscribe);
    }

    /**
     * asObservable hides the subject, so callers can listen for phone numbers but cannot push
     * their own.
     */
    public Observable<String> getTokenObservable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7188ffda8e24dd28465bbc3c1c111e40", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7188ffda8e24dd28465bbc3c1c111e40");
        }
        return tokenSubject.asObservable();
    }
}
