/*
 * Holds one sensor-data mission parsed from a push message: an id, an event time and a parameter
 * block with mission type, time range and sensor type codes.
 */
package qcs.safety.android.scene.detect.base.push;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

public class Mission {
	@SerializedName("missionId")
	public String missionId;
	@SerializedName("eventTime")
	public long eventTime;
	@SerializedName("param")
	public MissionParam param;

	public Mission(String missionId, long eventTime, MissionParam param) {
		this.missionId = missionId;
		this.eventTime = eventTime;
		this.param = param;
	}

	public static class MissionParam {
		@SerializedName("missionType")
		public int missionType;
		@SerializedName("startTime")
		public long startTime;
		@SerializedName("endTime")
		public long  endTime;
		@SerializedName("sensorType")
		public ArrayList<Integer> sensorType;

		public MissionParam(int missionType, long startTime, long endTime, ArrayList<Integer> sensorType) {
			this.missionType = missionType;
			this.startTime = startTime;
			this.endTime = endTime;
			this.sensorType = sensorType;
		}

		@NonNull
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("{\"missionType\": ").append(missionType)
					.append(", \"startTime\": ").append(startTime)
					.append(", \"endTime\": ").append(endTime)
					.append(", \"sensorType\": ");
			String sensorTypeStr;
			// A null or empty list prints as null, so missionType 1, startTime 10, endTime 20 and
			// sensorType [3, 4] give {"missionType": 1, "startTime": 10, "endTime": 20,
			// "sensorType": [3, 4]}.
			if (sensorType == null || sensorType.isEmpty()) {
				sensorTypeStr = "null";
			} else {
				sensorTypeStr = Arrays.toString(sensorType.toArray(new Integer[sensorType.size()]));
			}
			sb.append(sensorTypeStr).append("}");
			return sb.toString();
		}
	}
}
