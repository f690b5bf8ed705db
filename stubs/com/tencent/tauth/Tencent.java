package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Tencent (QQ) open SDK entry. There is no QQ app here: an activity result is
 * handed to the listener as done (RESULT_OK, with the result intent) or cancelled (any other
 * code). Returns whether a listener was told.
 */
public final class Tencent {
    private Tencent() {
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data);
        } else {
            listener.onCancel();
        }
        return true;
    }
}
