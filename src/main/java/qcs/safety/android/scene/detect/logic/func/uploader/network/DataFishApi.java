package qcs.safety.android.scene.detect.logic.func.uploader.network;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit endpoint that tells the server how a sensor data upload mission ended.
 */
public interface DataFishApi {
    @POST("gateway/security/sensorDataResult")
    Observable<Object> postSensorDataResult(@Body SensorDataResult result);
}
