/*
 * Keeps one process-wide custom location as static state (a mode plus latitude and longitude),
 * stores it in CipStorage and pushes it into a MasterLocator. restoreLocation loads the stored
 * values and applies them. saveLocation updates the statics, applies them to the singleton
 * locator, may install an MtLocationHook interceptor, and then writes the values back.
 * getCustomLocation and getCustomMtLocation build new objects from the current statics, so each
 * reader sees the latest coordinates. The locator is overridden only in MODE_CUSTOM.
 */
package com.sankuai.meituan.dev.customLocation;

import android.content.Context;
import android.location.Location;

import com.meituan.android.base.AppConfig;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.MtLocationHook;
import com.meituan.android.singleton.MasterLocatorSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomLocationProxy {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String LATITUDE_KEY = "MasterLocatorProxy_latitude";

    private static final String LONGITUDE_KEY = "MasterLocatorProxy_longitude";

    private static final String CUSTOM_LOCATION_KEY = "MasterLocatorProxy_customlocation";

    /**
     * 默认模式
     */
    public static final int MODE_DEFAULT = 0;

    /**
     * 自定义模拟模式
     */
    public static final int MODE_CUSTOM = 2;

    /**
     * Declared volatile so the interceptor and other threads read the latest mode. The two
     * coordinates are ordinary statics. After any restore or save the mode is 0 or 2.
     */
    private static volatile int mode = MODE_DEFAULT;

    /**
     * Stays 0.0 until restoreLocation or saveLocation sets it. A save with a null location keeps
     * the previous value.
     */
    private static double latitude;

    private static double longitude;

    /**
     * 恢复已存储的定位值
     */
    public static void restoreLocation(Context context, MasterLocator locator) {
        // When PatchProxy reports support for this call, the call is dispatched there and the body
        // is skipped. The same guard opens each method below.
        if (PatchProxy.isSupport(new Object[]{context, locator}, null, changeQuickRedirect, true, "eaa666c503d0270b0807b7f3de736735", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, locator}, null, changeQuickRedirect, true, "eaa666c503d0270b0807b7f3de736735");
            return;
        }

        // A null context yields null storage, so nothing is loaded and the locator is left
        // untouched.
        CipStorage storage = getStorage(context);
        if (storage == null) {
            return;
        }
        latitude = storage.getDouble(LATITUDE_KEY, 0.0);
        longitude = storage.getDouble(LONGITUDE_KEY, 0.0);
        // Missing keys fall back to 0.0 and MODE_DEFAULT, so a first run restores default mode at
        // (0, 0).
        mode = storage.getInteger(CUSTOM_LOCATION_KEY, MODE_DEFAULT);

        // 存储的非默认模式统一视为自定义模式
        if (mode != MODE_DEFAULT) {
            mode = MODE_CUSTOM;
        }

        // Pushes the location only if the restored mode is custom; see applyLocation.
        applyLocation(locator);

    }

    /**
     * 是否使用自定义位置
     */
    public static boolean isCustomMode() {
        return mode == MODE_CUSTOM;
    }

    /**
     * Returns the raw mode, unlike isCustomMode, which reduces it to a boolean.
     */
    public static int getMode() {
        return mode;
    }

    /**
     * 存储位置信息并应用
     */
    public static void saveLocation(Context context,
                                    int mode,
                                    Location location) {

        if (PatchProxy.isSupport(new Object[]{context, mode, location}, null, changeQuickRedirect, true, "cc8278bbe5002686f881ce52f332d41f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, mode, location}, null, changeQuickRedirect, true, "cc8278bbe5002686f881ce52f332d41f");
            return;
        }

        // Any other mode value is ignored entirely: no state change, no apply and no write to
        // storage.
        if (mode != MODE_DEFAULT && mode != MODE_CUSTOM) {
            return;
        }

        // The mode must be set before applyLocation, because applyLocation reads this static to
        // decide whether to override the locator.
        CustomLocationProxy.mode = mode;
        // A null location changes only the mode. For example, saving MODE_CUSTOM with null
        // re-applies the last restored coordinates.
        if (null != location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        applyLocation(MasterLocatorSingleton.getMasterLocator());
        // The interceptor is installed only for one fixed manufacturer value and only when the new
        // mode is custom. A later switch to default does not remove it here; its own mode check
        // then passes locations through.
        if ("meituaninternaltest".equals(AppConfig.manufacturer)) {
            if (isCustomMode()) {
                MtLocationHook.setInterceptor(new MtLocationHook.Interceptor() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public MtLocation intercept(MtLocation mtLocation) {
                        if (PatchProxy.isSupport(new Object[]{mtLocation}, this, changeQuickRedirect, false, "9dda20d5748b9be39638f86b7506996a", 4611686018427387904L)) {
                            return (MtLocation) PatchProxy.accessDispatch(new Object[]{mtLocation}, this, changeQuickRedirect, false, "9dda20d5748b9be39638f86b7506996a");
                        }
                        // Outside custom mode the incoming location passes through. Otherwise the
                        // static coordinates are read on every call, so later saves change what it returns.
                        if (!isCustomMode()) {
                            return mtLocation;
                        }
                        return getCustomMtLocation();
                    }
                });
            }

        }

        // Storage is written after the in-memory apply. With a null context, the new values still
        // take effect in this process but are not stored.
        CipStorage storage = getStorage(context);
        if (storage == null) {
            return;
        }
        storage.setDouble(LATITUDE_KEY, latitude);
        storage.setDouble(LONGITUDE_KEY, longitude);
        storage.setInteger(CUSTOM_LOCATION_KEY, mode);
    }

    /**
     * 获取自定义位置
     */
    public static Location getCustomLocation() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "9ce04fead2a18a48d8e29bf27995ba52", 4611686018427387904L)) {
            return (Location) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "9ce04fead2a18a48d8e29bf27995ba52");
        }

        // Each call builds a new Location from the current statics with a fixed accuracy of 10
        // metres.
        Location location = new Location("mark");
        location.setLatitude(latitude);
        location.setLongitude(longitude);

        location.setAccuracy(10);
        return location;
    }

    /**
     * 获取自定义位置
     */
    public static MtLocation getCustomMtLocation() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "5af785a75fb4c0832089bdc031ecdb81", 4611686018427387904L)) {
            return (MtLocation) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "5af785a75fb4c0832089bdc031ecdb81");
        }

        // Holds the same values as getCustomLocation, as an MtLocation. The interceptor returns it
        // in place of the incoming fix.
        MtLocation location = new MtLocation("mark");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        return location;
    }

    private static CipStorage getStorage(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "83ff7b8c8c169ae4204f414699333f2b", 4611686018427387904L)) {
            return (CipStorage) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "83ff7b8c8c169ae4204f414699333f2b");
        }

        if (context == null) {
            return null;
        }
        // Every read and write in this class uses this same storage name and flag, so restore
        // reads exactly what save wrote.
        return CipStorage.instance(context, "mtplatform_base", 2);
    }

    private static void applyLocation(MasterLocator locator) {
        if (PatchProxy.isSupport(new Object[]{locator}, null, changeQuickRedirect, true, "129d5a0ebdf9e83e94cb5645a10b835c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locator}, null, changeQuickRedirect, true, "129d5a0ebdf9e83e94cb5645a10b835c");
            return;
        }

        // With a null locator, nothing is applied.
        if (locator == null) {
            return;
        }

        Location location = getCustomLocation();
        if (location == null) {
            return;
        }
        // In default mode nothing is pushed. This method never clears a custom location that was
        // applied earlier.
        if (mode == MODE_CUSTOM) {
            locator.setLocation(location);
        }
    }

}
