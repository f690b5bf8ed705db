/*
 * Declares the single dispatch operation an implementation must provide: sharing one content bean
 * to one share type.
 */
package com.sankuai.android.share.keymodule;

import android.content.Context;

import com.meituan.android.nom.lyingkit.LyingkitTraceBody;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

public interface ShareDispatcher {

    /**
     * Receives a Lyingkit trace body with the context, target share type, content bean and
     * listener.
     */
    void share(LyingkitTraceBody traceBody, Context context, IShareBase.ShareType shareType, ShareBaseBean shareBean, OnShareListener shareListener);
}
