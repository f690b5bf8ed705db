package com.lansalix.vadsdk.custom;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Stand-in for the VAD SDK's model loader: reads the asset "vad/model.bin" when the app ships
 * one; else hands the stand-in engine its plain parameters (speech energy threshold, then minimum
 * speech frames), which is all that {@link com.lansalix.vadsdk.nativelib.NativeVad} reads.
 */
public class CustomModelHelper {
    public static final String MODEL_ASSET = "vad/model.bin";

    public static byte[] getVADModelData(Context context) {
        try (InputStream in = context.getAssets().open(MODEL_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            // threshold 500 (mean absolute amplitude), at least 3 frames of 10 ms
            return new byte[]{0x01, (byte) 0xF4, 0x03};
        }
    }
}
