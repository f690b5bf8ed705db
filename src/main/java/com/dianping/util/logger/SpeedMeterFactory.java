/*
 * Provides a default speed meter or one looked up by pool name.
 */
package com.dianping.util.logger;

public interface SpeedMeterFactory {

    public SpeedMeter getDefaultMeter();

    public SpeedMeter getMeter(String poolName);

}
