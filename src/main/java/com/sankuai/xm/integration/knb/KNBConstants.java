/*
 * Holds the string and integer constants used by the KNB bridge, grouped into nested static
 * classes that have no behaviour of their own. The top level names platform types. JsApiName and
 * EventName hold bridge names, and every one of those values begins with "dxsdk.". The other
 * groups hold parameter keys, session type strings and small integer codes for statuses, types,
 * levels and errors. Every class here, nested ones included, declares a static patchRedirect field
 * of the Robust ChangeQuickRedirect type beside its constants.
 */
package com.sankuai.xm.integration.knb;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 静态常量类
 */
public class KNBConstants {
    /**
     * Static hook of the Robust ChangeQuickRedirect type, the same field each nested class
     * declares; KNBProxy shows how such a field is checked through PatchProxy before a method body
     * runs.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * 平台名称
     */
    public static final String WEB_TYPE = "web";
    /**
     * Platform names are plain lowercase strings; DXSDK_TYPE is the same text as the prefix before
     * the dot in every JsApiName and EventName value.
     */
    public static final String DXSDK_TYPE = "dxsdk";
    public static final String MRN_TYPE = "mrn";
    public static final String PICASSO_TYPE = "picasso";
    public static final String MTFLUTTER_TYPE = "mtflutter";

    /**
     * Bridge method names; each value is "dxsdk." followed by a lowerCamel method name, and no two
     * constants share a value.
     */
    public static class JsApiName {
        public static ChangeQuickRedirect patchRedirect;
        //下载相关
        public static final String ADD_DOWNLOAD = "dxsdk.addDownload";
        public static final String CANCEL_DOWNLOAD = "dxsdk.cancelDownload";

        //语音、文件及对端状态相关
        public static final String START_AUDIO_RECORD = "dxsdk.startAudioRecord";
        public static final String STOP_AUDIO_RECORD = "dxsdk.stopAudioRecord";
        public static final String RECORD_DURATION = "dxsdk.recordDuration";
        public static final String RECORD_AMPLITUDE = "dxsdk.recordAmplitude";
        public static final String PLAY_VOICE = "dxsdk.playVoice";
        public static final String STOP_PLAY_VOICE = "dxsdk.stopPlayVoice";
        public static final String SAVE_FOLDER_DIR = "dxsdk.saveFolderDir";
        public static final String SAVE_FILE_PATH  = "dxsdk.saveFilePath";
        public static final String URI_TO_MEDIA_PATH  = "dxsdk.uriToMediaPath";
        /**
         * The opposite names form three parallel triples, for person, group and pub, each with an
         * isSupport, send and query variant; EventName has a matching PERSON_OPPOSITE,
         * GROUP_OPPOSITE and PUB_OPPOSITE.
         */
        public static final String IS_SUPPORT_PERSON_OPPOSITE = "dxsdk.isSupportPersonOpposite";
        public static final String SEND_PERSON_OPPOSITE = "dxsdk.sendPersonOpposite";
        public static final String QUERY_PERSON_OPPOSITE = "dxsdk.queryPersonOpposite";
        public static final String IS_SUPPORT_GROUP_OPPOSITE = "dxsdk.isSupportGroupOpposite";
        public static final String SEND_GROUP_OPPOSITE = "dxsdk.sendGroupOpposite";
        public static final String QUERY_GROUP_OPPOSITE = "dxsdk.queryGroupOpposite";
        public static final String IS_SUPPORT_PUB_OPPOSITE = "dxsdk.isSupportPubOpposite";
        public static final String SEND_PUB_OPPOSITE = "dxsdk.sendPubOpposite";
        public static final String QUERY_PUB_OPPOSITE = "dxsdk.queryPubOpposite";
        public static final String GET_VCARD = "dxsdk.getVcard";
        public static final String OPEN_DXSDK_EVENT = "dxsdk.openDXSDKEvent";

