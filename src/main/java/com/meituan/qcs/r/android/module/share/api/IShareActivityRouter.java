package com.meituan.qcs.r.android.module.share.api;

import android.app.Activity;

import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * Opens the share sheet for a bean; other modules reach ShareActivity only through this.
 */
public interface IShareActivityRouter {

    void startShare(Activity activity, ShareBaseBean shareBaseBean);
}
