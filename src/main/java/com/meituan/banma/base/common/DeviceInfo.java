/*
 * Holds device, package, screen and app identity values in public static fields that other code
 * reads directly. init fills most of them from a Context in one pass, ending with screen metrics
 * and the process uid; BaseInitializer.init then adds app name, channel and type. The device id is
 * filled lazily by getDeviceId, and UUIDs are fetched from UuidProvider on each call. getSummary
 * joins the fields and both UUID lookups into one line of text for logs.
 */
package com.meituan.banma.base.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meituan.banma.base.common.uuid.UuidProvider;
import com.meituan.banma.base.common.utils.DeviceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

//获取设备信息
public class DeviceInfo {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * These carry the same values, 1 and 3, as RIDER_APP_TYPE and MERCHANT_APP_TYPE below.
     */
    public static final int APP_TYPE_RIDER = 1;
    public static final int APP_TYPE_MERCHANT = 3;

    /**
     * Null until getDeviceId runs; getSummary reads this field directly and does not trigger the
     * lookup.
     */
    public static String deviceId; //手机设备号

    public static String deviceModel; //手机型号

    public static String deviceVersion; //Android版本

    public static String appName; //app名称

    public static String appVersion; //app显示给用户的版本号，versionName

    public static int appCode; //versionCode

    public static String channelId; //渠道号

    public static String brand; //手机品牌

    public static String netType; //网络类型

    public static String operatorName; //运营商名称

    /**
     * Set to -1 when the application info lookup fails.
     */
    public static int uid;//应用的uid

    /**
     * Smaller display side in pixels whatever the current orientation; screenMaxSize holds the
     * larger side.
     */
    @Deprecated
    public static int screenMinSize;//屏幕宽(竖屏)

    @Deprecated
    public static int screenMaxSize;//屏幕高(竖屏)

    public static float density;//屏幕密度比例

    public static int densityDpi;//屏幕密度Dpi

    public static float scaledDensity;//字体缩放比例

    /**
     * Set by BaseInitializer.init from AppInfoProvider, not by init here.
     */
    public static int appType;

    public static final int RIDER_APP_TYPE = 1;   // 骑手端
    public static final int MERCHANT_APP_TYPE = 3; // 商家端

    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "77cedc540da3643e6c7ff34ea968c116", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "77cedc540da3643e6c7ff34ea968c116");
            return;
        }

        DeviceInfo.operatorName = DeviceUtils.getOperatorName(context);
        DeviceInfo.brand = Build.BRAND;
        DeviceInfo.deviceModel = Build.MODEL;
        // Joins API level and release name, for example SDK_INT 30 with RELEASE "11" gives
        // "30_11".
        DeviceInfo.deviceVersion = Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE;

        PackageInfo packageInfo = null;
        try {
            // GET_CONFIGURATIONS is requested, but only versionName and versionCode are read from
            // the result.
            packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception above leaves packageInfo null, so the version falls back to an empty
        // string and code 0 instead of keeping earlier values.
        if (packageInfo != null) {
            DeviceInfo.appVersion = packageInfo.versionName;
            DeviceInfo.appCode = packageInfo.versionCode;
        } else {
            DeviceInfo.appVersion = "";
            DeviceInfo.appCode = 0;
        }
        // Stored in its string form, whatever type DeviceUtils returns.
        DeviceInfo.netType = String.valueOf(DeviceUtils.getNetworkType(context));
        // Screen metrics and uid are filled last; the first returns early without a context or
        // resources and the second catches its lookup failure.
        initScreenMetrics(context);
        initUid(context);
    }

    public static String getDeviceId() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "c10dfdf7f09a24282b274dd72a6421e9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "c10dfdf7f09a24282b274dd72a6421e9");
        }

        // The first non-empty result is cached; a null or empty result is looked up again on the
        // next call. The lookup uses the Application stored by BaseInitializer.init.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtils.getDeviceId(BaseInitializer.getApplication());
        }
        return deviceId;
    }

    public static String getUuid() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "b1b67894b75e479b1002726593359e9e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "b1b67894b75e479b1002726593359e9e");
        }

        return UuidProvider.getUuid();
    }

    /**
     * Falls back to UuidProvider.createRandomUuid when getUuid returns null or empty; the fallback
     * is not stored here, so it is produced again on every such call.
     */
    public static String getUuidNotNull() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "3994ce89b353863976d0d7def50fc442", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "3994ce89b353863976d0d7def50fc442");
        }

        String uuid = getUuid();
        if (TextUtils.isEmpty(uuid)) {
            uuid = UuidProvider.createRandomUuid();
        }
        return uuid;
    }

    private static void initScreenMetrics(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "97a374dca0bbae4fc02ef557a8412e4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "97a374dca0bbae4fc02ef557a8412e4e");
            return;
        }

        // Returns early and leaves all five metric fields at their previous values.
        if (context == null || context.getResources() == null) {
            return;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Min and max make the values independent of orientation: 1080x2340 and 2340x1080 both
        // give 1080 and 2340.
        screenMinSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        screenMaxSize = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        density = displayMetrics.density;
        densityDpi = displayMetrics.densityDpi;
        scaledDensity = displayMetrics.scaledDensity;
    }

    @SuppressLint({"WrongConstant"})
    private static void initUid(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "aaf261dab607ddca767394d19fc96a81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "aaf261dab607ddca767394d19fc96a81");
            return;
        }

        ApplicationInfo appInfo = null;
        PackageManager pm = context.getPackageManager();
        try {
            // Any lookup failure is swallowed and leaves appInfo null.
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (Exception ignored) {
        }
        uid = appInfo == null ? -1 : appInfo.uid;
    }

    //获取应用基本信息
    public static String getSummary() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "f18516edf5c23266910a7a33bdeda00e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "f18516edf5c23266910a7a33bdeda00e");
        }

        // The text starts with a space; height and width are the larger and smaller screen sides,
        // and getUUIDNotNull shows a generated value wherever getUUID is empty.
        StringBuffer buffer = new StringBuffer();
        buffer.append(" appType=" + appType);
        buffer.append(",dId=" + deviceId);
        buffer.append(",dType=" + deviceModel);
        buffer.append(",dVersion=" + deviceVersion);
        buffer.append(",channelId=" + channelId);
        buffer.append(",appName=" + appName);
        buffer.append(",appVersion=" + appVersion);
        buffer.append(",appCode=" + appCode);
        buffer.append(",brand=" + brand);
        buffer.append(",netType=" + netType);
        buffer.append(",operatorName=" + operatorName);
        buffer.append(",uid=" + uid);
        buffer.append(",density=" + density);
        buffer.append(",densityDpi=" + densityDpi);
        buffer.append(",scaledDensity=" + scaledDensity);
        buffer.append(",height=" + screenMaxSize);
        buffer.append(",width=" + screenMinSize);
        buffer.append(",getUUID=" + getUuid());
        buffer.append(",getUUIDNotNull=" + getUuidNotNull());
        return buffer.toString();
    }
}
