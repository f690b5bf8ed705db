package com.sankuai.android.share.common;

import com.sankuai.android.share.interfaces.OnShareListener;

/** A share listener that is also told when the panel's extra entry is used. */
public interface ExtendedShareListener extends OnShareListener {
    void onExtraCallback();
}
