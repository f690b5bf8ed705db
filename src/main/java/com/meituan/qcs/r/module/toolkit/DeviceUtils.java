/*
 * Static helpers that read device state through the Context from AppContext.getContext(): a hashed
 * device id, phone, network, battery, audio and headset status, and whether mock locations are
 * allowed. getDeviceId joins getTelephonyDeviceId, digits from build-field lengths, the secure
 * android id and the Wi-Fi MAC, then hashes and shortens the result. The other methods each query
 * one system service and fall back to a fixed value (false, true, 0 or null) when that service or
 * its data is absent.
 */
package com.meituan.qcs.r.module.toolkit;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.qcs.r.android.bytecode.HiJackApiHack;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils {
    /**
     * Returned by getDeviceId whenever any step of the id computation throws.
     */
    public static final String DEFAULT_DEVICE_ID = "DeviceId0";

    /**
     * 获取设备ID
     * 1 IMEI
     * 2 "35" + BOARD.length()%10+BRAND.length()%10+CPU_ABI.length()%10+DEVICE.length()%10+
     * DISPLAY.length()%10+HOST.length()%10+ID.length()%10+MANUFACTURER.length()%10
     * +MODEL.length()%10+PRODUCT.length()%10+TAGS.length()%10+TYPE.length()%10+USER.length()%10
     * <p>
     * 3 android_id和MAC
     * 以上拼接后取md5的十六进制大写前15位做为id，出错时返回DEFAULT_DEVICE_ID
     */
    public static String getDeviceId() {
        String strID;
        Context context = AppContext.getContext();
        try {
            // May be null when the permission is missing or no id comes back; the concatenation
            // below then writes the text "null" in its place.
            strID = getTelephonyDeviceId();

            StringBuilder uniqueID = new StringBuilder("35");
            // Each build field adds one digit, its length mod 10; a BOARD of length 12 adds 2, so
            // the two-character prefix plus thirteen digits gives a 15-character string.
            uniqueID.append(Build.BOARD.length() % 10);
            uniqueID.append(Build.BRAND.length() % 10);
            uniqueID.append(Build.CPU_ABI.length() % 10);
            uniqueID.append(Build.DEVICE.length() % 10);
            uniqueID.append(Build.DISPLAY.length() % 10);
            uniqueID.append(Build.HOST.length() % 10);
            uniqueID.append(Build.ID.length() % 10);
            uniqueID.append(Build.MANUFACTURER.length() % 10);
            uniqueID.append(Build.MODEL.length() % 10);
            uniqueID.append(Build.PRODUCT.length() % 10);
            uniqueID.append(Build.TAGS.length() % 10);
            uniqueID.append(Build.TYPE.length() % 10);
            uniqueID.append(Build.USER.length() % 10);
            String other = uniqueID.toString();

            String uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
            String macAddress = null;
            if (wifi != null) {
                // A failure reading the connection info leaves the MAC as null instead of aborting
                // the whole id.
                try {
                    macAddress = wifi.getConnectionInfo().getMacAddress();
                } catch (Exception e) {
                    macAddress = null;
                }
            }

            // The same four parts must be joined in this same order for the hash to stay stable
            // from call to call.
            strID = strID + other + uuid + macAddress;
            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            byte[] input;
            // Without MD5 the raw string bytes are hex-encoded instead, giving an unhashed value
            // before truncation.
            if (null != digest) {
                digest.update(strID.getBytes(), 0, strID.length());
                input = digest.digest();
            } else {
                input = strID.getBytes();
            }
            strID = "";
            for (int i = 0; i < input.length; i++) {
                // Masking with 0xff maps a negative byte into 0..255, and values up to 15 get a
                // leading zero, so every byte becomes exactly two hex characters: -1 gives "ff",
                // 10 gives "0a".
                int inputInt = input[i] & 0xff;
                if (inputInt <= 0xf)
                    strID += "0";
                strID += Integer.toHexString(inputInt);
            }
            strID = strID.toUpperCase();
            // MD5 yields 16 bytes, that is 32 hex characters, of which only the first 15 are kept.
            if (strID.length() > 15) {
                strID = strID.substring(0, 15);
            }
        } catch (Exception e2) {
            strID = DEFAULT_DEVICE_ID;
        }

        return strID.trim();
    }

    /**
     * Returns the trimmed telephony id, or null when the service is absent, READ_PHONE_STATE is
     * not granted, the id is empty, or any call throws.
     */
    public static String getTelephonyDeviceId() {
        String strID = null;
        try {
            Context context = AppContext.getContext();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return null;
                }
                strID = HiJackApiHack.getDeviceId(tm);
            }
            if (!TextUtils.isEmpty(strID)) {
                strID = strID.trim();
            } else {
                strID = null;
            }
        } catch (Exception e) {
            strID = null;
        }
        return strID;
    }

    public static boolean isMockLocationEnabled() {
        // Only API 22 and below read the setting; newer versions return false here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return false;
        }

        // Any setting value other than "0" counts as enabled.
        return !Settings.Secure.getString(AppContext.getContext().getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
    }

    public static boolean isNetworkAvailable() {
        Context context = AppContext.getContext();
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    // With an active network the result is its isAvailable flag; no active network
                    // gives false.
                    return networkInfo.isAvailable();
                }
                return false;
            }
        }
        // A missing context or service is reported as available, not offline.
        return true;
    }

    /**
     * 判断是否为wifi 连接
     */
    public static boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                // Only an active network of type Wi-Fi counts; no active network or no service
                // gives false.
                return info.getType() == ConnectivityManager.TYPE_WIFI;
            }
        }
        return false;
    }

    /**
     * 返回当前电量
     */
    public static int getBatteryLevel() {

        BatteryManager batteryManager = (BatteryManager) AppContext.getContext().getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager != null) {
            // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage; a missing service
            // yields 0.
            return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            return 0;
        }
    }

    /**
     * 是否正在充电
     */
    public static boolean isCharging() {
        // API 23 added BatteryManager.isCharging; older versions read the sticky
        // ACTION_BATTERY_CHANGED intent, which registerReceiver with a null receiver returns
        // without registering anything.
        if (Build.VERSION.SDK_INT >= 23) {
            BatteryManager batteryManager = (BatteryManager) AppContext.getContext().getSystemService(Context
                    .BATTERY_SERVICE);
            return batteryManager != null && batteryManager.isCharging();
        } else {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = AppContext.getContext().registerReceiver(null, ifilter);
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // Both charging and full count as charging; a missing status extra yields -1, which
            // counts as not charging.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;
            return isCharging;
        }
    }

    /**
     * 获取音量百分比
     */
    public static int getVolumePercent() {
        try {
            AudioManager am = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Integer division truncates: volume 7 of maximum 15 gives 700 / 15 = 46. A null
            // manager or a zero maximum throws and is caught, returning 0.
            return (volume * 100 / maxVolume);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 判断当前耳机是否连接
     */
    public static boolean isHeadsetConnected() {
        AudioManager am = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        // A wired headset returns early, before Bluetooth is queried.
        if (am != null && am.isWiredHeadsetOn()) {
            return true;
        }
        // 判断蓝牙耳机的连接状态
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Only the HEADSET profile in STATE_CONNECTED counts; no adapter gives false.
        if (adapter != null && BluetoothAdapter.STATE_CONNECTED == adapter.getProfileConnectionState(BluetoothProfile
                .HEADSET)) {
            return true;
        }
        return false;
    }
}
