/*
 * Static helpers for recorded data: null-tolerant iteration, mapping and filtering with a running
 * index, dp-to-pixel conversion, and formatting of epoch milliseconds in three patterns. The three
 * collection helpers share one contract: a null collection or callback means no callback calls,
 * and the callback gets each element with its position counted from 0.
 */
package com.meituan.sankuai.navisdk.record.util;

import android.content.Context;
import android.util.TypedValue;

import com.sankuai.andytools.b;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecordDataUtils {
    private static final String TAG = RecordDataUtils.class.getSimpleName();

    /**
     * Shared instance with a Chinese-locale pattern: the date with year, month and day unit
     * characters, then hour and minute units, then seconds and milliseconds joined by an
     * underscore.
     */
    public static final SimpleDateFormat StartTimeFormat = new SimpleDateFormat("yyyy年MM月dd日-HH点mm分ss_SSS",
        Locale.SIMPLIFIED_CHINESE);

    /**
     * Time-only counterpart of StartTimeFormat that drops the date part.
     */
    public static final SimpleDateFormat StopTimeFormat = new SimpleDateFormat("HH点mm分ss_SSS",
        Locale.SIMPLIFIED_CHINESE);

    public static <T> void forEach(Collection<T> collection, IAction<T> action) {
        if (collection == null || action == null) {
            return;
        }
        int index = 0;
        for (T temp : collection) {
            action.action(temp, index++);
        }
    }

    public static <T, E> List<E> map(Collection<T> collection, IMapAction<T, E> action) {
        // A new list is returned even on null input, so the result is never null, and its size
        // equals the collection's.
        List<E> list = new ArrayList<>();
        if (collection == null || action == null) {
            return list;
        }
        int index = 0;
        for (T temp : collection) {
            list.add(action.action(temp, index++));
        }
        return list;
    }

    public static <T> List<T> filter(Collection<T> collection, IFilterAction<T> action) {
        // Kept elements stay in iteration order.
        List<T> list = new ArrayList<>();
        if (collection == null || action == null) {
            return list;
        }
        int index = 0;
        for (T temp : collection) {
            // Like forEach and map, filter passes the iteration index from 0.
            if (action.action(temp, index++)) {
                list.add(temp);
            }
        }
        return list;
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * applyDimension scales dp by the display density and the int cast truncates: 10dp at density
     * 2.75 gives 27.5, then 27.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Takes epoch milliseconds as text, optionally ending in .txt, and formats them in the default
     * time zone; on a null or non-numeric input, the input and the exception go to b.a and the
     * current time is formatted instead.
     */
    public static String time2Str(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 指定时间
        try {
            if (time.endsWith(".txt")) {
                // The cut is at the first .txt, so 5.txt.txt becomes 5.
                time = time.substring(0, time.indexOf(".txt"));
            }
            return formatter.format(new Date(Long.parseLong(time)));
        } catch (Exception e) {
            b.a(TAG, "time2Str() called with: time = [" + time + "]", e);
            return formatter.format(new Date());
        }
    }

    public interface IAction<T> {
        void action(T item, int index);
    }

    public interface IMapAction<T, E> {
        E action(T item, int index);
    }

    public interface IFilterAction<T> {
        boolean action(T item, int index);
    }

    /**
     * Gives the same yyyy-MM-dd HH:mm:ss output as time2Str but from a long, so it has no error
     * path.
     */
    public static String formatTime(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(time));
    }

    public static String formatStartTime(long time) {
        return StartTimeFormat.format(new Date(time));
    }

    public static String formatStopTime(long time) {
        return StopTimeFormat.format(new Date(time));
    }
}
