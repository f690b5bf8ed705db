/*
 * Holds the relative endpoint paths for group and announcement requests and turns them into full
 * addresses by prefixing the host from the environment settings. Paths under /ginfo cover group
 * registration, settings, deletion and occupant changes, while paths under /mtinfo cover
 * announcements, and buildUrl resolves both against the same host. The nested classes only group
 * constants that other code compares against: event codes, member operations, role names, switch
 * states, notify keys, status codes and at-mention values. Apart from the patch redirectors,
 * nothing here keeps state.
 */
package com.sankuai.xm.group;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.network.setting.SettingManager;

public class GroupUrls {

    public static ChangeQuickRedirect redirector;
    /**
     * This is the only v2 path, and every other occupant path is v1, so changing the version here
     * does not move the rest.
     */
    public static final String MEMBERS_URL = "/ginfo/api/v2/occupant/members";
    public static final String REG_URL = "/ginfo/api/v1/reg";
    public static final String SET_URL = "/ginfo/api/v1/set";
    public static final String DEL_URL = "/ginfo/api/v1/del";
    public static final String OCCUPANT_EXIT_URL = "/ginfo/api/v1/occupant/exit";
    public static final String OCCUPANT_SET_PERM_URL = "/ginfo/api/v1/occupant/setperm";
    public static final String OCCUPANT_GET_PERM_URL = "/ginfo/api/v1/occupant/getperm";
    public static final String OCCUPANT_SET_OWNER_URL = "/ginfo/api/v1/occupant/setowner";
    public static final String OCCUPANT_REMOVE_URL = "/ginfo/api/v1/occupant/remove";
    public static final String OCCUPANT_ADD_URL = "/ginfo/api/v1/occupant/add";
    public static final String OCCUPANT_SET_ROLE_URL = "/ginfo/api/v1/occupant/setrole";

    /**
     * The announcement paths share this base and extend it with /getIndex, /read, /remove and so
     * on; they are strings to pass to buildUrl, not complete URLs.
     */
    public static final String ANNOUNCEMENT_URL = "/mtinfo/api/v1/groupAnnouncement";
    public static final String ANNOUNCEMENT_INDEX_URL = "/mtinfo/api/v1/groupAnnouncement/getIndex";
    public static final String ANNOUNCEMENT_READ_URL = "/mtinfo/api/v1/groupAnnouncement/read";
    public static final String ANNOUNCEMENT_REMOVE_URL = "/mtinfo/api/v1/groupAnnouncement/remove";
    public static final String ANNOUNCEMENT_ADD_URL = "/mtinfo/api/v1/groupAnnouncement/add";
    public static final String ANNOUNCEMENT_CAN_AUTH_BATCH_URL = "/mtinfo/api/v1/groupAnnouncement/canDoAuthBat";
    public static final String ANNOUNCEMENT_UNREAD_USERS_URL = "/mtinfo/api/v1/groupAnnouncement/getUnreadUserList";
    public static final String ANNOUNCEMENT_GROUP_NOTIFY_URL = "/mtinfo/api/v1/groupAnnouncement/groupNotify";

