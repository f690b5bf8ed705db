/*
 * Declares two form-encoded order payment calls that are both keyed by order id and both answer
 * with FraudPaymentInfo. sendPay also sends the common and other fees, as strings rather than
 * numbers.
 */
package com.meituan.taxi.android.network.api;

import com.meituan.qcs.r.module.bean.order.pay.taxi.FraudPaymentInfo;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface IPayService {

    @FormUrlEncoded
    @POST("taxi/order/sendPay")
    Observable<FraudPaymentInfo> sendPay(@Field("orderId") String orderId, @Field("commonFee") String commonFee, @Field("otherFee") String otherFee);

    @FormUrlEncoded
    @POST("taxi/order/payedOffline")
    Observable<FraudPaymentInfo> payedoffLine(@Field("orderId") String orderId);
}
