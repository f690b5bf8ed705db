package com.meituan.passport.dialogs;

import android.widget.ImageView;
import rx.functions.Action1;

/**
 * A step of CaptchaDialogFragment's streams: the image view takes the visibility worked out.
 */
final class CaptchaImageVisibilityAction {

    private CaptchaImageVisibilityAction() {
    }

    static Action1<Integer> create(ImageView image) {
        return image::setVisibility;
    }
}
