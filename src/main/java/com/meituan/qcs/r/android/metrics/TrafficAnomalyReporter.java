/*
 * Receives traffic anomaly callbacks and compares the anomalous size with a threshold in megabytes
 * from the remote config. When the size is above the threshold it logs an overstep event and sends
 * a direct count tagged with the user id; otherwise it logs a normal event. A missing config, a
 * threshold of zero or less, or an exception while reading the config leaves the threshold at 0,
 * and then nothing is logged or reported.
 */
package com.meituan.qcs.r.android.metrics;

import com.meituan.metrics.traffic.TrafficAnomalyListener;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.rider.android.report.CatReportClient;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.config.model.GlobalConfig;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TrafficAnomalyReporter implements TrafficAnomalyListener {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onTrafficAnomaly(long trafficSize, String date) {
        if (PatchProxy.isSupport(new Object[]{new Long(trafficSize), date}, this, patchRedirect, false,
                "b49dad218acab3a1c6e3c62fa6a81fbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(trafficSize), date}, this, patchRedirect, false,
                    "b49dad218acab3a1c6e3c62fa6a81fbd");
            return;
        }
        // 0 means no threshold, and the logging below is skipped.
        int alarmTraffic = 0;
        try {
            GlobalConfig globalConfig = HornConfigManager.getInstance().getHornConfig();
            if (globalConfig != null) {
                alarmTraffic = globalConfig.trafficSnifferThreshold;
            }
        } catch (Exception ignored) {

        }

        // The user id is looked up even when the threshold turns out to be 0.
        String userId = UserManagerImpl.getInstance().getUser().getUserId();

        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append(" anomalous_traffic_size: ").append(trafficSize).append(" date: ").append(date)
                .append(" userid: ").append(userId);

        if (alarmTraffic > 0) {
            // threshold is configured in MB
            if (trafficSize > alarmTraffic * 1024L * 1024L) {
                CarrierLogger.logEventDefault("qcs_r_traffic", "qcs_r_traffic_info_overstep",
                        infoBuilder.toString());
                // Besides the event log, sends a direct count carrying the user id.
                CatReportClient.getInstance().reportCountDirect("qcs_r_android_traffic", 100099, "userid:" + userId);
            } else {

                CarrierLogger.logEventDefault("qcs_r_traffic", "qcs_r_traffic_info_normal", infoBuilder.toString());
            }
        }
    }
}
