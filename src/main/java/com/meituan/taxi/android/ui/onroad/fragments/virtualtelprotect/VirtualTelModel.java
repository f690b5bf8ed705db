/*
 * Wraps the chat service's virtual-number request. The caller subscribes to the returned
 * observable and chooses the threads.
 */
package com.meituan.taxi.android.ui.onroad.fragments.virtualtelprotect;

import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.taxi.android.model.chat.VirtualTelInfo;
import com.meituan.taxi.android.network.api.IChatService;

import rx.Observable;

/** The order's virtual number, from the server ("v1/telephone/virtual"). */
public class VirtualTelModel {

    public Observable<VirtualTelInfo> getVirtualTelNo(String orderId, String telephone) {
        return NetworkServiceProvider.getInstance().getService(IChatService.class).getVirtualTelNo(orderId, telephone);
    }
}
