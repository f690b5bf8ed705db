/*
 * Holds the relative endpoint paths the IM client calls over HTTP, grouped by service area, plus
 * one helper that turns a path into a full URL. The helper reads the base address from
 * DisplayUtils settings on every call, so a changed setting affects only later calls. Before that,
 * it asks PatchProxy whether the shared changeQuickRedirect hook takes the call; if it does, the
 * dispatched value is returned and the settings are never read.
 */
package com.sankuai.xm.im.http;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.network.setting.DisplayUtils;

public class ApiPaths {
    /**
     * These three read-status paths share the pubread v1 prefix; the last differs from the second
     * only by its ByAppId suffix.
     */
    public static final String OPPOSITE_TENANT_CONFIG_PATH = "/pubread/v1/user/chat/config/tenant/opposite";
    public static final String OPPOSITE_READ_LIST_PATH = "/pubread/v1/user/chat/opposite/getReadList";
    public static final String OPPOSITE_READ_LIST_BY_APP_ID_PATH = "/pubread/v1/user/chat/opposite/getReadListByAppId";

    public static final String GROUP_RECEIPT_CONFIG_PATH = "/receipt/api/v1/group/config";
    public static final String GROUP_RECEIPT_LIST_PATH = "/receipt/api/v1/group/list";
    
    /**
     * Unlike every other constant, this is a format template with two %s placeholders, so it is
     * not a usable path until both are filled.
     */
    public static final String EMOTION_PATH_FORMAT = "/xs/v2/emotion/%s?t=%s";
    public static final String USER_INFO_PATH = "/uinfo/api/v1/user/get";
    public static final String PUB_INFO_SIMPLE_PATH = "/pubinfo/info/v1/get/simple";
    public static final String GROUP_INFO_PATH = "/ginfo/api/v1/get";
    public static final String SOCKET_MESSAGE_PATH = "/sdk/socket/message";
    public static final String USER_MSG_LINK_PATH = "/uinfo/api/v1/msg/link";
    public static final String GROUP_MSG_LINK_PATH = "/ginfo/api/v1/msg/link";
    public static final String USER_SHARE_PATH = "/pubapi/user/v1/share";
    public static final String CHAT_ADDITION_QUERY_PATH = "/msg/api/chat/v1/addition/query";
    public static final String PUB_ADDITION_QUERY_PATH = "/msg/api/pub/v1/addition/query";
    public static final String CHAT_ADDITION_CONFIG_PATH = "/msg/api/chat/v1/addition/config";
    public static final String PUB_ADDITION_CONFIG_PATH = "/msg/api/pub/v1/addition/config";
    /**
     * Most endpoints come in chat and pub pairs, but the pairs can differ in version or segments,
     * for example v3 here against v1 on the next line, so a pub path cannot be made from its chat
     * twin by swapping one word.
     */
    public static final String CHAT_CHATLIST_INFO_PATH = "/msg/api/chat/v3/chatlist/info";
    public static final String PUB_CHATLIST_INFO_PATH = "/msg/api/pub/v1/chatlist/info";
    /**
     * Static hook read by buildUrl; while it is null or PatchProxy declines the call, buildUrl
     * runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String CHAT_APP_ID_CHATLIST_PATH = "/msg/api/chat/v3/chatlist/appid";
    public static final String PUB_CHATLIST_PATH = "/msg/api/pub/v1/chatlist";
    public static final String CHAT_CHATLIST_DELETE_PATH = "/msg/api/chat/v3/chatlist/del";
    public static final String PUB_CHATLIST_DELETE_PATH = "/msg/api/pub/v1/chatlist/del";
    public static final String CHAT_PREVIOUS_MESSAGE_PATH = "/msg/api/chat/v3/message/previous";
    public static final String PUB_PREVIOUS_MESSAGE_PATH = "/msg/api/pub/v3/message/previous";
    public static final String CHAT_RECENT_1V1_PATH = "/msg/api/chat/v1/recent/1v1";
    public static final String CHAT_HISTORY_CHANNEL_RANGE_PATH = "/msg/api/chat/v3/history/channel/range";
    public static final String CHAT_RECENT_GROUP_PATH = "/msg/api/chat/v1/recent/group";
    public static final String CHAT_SINGLE_MESSAGE_PATH = "/msg/api/chat/v1/message/single";
    public static final String DIALOG_SEARCH_PATH = "/search/api/v4/msg/dialog";
    public static final String FILE_MSG_PATH = "/fusion/file-msg/v1/files/msg.json";
    public static final String GROUP_OCCUPANT_JOIN_TIME_PATH = "/ginfo/api/v1/occupant/jointime";
    public static final String PUB_RECENT_CHAT_PATH = "/msg/api/pub/v1/recent/chat";
    public static final String PUB_HISTORY_CHAT_RANGE_PATH = "/msg/api/pub/v3/history/chat/range";
    public static final String CHAT_MESSAGE_EXIST_PATH = "/msg/api/chat/v3/message/exist";
    public static final String PUB_MESSAGE_EXIST_PATH = "/msg/api/pub/v3/message/exist";
    public static final String CHAT_HISTORY_REVERSE_BY_ID_PATH = "/msg/api/chat/v1/history/reverse/byid";
    /**
     * This pub path has an extra chat segment that its chat twin on the line above lacks.
     */
    public static final String PUB_HISTORY_REVERSE_BY_ID_PATH = "/msg/api/pub/v1/history/chat/reverse/byid";
    public static final String READ_LIST_PATH = "/read/api/v2/list";
    public static final String PUB_UNREAD_BY_APP_ID_PATH = "/pubread/v3/user/chat/getUnread/byAppId";
    public static final String RECEIPT_LIST_PATH = "/receipt/api/v1/list";
    public static final String RECEIPT_COUNT_PATH = "/receipt/api/v1/count";
    public static final String IM_OPPOSITE_READ_CONFIG_PATH = "/msg/api/read/v1/config/im/opposite";
    public static final String OPPOSITE_UNREAD_BOTH_CHATS_PATH = "/msg/api/read/v1/opposite/im/unread/bothchats";

    // Prefixes the given path with the configured server base address.
    public static String buildUrl(String path) {
        // The arguments are boxed into an array so PatchProxy can check and forward them to a
        // patched implementation.
        Object[] args = {path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "9430a7fcbedfaaf3cc61e89b77269897", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "9430a7fcbedfaaf3cc61e89b77269897");
        }
        // The path is appended as-is, with no separator added: a base B gives B +
        // "/uinfo/api/v1/user/get". Every path here starts with a slash, so a base ending in one
        // would give a double slash, and a null path appends the text "null".
        return DisplayUtils.getInstance().getSetting().getBaseUrl(false) + path;
    }

}
