/*
 * Formats epoch milliseconds as yyyy-MM-dd dates through one shared formatter, compares two
 * instants by day, and computes the local midnight a given number of days back.
 */
package qcs.safety.android.scene.detect.base.utils;

import android.os.SystemClock;

import com.meituan.qcs.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateUtil {

    private static final String TAG = "[SSD]" + DateUtil.class.getSimpleName();

    private static final long MILLIS_PER_DAY = TimeUnit.DAYS.toMillis(1);
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    public static Date toDate(long value) {
        return new Date(value);
    }

    public static String formatMillis(long millis) {
        return formatDate(toDate(millis));
    }

    public static String formatDate(Date date) {
        return DATE_FORMAT.format(date);
    }

    public static boolean isSameDay(long x, long y) {
        // Days are whole 86,400,000 ms spans since the epoch, so the split falls at UTC midnight:
        // 86,399,999 and 86,400,000 count as different days.
        return x / MILLIS_PER_DAY == y / MILLIS_PER_DAY;
    }

    public static String currentDateString() {
        return formatMillis(System.currentTimeMillis());
    }

    public static long daysAgoMillis(int days) {
        if (days < 0) return 0;
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so a day-of-month below 1 rolls back into earlier
        // months; the time fields are zeroed to give local midnight.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH) - days, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long result = calendar.getTimeInMillis();
        Logger.debug(TAG, "now = " + SystemClock.elapsedRealtime() + ", " + days + " days ago = " + result);
        return result;
    }
}
