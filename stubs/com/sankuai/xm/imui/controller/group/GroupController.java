package com.sankuai.xm.imui.controller.group;

import com.sankuai.xm.im.OperationCallback;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.controller.group.bean.GroupMember;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the group server as the chat UI reaches it: keeps the members that it is told of,
 * per group session, and answers member queries from them. A session it knows nothing of has no
 * members (null).
 */
public class GroupController {
    private static final GroupController INSTANCE = new GroupController();

    private final Map<String, Map<Long, GroupMember>> members = new LinkedHashMap<>();

    public static GroupController getInstance() {
        return INSTANCE;
    }

    public synchronized void updateMember(SessionId sessionId, GroupMember member) {
        Map<Long, GroupMember> group = members.get(sessionId.getKey());
        if (group == null) {
            group = new LinkedHashMap<>();
            members.put(sessionId.getKey(), group);
        }
        group.put(member.uid, member);
    }

    public void queryMembers(SessionId sessionId, boolean forceUpdate, OperationCallback callback) {
        List<GroupMember> result = null;
        synchronized (this) {
            Map<Long, GroupMember> group = sessionId == null ? null : members.get(sessionId.getKey());
            if (group != null) {
                result = new ArrayList<>(group.values());
            }
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
