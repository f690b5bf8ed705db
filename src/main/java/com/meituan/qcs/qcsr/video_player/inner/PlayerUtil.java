package com.meituan.qcs.qcsr.video_player.inner;

import java.util.Formatter;

public class PlayerUtil {
    /**
     * Equals Long.MIN_VALUE + 1, so negating it in formatTime cannot overflow. It formats as
     * "00:00".
     */
    public static final long TIME_UNSET = -9223372036854775807L;

    /**
     * Constrains an integer between two boundaries.
     *
     * @param value A value.
     * @param min The lower boundary. If {@code value} is less than {@code min}, {@code min} will
     *     be returned.
     * @param max The upper boundary. If {@code value} is greater than {@code max}, {@code max} will
     *     be returned.
     * @return The constrained value {@code Math.max(min, Math.min(value, max))}.
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Constrains a long between two boundaries.
     *
     * @param value A value.
     * @param min The lower boundary. If {@code value} is less than {@code min}, {@code min} will
     *     be returned.
     * @param max The upper boundary. If {@code value} is greater than {@code max}, {@code max} will
     *     be returned.
     * @return The constrained value {@code Math.max(min, Math.min(value, max))}.
     */
    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }


    /**
     * Rounds to the nearest second. For example, 3,725,499 ms gives (3725499+500)/1000 = 3725 s,
     * shown as "1:02:05", and -61,000 ms gives "-01:01". Hours are shown only when nonzero.
     */
    public static String formatTime(StringBuilder stringBuilder, Formatter formatter, long timeMs) {
        if (timeMs == TIME_UNSET) {
            timeMs = 0L;
        }
        String prefix = "";
        if (timeMs < 0) {
            prefix = "-";
            timeMs = -timeMs;
        }
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // Formatter appends to its destination. Clearing works only when formatter writes into
        // this same builder; otherwise earlier results stay in the returned string.
        stringBuilder.setLength(0);

        return hours > 0
                ? formatter
                .format("%s%d:%02d:%02d", prefix, hours, minutes, seconds)
                .toString()
                : formatter
                .format("%s%02d:%02d", prefix, minutes, seconds).toString();
    }

    /**
     * Adding 0.5 rounds half up for non-negative results: 3 × 1.5 = 4.5 becomes 5.
     */
    public static int scaleToPx(float scale, int value) {
        return (int) ((float) value * scale + 0.5F);
    }

    /**
     * Truncates toward zero rather than rounding: 5 / 1.5 = 3.33 becomes 3.
     */
    public static int divideByScale(float scale, int value) {
        return (int) ((float) value / scale);
    }
}
