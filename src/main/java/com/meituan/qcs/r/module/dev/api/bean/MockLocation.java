package com.meituan.qcs.r.module.dev.api.bean;

/**
 * One mocked location point, as stored by the dev screens (JSON) and sent by the Flutter dev page.
 */
public class MockLocation {
    public double latitude;
    public double longitude;
    public double horizontalAccuracy;
    public String provider;
    /** Interval in seconds between mocked updates of a single point. */
    public double randomOffset;
}
