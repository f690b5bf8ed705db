/*
 * Declares the signing call made by MssManager.signUrl: a form-encoded POST that sends the string
 * in field stringToSigh.
 */
package qcs.safety.android.scene.detect.base.mss.network;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface MssApi {
	@FormUrlEncoded
	@POST("gateway/security/signUrl")
	Observable<SignUrlResponse> getSignUrl(@Field("stringToSigh") String strToSigh);
}
