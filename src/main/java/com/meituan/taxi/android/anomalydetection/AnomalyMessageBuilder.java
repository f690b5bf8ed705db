/*
 * Turns each of the four anomaly-detection failures into its display text by looking up a string
 * resource through the context given at construction.
 */
package com.meituan.taxi.android.anomalydetection;

import android.content.Context;

import com.meituan.taxi.android.R;

/** The text shown under a failing row of the anomaly detection screen. */
public class AnomalyMessageBuilder {
    private final Context context;

    public AnomalyMessageBuilder(Context context) {
        this.context = context;
    }

    /**
     * Resources are resolved on every call, so the text follows the context's current
     * configuration.
     */
    public String getDriverAbnormalMessage() {
        return context.getString(R.string.anomaly_detection_driver_abnormal);
    }

    public String getNetworkAbnormalMessage() {
        return context.getString(R.string.anomaly_detection_network_abnormal);
    }

    public String getLocationAbnormalMessage() {
        return context.getString(R.string.anomaly_detection_location_abnormal);
    }

    public String getListenAbnormalMessage() {
        return context.getString(R.string.anomaly_detection_listen_abnormal);
    }
}
