/*
 * Declares the Retrofit endpoints for the Wi-Fi push, Wi-Fi status and device detection requests,
 * each returning an RxJava Observable of its response model.
 */
package com.meituan.qcs.r.module.meishi.network;

import com.meituan.qcs.r.module.meishi.network.model.DeviceInfo;
import com.meituan.qcs.r.module.meishi.network.model.ImeiVersionInfo;
import com.meituan.qcs.r.module.meishi.network.model.StatusResponse;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface IMsRetrofitService {
  /**
   * Values for the int type field; TYPE_TWO_ALT is an alias, so both it and TYPE_TWO equal 2 and
   * the server sees no difference.
   */
  public static final int TYPE_ONE = 1;
  public static final int TYPE_TWO = 2;
  public static final int TYPE_TWO_ALT = TYPE_TWO;

  @POST("gateway/security/pushWifi")
  @FormUrlEncoded
  Observable<ImeiVersionInfo> pushWifi(@Field("carNo") String carNumber,
      @Field("driverId") String taskID,
      @Field("type") int type,
      @Field("businessType") int pushType);

  @POST("gateway/security/wifi/status")
  @FormUrlEncoded
  Observable<StatusResponse> queryWifiStatus(@Field("carNumber") String carNumber);

  /**
   * GET that sends driverId as a query parameter rather than a form field.
   */
  @GET("gateway/security/detect/info")
  Observable<DeviceInfo> getDeviceInfo(@Query("driverId") String driverId);
}
