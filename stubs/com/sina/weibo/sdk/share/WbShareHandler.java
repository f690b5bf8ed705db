package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

import java.io.File;

/**
 * Stand-in for the Weibo SDK's share handler. Without the SDK, a message goes to the Weibo app
 * (package {@code com.sina.weibo}) as a plain share Intent: the text, the card's title and link,
 * and a local picture as a stream. With no Weibo app to take it, the share fails at once. The app's
 * answer comes back as a new Intent whose {@code _weibo_resp_errcode} is 0 (done), 1 (cancelled)
 * or 2 (failed).
 */
public class WbShareHandler {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
    public static final String EXTRA_APP_KEY = "_weibo_appKey";
    public static final int ERR_OK = 0;
    public static final int ERR_CANCEL = 1;
    public static final int ERR_FAIL = 2;

    private final Activity activity;
    private AuthInfo authInfo;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        authInfo = WbSdk.getAuthInfo();
        return authInfo != null;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WEIBO_PACKAGE);
        intent.setType("text/plain");
        StringBuilder text = new StringBuilder();
        if (message.textObject != null) {
            append(text, message.textObject.text);
            append(text, message.textObject.actionUrl);
            if (!TextUtils.isEmpty(message.textObject.title)) {
                intent.putExtra(Intent.EXTRA_TITLE, message.textObject.title);
            }
        }
        if (message.mediaObject != null) {
            append(text, message.mediaObject.title);
            append(text, message.mediaObject.actionUrl);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (message.imageObject != null && !TextUtils.isEmpty(message.imageObject.imagePath)) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(message.imageObject.imagePath)));
        }
        if (authInfo != null) {
            intent.putExtra(EXTRA_APP_KEY, authInfo.getAppKey());
        }
        if (authInfo == null || activity.getPackageManager().resolveActivity(intent, 0) == null) {
            if (activity instanceof WbShareCallback) {
                ((WbShareCallback) activity).onWbShareFail();
            }
            return;
        }
        activity.startActivity(intent);
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (callback == null) {
            return;
        }
        int code = intent == null ? ERR_FAIL : intent.getIntExtra(EXTRA_ERRCODE, ERR_FAIL);
        if (code == ERR_OK) {
            callback.onWbShareSuccess();
        } else if (code == ERR_CANCEL) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }

    private static void append(StringBuilder text, String part) {
        if (TextUtils.isEmpty(part)) {
            return;
        }
        if (text.length() > 0) {
            text.append(' ');
        }
        text.append(part);
    }
}
