package com.sankuai.xm.imui.session.view.adapter;

/**
 * Stand-in for the chat UI's message views: the common look, and the content of each view type.
 */
public interface IMsgViewAdapter {
    ICommonAdapter getCommonAdapter();

    IExtraAdapter getExtraAdapter(int viewType);
}
