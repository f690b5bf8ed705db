/*
 * Hands LocationClient a logger that turns each client event and report into a carrier log event
 * under the "location" category.
 */
package com.meituan.qcs.r.android.lbs;

import android.app.Application;

import com.meituan.qcs.android.location.client.LocationClient;
import com.meituan.qcs.carrier.CarrierLogger;

/**
 * Starts the location client: its context, the server clock, and a logger that hands the client's
 * events to the carrier log.
 */
public final class LocationSdkInitializer {

    private static final String CATEGORY = "location";

    private LocationSdkInitializer() {
    }

    public static void init(Application application) {
        LocationClient.init(application, new LocationClient.LocationLogger() {
            @Override
            public void logEvent(String eventId, String label, String extra) {
                // A null extra adds nothing: label "start" with a null extra logs "start", and
                // with extra "gps" logs "start gps".
                CarrierLogger.logEventDefault(CATEGORY, eventId, label + (extra == null ? "" : " " + extra));
            }

            @Override
            public void report(long timestamp, String cityId, int locationType, int positionType, int coordType,
                               int systemType, int duration, int deviceId, String address, String extra, int locationSrc) {
                // Of the eleven parameters, only cityId, the location and position types, duration
                // and source reach the log; the rest are dropped.
                CarrierLogger.logEventDefault(CATEGORY, "report", "city=" + cityId + " type=" + locationType
                        + " position=" + positionType + " duration=" + duration + " src=" + locationSrc);
            }

            @Override
            public String getLog() {
                // Gives the client an empty string, so it receives no log text from this side.
                return "";
            }
        });
    }
}
