/*
 * Holds one detector input as public fields: raw bytes, a RawImage and a float array.
 */
package com.meituan.android.edfu.cardscanner.detector;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.robust.ChangeQuickRedirect;

public class DetectorData {

    public static ChangeQuickRedirect patchRedirect;
    public byte[] data = null;
    public RawImage image = null;
    public float[] floats;
}