        //事件相关
        public static final String REGISTER_DXSDK_EVENT = "dxsdk.registerDXSDKEvent";
        public static final String UNREGISTER_DXSDK_EVENT = "dxsdk.unregisterDXSDKEvent";
        //初始化相关
        public static final String INIT = "dxsdk.init";
        //登录相关
        public static final String LOGIN_PASSPORT = "dxsdk.loginPassport";
        public static final String LOGIN_UID = "dxsdk.loginUid";
        public static final String LOGIN_CANCEL = "dxsdk.loginCancel";
        public static final String LOGOUT = "dxsdk.logout";
        public static final String SET_ALLOW_BACKGROUND_LOGIN = "dxsdk.setAllowBackgroundLogin";
        public static final String GET_MY_DX_UID = "dxsdk.getMyDXUid";
        public static final String IS_DXSDK_LOGIN = "dxsdk.isDXSDKLogin";
        //Session相关
        public static final String ENTER_SESSION = "dxsdk.enterSession";
        public static final String LEAVE_SESSION = "dxsdk.leaveSession";
        public static final String READ_SESSION = "dxsdk.readSession";
        public static final String DELETE_SESSION = "dxsdk.deleteSession";
        public static final String GET_SESSION_LIST = "dxsdk.getSessionList";
        public static final String GET_SESSION_LIST_UNREAD_COUNT = "dxsdk.getSessionListUnreadCount";
        public static final String CLEAN_SESSIONS = "dxsdk.cleanSessions";
        //Message相关
        public static final String GET_MESSAGES = "dxsdk.getMessages";
        public static final String GET_MESSAGE_BY_UUID = "dxsdk.getMessageByUUID";
        public static final String SEND_MESSAGE = "dxsdk.sendMessage";
        public static final String RESEND_MESSAGE = "dxsdk.resendMessage";
        public static final String INSERT_LOCAL_MESSAGE = "dxsdk.insertLocalMessage";
        public static final String UPDATE_LOCAL_MESSAGE = "dxsdk.updateLocalMessage";
        public static final String DELETE_LOCAL_MESSAGE = "dxsdk.deleteLocalMessage";
        public static final String CANCEL_MESSAGE = "dxsdk.cancelMessage";
    }

    /**
     * A separate set from JsApiName with no value in common, even though both use the same prefix;
     * for example AUDIO_RECORD is "dxsdk.audioRecord", while the recording entries in JsApiName
     * are startAudioRecord and stopAudioRecord.
     */
    public static class EventName {
        public static ChangeQuickRedirect patchRedirect;
        public static final String LOGIN_STATUS = "dxsdk.loginStatus";
        public static final String MESSAGES = "dxsdk.messages";
        public static final String HANDLE_OFFLINE_SUCCESS = "dxsdk.handleOfflineSuccess";
        public static final String MESSAGES_STATUS_CHANGE = "dxsdk.messagesStatusChange";
        public static final String SESSIONS_CHANGE = "dxsdk.sessionsChange";
        public static final String MEDIA_DOWNLOAD = "dxsdk.mediaDownload";
        public static final String AUDIO_RECORD = "dxsdk.audioRecord";
        public static final String AUDIO_PLAY = "dxsdk.audioPlay";
        public static final String PERSON_OPPOSITE = "dxsdk.personOpposite";
        public static final String GROUP_OPPOSITE = "dxsdk.groupOpposite";
        public static final String PUB_OPPOSITE = "dxsdk.pubOpposite";
    }

    /**
     * Parameter keys are bare lowerCamel strings with no "dxsdk." prefix.
     */
    public static class ParamKey {
        public static ChangeQuickRedirect patchRedirect;
        public static final String TIME_RANGE = "timeRange";
        public static final String MID = "mid";
    }

    /**
     * Each value is the exact text, hyphens included; the three custom types are hyphenated, for
     * example "custom-pub-service", while the first four are single words.
     */
    public static class SessionType {
        public static ChangeQuickRedirect patchRedirect;
        public static final String USER = "user";
        public static final String GROUP = "group";
        public static final String PUB = "pub";
        public static final String CS = "cs";
        public static final String CUSTOM_PEER = "custom-peer";
        public static final String CUSTOM_PUB_SERVICE = "custom-pub-service";
        public static final String CUSTOM_PUB_PROXY = "custom-pub-proxy";
    }

