/*
 * Timer that is started, logs messages along the way, then stops.
 */
package com.dianping.util.logger;

public interface SpeedMeter {

    public void start();

    public void startWithName(String name);

    public void logMessage(String msg);

    public void stop(String msg);
}
