package com.sankuai.xm.base;

/**
 * Stand-in for the IM SDK's build settings: whether one account may be signed in on several
 * devices at once.
 */
public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    private volatile boolean multiDevice;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public boolean isMultiDevice() {
        return multiDevice;
    }

    public void setMultiDevice(boolean multiDevice) {
        this.multiDevice = multiDevice;
    }
}
