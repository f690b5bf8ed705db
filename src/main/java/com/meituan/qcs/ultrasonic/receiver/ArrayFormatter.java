package com.meituan.qcs.ultrasonic.receiver;

import android.text.TextUtils;
import android.util.Log;

/**
 * Text form of a code: its digits joined by commas ("1,2,3,4"), and back.
 */
public final class ArrayFormatter {

    private ArrayFormatter() {
    }

    public static String format(int[] codes) {
        if (codes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < codes.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(codes[i]);
        }
        return sb.toString();
    }

    /**
     * Returns null when the text is empty or holds something that is not a number.
     */
    public static int[] parse(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        String[] parts = code.split(",");
        int[] result = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                result[i] = Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return result;
    }

    public static String getStackTrace() {
        return Log.getStackTraceString(new Throwable());
    }
}
