/*
 * Converts reroute reason codes between the internal numbering, given as the public int constants,
 * and an external numbering from 1 to 8. Each direction returns -1 and logs the input for any code
 * it does not map. isDefinedReason checks an integer against the constants' values through
 * reflection, so its answer depends on every public field of the class.
 */
package com.tencent.map.navi.car;

import com.tencent.map.navi.support.logutil.TLog;

import java.lang.reflect.Field;

/**
 * Description: 算路原因转换
 */
public class SearchReasonConverter {

    /**
     * These constants are public static ints, which is what getFields finds in isDefinedReason.
     * Adding any public field changes that check.
     */
    public static final int SEARCH_REASON_DEFAULT                 = 0;
    public static final int SEARCH_REASON_OFF_ROUTE               = 1;
    public static final int SEARCH_REASON_ROAD_TYPE_UPDATE        = 2;
    public static final int SEARCH_REASON_BS                      = 3;
    public static final int SEARCH_REASON_RF                      = 4;
    public static final int SEARCH_REASON_INITIATIVE_REROUTE      = 5;
    public static final int SEARCH_CHANGE_DESTINATION             = 6;
    public static final int SEARCH_CHANGE_WAY_POINTS              = 7;
    public static final int SEARCH_CHANGE_DEST_WAYS               = 8;
    public static final int SEARCH_CHANGE_STRATEGY                = 9;
    public static final int SEARCH_REASON_CKXL                    = 10;  // 出口线路

    // 转换成对外的原因
    static int toExternalReason(int searchOpt) {
        // DEFAULT, BS and RF have no external code and map to -1. Example: INITIATIVE_REROUTE (5)
        // becomes 3.
        switch (searchOpt) {
            case SearchReasonConverter.SEARCH_REASON_OFF_ROUTE:
                return 1;
            case SearchReasonConverter.SEARCH_REASON_ROAD_TYPE_UPDATE:
                return 2;
            case SearchReasonConverter.SEARCH_REASON_INITIATIVE_REROUTE:
                return 3;
            case SearchReasonConverter.SEARCH_CHANGE_DESTINATION:
                return 4;
            case SearchReasonConverter.SEARCH_CHANGE_WAY_POINTS:
                return 5;
            case SearchReasonConverter.SEARCH_CHANGE_DEST_WAYS:
                return 6;
            case SearchReasonConverter.SEARCH_CHANGE_STRATEGY:
                return 7;
            case SearchReasonConverter.SEARCH_REASON_CKXL:
                return 8;
            default:
                TLog.i("[reason]", 1, "r:" + searchOpt);
                return -1;
        }
    }

    // 将对外的转换成对内的
    static int toInnerReason(int reason) {
        // The exact inverse of toExternalReason for the eight mapped codes. For example, 3 becomes
        // 5, which maps back to 3. Inputs 0 and 9 return -1.
        switch (reason) {
            case 1:
                return SearchReasonConverter.SEARCH_REASON_OFF_ROUTE;
            case 2:
                return SearchReasonConverter.SEARCH_REASON_ROAD_TYPE_UPDATE;
            case 3:
                return SearchReasonConverter.SEARCH_REASON_INITIATIVE_REROUTE;
            case 4:
                return SearchReasonConverter.SEARCH_CHANGE_DESTINATION;
            case 5:
                return SearchReasonConverter.SEARCH_CHANGE_WAY_POINTS;
            case 6:
                return SearchReasonConverter.SEARCH_CHANGE_DEST_WAYS;
            case 7:
                return SearchReasonConverter.SEARCH_CHANGE_STRATEGY;
            case 8:
                return SearchReasonConverter.SEARCH_REASON_CKXL;
            default:
                TLog.i("[reason]", 1, "r:" + reason);
                return -1;
        }
    }

    static boolean isDefinedReason(int reason) {
        try {
            // The class argument to getInt is ignored for static fields. A non-int public field
            // would make getInt throw and land in the catch.
            Field[] fields = SearchReasonConverter.class.getFields();
            for (Field field : fields) {
                // Example: 10 matches SEARCH_REASON_CKXL and returns true. 11 matches no constant,
                // so the loop ends and false is returned.
                if (field != null && (reason == field.getInt(SearchReasonConverter.class))) {
                    return true;
                }
            }
        } catch (Exception e) {
            TLog.e("[reason]", 1, e.getMessage());
            // A reflection failure counts the reason as defined.
            return true;
        }
        return false;
    }
}
