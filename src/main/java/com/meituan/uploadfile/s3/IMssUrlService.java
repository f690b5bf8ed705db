/*
 * Retrofit service with two POST auth endpoints on different paths; each sends an S3UrlDataModel
 * as the body and emits an IMssUrlResult through an RxJava Observable.
 */
package com.meituan.uploadfile.s3;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

public interface IMssUrlService {
    @POST("/api/v2/trace/start/auth")
    rx.Observable<IMssUrlResult> getDevMssAuth(@Body S3UrlDataModel sign);

    @POST("/locate/v2/trace/start/auth")
    rx.Observable<IMssUrlResult> getMssAuth(@Body S3UrlDataModel sign);

}
