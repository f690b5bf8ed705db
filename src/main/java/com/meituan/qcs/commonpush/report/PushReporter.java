/*
 * Feeds each pushed message into a DisplayUtils object, tagged with app and OS version, device
 * type and channel name. When the message has an extra block, it also adds the message type and a
 * JSON extra with ids and a date, then calls send. init builds the shared instance that
 * getInstance returns, so getInstance gives null before init. A missing Application or MessageInfo
 * leaves the reporter null, and every later call then does nothing.
 */
package com.meituan.qcs.commonpush.report;

import android.app.Application;
import android.os.Build;
import android.support.annotation.Nullable;

import com.meituan.qcs.commonpush.interfaces.MessageInfo;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.commonpush.utils.AppVersionHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;

@Deprecated
public class PushReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static PushReporter instance;
    @Nullable
    private DisplayUtils reporter;
    @Nullable
    private Application application;
    @Nullable
    private MessageInfo callback;

    public static PushReporter getInstance() {
        return instance;
    }

    public static void init(@Nullable Application application, @Nullable MessageInfo callback) {
        if (PatchProxy.isSupport(new Object[]{application, callback}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application, callback}, null, changeQuickRedirect, true, "");
            return;
        }
        // Each init call replaces the shared instance with a new one built from the given
        // arguments.
        instance = new PushReporter(application, callback);
    }

    public PushReporter(@Nullable Application application, @Nullable MessageInfo callback) {
        if (PatchProxy.isSupport(new Object[]{application, callback}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application, callback}, this, changeQuickRedirect, false, "");
            return;
        }
        // With either argument null, all three fields stay null, and setEnabled and reportMessage
        // then return early.
        if (callback == null || application == null) {
            return;
        }
        reporter = new DisplayUtils(callback.getVersionCode(), application);
        this.application = application;
        this.callback = callback;
    }

    public void setEnabled(boolean enable) {
        // The boolean is passed to PatchProxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{enable ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{enable ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "");
            return;
        }
        if (reporter == null) {
            return;
        }
        reporter.setEnabled(enable);
    }

    public void reportMessage(int channel, CommonPushMessage message) {
        if (PatchProxy.isSupport(new Object[]{channel, message}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{channel, message}, this, changeQuickRedirect, false, "");
            return;
        }
        if (reporter == null) {
            return;
        }
        reporter.addValues("common_push_client", Arrays.<Float>asList(1f));
        reporter.addTags("appVersion", AppVersionHelper.getVersionName(application));
        reporter.addTags("osVersion", Build.VERSION.RELEASE);
        reporter.addTags("deviceType", "android");
        reporter.addTags("channel", ChannelNames.getChannelName(channel));
        // Without an extra block only the fixed tags go in, and no JSON extra is built.
        if (message != null && message.extra != null) {
            reporter.addTags("messageDataType", message.extra.messageDataType);
            JSONObject tags = new JSONObject();
            // Any exception while filling the JSON is swallowed; entries put before the failing
            // step still go into addExtra.
            try {
                if (callback != null) {
                    tags.put("driverId", callback.getVersionName());
                }
                tags.put("msgId", message.extra.msgid);
                SimpleDateFormat format = new SimpleDateFormat("", Locale.getDefault());
                tags.put("date", format.format(message.extraDataTime));
            } catch (Exception e) {
            }
            reporter.addExtra(tags.toString());
        }
        // send runs even when the message or its extra is null, so every call after a successful
        // init reaches it.
        reporter.send();
    }
}
