package com.tencent.map.fusionlocation.model;

/**
 * Stand-in for the Tencent fusion location SDK's permission change: which permission, its state
 * and why.
 */
public class TencentLocationPermission {
    private final String name;
    private final int status;
    private final String reason;

    public TencentLocationPermission(String name, int status, String reason) {
        this.name = name;
        this.status = status;
        this.reason = reason;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
