package com.sankuai.common.utils.permissionner;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the permission helper library's PermissionManager: keeps one GroupInfo per
 * permission-group name, on which the app sets the title and description shown for the group.
 */
public class PermissionManager {

    private static final Map<String, GroupInfo> GROUPS = new HashMap<>();

    public static synchronized GroupInfo getGroupInfo(String groupName) {
        GroupInfo info = GROUPS.get(groupName);
        if (info == null) {
            info = new GroupInfo();
            GROUPS.put(groupName, info);
        }
        return info;
    }

    public static class GroupInfo {
        public int titleResId;
        public int descResId;
    }
}
