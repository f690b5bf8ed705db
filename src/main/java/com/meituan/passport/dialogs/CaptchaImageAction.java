package com.meituan.passport.dialogs;

import android.graphics.Bitmap;
import android.widget.ImageView;
import rx.functions.Action1;

/**
 * A step of CaptchaDialogFragment's streams: a fetched captcha image is shown in the dialog.
 */
final class CaptchaImageAction {

    private CaptchaImageAction() {
    }

    static Action1<Object> create(ImageView image) {
        return bitmap -> image.setImageBitmap((Bitmap) bitmap);
    }
}
