/*
 * Renders text into barcode bitmaps with ZXing using UTF-8 encoding. createQrCodeBitmap draws a QR
 * code over exactly the requested width by height grid in black on opaque white, and returns null
 * for empty text. createQrBitmap takes any format, sizes the bitmap to the matrix ZXing returns,
 * and leaves unset pixels transparent. Both return null when encoding throws WriterException.
 */
package com.meituan.android.base.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Hashtable;

public class QrCodeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bitmap createQrCodeBitmap(String content, int width, int height) {
        Object[] objArr = {content, Integer.valueOf(width), Integer.valueOf(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8e1f79cfb8f8fe817279b243cdf4f3f9", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8e1f79cfb8f8fe817279b243cdf4f3f9");
        }
        try {
            // Empty or null text returns null before any encoding is attempted.
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            Hashtable hashtable = new Hashtable();
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hashtable);
            // Pixels are laid out row-major: with width 3, the cell at x=1, y=2 lands at index
            // 2*3+1 = 7.
            int[] iArr = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // -16777216 is 0xFF000000, opaque black, and -1 is 0xFFFFFFFF, opaque
                        // white.
                        iArr[(y * width) + x] = -16777216;
                    } else {
                        iArr[(y * width) + x] = -1;
                    }
                }
            }
            // RGB_565 has no alpha channel, which suits a fully opaque black-and-white image and
            // takes half the memory of ARGB_8888.
            Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            createBitmap.setPixels(iArr, 0, width, 0, 0, width, height);
            return createBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 创建条形码
     */
    public static Bitmap createQrBitmap(String content, BarcodeFormat barcodeFormat, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{content, barcodeFormat, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, "e5b0d700d8cdea5cdf8bf683815e5858", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{content, barcodeFormat, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, "e5b0d700d8cdea5cdf8bf683815e5858");
        }
        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A one-module quiet zone and the highest QR error correction level are requested; the
        // margin also affects the matrix size read back below.
        hst.put(EncodeHintType.MARGIN, 1);
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = new MultiFormatWriter().encode(content, barcodeFormat, width, height, hst);
        } catch (WriterException e) {
        }
        // Encoding failures are swallowed above and surface only as this null return.
        if (bitMatrix == null)
            return null;
        // The matrix may differ from the requested size, so the bitmap uses its actual dimensions.
        int outWidth = bitMatrix.getWidth();
        int outHeight = bitMatrix.getHeight();
        int[] pixels = new int[outWidth * outHeight];
        for (int y = 0; y < outHeight; y++) {
            for (int x = 0; x < outWidth; x++) {
                // Only set cells are written; the rest keep the array default 0, which is fully
                // transparent in ARGB_8888.
                if (bitMatrix.get(x, y))
                    pixels[y * outWidth + x] = 0xff000000;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, outWidth, 0, 0, outWidth, outHeight);

        return bitmap;
    }
}
