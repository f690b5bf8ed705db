/*
 * Declares the driver-side HTTP calls as annotated interface methods: reading and changing work
 * status, setting the receive distance, and fetching messages and driver info. A client built from
 * these annotations turns each method into a request and emits the parsed response through an Rx
 * Observable.
 */
package com.meituan.taxi.android.network.api;

import com.meituan.taxi.android.model.rider.DriverInfo;
import com.meituan.taxi.android.model.rider.DriverStatus;
import com.meituan.taxi.android.model.workbench.WorkMessage;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.List;

import rx.Observable;

public interface IDriverService {

    @FormUrlEncoded
    @POST("taxi/driver/getDriverStatus")
    Observable<DriverStatus> getDriverStatus(@Field("latitude") double latitude, @Field("longitude") double longitude);

    /**
     * Calls whose response body is not modelled return Observable<Object>, and the driver's
     * position is sent along with the new status.
     */
    @FormUrlEncoded
    @POST("taxi/driver/changeStatus")
    Observable<Object> changeStatus(@Field("workStatus") int workStatus, @Field("latitude") double latitude, @Field("longitude") double longitude, @Field("fingerprint") String fingerprint);

    @FormUrlEncoded
    @POST("taxi/driver/setReceiveDistance")
    Observable<Object> setReceiverDistance(@Field("receiveDistance") int receiveDistance);

    @GET("v1/message/getAllMessage")
    Observable<List<WorkMessage>> getAllMessage();

    @GET("v1/rider/getDriverInfo")
    Observable<DriverInfo> getDriverInfo();
}
