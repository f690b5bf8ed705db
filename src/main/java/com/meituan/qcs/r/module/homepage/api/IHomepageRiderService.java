/*
 * Retrofit interface of the driver endpoints the homepage uses. GET calls send their arguments as
 * query parameters and POST calls send form-encoded fields. Every call except getWorkStatus
 * returns an rx Observable.
 */
package com.meituan.qcs.r.module.homepage.api;

import com.meituan.qcs.r.bean.user.DirectOrderState;
import com.meituan.qcs.r.bean.user.DriverInfo;
import com.meituan.qcs.r.bean.user.DriverStatus;
import com.meituan.qcs.r.module.homepage.model.DispatchType2;
import com.meituan.qcs.r.module.homepage.model.LegalAgreement;
import com.meituan.qcs.r.module.homepage.model.MessageDataTypes;
import com.meituan.qcs.r.module.homepage.model.MessageList;
import com.meituan.qcs.r.module.homepage.model.ProviderList;
import com.meituan.qcs.r.module.homepage.model.WorkStatus;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * The home page's requests to the driver server: status and work status, driver info, dispatch
 * type, providers, messages and legal agreements.
 */
public interface IHomepageRiderService {

    /**
     * Latitude and longitude go in the query string, so the status is asked for at the position
     * the caller passes.
     */
    @GET("v1/driver/status")
    Observable<DriverStatus> getDriverStatus(@Query("lat") double latitude, @Query("lng") double longitude);

    /**
     * The form fields carry the requested status code, the position, the notice text and fpCode.
     * The answer is parsed as DirectOrderState.
     */
    @POST("v1/driver/changeStatus")
    @FormUrlEncoded
    Observable<DirectOrderState> changeStatus(@Field("status") int status, @Field("lat") double latitude,
            @Field("lng") double longitude, @Field("notice") String notice, @Field("fpCode") String fpCode);

    /**
     * This is the same endpoint as getWorkStatusObservable, returned as a retrofit Call for
     * callers that execute or enqueue it themselves rather than subscribe.
     */
    @GET("v1/driver/workStatus")
    Call<WorkStatus> getWorkStatus();

    @GET("v1/driver/workStatus")
    Observable<WorkStatus> getWorkStatusObservable();

    @GET("v1/driver/dispatchType")
    Observable<DispatchType2> getDispatchType();

    @GET("v1/driver/info")
    Observable<DriverInfo> getDriverInfo();

    @GET("v1/driver/providers")
    Observable<ProviderList> getProviderList();

    /**
     * The provider id is sent as a long form field, and the reply is read as a plain String.
     */
    @POST("v1/driver/selectProvider")
    @FormUrlEncoded
    Observable<String> selectProvider(@Field("providerId") long providerId);

    @GET("v1/message/all")
    Observable<MessageList> getAllMessage();

    @GET("v1/message/showTypes")
    Observable<MessageDataTypes> getShowMessageDataType();

    /**
     * Acknowledges a received push by its message id, business id, type and extra string.
     */
    @POST("v1/push/receive")
    @FormUrlEncoded
    Observable<Object> pushReceiveCallback(@Field("messageId") String messageId, @Field("bizId") String bizId,
            @Field("type") String type, @Field("extra") String extra);

    @GET("v1/legal/agreements")
    Observable<LegalAgreement> getAgreements();

    @POST("v1/legal/agree")
    @FormUrlEncoded
    Observable<Object> agreeLegalSignature(@Field("signature") String signature);
}
