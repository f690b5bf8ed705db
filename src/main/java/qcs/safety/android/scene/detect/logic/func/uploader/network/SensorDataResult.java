package qcs.safety.android.scene.detect.logic.func.uploader.network;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * The result of one upload mission: who, which mission, how the file upload ended, and a JSON
 * text of the device and file details.
 */
public class SensorDataResult {
    private static final Gson GSON = new Gson();

    @SerializedName("driverId")
    public String driverId;
    @SerializedName("missionId")
    public String missionId;
    @SerializedName("fileUploadResult")
    public int fileUploadResult;
    @SerializedName("data")
    public String data;

    public SensorDataResult(String driverId, String missionId, int fileUploadResult) {
        this.driverId = driverId;
        this.missionId = missionId;
        this.fileUploadResult = fileUploadResult;
    }

    /**
     * @return the details as a JSON object text; a null file URL is left out.
     */
    public String buildData(int missionType, String platform, String appVersion, String osVersion, String brand,
            String model, long time, String fileUrl) {
        Map<String, Object> map = new HashMap<>();
        map.put("missionType", missionType);
        map.put("platform", platform);
        map.put("appVersion", appVersion);
        map.put("osVersion", osVersion);
        map.put("brand", brand);
        map.put("model", model);
        map.put("time", time);
        if (fileUrl != null) {
            map.put("fileUrl", fileUrl);
        }
        return GSON.toJson(map);
    }
}
