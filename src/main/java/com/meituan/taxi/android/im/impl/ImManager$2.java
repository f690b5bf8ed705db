package com.meituan.taxi.android.im.impl;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;

import rx.Subscriber;

/**
 * Hands each new push token to the IM client; an empty one is skipped.
 */
public final class ImManager$2 extends Subscriber<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ImManager imManager;

    public ImManager$2(ImManager imManager) {
        this.imManager = imManager;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable th) {
    }

    @Override
    public final void onNext(String pushToken) {
        if (!TextUtils.isEmpty(pushToken)) {
            this.imManager.imClient.setPushToken(pushToken);
        }
    }
}
