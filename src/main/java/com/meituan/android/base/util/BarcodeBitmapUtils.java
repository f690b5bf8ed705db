/*
 * Renders a string as a CODE_128 barcode bitmap, optionally with the same string drawn as a
 * caption beneath it. The barcode path encodes the content with ZXing into a BitMatrix and copies
 * it pixel by pixel into a bitmap. The caption path renders an off-screen TextView into a bitmap,
 * and the two bitmaps are composited onto one canvas. Every method first offers its arguments to
 * PatchProxy, and when a replacement is registered on patchRedirect, that replacement's result is
 * returned instead of running the body. Failures come back as null rather than as exceptions.
 */
package com.meituan.android.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BarcodeBitmapUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static Bitmap createBarcodeBitmap(Context context, String content, int width, int height, boolean withText) {
        Object[] objArr = new Object[]{context, content, Integer.valueOf(width), Integer.valueOf(height), Byte.valueOf(withText ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3314782e832c86a971948cd1ee6021d1", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3314782e832c86a971948cd1ee6021d1");
        }
        BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;
        // The caption is 40 pixels wider than the barcode and sits at y = height, below it.
        // combineBitmaps draws the barcode at x = 20, so with width 300 the barcode spans x 20 to
        // 320 and the 340-wide caption spans 0 to 340, both centred on x = 170.
        return withText ? combineBitmaps(encodeBarcode(content, barcodeFormat, width, height), createTextBitmap(content, width + 40, height, context), new PointF(0.0f, (float) height)) : encodeBarcode(content, barcodeFormat, width, height);
    }

    private static Bitmap encodeBarcode(String content, BarcodeFormat barcodeFormat, int width, int height) {
        Object[] objArr = new Object[]{content, barcodeFormat, Integer.valueOf(width), Integer.valueOf(height)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c8faa857f5df88e63096213129f38fa7", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c8faa857f5df88e63096213129f38fa7");
        }
        BitMatrix bitMatrix = null;
        try {
            // The one-dimensional writer can return a matrix wider than requested when the code
            // needs more modules, so the bitmap below is sized from the matrix. On WriterException
            // this returns null, and combineBitmaps then returns null as well.
            bitMatrix = new MultiFormatWriter().encode(content, barcodeFormat, width, height, null);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int matrixWidth = bitMatrix.getWidth();
        int matrixHeight = bitMatrix.getHeight();
        int pixelCount = matrixWidth * matrixHeight;
        int[] pixels = new int[pixelCount];
        for (int y = 0; y < matrixHeight; y++) {
            int rowOffset = y * matrixWidth;
            for (int x = 0; x < matrixWidth; x++) {
                // Row-major fill at index y * matrixWidth + x: set modules become Color.BLACK
                // (-16777216) and clear ones Color.WHITE (-1).
                pixels[rowOffset + x] = bitMatrix.get(x, y) ? -16777216 : -1;
            }
        }
        // RGB_565 stores no alpha channel, and every pixel written here is opaque.
        Bitmap createBitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.RGB_565);
        createBitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return createBitmap;
    }

    private static Bitmap createTextBitmap(String text, int width, int height, Context context) {
        Object[] objArr = new Object[]{text, Integer.valueOf(width), Integer.valueOf(height), context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7a6986d6df87d4f3fa4414ada7fc0867", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7a6986d6df87d4f3fa4414ada7fc0867");
        }
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setText(text);
        textView.setHeight(height);
        // Centres the caption horizontally within the given width.
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setWidth(width);
        textView.setDrawingCacheEnabled(true);
        textView.setTextColor(Color.BLACK);
        // Both specs are UNSPECIFIED, so the measured size comes from setWidth and setHeight,
        // which pin the view at width by height; layout applies that size before the drawing cache
        // is built.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        textView.buildDrawingCache();
        return textView.getDrawingCache();
    }

    private static Bitmap combineBitmaps(Bitmap bitmap, Bitmap bitmap2, PointF pointF) {
        Bitmap bitmap3 = bitmap;
        Bitmap bitmap4 = bitmap2;
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{bitmap3, bitmap4, pointF}, null, changeQuickRedirect, true, "f5b7f494aaa8c2ae8b87c4fe148ec198", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap3, bitmap4, pointF}, null, changeQuickRedirect, true, "f5b7f494aaa8c2ae8b87c4fe148ec198");
        } else if (bitmap3 == null || bitmap4 == null || pointF == null) {
            return null;
        } else {
            // The canvas adds both widths plus 20 and stacks both heights, so a 300x100 barcode
            // and a 340x100 caption give 660x200. ARGB_4444 leaves the uncovered areas
            // transparent.
            Bitmap createBitmap = Bitmap.createBitmap((bitmap.getWidth() + bitmap2.getWidth()) + 20, bitmap.getHeight() + bitmap2.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(createBitmap);
            canvas.drawBitmap(bitmap3, 20.0f, 0.0f, null);
            canvas.drawBitmap(bitmap4, pointF.x, pointF.y, null);
            canvas.save();
            canvas.restore();
            return createBitmap;
        }
    }
}
