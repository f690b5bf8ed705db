package app.vdr;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormatter {
    private DateFormatter() {
    }

    /** A formatter for the pattern, in English digits and names. */
    public static SimpleDateFormat create(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH);
    }
}
