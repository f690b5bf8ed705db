/*
 * Formats epoch milliseconds into timestamp strings with two shared SimpleDateFormat instances.
 * One prints the full date and time, the other only the time of day, and both end with
 * milliseconds after an underscore.
 */
package com.meituan.sankuai.navisdk_playback.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DataStrUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * SimpleDateFormat keeps mutable state, so each shared instance is locked while formatting.
     * The Chinese characters are not ASCII letters, so they are copied into the output literally
     * as separators.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日-HH点mm分ss_SSS", Locale.SIMPLIFIED_CHINESE);
    private static SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH点mm分ss_SSS", Locale.SIMPLIFIED_CHINESE);

    public static String getTimeStr(long timeMillis) {
        if (PatchProxy.isSupport(new Object[]{timeMillis}, null, changeQuickRedirect, true, "a0234cfb4e07e440d6306760bfdd2d56", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{timeMillis}, null, changeQuickRedirect, true, "a0234cfb4e07e440d6306760bfdd2d56");
        }
        synchronized (dateFormat) {
            // The long is boxed, and DateFormat.format treats a Number as epoch milliseconds,
            // rendered in the device's default time zone.
            return dateFormat.format(timeMillis);
        }
    }

    public static String getTimeOfDayStr(long timeMillis) {
        if (PatchProxy.isSupport(new Object[]{timeMillis}, null, changeQuickRedirect, true, "8dbc41f211cbf65aaca32e04b6d47802", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{timeMillis}, null, changeQuickRedirect, true, "8dbc41f211cbf65aaca32e04b6d47802");
        }
        // For 9:05:07.042 local time this gives 09点05分07_042.
        synchronized (dateFormat2) {
            return dateFormat2.format(timeMillis);
        }
    }
}
