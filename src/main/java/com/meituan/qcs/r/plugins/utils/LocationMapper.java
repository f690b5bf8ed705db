/*
 * Converts between QcsLocation and a plain string-keyed map, with toMap writing a fixed set of
 * keys and fromMap reading them back through unchecked casts. The two directions are not
 * symmetric: toMap renames vendor codes and adds verticalAccuracy and gpsRssi, while fromMap
 * ignores those two keys and stores the vendor string as given.
 */
package com.meituan.qcs.r.plugins.utils;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class LocationMapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * location must not be null, since every getter is called on it.
     */
    public static Map<String, Object> toMap(QcsLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, null, changeQuickRedirect, true, "c15faf667bfd122cab20c4fd6ed792e9", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{location}, null, changeQuickRedirect, true, "c15faf667bfd122cab20c4fd6ed792e9");
        }
        Map<String, Object> map = new HashMap<>();

        map.put("longitude", location.getLongitude());
        map.put("latitude", location.getLatitude());
        map.put("direction", location.getBearing());
        map.put("speed", location.getSpeed());
        map.put("time", location.getTime());
        map.put("errorNo", location.getErrorNo());
        map.put("horizontalAccuracy", location.getAccuracy());
        // Always 0.0; nothing is read from QcsLocation for it.
        map.put("verticalAccuracy", 0d);
        map.put("altitude", location.getAltitude());
        String qcsVendor = location.getVendorName();
        // Short vendor codes become names, e.g. "gd" becomes "amap". Any other code, null
        // included, becomes "unknown", because each literal is the receiver of equals.
        map.put("vendor",
                "gd".equals(qcsVendor) ? "amap"
                : "bd".equals(qcsVendor) ? "baidu"
                : "mt".equals(qcsVendor) ? "meituan"
                : "mock".equals(qcsVendor) ? "mock"
                : "tc".equals(qcsVendor) ? "tencent"
                : "switch".equals(qcsVendor) ? "switch" : "unknown");
        map.put("address", location.getAddress());
        map.put("provider", location.getProvider());
        map.put("gpsRssi", location.getGpsRssi());

        return map;
    }

    /**
     * object must be a Map: anything else throws ClassCastException in asMap, and null throws
     * NullPointerException at the first get. Keys that are absent or null leave QcsLocation's own
     * defaults in place.
     */
    public static QcsLocation fromMap(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, null, changeQuickRedirect, true, "da26025b5d635c06c86cd01f43a59822", 4611686018427387904L)) {
            return (QcsLocation) PatchProxy.accessDispatch(new Object[]{object}, null, changeQuickRedirect, true, "da26025b5d635c06c86cd01f43a59822");
        }
        Object o;
        Map<?, ?> map = asMap(object);
        //vendor 为必填项这里填充一个默认值
        QcsLocation location = new QcsLocation("unknown");
        if ((o = map.get("longitude")) != null) {
            // Values may be any Number subtype, so an Integer 116 arrives as 116.0; a String such
            // as "116.3" throws ClassCastException.
            location.setLongitude(toDouble(o));
        }
        if ((o = map.get("latitude")) != null) {
            location.setLatitude(toDouble(o));
        }
        if ((o = map.get("direction")) != null) {
            location.setBearing(toFloat(o));
        }
        if ((o = map.get("speed")) != null) {
            location.setSpeed(toFloat(o));
        }
        if ((o = map.get("time")) != null) {
            // A fractional value is truncated by longValue, so a Double 12.7 becomes 12.
            location.setTime(toLong(o));
        }
        if ((o = map.get("errorNo")) != null) {
            location.setErrorNo(toInt(o));
        }
        if ((o = map.get("horizontalAccuracy")) != null) {
            location.setAccuracy(toFloat(o));
        }
        if ((o = map.get("altitude")) != null) {
            location.setAltitude(toDouble(o));
        }
        if ((o = map.get("vendor")) != null) {
            // Stored as given, with no reverse of toMap's renaming, so a map produced by toMap
            // yields the vendor "amap", not "gd".
            location.setVendorName(toStr(o));
        }

        o = map.get("address");
        if (o != null) {
            location.setAddress(toStr(o));
        }

        o = map.get("provider");
        if (o != null) {
            location.setProvider(toStr(o));
        }

        return location;
    }

    private static Map<?, ?> asMap(Object object) {
        return (Map<?, ?>) object;
    }

    /**
     * Narrows through Number.intValue, so a Double 3.7 gives 3.
     */
    private static int toInt(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, null, changeQuickRedirect, true, "4f476830771b3a458f44f59c22aaea61", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{object}, null, changeQuickRedirect, true, "4f476830771b3a458f44f59c22aaea61");
        }
        return ((Number) object).intValue();
    }

    private static double toDouble(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, null, changeQuickRedirect, true, "823c4378dfc63ed9123c1644ac1c0fb1", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(new Object[]{object}, null, changeQuickRedirect, true, "823c4378dfc63ed9123c1644ac1c0fb1");
        }
        return ((Number) object).doubleValue();
    }

    private static long toLong(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, null, changeQuickRedirect, true, "23207bdca0a8aba1698e19b830a2ffdc", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{object}, null, changeQuickRedirect, true, "23207bdca0a8aba1698e19b830a2ffdc");
        }
        return ((Number) object).longValue();
    }

    private static float toFloat(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, null, changeQuickRedirect, true, "f1cc67340f4bcc9577413c0a22473de1", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{object}, null, changeQuickRedirect, true, "f1cc67340f4bcc9577413c0a22473de1");
        }
        return ((Number) object).floatValue();
    }

    /**
     * A non-String value throws ClassCastException.
     */
    private static String toStr(Object obj) {
        return (String) obj;
    }
}
