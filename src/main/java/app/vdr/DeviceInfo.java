package app.vdr;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * What the VDR log says about the device.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** The Android id, or "unknown". */
    public static String deviceId() {
        Context context = AppContextHolder.get();
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "unknown" : id;
    }

    public static String deviceModel() {
        return Build.MODEL == null ? "unknown" : Build.MODEL;
    }

    /** "manufacturer,model,release,sdk". */
    public static String systemInfo() {
        return Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT;
    }
}
