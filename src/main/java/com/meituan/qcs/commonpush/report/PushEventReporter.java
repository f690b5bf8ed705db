/*
 * Turns push messages into analytics event parameters and hands them to one static EventTracker
 * set through setListener; every report method returns without work while no listener is set.
 * reportPush derives the notification, top-bar, pop-up and TTS flags from the message itself,
 * while reportPushStatus takes them from the caller. reportPushDetail, also reached through
 * reportPushContent, sends title, content and TTS data through trackEventFailure. Messages without
 * a version fill only push_type, while versioned ones fill push_type_new and the extra fields.
 */
package com.meituan.qcs.commonpush.report;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.commonpush.interfaces.EventTracker;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.commonpush.utils.PushCallbackHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PushEventReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Nullable
    private static EventTracker listener;

    public static void setListener(@Nullable EventTracker listener) {
        PushEventReporter.listener = listener;
    }

    public static void reportPush(CommonPushMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, "");
            return;
        }
        if (listener == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Without an extra block and its inner message the map stays empty, but the event is still
        // sent, so each call makes one event once a listener exists.
        if (message != null && message.extra != null && message.extra.message != null) {
            // An empty extra.version marks the older format: push_type is filled, and none of the
            // display flags, send time or biz type are added.
            if (TextUtils.isEmpty(message.extra.version)) {
                params.put("push_type_new", "");
                params.put("push_type", String.format(Locale.getDefault(),"",message.extra.message.dataType,message.extraContentType));
            } else {
                params.put("push_type_new", message.extra.messageDataType);
                params.put("push_type", "");
                // Title and content both empty give 0 for notification and top_bar; either one
                // non-empty gives 1 to both. For example, a title with empty content gives 1 and
                // 1.
                if (TextUtils.isEmpty(message.title) && TextUtils.isEmpty(message.content)) {
                    params.put("notification", 0);
                    params.put("top_bar", 0);
                } else {
                    params.put("notification", 1);
                    params.put("top_bar", 1);
                }
                // pop_up is 1 only when a commonAlert is attached; the next flag is 1 only for
                // non-empty ttsContent.
                if (message.extra.commonAlert != null) {
                    params.put("pop_up", 1);
                } else {
                    params.put("pop_up", 0);
                }
                if (!TextUtils.isEmpty(message.extra.ttsContent)) {
                    params.put("", 1);
                } else {
                    params.put("", 0);
                }
                params.put("push_send_time", message.extra.pushStartTime);
                params.put("push_biz_type", message.extra.pushSource);
            }
            params.put("push_message_id", message.extraDataMessageId);
            params.put("push_time", message.extraDataTime);
            params.put("scene_type", PushCallbackHolder.getPushStatus());
        }
        listener.trackEvent("", params);
    }

    public static void reportPushStatus(CommonPushMessage message, int notification, int topBar, int popUpStatus) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(notification), new Integer(topBar), new Integer(popUpStatus)}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(notification), new Integer(topBar), new Integer(popUpStatus)}, null, changeQuickRedirect, true, "");
            return;
        }
        if (listener == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Same branching as reportPush, but the three display flags are written exactly as passed,
        // and push_time and scene_type are not sent.
        if (message != null && message.extra != null && message.extra.message != null) {
            if (TextUtils.isEmpty(message.extra.version)) {
                params.put("push_type_new", "");
                params.put("push_type", String.format(Locale.getDefault(),"",message.extra.message.dataType,message.extraContentType));
            } else {
                params.put("push_type_new", message.extra.messageDataType);
                params.put("push_type", "");
                params.put("notification", notification);
                params.put("top_bar", topBar);
                params.put("pop_up", popUpStatus);
                params.put("push_send_time", message.extra.pushStartTime);
                params.put("push_biz_type", message.extra.pushSource);
            }
            params.put("push_message_id", message.extraDataMessageId);
        }
        listener.trackEvent("", params);
    }

    public static void reportPushContent(CommonPushMessage message, String pushTitle, String pushContent) {
        if (PatchProxy.isSupport(new Object[]{message, pushTitle, pushContent}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, pushTitle, pushContent}, null, changeQuickRedirect, true, "");
            return;
        }
        reportPushDetail(message, pushTitle, pushContent, "");
    }

    public static void reportPushDetail(CommonPushMessage message, String pushTitle, String pushContent, String ttsInfo) {
        if (PatchProxy.isSupport(new Object[]{message, pushTitle, pushContent, ttsInfo}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, pushTitle, pushContent, ttsInfo}, null, changeQuickRedirect, true, "");
            return;
        }
        if (listener == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Needs only message.extra, not extra.message, and skips the version check, so
        // push_type_new always comes from messageDataType.
        if (message != null && message.extra != null) {
            params.put("push_type", "");

            params.put("push_type_new", message.extra.messageDataType);
            params.put("push_message_id", message.extraDataMessageId);
            params.put("ttsPriority", TextUtils.isEmpty(ttsInfo) ? "" : ttsInfo);
            params.put("push_send_time", message.extra.pushStartTime);
            params.put("push_biz_type", message.extra.pushSource);
            // The caller's title becomes the map key and the content its value; a title equal to
            // one of the fixed keys above overwrites that entry.
            params.put(pushTitle, pushContent);
        }
        listener.trackEventFailure("", params);
    }
}
