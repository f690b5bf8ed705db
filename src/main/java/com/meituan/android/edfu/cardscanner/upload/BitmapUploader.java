/*
 * Uploader for still-photo results. getScene returns photo, so config.photo decides whether it may
 * upload. uploadResult works out whether the multi-part inspection passed and asks shouldUpload
 * with that outcome. If allowed, it converts the bitmap to a RawImage without resizing and sends
 * it straight to the monitor with the result's log message.
 */
package com.meituan.android.edfu.cardscanner.upload;

import android.graphics.Bitmap;

import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.PartInspectResult;
import com.meituan.android.edfu.cardscanner.utils.ImageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.Map;

public class BitmapUploader extends BaseUploader<Bitmap> {
    /**
     * Redirect hook for this class's own methods. The base class checks its own separate field.
     */
    public static ChangeQuickRedirect changeQuickRedirect10;

    public BitmapUploader(RecognizeConfig recognizeConfig) {
        super(recognizeConfig);
        if (PatchProxy.isSupport(new Object[]{recognizeConfig}, this, changeQuickRedirect10, false, "41f7c37a9b43cf66a9ed5f59c4a41d04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recognizeConfig}, this, changeQuickRedirect10, false, "41f7c37a9b43cf66a9ed5f59c4a41d04");
        }
    }

    @Override
    public String getScene() {
        return "photo";
    }

    @Override
    public void uploadResult(Bitmap bitmap, MultiInspectResult multiInspectResult) {
        boolean z;
        if (PatchProxy.isSupport(new Object[]{bitmap, multiInspectResult}, this, changeQuickRedirect10, false, "b8d9674c169000d6dbec97146b4bb7b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, multiInspectResult}, this, changeQuickRedirect10, false, "b8d9674c169000d6dbec97146b4bb7b3");
            return;
        }
        // passed only when every part check returned code 0
        if (multiInspectResult.result != null) {
            // The scan stops at the first part with a nonzero code, and an empty map counts as
            // passed. For example, codes 0 and 0 pass, while 0 and 3 fail.
            Iterator<Map.Entry<Integer, PartInspectResult>> it = multiInspectResult.result.entrySet().iterator();
            while (true) {
                if (it.hasNext()) {
                    Map.Entry<Integer, PartInspectResult> next = it.next();
                    if (next.getValue().code != 0) {
                        z = false;
                        break;
                    }
                } else {
                    z = true;
                    break;
                }
            }
        } else {
            // A null result map also counts as passed.
            z = true;
        }
        // multiInspectResult must not be null, because its result field and log message are read
        // unconditionally.
        if (shouldUpload(z)) {
            uploadDirectly(ImageUtils.bitmapToRawImageNoResize(bitmap), multiInspectResult.getMsgForCvLog());
        }
    }
}
