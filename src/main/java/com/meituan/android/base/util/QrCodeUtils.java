package com.meituan.android.base.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Hashtable;

public class QrCodeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null for null or empty content or when encoding fails. width * height ints are
     * allocated up front, so 1000 x 1000 needs about 4 MB before the bitmap itself.
     */
    public static Bitmap createQrCodeBitmap(String content, int width, int height) {
        Object[] objArr = {content, Integer.valueOf(width), Integer.valueOf(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8e1f79cfb8f8fe817279b243cdf4f3f9", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8e1f79cfb8f8fe817279b243cdf4f3f9");
        }
        try {
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            Hashtable hashtable = new Hashtable();
            // Encodes non-ASCII content as UTF-8 bytes.
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hashtable);
            int[] iArr = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black; all other pixels become opaque white
                        // (-1).
                        iArr[(y * width) + x] = -16777216;
                    } else {
                        iArr[(y * width) + x] = -1;
                    }
                }
            }
            // RGB_565 has no alpha and uses 2 bytes per pixel, which is enough for pure black and
            // white.
            Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            createBitmap.setPixels(iArr, 0, width, 0, 0, width, height);
            return createBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
