/*
 * Sends every dispatch request as a POST through `postBodyNetwork`, whatever its `method` says.
 * Binding, fingerprinting and result handling all come from the base class.
 */
package com.meituan.qcs.r.plugins.dispatch.request;

import android.support.annotation.NonNull;

import com.google.gson.JsonElement;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.plugins.dispatch.request.bean.DispatchRequest;
import com.meituan.qcs.r.plugins.network.IFlutterNetworkSerivce;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostBodyRequest extends AbstractRequest {
    @Override
    public void prepare(@NonNull DispatchRequest params) {
        bindParams(params);
        send(request(method, url, this.params));
    }

    @Override
    public rx.Observable<JsonElement> request(String method, String url, Map<String, Object> params) {
        // `timeout` has been set only if `bindParams` ran first. A timeout extra of 3 seconds
        // arrives here as "3000", while the default -1 takes the overload without a timeout.
        if (timeout > 0) {
            return NetworkServiceSingleton.getInstance()
                    .create(IFlutterNetworkSerivce.class)
                    .postBodyNetwork(url, params, String.valueOf(timeout))
                    .observeOn(Schedulers.io())
                    .subscribeOn(AndroidSchedulers.mainThread());
        } else {
            return NetworkServiceSingleton.getInstance()
                    .create(IFlutterNetworkSerivce.class)
                    .postBodyNetwork(url, params)
                    .observeOn(Schedulers.io())
                    .subscribeOn(AndroidSchedulers.mainThread());
        }
    }
}
