package com.meituan.taxi.android.anomalydetection;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * The checks behind the anomaly detection screens: is the driver signed in, is there a network,
 * can the phone locate itself, and can it hear orders (a push channel and notifications).
 * gnssAvailable is cleared by the application when the satellite status cannot be watched;
 * type1Enabled / type2Enabled by the scan screen from the two push tokens' checks.
 */
public class AnomalyDetector {
    public static ChangeQuickRedirect quickRedirect;

    public volatile boolean gnssAvailable = true;
    public volatile boolean type1Enabled = true;
    public volatile boolean type2Enabled = true;
    private volatile Context context;

    private static final AnomalyDetector INSTANCE = new AnomalyDetector();

    public static AnomalyDetector getInstance() {
        return INSTANCE;
    }

    /** Any of the four checks failing; it also keeps the context for the driver check. */
    public boolean hasAnomaly(Context context) {
        this.context = context.getApplicationContext();
        return hasDriverAbnormal() || hasNetworkAbnormal() || hasLocationAbnormal(context)
                || hasListenAbnormal(context);
    }

    public boolean hasDriverAbnormal() {
        Context ctx = this.context;
        return ctx == null || !UserCenter.getInstance(ctx).isLogin();
    }

    public boolean hasNetworkAbnormal() {
        Context ctx = this.context;
        if (ctx == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    public boolean hasLocationAbnormal(Context context) {
        if (!gnssAvailable || ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager == null || !manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean hasListenAbnormal(Context context) {
        return !(type1Enabled || type2Enabled)
                || !NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
