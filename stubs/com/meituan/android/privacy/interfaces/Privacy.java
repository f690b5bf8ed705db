package com.meituan.android.privacy.interfaces;

import android.content.Context;

import com.meituan.android.privacy.interfaces.def.permission.DefaultPermissionGuard;

/**
 * Stand-in for the maker's privacy SDK facade: hands out the permission guard (the one registered
 * with {@link GuardProviderRegistry}, else the app's own {@link DefaultPermissionGuard})
 * and the system services wrapped under a business token.
 */
public final class Privacy {
    private Privacy() {
    }

    public static IPermissionGuard createPermissionGuard() {
        return GuardProviderRegistry.getGuard();
    }

    /**
     * The system Bluetooth adapter under the token, or null on a device without one.
     */
    @SuppressWarnings("deprecation")
    public static MtBluetoothAdapter createBluetoothAdapter(String token) {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : new MtBluetoothAdapter(adapter, token);
    }

    public static PrivacyContentResolver createContentResolver(Context context, String token) {
        return context == null ? null : new PrivacyContentResolver(context.getContentResolver(), token);
    }

    /** The system sensor manager under a business token. */
    public static v createSensorManager(Context context, String token) {
        return new v(context == null ? null
                : (android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE), token);
    }

    /** The microphone for a business token. */
    public static PrivacyAudioRecord createAudioRecord(String token, int audioSource, int sampleRate,
                                                       int channelConfig, int audioFormat, int bufferSize) {
        return new PrivacyAudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
    }
}
