/*
 * Turns one MtLocation fix into a QcsLocation. Position, motion, time and altitude come from the
 * fix's getters, and name, address, city and quality come from its extras Bundle. copyExtras then
 * moves four optional keys into the QcsLocation's own extras under new names. toQcsLocation is the
 * only public entry point, and it calls each private helper once.
 */
package com.meituan.qcs.android.location.meituan;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.time.e;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description 将 MtLocation 转换为 QcsLocation
 **/
public class LocationConverter {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * mtLocation must be non-null because it is dereferenced at once. Its extras Bundle may be
     * null, and in that case only the getter-based fields and the vendor name are filled in.
     */
    public static QcsLocation toQcsLocation(MtLocation mtLocation, String subProvider) {
        Object[] objArr = {mtLocation, subProvider};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9a106ee531393ece9ac6a3e48876fb9a", 4611686018427387904L)) {
            return (QcsLocation) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9a106ee531393ece9ac6a3e48876fb9a");
        }
        QcsLocation qcsLocation = new QcsLocation(mtLocation.h());
        qcsLocation.setLatitude(mtLocation.f());
        qcsLocation.setLongitude(mtLocation.g());
        qcsLocation.setBearing(mtLocation.k());
        qcsLocation.setAccuracy(mtLocation.i());
        qcsLocation.setSpeed(mtLocation.l());
        qcsLocation.setTime(mtLocation.n() + e.a());
        // NaN altitude is stored as 0.0, so consumers never see NaN. It also means a missing
        // altitude cannot be told apart from a real altitude of 0.
        qcsLocation.setAltitude(Double.isNaN(mtLocation.p()) ? 0.0 : mtLocation.p());
        qcsLocation.setVendorName(mtLocation.e());
        qcsLocation.setCallbackTime(e.b());
        // Indoor is false only for "mars", a satellite fix. The same value maps to provider "gps",
        // "gears" maps to "network", and any other value gets no setProvider call here.
        qcsLocation.setIndoor(!TextUtils.equals(mtLocation.h(), "mars"));
        if (TextUtils.equals(mtLocation.h(), "mars")) {
            qcsLocation.setProvider("gps");
        } else if (TextUtils.equals(mtLocation.h(), "gears")) {
            qcsLocation.setProvider("network");
        }
        Bundle bundle = mtLocation.o();
        // Every bundle-derived field below is skipped when there is no Bundle. copyExtras is still
        // called and returns early on null.
        if (bundle != null) {
            String from = bundle.getString("from");
            // The sub-provider is only overwritten when "from" is present, so a missing key leaves
            // whatever QcsLocation already holds.
            if (from != null) {
                qcsLocation.setSubProvider(from);
            }
            // A missing "gpsQuality" reads as 0, which convertGpsQuality keeps as 0.
            qcsLocation.setGpsRssi(convertGpsQuality(bundle.getInt("gpsQuality")));
            qcsLocation.setPhoneDirection(bundle.getFloat("deviceBearing"));
            qcsLocation.setName(bundle.getString("detail"));
            // Example: city "Wuhan", no district and detail "Station" give "Wuhan市Station". With
            // no city, the address is just district plus detail. The two-argument getString also
            // maps a null district or detail to "".
            qcsLocation.setAddress((bundle.getString("city") == null ? "" : bundle.getString("city") + "市") + bundle.getString("district", "") + bundle.getString("detail", ""));
            qcsLocation.setRawCityName(bundle.getString("city"));
            // getLong returns 0 for a missing key, so the raw city code becomes "0" rather than
            // null.
            qcsLocation.setRawCityCode(String.valueOf(bundle.getLong("cityid_mt")));
            qcsLocation.setSensorValue(bundle.getDouble("gps_conf"));
        }
        copyExtras(bundle, qcsLocation);
        // The caller's subProvider is the vendor name the returned object carries.
        // MTLocationProvider passes its provider name here.
        qcsLocation.setVendorName(subProvider);
        return qcsLocation;
    }

    /**
     * Each of the four keys is copied only when it is present. The target extras Bundle is created
     * only when a key needs it, so a fix without any of these keys leaves the QcsLocation's extras
     * as they were, even if null.
     */
    private static void copyExtras(Bundle origin, QcsLocation qcsLocation) {
        Object[] objArr = {origin, qcsLocation};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a7fd10993189759df929f30bcb93dc8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a7fd10993189759df929f30bcb93dc8d");
            return;
        }
        if (origin == null) {
            return;
        }
        // Each block reads the extras again, because an earlier block may have just installed a
        // new Bundle.
        Bundle bundle = qcsLocation.getExtras();

        if (origin.containsKey("id")) {
            if (bundle == null) {
                qcsLocation.setExtras(new Bundle());
                bundle = qcsLocation.getExtras();
            }
            bundle.putString("poi_id", origin.getString("id"));
        }
        Bundle bundle2 = qcsLocation.getExtras();

        if (origin.containsKey("weight")) {
            if (bundle2 == null) {
                qcsLocation.setExtras(new Bundle());
                bundle2 = qcsLocation.getExtras();
            }
            bundle2.putDouble("poi_weight", origin.getDouble("weight"));
        }
        Bundle bundle3 = qcsLocation.getExtras();

        if (origin.containsKey("reqtype")) {
            if (bundle3 == null) {
                qcsLocation.setExtras(new Bundle());
                bundle3 = qcsLocation.getExtras();
            }
            int i;
            // Values 0 to 3 pass through unchanged. Any other value becomes -1, and so does a
            // value that is not an int, because getInt then returns the default. Example: 7
            // becomes -1.
            switch (origin.getInt("reqtype", -1)) {
                case 0:
                    i = 0;
                    break;
                case 1:
                    i = 1;
                    break;
                case 2:
                    i = 2;
                    break;
                case 3:
                    i = 3;
                    break;
                default:
                    i = -1;
                    break;
            }
            bundle3.putInt("network_subtype", i);
        }
        Bundle bundle4 = qcsLocation.getExtras();
        if (origin.containsKey("indoortype")) {
            int i;
            if (bundle4 == null) {
                qcsLocation.setExtras(new Bundle());
                bundle4 = qcsLocation.getExtras();
            }
            // Only 0 and 1 are kept. Every other value, including a non-int one that reads as the
            // -1 default, becomes -1.
            switch (origin.getInt("indoortype", -1)) {
                case 0:
                    i = 0;
                    break;
                case 1:
                    i = 1;
                    break;
                default:
                    i = -1;
                    break;
            }
            bundle4.putInt("indoor_type", i);
        }
    }

    private static int convertGpsQuality(int gpsQuality) {
        Object[] objArr = {Integer.valueOf(gpsQuality)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ae199fcf086dcab53450ac2e263e8a93", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ae199fcf086dcab53450ac2e263e8a93")).intValue();
        }
        // Values 1 to 3 are kept and everything else becomes 0. Example: 5 becomes 0, and a
        // missing key, read earlier as 0, stays 0.
        switch (gpsQuality) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }
}
