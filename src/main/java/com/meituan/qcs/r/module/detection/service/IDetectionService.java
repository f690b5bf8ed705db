/*
 * Retrofit service: a parameterless GET on v1/driver/detection whose parsed DetectionResult
 * arrives through an Observable.
 */
package com.meituan.qcs.r.module.detection.service;

import com.meituan.qcs.r.module.detection.model.DetectionResult;
import com.sankuai.meituan.retrofit2.http.GET;

import rx.Observable;

/**
 * 听单检测接口
 */
public interface IDetectionService {

    @GET("v1/driver/detection")
    Observable<DetectionResult> requestDetection();
}
