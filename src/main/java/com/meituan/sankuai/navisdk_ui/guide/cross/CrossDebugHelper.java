/*
 * Times the vector cross image load for a debug overlay. When navigator debugger flag 16384 is on,
 * the start call records the wall-clock time, and the finish call posts the elapsed seconds under
 * the "debug_layer_msg" key of the given whiteboard. The two calls share mLastMillis, so they must
 * run start-then-finish on the same instance.
 */
package com.meituan.sankuai.navisdk_ui.guide.cross;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.shild.whiteboard.IWhiteboard;

import java.util.Locale;

public class CrossDebugHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Start time in epoch milliseconds. It is set only by onVectorCrossLoadStart while the flag is
     * on, and reset to 0 after each finish.
     */
    private long mLastMillis;

    public void onVectorCrossLoadStart(IWhiteboard mWhiteboard) {
        Object[] os = {mWhiteboard};
        ChangeQuickRedirect changeQuickRedirect = CrossDebugHelper.changeQuickRedirect;
        // When PatchProxy reports a patch for this method, the call is dispatched through it and
        // the body below is skipped. The same check opens every method in these classes.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "141fed31cadcfe59c7b427be55fc7cc1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "141fed31cadcfe59c7b427be55fc7cc1");
            return;
        }
        if (Navigator.getInstance().getNavigateDebugger().isFlagAccess(16384)) {
            mLastMillis = System.currentTimeMillis();
            mWhiteboard.queryMessage("debug_layer_msg", "加载开始...");
        }
    }

    public void onVectorCrossLoadFinish(IWhiteboard mWhiteboard) {
        Object[] os = {mWhiteboard};
        ChangeQuickRedirect changeQuickRedirect = CrossDebugHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "903ca429070d4e8ff28ba35ce8668f85",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "903ca429070d4e8ff28ba35ce8668f85");
            return;
        }
        if (Navigator.getInstance().getNavigateDebugger().isFlagAccess(16384)) {
            // Elapsed seconds as a float: a start at 1000 ms and a finish at 3500 ms gives 2500 /
            // 1000f = 2.5.
            final float span = (System.currentTimeMillis() - mLastMillis) / 1000f;
            mLastMillis = 0;
            mWhiteboard.queryMessage("debug_layer_msg", String.format(Locale.getDefault(), "加载结束，用时：%f 秒", span));
        }
    }
}
