/*
 * Retrofit declaration of two form-encoded POST calls returning RxJava Observables: one reports a
 * chat event with order id, status and the handset's brand and series; the other asks for a
 * VirtualNumberInfo for an order id and telephone.
 */
package com.meituan.qcs.r.moudle.virtualtelprotect.api;

import com.meituan.qcs.r.moudle.virtualtelprotect.model.VirtualNumberInfo;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface IVirtualTelService {
    @FormUrlEncoded
    @POST("chat/reportMobileChatEvent")
    Observable<Object> reportMobileChatEvent(@Field("orderId") String str, @Field("orderStatus") int i, @Field("mobileBrand") String str2, @Field("mobileSeries") String str3);

    @FormUrlEncoded
    @POST("v1/telephone/virtual")
    Observable<VirtualNumberInfo> getVirtualTelNo(@Field("orderId") String str, @Field("telephone") String str2);
}
