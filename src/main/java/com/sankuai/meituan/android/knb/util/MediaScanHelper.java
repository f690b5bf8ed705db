package com.sankuai.meituan.android.knb.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the media store of a saved file, so that it shows in the gallery.
 */
public final class MediaScanHelper {

    private MediaScanHelper() {
    }

    public static void scanFile(String path, Context context) {
        if (path == null || context == null) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
