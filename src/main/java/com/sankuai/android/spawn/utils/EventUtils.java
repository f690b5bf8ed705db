/*
 * Static helpers for event tracking. String arrays are built from resource ids or joined together,
 * then reportStrings pads them into the cid, act, lab and val slots of reportEvent. reportEvent
 * gathers the non-null fields into a map and shows that map as a long toast, but only when the
 * manufacturer is the internal test value and the dev-mode flag is on. reportLocation builds a
 * similar map from a Location.
 */
package com.sankuai.android.spawn.utils;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.base.AppConfig;
import com.meituan.android.cipstorage.monitoring;
import com.meituan.android.cipstorage.orderGoing;

import java.util.HashMap;
import java.util.Map;

/**
 * lab事件
 */
public class EventUtils {

    /**
     * Returns strings1 itself when strings2 is null. Otherwise it returns a new array with
     * strings1 first, so [a,b] plus [c] gives [a,b,c]. strings1 must be non-null.
     */
    public static String[] concatStrings(String[] strings1, String... strings2) {
        if (strings2 == null) {
            return strings1;
        }

        String[] both = new String[strings1.length + strings2.length];
        System.arraycopy(strings1, 0, both, 0, strings1.length);
        System.arraycopy(strings2, 0, both, strings1.length, strings2.length);
        return both;
    }

	public static String[] getStrings(Context context, int... resIds) {
        // Returns null, not an empty array, when context or the id array is null. Otherwise each
        // id is resolved in order through getString.
        if (context == null || resIds == null) {
            return null;
        }
        String[] strings = new String[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            strings[i] = context.getString(resIds[i]);
        }
        return strings;
    }

    public static void reportStrings(String... strs) {
        reportPadded(strs);
    }

    public static void ignoreStrings(String... strs) {
        // nothing todo
    }

    /**
     * 右补全空，用null替代
     */
    public static void reportPadded(String... strs) {
        if (strs == null) {
            return;
        }
        // Only the first four entries are used, and missing ones become null. bid is always null
        // here, so {"c","a"} reports cid=c and act=a.
        reportEvent(null,
                strs.length > 0 ? strs[0] : null,
                strs.length > 1 ? strs[1] : null,
                strs.length > 2 ? strs[2] : null,
                strs.length > 3 ? strs[3] : null);
    }

    /**
     * 组装打点参数，内测渠道下开启开关时以Toast展示
     */
    public static void reportEvent(String bid, String cid, String act, String lab, String val) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (bid != null) {
            map.put("bid", bid);
        }
        if (cid != null) {
            map.put("cid", cid);
        }
        if (act != null) {
            map.put("act", act);
        }
        if (lab != null) {
            map.put("lab", lab);
        }
        if (val != null) {
            map.put("val", val);
        }
        try {
            // No Context is passed in, so the current Application is fetched by reflection on
            // ActivityThread. Any failure along the way is swallowed by the catch, so reporting
            // never throws.
            if(TextUtils.equals("meituaninternaltest", AppConfig.manufacturer)) {
                Class<?> cls = Class.forName("android.app.ActivityThread");
                Application application = (Application) cls.getMethod("currentApplication").invoke(null, (Object[]) null);
                if (application != null) {
                    monitoring manager = monitoring.from(orderGoing.open(application, "mtplatform_devmode"));
                    if (manager != null && manager.getBoolean("enable_mge_toast", false, "devmode")) {
                        Toast.makeText(application, map.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    public static void reportLocation(Location location) {
        if (location == null) {
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("vendor", location.getProvider());
        map.put("lat", location.getLatitude());
        map.put("lng", location.getLongitude());

        // City is added only when extras exist and hold a non-null city value.
        Bundle bundle = location.getExtras();
        if (bundle != null) {
            Object cityObj = bundle.get("city");
            if (cityObj != null) {
                map.put("city", cityObj);
            }
        }
    }
}
