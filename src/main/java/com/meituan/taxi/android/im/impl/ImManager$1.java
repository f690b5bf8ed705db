package com.meituan.taxi.android.im.impl;

import com.meituan.robust.ChangeQuickRedirect;

import rx.Subscriber;

/**
 * Follows the driver's login status: on login the driver is bound and IM connects, on logout IM
 * disconnects.
 */
public final class ImManager$1 extends Subscriber<Boolean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ImManager imManager;

    public ImManager$1(ImManager imManager) {
        this.imManager = imManager;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable th) {
    }

    @Override
    public final void onNext(Boolean loggedIn) {
        if (Boolean.TRUE.equals(loggedIn)) {
            this.imManager.bindUser();
            this.imManager.connect();
        } else {
            this.imManager.disconnect();
        }
    }
}
