/*
 * Defines integer codes for positioning quality and turns a code into a short display label.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GpsQualityStatus {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int UNKNOWN = 0;
    public static final int BAD = 1;
    public static final int MID = 2;
    public static final int GOOD = 3;
    public static final int DR = 4;

    public static String getString(int gpsStrength) {
        if (PatchProxy.isSupport(new Object[]{gpsStrength}, null, changeQuickRedirect, true, "a4549b343430a2dc0b83783af66641c1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{gpsStrength}, null, changeQuickRedirect, true, "a4549b343430a2dc0b83783af66641c1");
        }
        // Each known code maps to its own label; the DR code gets a different prefix from the four
        // strength codes.
        switch (gpsStrength) {
            case UNKNOWN:
                return "强度:UNKNOWN";
            case BAD:
                return "强度:BAD";
            case MID:
                return "强度:MID";
            case GOOD:
                return "强度:GOOD";
            case DR:
                return "智能定位:DR";

        }

        // Any code outside 0 to 4, such as -1 or 5, falls through to here and gets the same label
        // as UNKNOWN.
        return "强度:UNKNOWN";
    }
}
