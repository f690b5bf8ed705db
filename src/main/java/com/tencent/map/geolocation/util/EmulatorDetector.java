/*
 * Decides whether the app is running on an Android emulator by matching Build properties and the
 * device model against known emulator markers. detect logs a snapshot of those properties and then
 * returns checkDeviceInfo's verdict. Other helpers probe marker files, QEMU driver text in /proc,
 * and the output of netcfg.
 */
package com.tencent.map.geolocation.util;

import android.os.Build;
import android.text.TextUtils;

import app.vdr.DebugLog;
import app.vdr.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class EmulatorDetector {

    private static final String TAG = "EmulatorDetector";

    /**
     * Address that checkIp looks for on netcfg lines that also name a network interface.
     */
    private static final String IP = "10.0.2.15";
    /**
     * Absolute socket paths handed to checkFiles, where the presence of any single one counts as a
     * hit.
     */
    private static final String[] GENY_FILES = {
            "/dev/socket/genyd",
            "/dev/socket/baseband_genyd"
    };

    /**
     * Bare file names, so File resolves them against the process's working directory rather than
     * the filesystem root.
     */
    private static final String[] ANDY_FILES = {
            "fstab.andy",
            "ueventd.andy.rc"
    };

    private static final String[] NOX_FILES = {
            "fstab.nox",
            "init.nox.rc",
            "ueventd.nox.rc",
            "/system/bin/nox-prop",
            "/system/bin/nox-vbox-sf"
    };

    private static final String[] PIPES = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe"
    };

    /**
     * Substrings searched for in the first bytes read from /proc/tty/drivers and /proc/cpuinfo.
     */
    private static final String[] QEMU_DRIVERS = {"goldfish"};


    public static boolean detect() {

        DebugLog.print(TAG, getDeviceInfo());

        boolean isEmulator = checkDeviceInfo();
        DebugLog.print(TAG, "detect re: " + isEmulator);
        return isEmulator;
    }

    /**
     * The OR chain stops at the first match. Case handling differs between tests: model "MuMu X"
     * matches contains("MuMu") but "mumu x" does not, while the nox tests lowercase the property
     * first, so BOARD "NOX" matches. Any CPU_ABI containing "x86" also counts, whatever the other
     * properties say.
     */
    private static boolean checkDeviceInfo() {
        String model = DeviceInfo.deviceModel();
        // 匹配代表模拟器名称的设备属性
        boolean b2 = Build.FINGERPRINT.startsWith("generic")
                || model.contains("google_sdk")
                || model.toLowerCase().contains("droid4x")
                || model.contains("Emulator")
                || model.contains("Android SDK built for x86")
                || model.contains("MuMu")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("vbox86")
                || Build.PRODUCT.equals("sdk")
                || Build.PRODUCT.equals("google_sdk")
                || Build.PRODUCT.equals("sdk_x86")
                || Build.PRODUCT.equals("vbox86p")
                || Build.CPU_ABI.contains("x86")
                || Build.BOARD.toLowerCase().contains("nox")
                || Build.BOOTLOADER.toLowerCase().contains("nox")
                || Build.HARDWARE.toLowerCase().contains("nox")
                || Build.PRODUCT.toLowerCase().contains("nox");
        if (b2) return true;
        // Requires both BRAND and DEVICE to start with "generic". A device whose brand alone is
        // generic passes this test.
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) return true;
        return "google_sdk".equals(Build.PRODUCT);
    }


    /**
     * Returns true at the first existing path and logs which kind of check hit. An empty array
     * returns false.
     */
    private static boolean checkFiles(String[] targets, String type) {
        for (String pipe : targets) {
            File qemuFile = new File(pipe);
            if (qemuFile.exists()) {
                DebugLog.print(TAG, "Check " + type + " is detected");
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the drivers file first, then cpuinfo, and skips any file that is missing or
     * unreadable. Only the text returned by a single read into a 1024-byte buffer is searched, so
     * a marker that appears later in a file is not seen.
     */
    private static boolean checkQEmuDrivers() {
        for (File drivers_file : new File[]{new File("/proc/tty/drivers"), new File("/proc/cpuinfo")}) {
            if (drivers_file.exists() && drivers_file.canRead()) {
                byte[] data = new byte[1024];
                try {
                    InputStream is = new FileInputStream(drivers_file);
                    is.read(data);
                    is.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Decodes all 1024 bytes with the default charset. If the read failed or returned
                // fewer bytes, the rest of the buffer stays as NUL characters, which cannot match
                // "goldfish".
                String driver_data = new String(data);
                for (String known_qemu_driver : QEMU_DRIVERS) {
                    if (driver_data.contains(known_qemu_driver)) {
                        DebugLog.print(TAG, "Check QEmuDrivers is detected");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Runs /system/bin/netcfg with stderr merged into stdout and collects its output. Any failure
     * to start or read is logged and leaves the text empty, which yields false.
     */
    private static boolean checkIp() {
        String[] args = {"/system/bin/netcfg"};
        StringBuilder stringBuilder = new StringBuilder();
        try {
            ProcessBuilder builder = new ProcessBuilder(args);
            builder.directory(new File("/system/bin/"));
            builder.redirectErrorStream(true);
            InputStream inputStream = builder.start().getInputStream();
            byte[] re = new byte[1024];
            while (inputStream.read(re) != -1) {
                stringBuilder.append(new String(re));
            }
            inputStream.close();
        } catch (Exception ex) {
            DebugLog.print(TAG, ex.toString());
        }
        String netData = stringBuilder.toString();
        if (!TextUtils.isEmpty(netData)) {
            String[] array = netData.split("\n");
            for (String lan : array) {
                // A line must name wlan0, tunl0 or eth0 and also contain IP. A line that contains
                // IP but names only "lo" does not match.
                if ((lan.contains("wlan0") || lan.contains("tunl0") || lan.contains("eth0")) && lan.contains(IP)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Builds a tab-labelled, CRLF-separated listing for the log, with no CRLF after the last
     * entry. The MODEL entry comes from DeviceInfo.deviceModel, not from Build.MODEL.
     */
    private static String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("\tBuild.PRODUCT: \t").append(Build.PRODUCT).append("\r\n");
        sb.append("\tBuild.MANUFACTURER: \t").append(Build.MANUFACTURER).append("\r\n");
        sb.append("\tBuild.BRAND: \t").append(Build.BRAND).append("\r\n");
        sb.append("\tBuild.DEVICE: \t").append(Build.DEVICE).append("\r\n");
        sb.append("\tBuild.MODEL: \t").append(DeviceInfo.deviceModel()).append("\r\n");
        sb.append("\tBuild.HARDWARE: \t").append(Build.HARDWARE).append("\r\n");
        sb.append("\tBuild.CPU_ABI: \t").append(Build.CPU_ABI).append("\r\n");
        sb.append("\tBuild.FINGERPRINT: \t").append(Build.FINGERPRINT);
        return sb.toString();
    }
}
