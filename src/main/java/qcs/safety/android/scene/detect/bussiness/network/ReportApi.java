/*
 * Retrofit declaration of the distraction-record endpoint. postAlitaResult sends a form-encoded
 * POST to a relative path with one form field per parameter, and returns an Observable that issues
 * the request on subscription and emits the parsed ReportResponse.
 */
package qcs.safety.android.scene.detect.bussiness.network;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface ReportApi {

    /**
     * As DistractionReporter calls it, doHit and pinOrder are 1 or 0 and driverBehavior is the
     * mapped code.
     */
    @POST("gateway/security/distractionRecord")
    @FormUrlEncoded
    Observable<ReportResponse> postAlitaResult(@Field("driverId") String driverId,
                                                      @Field("driverBehavior") int driverBehavior,
                                                      @Field("startTime") long startTime,
                                                      @Field("endTime") long endTime,
                                                      @Field("durationTime") long durationTime,
                                                      @Field("doHit") int doHit,
                                                      @Field("waybillId") String waybillId,
                                                      @Field("pinOrder") int pinOrder
    );

}
