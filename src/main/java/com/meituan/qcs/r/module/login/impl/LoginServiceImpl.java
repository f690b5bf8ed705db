/*
 * Provides the login service on top of the user manager, the PassPort UserCenter and the network
 * client. logout calls the server only when the profile says a user is logged in, and it clears
 * the local user when the server call emits. Kick-out handling goes to KickOutProcessor, and login
 * type and password state are read from the UserCenter's current user. The constructor stores the
 * network client that logout later uses.
 */
package com.meituan.qcs.r.module.login.impl;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginService;
import com.meituan.qcs.r.module.login.network.api.IAuthService;
import com.meituan.qcs.r.module.login.passport.util.KickOutProcessor;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginServiceImpl implements ILoginService {
    /**
     * PatchProxy checks this redirect in each method except onLoginSuccess, which has no check.
     */
    public static ChangeQuickRedirect patchRedirect;

    // region 静态常量
    private static final String TAG = "LoginServiceImpl";

    // endregion

    private NetworkServiceSingleton apiClient;

    public LoginServiceImpl() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "732c22d1bab2a3750dc6cfd12fa3922f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "732c22d1bab2a3750dc6cfd12fa3922f");
            return;
        }
        // The network client is fetched once per instance. Each logout call creates its
        // IAuthService from this client.
        apiClient = NetworkServiceSingleton.getInstance();
    }

    // region 退出登录
    @Override
    public Observable<Object> logout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "d874f4ddfe851f70ed0b2b7131c1352c", 4611686018427387904L)) {
            return (Observable<Object>) PatchProxy.accessDispatch(new Object[0], this,
                    patchRedirect, false,
                    "d874f4ddfe851f70ed0b2b7131c1352c");
        }
        // When no user is logged in, the server is not called, and the returned Observable emits
        // one placeholder object at once, so subscribers still receive an item and completion.
        if (!UserManagerImpl.getInstance().getUserProfile().isLogin()) {
            Logger.trace(TAG, "process logout but is already logout");
            return Observable.just(new Object());
        }
        Logger.trace(TAG, "real process logout");
        IAuthService authService = apiClient.create(IAuthService.class);

        // The request is subscribed on the io scheduler and its results are delivered on the main
        // thread, so the doOnNext step below, and the local logout it performs, runs on the main
        // thread. That local logout happens only once a subscriber receives an item.
        return authService.logout().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void call(Object o) {
                        if (PatchProxy.isSupport(new Object[] {o}, this,
                                patchRedirect, false,
                                "bfbb32c566a4b4f4761a99bd98b96bec",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[] {o}, this,
                                    patchRedirect, false,
                                    "bfbb32c566a4b4f4761a99bd98b96bec");
                            return;
                        }
                        // Runs once for each item the server call emits. If the call errors, this
                        // never runs: the local user stays logged in and the error passes on to
                        // the subscriber.
                        Logger.trace(TAG, "call logout and success");
                        UserManagerImpl.getInstance().logout();
                    }
                });
    }
    // endregion

    // region 被签退
    @Override
    public void processKickOut() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "40df03054c2a179c8a5f3099301bacf6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "40df03054c2a179c8a5f3099301bacf6");
            return;
        }
        // All kick-out handling is delegated to KickOutProcessor's static method.
        KickOutProcessor.processKickOut();
    }
    // endregion

    // region 当登录成功的时候
    @Override
    public void onLoginSuccess() {
    }
    // endregion

    // region 获取登录类型
    @Override
    public String getLoginType() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "ce08da752f751d0cd63deca3e3f4f05e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this,
                    patchRedirect, false,
                    "ce08da752f751d0cd63deca3e3f4f05e");
        }
        // The UserCenter is looked up with the app context on each call, and its login type is
        // turned into text by String.valueOf.
        return String.valueOf(UserCenter.getInstance(AppContext.getContext()).getLoginType());
    }
    // endregion

    @Override
    public int hasPassword() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "0fbdbc93718464fafa5fa5efcfa8824c", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this,
                    patchRedirect, false,
                    "0fbdbc93718464fafa5fa5efcfa8824c");
        }
        // Reads PassPort's current user, not UserManagerImpl's profile, so the answer follows the
        // UserCenter's state.
        final User user = UserCenter.getInstance(AppContext.getContext()).getUser();
        if (user == null) {
            Logger.error(TAG, "hasPassword user is null");
            // With no user, an error is logged and 0 is returned, so callers see the same value as
            // for a user whose hasPassword field is 0.
            return 0;
        } else {
            return user.hasPassword;
        }
    }
}
