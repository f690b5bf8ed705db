/*
 * Reads one metadata field, key 9, from the media file at a path with MediaMetadataRetriever and
 * returns it as a string. A failure while opening or reading is printed and yields null, as does a
 * file lacking that field. PatchProxy may replace the method.
 */
package com.dianping.util;

import android.media.MediaMetadataRetriever;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FramePathKeys {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String extractDuration(String videoPath) {
        Object[] framePathKeysArgs = new Object[]{videoPath};
        ChangeQuickRedirect changeQuickRedirect = FramePathKeys.changeQuickRedirect;
        if (PatchProxy.isSupport(framePathKeysArgs, null, changeQuickRedirect, true, "47a01db1326092c23c00f127cb932278", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(framePathKeysArgs, null, changeQuickRedirect, true, "47a01db1326092c23c00f127cb932278");
        }
        String str = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            str = retriever.extractMetadata(9);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs in finally so the retriever is released even when setDataSource throws.
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return str;
    }
}
