package com.sankuai.android.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

/**
 * Stand-in for the maker's share SDK entry point: without the channels' own SDKs, a share is an
 * ACTION_SEND text Intent (title as subject; text and link as body) aimed at the channel's app.
 * The listener hears FAILED when nothing can take the Intent, COMPLETE once it is handed over.
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    public static void share(Context context, IShareBase.ShareType type, ShareBaseBean bean,
                             OnShareListener listener) {
        if (context == null || bean == null) {
            notifyResult(listener, type, OnShareListener.ShareStatus.FAILED);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, bean.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, body(bean));
        String target = packageOf(type);
        if (target != null) {
            intent.setPackage(target);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            notifyResult(listener, type, OnShareListener.ShareStatus.FAILED);
            return;
        }
        context.startActivity(intent);
        notifyResult(listener, type, OnShareListener.ShareStatus.COMPLETE);
    }

    private static String body(ShareBaseBean bean) {
        String text = bean.getText() == null ? "" : bean.getText();
        if (TextUtils.isEmpty(bean.getActionUrl())) {
            return text;
        }
        return TextUtils.isEmpty(text) ? bean.getActionUrl() : text + " " + bean.getActionUrl();
    }

    private static String packageOf(IShareBase.ShareType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case WEIXIN_FRIEDN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            case SINA_WEIBO:
                return "com.sina.weibo";
            default:
                return null;
        }
    }

    private static void notifyResult(OnShareListener listener, IShareBase.ShareType type,
                                     OnShareListener.ShareStatus status) {
        if (listener != null) {
            listener.onShareResult(type, status);
        }
    }
}
