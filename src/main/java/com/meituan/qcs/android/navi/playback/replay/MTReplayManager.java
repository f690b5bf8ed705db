/*
 * Opens the navigation playback screen by firing an implicit VIEW intent for a fixed custom-scheme
 * URI. When no activity can handle it, the failure is logged instead of thrown.
 */
package com.meituan.qcs.android.navi.playback.replay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Title: MTReplayManager <br>
 * Description: 导航回放管理类 <br>
 */

public class MTReplayManager {

    private static final String TAG = MTReplayManager.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 打开导航回放页面
     */
    public static void start(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = MTReplayManager.changeQuickRedirect;
        // When a patch claims this static call, it runs in place of the body and the method
        // returns.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "0b67c0de9fc7fc7e3c4feeb541469561",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "0b67c0de9fc7fc7e3c4feeb541469561");
            return;
        }
        // startActivity throws ActivityNotFoundException when nothing handles the URI. The catch
        // logs any exception, so callers are never interrupted.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mapdemo://app.example/navisdkplayback")));
        } catch (Exception ex) {
            Log.e(TAG, "navisdkplayback: ", ex);
        }
    }
}
