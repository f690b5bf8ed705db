/*
 * Gson model for the signing reply, mapping its sighedStr key into signedUrl.
 */
package qcs.safety.android.scene.detect.base.mss.network;

import com.google.gson.annotations.SerializedName;

public class SignUrlResponse {
	@SerializedName("sighedStr")
	public String signedUrl;
}
