/*
 * Serves both data source calls by creating an IVirtualTelService from NetworkServiceSingleton on
 * each call and returning its Observable unchanged. Subscribing and choosing threads are left to
 * the caller. reportMobileChatEvent adds the device's Build.BRAND and Build.MODEL to the order id
 * and status.
 */
package com.meituan.qcs.r.moudle.virtualtelprotect;

import android.os.Build;

import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.moudle.virtualtelprotect.api.IVirtualTelService;
import com.meituan.qcs.r.moudle.virtualtelprotect.model.VirtualNumberInfo;

import rx.Observable;

public class VirtualTelRemoteDataSource implements VirtualTelContract.DataSource {

    @Override
    public Observable<VirtualNumberInfo> getVirtualTelNo(String mOrderId, String mPassengerPhone) {

        return NetworkServiceSingleton
                .getInstance()
                .create(IVirtualTelService.class)
                .getVirtualTelNo(mOrderId, mPassengerPhone);
    }

    @Override
    public Observable<Object> reportMobileChatEvent(String orderId, int status) {
        return NetworkServiceSingleton
                .getInstance()
                .create(IVirtualTelService.class)
                .reportMobileChatEvent(orderId, status, Build.BRAND, Build.MODEL);
    }
}
