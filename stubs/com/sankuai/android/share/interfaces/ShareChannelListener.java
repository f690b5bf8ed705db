package com.sankuai.android.share.interfaces;

/** Stand-in for the maker's share SDK: a panel's listener, told the result and the share code. */
public interface ShareChannelListener extends OnShareListener {
    void onShareCode(int code);
}
