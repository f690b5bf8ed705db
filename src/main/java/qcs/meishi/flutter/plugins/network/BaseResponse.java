/*
 * Gson maps a reply's "code" and "data" into this holder, which HttpClient hands to listeners.
 */
package qcs.meishi.flutter.plugins.network;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("code")
    public int code;

    @SerializedName("data")
    public JsonObject data;
}
