package com.meituan.qcs.r.android.module.share;

import android.app.Activity;

import com.meituan.qcs.r.android.module.share.api.IShareActivityRouter;
import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * implements IShareActivityRouter
 */

public class ShareActivityImpl implements IShareActivityRouter {
    @Override
    public void startShare(final Activity activity, final ShareBaseBean shareBaseBean) {
        // Delegates straight to ShareActivity.start, so a null activity does nothing.
        ShareActivity.start(activity, shareBaseBean);
    }
}
