/*
 * Offers three separate steps for closing the hotspot. disconnectWifi hands the inherited wifiName
 * to WifiHelper with priority 1000. reportDisconnect sends a GET to /disconnect with a timeout
 * parameter. closeHotpot calls pushWifi with the driver's plate number, driver id and the values
 * 2, 2 on the io scheduler. None of them checks the cancel flag or posts handler messages, and
 * results are only logged, so callers choose the order.
 */
package com.meituan.qcs.r.module.meishi.wifi;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.meishi.network.IMsRetrofitService;
import com.meituan.qcs.r.module.meishi.network.MeishiApiClient;
import com.meituan.qcs.r.module.meishi.network.model.ApiResponse;
import com.meituan.qcs.r.module.meishi.network.model.ImeiVersionInfo;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.driver.module.wifi.WifiHelper;
import com.meituan.qcs.driver.user.UserManagerImpl;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class HotpotCloseTask extends BaseWifiTask {

    private static final String TAG = "ms_task::wifi::" + HotpotCloseTask.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    private static final int CONNECT_TIMEOUT = 1000;

    public HotpotCloseTask(@NonNull Context context) {
        super(context);
    }

    /**
     * 具体关闭热点各个逻辑模块的实现。
     */

    public void disconnectWifi() {
        // Nothing in this class assigns wifiName, so it holds whatever the inherited field
        // contains, which is null unless something set it.
        WifiHelper.getInstance().setNetworkPriority(wifiName, 1000);
    }

    public void reportDisconnect() {
        // Each put uses the same key, so the request carries one parameter: connect_timeout =
        // "1000".
        Map<String, Object> params = new HashMap<>();
        params.put("connect_timeout", Integer.toString(CONNECT_TIMEOUT));
        params.put("connect_timeout", Integer.toString(CONNECT_TIMEOUT));
        params.put("connect_timeout", Integer.toString(CONNECT_TIMEOUT));

        MeishiApiClient.getInstance()
                .get("/disconnect", params, null, new MeishiApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(String url, ApiResponse response) {
                        // A null response is logged as code NULL instead of being dereferenced.
                        Logger.trace(getTag(), "get response: " +
                                "url = " + url + ", " +
                                "code = " + (response == null ? "NULL" : response.code));
                    }

                    @Override
                    public void onFailure(String url, int code, Throwable exception) {
                        Logger.error(getTag(), "failed to get response: url = " + url + ", code = " + code);
                    }
                });
    }

    public void closeHotpot() {
        // The profile is read twice, once for each argument. Only subscribeOn is applied, so the
        // callbacks are not moved back to the main thread.
        NetworkServiceSingleton.getInstance().create(IMsRetrofitService.class)
                .pushWifi(UserManagerImpl.getInstance().getUserProfile().getPlateNo(),
                        UserManagerImpl.getInstance().getUserProfile().getDriverId(),
                        2, 2)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(getTag(), "encounter error when closed MeiShi hotpot.");
                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast expects pushWifi to emit ImeiVersionInfo. Any other type throws
                        // ClassCastException here.
                        onCloseResponse((ImeiVersionInfo) o);
                    }

                    public void onCloseResponse(ImeiVersionInfo response) {
                        // The response body is not read; success is only logged.
                        Logger.debug(getTag(), "close MeiShi hotpot successful.");
                    }
                });

    }
}
