/*
 * Answers a dispatch push by sending a receipt to the rider service with the message id, business
 * id, PushType.DISPATCH and the last known location as a JSON string. It skips this when the
 * workbench Flutter switch is on. The config is looked up once when the handler is built. The
 * request's success and failure callbacks both do nothing.
 */
package com.meituan.qcs.rider.module.homepage.push;

import android.support.annotation.NonNull;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.commonpush.interfaces.MessageCallback;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.homepage.api.IHomepageRiderService;
import com.meituan.qcs.r.module.homepage.api.MainActivityConfig;
import com.meituan.qcs.r.module.homepage.model.DispatchMessage;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.network.callback.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收到拉单推送后，上报一次接收回执及当前位置
 */
public class DispatchPushHandler implements MessageCallback<DispatchMessage> {
    /**
     * Resolved once in the constructor; if the locator returns null, the Flutter check is skipped
     * and a receipt is sent on every push.
     */
    public MainActivityConfig mainActivityConfig;
    public DispatchPushHandler() {
        mainActivityConfig = ServiceLocator.getDefaultService(MainActivityConfig.class);
    }

    @Override
    public void onData(DispatchMessage data) {
        // Returns before the location is read, so no receipt request is made at all.
        if (mainActivityConfig != null && mainActivityConfig.isFlutterEnabled("workbench")) {
            return;
        }
        QcsLocation qcsLocation = LocationManager.getInstance().getLastLocation();
        JSONObject jsonObject = new JSONObject();
        // org.json rejects non-finite doubles with JSONException, and the catch swallows it. The
        // payload then holds only the keys put before the failure, possibly just "{}".
        try {
            jsonObject.put("longitude",qcsLocation.getLongitude());
            jsonObject.put("latitude",qcsLocation.getLatitude());
        } catch (JSONException e) {

        }

        // The request runs on the io scheduler and its callbacks run on the main thread.
        NetworkServiceSingleton.getInstance().create(IHomepageRiderService.class).pushReceiveCallback(
                data.messageId, data.bizId, PushType.DISPATCH,jsonObject.toString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<Object>() {
            @Override
            public void onFailed(@NonNull ApiException e) {

            }

            @Override
            public void onResponse(Object response) {

            }
        });
    }

    @Override
    public void onMessage(CommonPushMessage<DispatchMessage> message) {

    }
}
