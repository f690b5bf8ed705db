/*
 * Maps a native detection result onto the shared result type: a code, a CERT entry and optionally
 * a REMARK entry, and an ARGB bitmap of the crop on success.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import android.graphics.Bitmap;

import com.meituan.android.edfu.cardscanner.detector.DetectResult;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;

import java.nio.ByteBuffer;

public class DetectResultConverter implements ResultConverter<DetectResult> {

    @Override
    public MultiInspectResult convert(DetectResult src) {
        MultiInspectResult dst = new MultiInspectResult();
        // No detection, such as when no handle was loaded, yields code -1 with no entries.
        if (src == null) {
            dst.code = -1;
            return dst;
        }

        dst.code = 0;

        if (src.withRemark) {
            // A result code of 12 is reported against REMARK with CERT as 0; any other code goes
            // to CERT with REMARK as 0.
            if (src.resultCode == 12) {
                dst.appendResult(LocalAlgorithm.CERT.getValue(), 0, 1.0f);
                dst.appendResult(LocalAlgorithm.REMARK.getValue(), 12, 1.0f);
            } else {
                dst.appendResult(LocalAlgorithm.CERT.getValue(), src.resultCode, 1.0f);
                dst.appendResult(LocalAlgorithm.REMARK.getValue(), 0, 1.0f);
            }
        } else {
            dst.appendResult(LocalAlgorithm.CERT.getValue(), src.resultCode, 1.0f);
        }

        if (src.resultCode == 0 && src.crop != null) {
            ByteBuffer buffer = ByteBuffer.wrap(src.crop);
            buffer.rewind();
            // crop is read as packed ARGB_8888 pixels, so it must hold at least width*height*4
            // bytes.
            Bitmap bitmap = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            dst.image = bitmap;
        }

        return dst;
    }
}
