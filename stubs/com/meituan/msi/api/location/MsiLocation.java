package com.meituan.msi.api.location;

/** Stand-in for the MSI SDK's location fix as the bridge hands it to pages. */
public class MsiLocation {

    public double latitude;

    public double longitude;

    public double altitude;

    public float speed;

    public float accuracy;

    public float verticalAccuracy;

    public String provider;

    public long mtGotTimestamp;

    public long mtTimestamp;
}
