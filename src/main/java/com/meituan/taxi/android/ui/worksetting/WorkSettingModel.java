/*
 * Wraps the three work-setting calls of the network service so that each runs its request on the
 * io scheduler and hands its answer, or its error, to subscribers on the Android main thread.
 */
package com.meituan.taxi.android.ui.worksetting;

import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.taxi.android.model.worksetting.DispatchTypeRequestBody;
import com.meituan.taxi.android.model.worksetting.ReceiveDistanceRequestBody;
import com.meituan.taxi.android.model.worksetting.WorkSettingInfo;
import com.meituan.taxi.android.network.api.IWorkSettingService;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The driver-config requests of the work setting screen; each answer arrives on the main thread.
 */
public class WorkSettingModel {

    /**
     * Asks the network singleton for the service on each call rather than keeping one.
     */
    private IWorkSettingService service() {
        return NetworkServiceSingleton.getInstance().create(IWorkSettingService.class);
    }

    public Observable<WorkSettingInfo> getWorkSettingInfo() {
        // subscribeOn moves the request off the caller's thread; observeOn lets subscribers touch
        // views directly.
        return service().getWorkSettingInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> setDispatchType(DispatchTypeRequestBody body) {
        return service().setDispatchType(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> setReceiveDistance(ReceiveDistanceRequestBody body) {
        return service().setReceiveDistance(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
