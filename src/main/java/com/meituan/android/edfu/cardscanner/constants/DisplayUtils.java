/*
 * Maps a numeric business id to the name used in monitor tags, grouping several ids under one
 * name.
 */
package com.meituan.android.edfu.cardscanner.constants;

/**
 * Names of the scan businesses, as used in monitor tags.
 */
public class DisplayUtils {

    public static String getBusinessName(int businessId) {
        // Cases fall through, so ids 0, 4 and 5 all yield "businesslicense".
        switch (businessId) {
            case 0:
            case 4:
            case 5:
                return "businesslicense";
            case 1:
            case 2:
            case 17:
                return "identitycard";
            case 9:
                return "signboard";
            case 16:
                return "online_car_tail";
            case 18:
                return "online_car_settle_tail";
            case 19:
            case 20:
            case 21:
            case 22:
                return "new_identitycard";
            case 100:
                return "cameracalibrator";
            case 101:
                return "cameracalibratorv2";
            default:
                // Unknown ids become their decimal text, for example 3 gives "3", so the result is
                // never null.
                return String.valueOf(businessId);
        }
    }
}
