/*
 * Gives callers the AnalyseInfo kept in a LazySingleton: getAnalyse forwards to analyseHolder, and
 * its create() supplies a new AnalyseInfo when the holder asks for one. Both methods first ask
 * PatchProxy whether a replacement body is registered for them. If one is, the dispatched result
 * is returned and the code below is skipped.
 */
package com.meituan.android.singleton;

import com.meituan.android.base.analyse.AnalyseInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnalyseProvider {
    public static ChangeQuickRedirect redirectPatch;

    /**
     * create() only constructs a new AnalyseInfo; how often it runs is left to LazySingleton.
     */
    private static final LazySingleton<AnalyseInfo> analyseHolder = new LazySingleton<AnalyseInfo>() {
        public static ChangeQuickRedirect redirectPatch;

        @Override
        public AnalyseInfo create() {
            if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "49d4e90798d0c2d3a5272d31fd325518", 4611686018427387904L)) {
                return (AnalyseInfo) PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "49d4e90798d0c2d3a5272d31fd325518");
            }
            // No Context is passed here, unlike the CityProvider and DaoSessionProvider builders.
            return new AnalyseInfo();
        }
    };

    public static AnalyseInfo getAnalyse() {
        if (PatchProxy.isSupport(new Object[0], null, redirectPatch, true, "5b6b127695fb1a3f02f11cafe8bb8ebe", 4611686018427387904L)) {
            return (AnalyseInfo) PatchProxy.accessDispatch(new Object[0], null, redirectPatch, true, "5b6b127695fb1a3f02f11cafe8bb8ebe");
        }
        return analyseHolder.get();
    }

}
