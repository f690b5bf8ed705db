/*
 * Gives the detection module its priority by asking the shared TtsPriorityFetcher under a fixed
 * key, unless a patch on changeQuickRedirect supplies the value first.
 */
package com.meituan.qcs.r.android.moduleconfig.detection;

import com.meituan.qcs.android.voice.dynamic.TtsPriorityFetcher;
import com.meituan.qcs.r.module.detection.config.IDetectionModuleConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IDetectionModuleConfigImpl implements IDetectionModuleConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getDetectionPriority() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ea2cacee1f111df0357cbbb47c46f6a2", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ea2cacee1f111df0357cbbb47c46f6a2")).intValue();
        }
        // Looks up key "00049" with 403 passed as the second argument; the result comes straight
        // from the fetcher and is neither cached nor checked here.
        return TtsPriorityFetcher.getInstance().getPriority("00049", 403);
    }

}
