package com.meituan.taxi.android.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.meituan.qcs.r.module.homepage.utils.DialogQueue;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.ui.widget.SimpleDialogBuilder;
import com.meituan.taxi.android.ui.workbench.MainActivity;

/**
 * The dialogs that the main screen shows as it opens, through its dialog queue: with the device's
 * GPS off, one that asks to turn it on (the work bench runs on its fixes) and opens the location
 * settings.
 */
public final class DialogLoader {
    private final MainActivity activity;

    public DialogLoader(MainActivity activity) {
        this.activity = activity;
    }

    public void loadDialogs() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            MainActivity.getDialogManager(activity).enqueue(new SimpleDialogBuilder(activity)
                    .setMessage(R.string.workbench_open_gps)
                    .setPositiveButton(R.string.workbench_open_gps_go, (dialog, which) ->
                            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                    .create(), DialogQueue.DialogTag.OPEN_GPS);
        }
    }
}
