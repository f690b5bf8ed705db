package com.meituan.passport.dialogs;

import android.view.View;
import rx.functions.Action1;

/**
 * A step of CaptchaDialogFragment's streams: the progress view takes the visibility worked out.
 */
final class LoadingProgressVisibilityAction {

    private LoadingProgressVisibilityAction() {
    }

    static Action1<Integer> create(View progress) {
        return progress::setVisibility;
    }
}
