/*
 * Declares three form-encoded POST endpoints, each returning an RxJava Observable of a Gson-mapped
 * reply. One fetches the cheating verdict with timeout and blocking settings for a plate and task.
 * One reports a proof URL for a task and scene. One gets an upload signature for a URL and s3
 * account.
 */
package com.meituan.qcs.r.module.vehicle.checker.biz.network;

import android.support.annotation.Keep;

import com.meituan.qcs.r.module.vehicle.checker.biz.network.respons.CheatWithConfigData;
import com.meituan.qcs.r.module.vehicle.checker.biz.network.respons.MssAuth;
import com.meituan.qcs.r.module.vehicle.checker.biz.network.respons.ProofData;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

@Keep
public interface IVehicleCheckerRetrofitService {

    /**
     * 查询作弊结果及相关配置
     *
     * @param plateNo 车牌
     * @param taskId  id
     */
    @FormUrlEncoded
    @POST("api/health/CarDiscrepancy/aioCheating")
    Observable<CheatWithConfigData> checkAIOCheatingWithConfig(@Field("plateNo") String plateNo, @Field("taskId") String taskId);


    /**
     * The reply maps to ProofData, which has no JSON fields, so the emitted object holds no server
     * data.
     */
    @FormUrlEncoded
    @POST("api/health/CarDiscrepancy/uploadProof")
    Observable<ProofData> uploadCarDiscrepancyProof(@Field("taskId") String taskId, @Field("scene") int scene, @Field("url") String url);


    /**
     * 获取s3上传资源的对应签名
     */
    @FormUrlEncoded
    @POST("api/health/s3/getUploadSignStr")
    Observable<MssAuth> getSignUrl(@Field("url") String url, @Field("s3Account") String s3Account);
}
