package com.sankuai.battery.feature;

import java.util.HashMap;

/**
 * A battery monitor feature: it listens (start/stop, also named startListening/stopListening), and
 * each sample reports what it has gathered, with the current page when it is page related.
 */
public interface BatteryFeature {

    default void start() {
        startListening();
    }

    default void stop() {
        stopListening();
    }

    default void startListening() {
    }

    default void stopListening() {
    }

    void setThreshold(int threshold);

    void report(HashMap<String, String> extraInfo);

    boolean isSupported();

    default int getType() {
        return 0;
    }

    default int getPriority() {
        return 0;
    }

    default boolean isPageRelated() {
        return false;
    }

    default void sample() {
        report(new HashMap<String, String>());
    }

    default void sampleWithPageInfo(HashMap<String, String> pageInfo) {
        report(pageInfo);
    }
}