    /**
     * Ten codes, where each TYPE_n equals n, from TYPE_1 = 1 to TYPE_10 = 10; there is no TYPE_0.
     */
    public static class MessageType {
        public static ChangeQuickRedirect patchRedirect;
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
        public static final int TYPE_4 = 4;
        public static final int TYPE_5 = 5;
        public static final int TYPE_6 = 6;
        public static final int TYPE_7 = 7;
        public static final int TYPE_8 = 8;
        public static final int TYPE_9 = 9;
        public static final int TYPE_10 = 10;
    }

    /**
     * Four codes, STATE_0 to STATE_3, each equal to its suffix; DownloadStatus, RecordStatus and
     * PlayStatus reuse the same four values, so an integer alone does not show which group it
     * comes from.
     */
    public static class MessageStatus {
        public static ChangeQuickRedirect patchRedirect;
        public static final int STATE_0 = 0;
        public static final int STATE_1 = 1;
        public static final int STATE_2 = 2;
        public static final int STATE_3 = 3;
    }

    /**
     * Same four values, 0 to 3, as MessageStatus, under a separate class name.
     */
    public static class DownloadStatus {
        public static ChangeQuickRedirect patchRedirect;
        public static final int STATE_0 = 0;
        public static final int STATE_1 = 1;
        public static final int STATE_2 = 2;
        public static final int STATE_3 = 3;
    }

    /**
     * Again the values 0 to 3, so a record state of 2 and a download state of 2 compare equal as
     * plain ints.
     */
    public static class RecordStatus {
        public static ChangeQuickRedirect patchRedirect;
        public static final int STATE_0 = 0;
        public static final int STATE_1 = 1;
        public static final int STATE_2 = 2;
        public static final int STATE_3 = 3;
    }

    /**
     * Same 0 to 3 range as the other status groups.
     */
    public static class PlayStatus {
        public static ChangeQuickRedirect patchRedirect;
        public static final int STATE_0 = 0;
        public static final int STATE_1 = 1;
        public static final int STATE_2 = 2;
        public static final int STATE_3 = 3;
    }

    /**
     * Seven codes from TYPE_0 = 0 to TYPE_6 = 6; unlike MessageType, this group starts at zero.
     */
    public static class OppositeType {
        public static ChangeQuickRedirect patchRedirect;
        public static final int TYPE_0 = 0;
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
        public static final int TYPE_4 = 4;
        public static final int TYPE_5 = 5;
        public static final int TYPE_6 = 6;
    }

    /**
     * Three levels, 0 to 2, where each VALUE_n equals n.
     */
    public static class ValueLevel {
        public static ChangeQuickRedirect patchRedirect;
        public static final int VALUE_0 = 0;
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
    }

    /**
     * Two values, 0 and 1; ClickType.VALUE_1 and ValueLevel.VALUE_1 are both 1 but belong to
     * different groups.
     */
    public static class ClickType {
        public static ChangeQuickRedirect patchRedirect;
        public static final int VALUE_0 = 0;
        public static final int VALUE_1 = 1;
    }

    /**
     * 错误码
     */
    public static class ErrorCode {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * CODE_CUSTOM stands apart at 19000, far above the numbered run that ends at 10012, so it
         * cannot equal any numbered code.
         */
        public static final int CODE_CUSTOM = 19000;
        /**
         * Numbered codes are consecutive from 10000, with CODE_n equal to 9999 + n; for example
         * CODE_13 is 9999 + 13 = 10012.
         */
        public static final int CODE_1 = 10000;
        public static final int CODE_2 = 10001;
        public static final int CODE_3 = 10002;
        public static final int CODE_4 = 10003;
        public static final int CODE_5 = 10004;
        public static final int CODE_6 = 10005;
        public static final int CODE_7 = 10006;
        public static final int CODE_8 = 10007;
        public static final int CODE_9 = 10008;
        public static final int CODE_10 = 10009;
        public static final int CODE_11 = 10010;
        public static final int CODE_12 = 10011;
        public static final int CODE_13 = 10012;
    }
}
