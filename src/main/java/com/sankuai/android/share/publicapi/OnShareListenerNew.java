package com.sankuai.android.share.publicapi;

/** The public share listener: how a share ended on a channel, and the panel's share codes. */
public interface OnShareListenerNew {
    void onShareResult(ShareDataBean.ShareType shareType, ShareStatus shareStatus);

    void onShareCode(int code);

    enum ShareStatus {
        COMPLETE, FAILED, CANCEL
    }
}
