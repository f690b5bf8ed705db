/*
 * Fetches the review tags a driver can pick, and posts a review of the passenger for an order.
 */
package com.meituan.taxi.android.network.api;

import com.meituan.qcs.r.module.bean.order.evaluation.EvaluationTag;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.List;

import rx.Observable;

public interface IEvaluationService {
    @GET("v1/reviews/getTags")
    Observable<List<EvaluationTag>> getTags();

    /**
     * tagList travels as one form string, so the caller must join the chosen tags into a single
     * value. rating is sent as an int.
     */
    @FormUrlEncoded
    @POST("v1/reviews/toCustomer")
    Observable<Object> submitEvaluation(@Field("orderId") String orderId, @Field("rating") int rating, @Field("tagList") String tagList, @Field("content") String content);
}
