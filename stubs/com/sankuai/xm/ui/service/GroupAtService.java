package com.sankuai.xm.ui.service;

import com.sankuai.xm.group.db.AtMeInfoDBProxy;
import com.sankuai.xm.group.db.PersonalDBProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat UI's service of group mentions: the mentions of the user that the user's
 * store keeps (of one group chat, or of all with no session).
 */
public class GroupAtService {
    private AtMeInfoDBProxy store;

    private synchronized AtMeInfoDBProxy store() {
        if (store == null) {
            IMClient client = IMClient.getInstance();
            store = new AtMeInfoDBProxy(new PersonalDBProxy(client.getContext(), client.getDbName()));
        }
        return store;
    }

    public void queryAtMeInfo(final SessionId session, final IMClient.OperationCallback<List<AtMeInfo>> callback) {
        store().queryAll(new com.sankuai.xm.base.callback.Callback<List<AtMeInfo>>() {
            @Override
            public void onSuccess(List<AtMeInfo> all) {
                List<AtMeInfo> result = new ArrayList<>();
                if (all != null) {
                    for (AtMeInfo info : all) {
                        if (info != null && (session == null || info.getGid() == session.getChatId())) {
                            result.add(info);
                        }
                    }
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }
}
