package com.meituan.passport.dialogs;

import rx.Observable;
import rx.functions.Func1;

/**
 * A step of CaptchaDialogFragment's streams: a failed captcha image request falls back to the backup captcha service for the same token (fetchBackupCaptcha).
 */
final class BackupCaptchaFallback {

    private BackupCaptchaFallback() {
    }

    static Func1<Throwable, Observable<android.graphics.Bitmap>> create(String token) {
        return error -> CaptchaDialogFragment.fetchBackupCaptcha(token, error);
    }
}
