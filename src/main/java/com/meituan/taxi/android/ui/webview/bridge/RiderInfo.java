package com.meituan.taxi.android.ui.webview.bridge;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.taxi.android.authorization.AuthorizationManager;
import com.meituan.taxi.android.model.knb.UserInfoVO;
import com.meituan.taxi.android.model.rider.DriverInfo;
import com.meituan.taxi.android.network.api.IDriverService;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The web pages' "qcsr.getRiderInfo" bridge call: answers the signed-in driver's account and the
 * driver's info as the server gives it (v1/rider/getDriverInfo), as a {@link UserInfoVO}; a failed
 * request is answered as an error.
 */
public class RiderInfo extends BaseJsHandler {

    @Override
    public void exec() {
        final User user = AuthorizationManager.getInstance().getUser(jsHost().getContext());
        NetworkServiceProvider.getInstance().getService(IDriverService.class).getDriverInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((DriverInfo driverInfo) -> jsCallback(new UserInfoVO(user, driverInfo).writeToJSON()),
                        error -> jsCallbackError(-1, String.valueOf(error.getMessage())));
    }
}
