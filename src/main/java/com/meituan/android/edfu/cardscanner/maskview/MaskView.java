package com.meituan.android.edfu.cardscanner.maskview;

import android.view.KeyEvent;
import android.view.View;

import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

/**
 * The view laid over the camera preview of a scanner page.
 */
public interface MaskView {
    View createView();

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onRecognized(RecognizeResult result);
}
