/*
 * Wraps a push payload whose safeSensorData string holds a mission as JSON, and turns it into a
 * Mission. Each failure path reports a message_format_error salvage event, records metric value 0
 * and returns null; the null-data case reports a fixed note, and the others report the raw data.
 */
package qcs.safety.android.scene.detect.base.push;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.android.push.annotation.PushRegister;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import qcs.safety.android.scene.detect.base.report.CarrierReporter;
import qcs.safety.android.scene.detect.base.report.MetricReporter;

/**
 * The annotation binds this class to the SensorCommand push type, so payloads of that type are
 * deserialized into it.
 */
@PushRegister(dataType = PushConstants.DATA_TYPE)
public class SensorCommandMessage {
	@SerializedName("safeSensorData")
	public String safeSensorData;

	public Mission parseMission() {
		if (safeSensorData == null) {
			CarrierReporter.reportSalvageTask("message_format_error", "safeSensorData = null");
			MetricReporter.reportValue("qcsssd_salvage_task", 0L);
			return null;
		}
		try {
			JSONObject safeSensorJson = new JSONObject(safeSensorData);
			// param arrives as a string and is parsed again as its own JSON object.
			String missionParamJsonStr = safeSensorJson.getString("param");
			JSONObject missionParamJson = new JSONObject(missionParamJsonStr);

			JSONArray sensorTypeJson = missionParamJson.getJSONArray("sensorType");
			// An empty sensorType list is rejected like malformed data, while a missing array
			// throws and lands in the catch.
			if (sensorTypeJson.length() == 0) {
				CarrierReporter.reportSalvageTask("message_format_error", safeSensorData);
				MetricReporter.reportValue("qcsssd_salvage_task", 0L);
				return null;
			}
			ArrayList<Integer> sensorType = new ArrayList<>();
			for (int i = 0; i < sensorTypeJson.length(); i++) {
				sensorType.add(sensorTypeJson.getInt(i));
			}
			Mission.MissionParam missionParam = new Mission.MissionParam(
					missionParamJson.getInt("missionType"),
					missionParamJson.getLong("startTime"),
					missionParamJson.getLong("endTime"),
					sensorType);
			Mission mission = new Mission(
					safeSensorJson.getString("missionId"),
					safeSensorJson.getLong("eventTime"),
					missionParam);
			return mission;
		} catch (Exception e) {
			e.printStackTrace();
			CarrierReporter.reportSalvageTask("message_format_error", safeSensorData);
			MetricReporter.reportValue("qcsssd_salvage_task", 0L);
		}
		return null;
	}
}
