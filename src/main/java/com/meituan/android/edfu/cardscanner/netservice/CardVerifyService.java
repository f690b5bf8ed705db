package com.meituan.android.edfu.cardscanner.netservice;

import com.meituan.android.edfu.cardscanner.netservice.entity.BaseResult;
import com.meituan.android.edfu.cardscanner.netservice.entity.ImageVerifyRequest;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

/**
 * 网络模块接口
 */
public interface CardVerifyService {

  /**
   * 图片扫描
   *
   * @param lat 纬度
   * @param lng 经度
   */
  @Headers({"Content-type:application/json;charset=UTF-8"})
  @POST("/api/product/searchDispatch")
  rx.Observable<Response<BaseResult<Object>>> scanImage(@Body ImageVerifyRequest imageVerifyRequest,
                                                 @Query("lat") double lat,
                                                 @Query("lng") double lng);

  /**
   * 证件图片校验
   */
  @Headers({"Content-type:application/json;charset=UTF-8", "retrofit-mt-request-timeout:20000"})
  @POST("api/certification/validate")
  rx.Observable<Response<BaseResult<Object>>> verifyImage(@Body ImageVerifyRequest imageVerifyRequest);
}
