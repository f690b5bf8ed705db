package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

/**
 * Stand-in for the privacy SDK's Bluetooth wrapper: the platform's default adapter, asked for the
 * business token that Privacy.createBluetoothAdapter was given.
 */
public class MtBluetoothAdapter {
    private final BluetoothAdapter adapter;

    MtBluetoothAdapter(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    public int getProfileConnectionState(int profile) {
        return adapter.getProfileConnectionState(profile);
    }

    public boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile) {
        return adapter.getProfileProxy(context, listener, profile);
    }
}
