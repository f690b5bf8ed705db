package com.meituan.qcs.r.module.detection;

/**
 * Entry of the detection module for the host app: init hands it the switches that say whether
 * detection may run and whether its results are reported.
 */
public final class DetectionManager {

    /** The host app's switches for detection. */
    public interface Config {

        boolean isEnabled();

        boolean isReportEnabled();
    }

    private static volatile Config config;

    private DetectionManager() {
    }

    public static void init(Config detectionConfig) {
        config = detectionConfig;
    }
}
