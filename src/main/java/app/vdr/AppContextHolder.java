package app.vdr;

import android.content.Context;

/**
 * The application context that the VDR modules work with; set once by whoever starts them.
 */
public final class AppContextHolder {
    private static volatile Context context;

    private AppContextHolder() {
    }

    public static void init(Context context) {
        AppContextHolder.context = context.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
