package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.GeneralMessage;

import java.util.Set;

/**
 * Stand-in for the chat UI's content view of the app's own (general) messages, which come in view
 * types of the app's choosing.
 */
public interface IGeneralMsgAdapter extends IExtraAdapter<GeneralMessage> {
    int getViewType(GeneralMessage message);

    Set<Integer> getViewTypes();
}
