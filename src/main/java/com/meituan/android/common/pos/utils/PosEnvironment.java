/*
 * Keeps static environment settings for locating data: the package name used to build storage
 * paths, the wifi and cellular directory paths, and a size limit for stored files. initPackageName
 * must run before getPosPath, which otherwise returns null. getPosPath then creates the pos
 * directory and its two subdirectories and records their paths. The permission check also stores
 * the Context it receives.
 */
package com.meituan.android.common.pos.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.meituan.uploadfile.utils.DebugLog;
import com.meituan.uploadfile.utils.MapLocateReporter;

import java.io.File;

/**
 * 本类负责管理定位相关的系统信息，比如文件路径、应用的包名等
 */
public class PosEnvironment {

    private static Context appContext;
    //程序的包名
    public static String packageName = "";
    private static boolean enabled = true;
    private static String unusedString = "";
    //文件存放的最大磁盘空间(MB),默认是1G
    private static long maxSizeMb = 1024;
    //wifi相关路径
    private static String wifiDir = "";
    //基站相关路径
    private static String cellularDir = "";

    /**
     * 检查是否有定位权限
     *
     * @param context
     * @return true 如果有定位权限
     */
    public static boolean checkLocationPermission(Context context) {
        if (null == context) {
            return false;
        }

        // Stored even when the check then fails.
        appContext = context;

        String[] fineCoarse = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        int targetSdk = context.getApplicationInfo().targetSdkVersion;

        // Both fine and coarse permission must be granted; the first missing one returns false.
        for (String perm : fineCoarse) {
            // Apps targeting API 23 or higher use the ordinary runtime check; older targets go
            // through the support PermissionChecker.
            if (targetSdk >= 23) {
                if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            } else {
                if (PermissionChecker.checkSelfPermission(context, perm) != PermissionChecker.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 初始化包名，用于拼接定位的文件目录
     *
     * @param context
     */
    public static void initPackageName(Context context) {
        if (context == null) {
            return;
        }
        packageName = context.getPackageName();
    }

    /**
     * 创建定位相关的路径并返回
     * 完整路径如下：/sdcard/Android/data/com.xxx.xxx/files/pos/
     *
     * @return 文件存放的绝对路径
     */
    public static String getPosPath() {

        if (TextUtils.isEmpty(packageName)) {
            DebugLog.log("createLoggerPosEnginePath::packageName is null");
            return null;
        }

        String posPath = null;
        try {
            // With package name com.example.app this yields the external storage root plus
            // /Android/data/com.example.app/files/pos; any exception leaves it null, which is
            // reported and then returns null.
            posPath =
                    Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"
                            + File.separator + "data" + File.separator + packageName + File.separator
                            + "files" + File.separator + "pos";
        } catch (Exception e) {
            MapLocateReporter.reportEvent(301, "getExternalStorageDirectory return null", "");
        }

        if (TextUtils.isEmpty(posPath)) {
            return null;
        }

        // mkdirs also creates any missing parent directories, and its result is not checked.
        File posFile = new File(posPath);
        if (!posFile.exists()) {
            posFile.mkdirs();
        }

        // The pos/cellular directory is created here and stored as cellularDir; mkdir makes only
        // this one level, below the pos directory created above.
        String wifiDirPath = posPath + File.separator + "cellular";
        File wifiFile = new File(wifiDirPath);
        if (!wifiFile.exists()) {
            wifiFile.mkdir();
        }
        cellularDir = wifiFile.getAbsolutePath() + File.separator;

        // Likewise, pos/wifi is created and stored as wifiDir, with a trailing separator.
        String cellularDirPath = posPath + File.separator + "wifi";
        File cellularFile = new File(cellularDirPath);
        if (!cellularFile.exists()) {
            cellularFile.mkdir();
        }
        wifiDir = cellularFile.getAbsolutePath() + File.separator;

        // The returned path also ends with a separator.
        return posFile.getAbsolutePath() + File.separator;
    }

    public static boolean isDebuggable(Context context) {
        try {
            // Any exception, such as the one a null context raises, yields false.
            return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (Exception e) {
            return false;
        }
    }

    public static void setMaxSizeMb(String value) {
        // A null or non-numeric value throws NumberFormatException and leaves the previous limit
        // in place.
        maxSizeMb = Long.parseLong(value);
    }

    /**
     * 获取文件存放的最大磁盘空间
     *
     * @return 文件存放的最大磁盘空间(字节)
     */
    public static long getMaxSizeBytes() {
        // The default 1024 gives 1024 × 1024 × 1024 = 1073741824 bytes; the arithmetic is in long,
        // so larger limits do not overflow int.
        return maxSizeMb * 1024 * 1024;
    }

}
