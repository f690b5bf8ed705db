package com.meituan.android.edfu.cardscanner.maskview;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

/**
 * Steps of one inspected frame, as InspectController reports them to its mask.
 */
public interface MaskCallback {
    /** @return true to send the frame to recognition */
    boolean onInspect(RawImage image, MultiInspectResult result, boolean isPreview);

    void onUpload();

    void onStop();

    void onResult(RawImage origin, MultiInspectResult result, RecognizeResult recognizeResult);

    void onDismiss();
}
