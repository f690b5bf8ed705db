package com.sankuai.android.share.interfaces;

/** Stand-in for the maker's share SDK: told how a share on a channel ended. */
public interface OnShareListener {
    void onShareResult(IShareBase.ShareType shareType, ShareStatus shareStatus);

    enum ShareStatus {
        COMPLETE, FAILED, CANCEL
    }
}
