package com.sankuai.android.share.action;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.util.ShareUtils;

/**
 * Stand-in for the share SDK's WeChat share (friend or Moments): without WeChat's SDK it shares the
 * way {@link ShareUtils#share} does, to the type given at construction.
 */
public class ShareByWeixin {
    private final Context context;
    private final IShareBase.ShareType shareType;

    public ShareByWeixin(Context context, IShareBase.ShareType shareType) {
        this.context = context;
        this.shareType = shareType;
    }

    public void a(ShareBaseBean bean, OnShareListener listener) {
        ShareUtils.share(context, shareType, bean, listener);
    }
}
