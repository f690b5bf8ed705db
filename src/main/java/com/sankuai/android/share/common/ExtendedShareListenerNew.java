package com.sankuai.android.share.common;

import com.sankuai.android.share.publicapi.OnShareListenerNew;

/** The public listener that is also told when the panel's extra entry is used. */
public interface ExtendedShareListenerNew extends OnShareListenerNew {
    void onExtraCallback();
}
