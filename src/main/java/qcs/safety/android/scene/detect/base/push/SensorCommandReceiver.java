/*
 * Receives SensorCommand push data, reports its arrival, parses it into a Mission and hands each
 * valid mission to the DataFisher queue; onMessage ignores the wrapped form.
 */
package qcs.safety.android.scene.detect.base.push;

import com.meituan.qcs.commonpush.interfaces.MessageCallback;
import com.meituan.qcs.commonpush.model.CommonPushMessage;

import qcs.safety.android.scene.detect.base.report.CarrierReporter;
import qcs.safety.android.scene.detect.base.report.MetricReporter;
import qcs.safety.android.scene.detect.logic.func.uploader.DataFisher;

public class SensorCommandReceiver implements MessageCallback<SensorCommandMessage> {
	@Override
	public void onMessage(CommonPushMessage<SensorCommandMessage> message) {
	}

	@Override
	public void onData(SensorCommandMessage message) {
		String messageData = (message == null ? null : message.safeSensorData);
		// Arrival is reported before the null check, so a null message is still logged as
		// received, with null data.
		CarrierReporter.reportSalvageTask("receive_message", messageData);
		if (message == null) {
			CarrierReporter.reportSalvageTask("message_format_error", "message = null");
			MetricReporter.reportValue("qcsssd_salvage_task", 0L);
			return;
		}
		try {
			// 解析消息
			Mission mission = message.parseMission();
			if (mission == null) {
				// parseMission has already reported its own failure, so nothing more is logged
				// here.
				return;
			}
			DataFisher.getInstance().enqueue(mission);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
