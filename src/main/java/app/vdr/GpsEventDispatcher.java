package app.vdr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Handler;
import android.os.Looper;

/**
 * Passes the location service's GPS status events (as GpsStatus event codes) and NMEA sentences to one listener, on the
 * given looper. Flags: 2 status events, 4 NMEA sentences.
 */
public class GpsEventDispatcher {
    public static final int FLAG_STATUS = 2;
    public static final int FLAG_NMEA = 4;

    public interface GpsEventListener {
        void onNmea(long timestamp, String nmea);

        void onGpsStatus(int event);
    }

    private LocationManager locationManager;
    private GnssStatus.Callback statusCallback;
    private OnNmeaMessageListener nmeaListener;

    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    public void register(int flags, final GpsEventListener listener, Looper looper) {
        Context context = AppContextHolder.get();
        locationManager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        if ((flags & FLAG_STATUS) != 0) {
            statusCallback = new GnssStatus.Callback() {
                @Override
                public void onStarted() {
                    listener.onGpsStatus(GpsStatus.GPS_EVENT_STARTED);
                }

                @Override
                public void onStopped() {
                    listener.onGpsStatus(GpsStatus.GPS_EVENT_STOPPED);
                }

                @Override
                public void onFirstFix(int ttffMillis) {
                    listener.onGpsStatus(GpsStatus.GPS_EVENT_FIRST_FIX);
                }

                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    listener.onGpsStatus(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
                }
            };
            locationManager.registerGnssStatusCallback(statusCallback, handler);
        }
        if ((flags & FLAG_NMEA) != 0) {
            nmeaListener = new OnNmeaMessageListener() {
                @Override
                public void onNmeaMessage(String message, long timestamp) {
                    listener.onNmea(timestamp, message);
                }
            };
            locationManager.addNmeaListener(nmeaListener, handler);
        }
    }

    @SuppressWarnings("deprecation")
    public void release() {
        if (locationManager == null) {
            return;
        }
        if (statusCallback != null) {
            locationManager.unregisterGnssStatusCallback(statusCallback);
            statusCallback = null;
        }
        if (nmeaListener != null) {
            locationManager.removeNmeaListener(nmeaListener);
            nmeaListener = null;
        }
    }
}
