package com.sankuai.android.share.util;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

/**
 * Stand-in for the share SDK's share call under its short name: shares the bean to the channel
 * the way {@link ShareUtils#share} does.
 */
public final class f {

    private f() {
    }

    public static void b(Context context, IShareBase.ShareType type, ShareBaseBean bean, OnShareListener listener) {
        ShareUtils.share(context, type, bean, listener);
    }
}
