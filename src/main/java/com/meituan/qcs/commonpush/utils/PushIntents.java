/*
 * Defines the extra keys, source types and result codes for push click-through intents, and builds
 * a VIEW intent for a destination URI carrying them. buildIntent returns null for an empty
 * destination. Otherwise it always records the source and result, and copies the message's type,
 * ids, send time and business source when the message and its extra are present. The intent is
 * bound to the app's own package, so only the app's components can match it.
 */
package com.meituan.qcs.commonpush.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 构建推送跳转用的Intent
 */
public class PushIntents {

    /**
     * Static hook for the PatchProxy guard in buildIntent.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * 推送类型
     */
    public static final String KEY_PUSH_TYPE = "push_type_new";
    /**
     * 推送ID
     */
    public static final String KEY_MESSAGE_ID = "push_message_id";
    /**
     * Carries message.extra.msgid, separate from KEY_MESSAGE_ID, which carries
     * message.extraDataMessageId.
     */
    public static final String KEY_MSG_ID = "push_msg_id";
    /**
     * 下发时间
     */
    public static final String KEY_SEND_TIME = "push_send_time";
    /**
     * 业务场景
     */
    public static final String KEY_BIZ_TYPE = "push_biz_type";
    /**
     * 推送来源
     */
    public static final String KEY_SOURCE = "common_push_source";
    /**
     * 推送结果
     */
    public static final String KEY_RESULT = "common_push_result";
    //推送来源

    /**
     * 系统通知
     */
    public static final String TYPE_NOTIFICATION = "notification";
    /**
     * Top Bar
     */
    public static final String TYPE_TOP_BAR = "top_bar";
    /**
     * Pop Up
     */
    public static final String TYPE_POP_UP = "pop_up";
    /**
     * TTS
     */
    public static final String TYPE_TTS = "tts";
    //推送结果

    public static final String STATUS_1 = "1";
    /**
     * Result codes written under KEY_RESULT; STATUS_1 and STATUS_1_ALT share the value "1", so a
     * receiver cannot tell them apart.
     */
    public static final String STATUS_0 = "0";
    public static final String STATUS_1_ALT = "1";
    public static final String STATUS_2 = "2";
    public static final String STATUS_3 = "3";
    public static final String STATUS_4 = "4";
    public static final String STATUS_5 = "5";

    public static Intent buildIntent(Context context, String dest, String source, String result, CommonPushMessage message) {
        if (PatchProxy.isSupport(new Object[]{context, dest, source, result, message}, null, redirect, true, "e9b89fb83e708761f5c87cd8d29843a3", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, dest, source, result, message}, null, redirect, true, "e9b89fb83e708761f5c87cd8d29843a3");
        }
        // isEmpty covers both null and the empty string, so callers must handle a null Intent.
        if (TextUtils.isEmpty(dest)) {
            return null;
        }
        final Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // Source and result are put even when they are null.
        intent.putExtra(PushIntents.KEY_SOURCE, source);
        intent.putExtra(PushIntents.KEY_RESULT, result);
        // Only the message and its extra block are null-checked; each field is copied as it is.
        if (message != null && message.extra != null) {
            intent.putExtra(PushIntents.KEY_PUSH_TYPE, message.extra.messageDataType);
            intent.putExtra(PushIntents.KEY_MESSAGE_ID, message.extraDataMessageId);
            intent.putExtra(PushIntents.KEY_SEND_TIME, message.extra.pushStartTime);
            intent.putExtra(PushIntents.KEY_BIZ_TYPE, message.extra.pushSource);
            intent.putExtra(PushIntents.KEY_MSG_ID, message.extra.msgid);
        }
        // Restricting to this package keeps other apps from resolving the intent.
        intent.setPackage(context.getPackageName());
        // Uri.parse does no validation; if no activity in the package matches, starting the intent
        // throws ActivityNotFoundException.
        intent.setData(Uri.parse(dest));
        return intent;
    }
}
