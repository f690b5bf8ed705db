/*
 * Gson-bound reply of the distraction-record call; only message is read, for logging.
 */
package qcs.safety.android.scene.detect.bussiness.network;

import com.google.gson.annotations.SerializedName;

public class ReportResponse {

    @SerializedName("message")
    public String message;

}