    /**
     * Concatenates with no separator, so relativeUrl must begin with a slash: for REG_URL and host
     * h, the result is h followed by /ginfo/api/v1/reg. The host is read on every call, so a
     * changed environment setting applies to the next URL built.
     */
    public static String buildUrl(String relativeUrl) {
        // When PatchProxy reports a redirect registered in redirector, the dispatched value is
        // returned and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{relativeUrl}, null, redirector, true, "c62e83e3cf1c2b740cb1675b2167edcc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{relativeUrl}, null, redirector, true, "c62e83e3cf1c2b740cb1675b2167edcc");
        }
        // 构造Group请求域名
        String domain = SettingManager.getInstance().getEnvSetting().getHost(false);
        String cmd = domain + relativeUrl;
        return cmd;
    }

    /**
     * The codes are not contiguous: they run 1 to 6, then 13 and 14, then 18 to 20, so check them
     * by constant and not by range.
     */
    public class GroupEventType {

        public static ChangeQuickRedirect redirector;

        /**
         * 创建群
         */
        public static final int EVENT_CREATE = 1;

        /**
         * 有人加群
         */
        public static final int EVENT_JOIN = 2;

        /**
         * 有人离群
         */
        public static final int EVENT_LEAVE = 3;

        /**
         * 群信息更新
         */
        public static final int EVENT_UPDATE = 4;

        /**
         * 踢出群
         */
        public static final int EVENT_KICK = 5;

        /**
         * 角色变动
         */
        public static final int EVENT_ROLE_CHANGE = 6;

        /**
         * 群公告状态变更
         */
        public static final int EVENT_ANNOUNCEMENT = 14;

        /**
         * 群权限变更: 指定管理员 转让群主 允加群这些功能设置也是权限变化
         */
        public static final int EVENT_PERMISSION = 13;

        /**
         * 群主变更
         */
        public static final int EVENT_OWNER_CHANGE = 18;

        /**
         * 群组信息更新
         */
        public static final int EVENT_MEMBER_INFO = 19;

        /**
         * 其他
         */
        public static final int EVENT_OTHER = 20;

    }

    /**
     * 群成员操作类型
     */
    public class GroupOperation {

        public static ChangeQuickRedirect redirector;

        /**
         * 指定管理员
         */
        public static final int OP_APPOINT_ADMIN = 1;

        /**
         * 转让群主
         */
        public static final int OP_TRANSFER_OWNER = 2;

        /**
         * 群主踢人
         */
        public static final int OP_KICK = 3;

        /**
         * 自由加群
         */
        public static final int OP_JOIN = 4;

        /**
         * 主动退群
         */
        public static final int OP_QUIT = 5;
    }

    /**
     * 群成员角色
     */
    public class MemberRole {

        public static ChangeQuickRedirect redirector;

        /**
         * Role names are plain strings that differ only in their text, so compare them with
         * equals.
         */
        public static final String ROLE_MODERATOR = "moderator";

        /**
         * 管理员
         */
        public static final String ROLE_ADMINISTRATOR = "administrator";

        public static final String ROLE_PARTICIPANT = "participant";

        /**
         * 员工
         */
        public static final String ROLE_EMPLOYEE = "employee";
    }

    /**
     * 群设置
     */
    public class SwitchState {

        public static ChangeQuickRedirect redirector;

        /**
         * A stored switch reads as off for 0 and on for 1; no other value is declared.
         */
        public static final int STATE_OFF = 0;

        public static final int STATE_ON = 1;
    }

    /**
     * 群提醒
     */
    public class NotifyType {

        public static ChangeQuickRedirect redirector;

        /**
         * AT消息
         */
        public static final String AT_MESSAGE = "am";

        /**
         * AT全部
         */
        public static final String AT_ALL = "atAll";

        /**
         * 已读回执
         */
        public static final String READ_RECEIPT = "readReceipt";

        /**
         * PIN and UNPIN are short codes, like AT_MESSAGE, QC and FEEDBACK, while the other keys
         * are spelled out; matching uses the exact string.
         */
        public static final String PIN = "pp";

        public static final String UNPIN = "un";

        /**
         * UI(ui):表明仅仅是界面层面的群操作
         */
        public static final String UI_UPDATE = "ui";

        /**
         * 转让群主
         */
        public static final String OWNER_TRANSFER = "ownerTransfer";

        /**
         * 管理员任免
         */
        public static final String APPOINT_ADMIN = "appointAdmin";

        /**
         * 实体群二码
         */
        public static final String QC = "qc";

        /**
         * 删除成员
         */
        public static final String REMOVE_MEMBER = "removeMember";

        /**
         * 反馈
         */
        public static final String FEEDBACK = "fb";
    }

    /**
     * Values 1, 2 and 4 are distinct powers of two, so each sets its own bit; 0 means normal and
     * -1 means unknown, and neither is one of those bits.
     */
    public class StatusCode {

        public static ChangeQuickRedirect redirector;

        /**
         * 群状态未知
         */
        public static final int STATUS_UNKNOWN = -1;

        /**
         * 群状态正常
         */
        public static final int STATUS_NORMAL = 0;

        /**
         * 用户活跃
         */
        public static final int STATUS_ACTIVE = 1;
        /**
         * 待确认
         */
        public static final int STATUS_PENDING = 2;
        /**
         * 锁定状态
         */
        public static final int STATUS_FLAG_LOCKED = 4;
    }

    public class AtConstants {

        public static ChangeQuickRedirect redirector;

        public static final String AT_TYPE = "at";

        /**
         * The two types are 1 and 2, and AT_NONE below is -1, a value distinct from both.
         */
        public static final int AT_TYPE_SINGLE = 1;
        public static final int AT_TYPE_MULTI = 2;

        public static final int AT_NONE = -1;

        /**
         * This is a table name, distinct from the at_me_info table that AtMeInfoDBProxy reads and
         * deletes from.
         */
        public static final String AT_TABLE = "xm_at";
    }
}
