package com.dianping.titans.js;

import com.dianping.titansadapter.a;
import com.sankuai.meituan.android.knb.KNBWebManager;

/**
 * The host app's bridge abilities (sign-in, sign-out and the rest) as the adapter's handlers reach
 * them: the performer that the app handed to KNBWebManager.init; null before that.
 */
public final class JsDelegates {

    private JsDelegates() {
    }

    public static a getDelegate() {
        return KNBWebManager.getJsbPerformer();
    }
}
