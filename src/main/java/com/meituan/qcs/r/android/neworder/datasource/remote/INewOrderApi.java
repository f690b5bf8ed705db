package com.meituan.qcs.r.android.neworder.datasource.remote;

import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.neworder.CheckOrderResult;
import com.meituan.qcs.r.android.neworder.datasource.bean.OrderActivity;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * Order endpoints. RemoteNewOrderDataSource passes the methods that return Call through
 * toObservable, and the others return Observable directly. The POST methods are form-encoded, so every
 * argument is sent as a form field. The GET methods send theirs as query parameters.
 * getOrderActivities sends routeDistance under the key "distance", and the driver position under
 * "latitude" and "longitude", the same keys acceptOrder uses.
 */
public interface INewOrderApi {

    /**
     * 获取订单详情信息
     */
    @GET("v1/order/getOrderInfo")
    Call<OrderInfo> getOrderInfo(@Query("orderId") String orderId);

    /**
     * 检测新订单
     *
     * @param orderId    订单id
     * @param dispatchId dispatch id
     */
    @POST("v1/order/checkOrderCanShow")
    @FormUrlEncoded
    Call<CheckOrderResult> checkOrderCanShow(@Field("orderId") String orderId,
                                             @Field("dispatchId") String dispatchId);

    /**
     * 拒绝dispatch推过来的订单
     */
    @POST("v1/order/rejectDispatchOrder")
    @FormUrlEncoded
    Observable<Object> rejectDispatchOrder(@Field("orderId") String orderId,
                                               @Field("dispatchId") String dispatchId);

    /**
     * 接单
     */
    @FormUrlEncoded
    @POST("v1/order/riderAcceptOrder")
    Observable<Object> acceptOrder(@Field("orderId") String orderId,
                                             @Field("dispatchId") String dispatchId,
                                             @Field("latitude") double latitude,
                                             @Field("longitude") double longitude);

    /**
     * 有效性检测
     */
    @GET("v1/order/checkGetOrder")
    Observable<CheckOrderResult> checkAcceptOrder(@Query("orderId") String orderId,
                                                                 @Query("dispatchId") String dispatchId);

    /**
     * 订单活动
     *
     * @param orderId 订单id
     * @param routeDistance 预估路程长度
     * @param orderDistance 客户位置距离
     * @param driverLatitude 司机纬度
     * @param driverLongitude 司机经度
     *
     */
    @POST("v1/order/getOrderActivities")
    @FormUrlEncoded
    Call<OrderActivity> getOrderActivities(@Field("orderId") String orderId,
                                                       @Field("distance") double routeDistance,
                                                       @Field("orderDistance") double orderDistance,
                                                       @Field("latitude") double driverLatitude,
                                                       @Field("longitude") double driverLongitude);
}
