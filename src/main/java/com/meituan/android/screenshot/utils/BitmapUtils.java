/*
 * Image helpers for screenshots: JPEG compression with downsampling, aspect-preserving scaling,
 * drawing a View into a bitmap and pixelating a bitmap into averaged blocks, plus a dp-to-pixel
 * conversion and builders for VIEW intents. compressBitmap relies on calculateInSampleSize, and
 * mosaic walks its tile grid through fillMosaicBlock. Every method opens with the same PatchProxy
 * check on the shared patchRedirect field; when that check succeeds, the dispatched result is
 * returned and the body below is skipped.
 */
package com.meituan.android.screenshot.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /**
     * Read by every method's PatchProxy check in this class.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Always returns a stream; a null source gives an empty one.
     */
    public static ByteArrayOutputStream compressBitmap(Bitmap source, int size) {
        Object[] objArr = {source, new Integer(size)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7d2c603d066d4932e4fb7a4b4e4abc33", 4611686018427387904L)) {
            return (ByteArrayOutputStream) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7d2c603d066d4932e4fb7a4b4e4abc33");
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (source != null) {
            // The first JPEG pass at quality 75 produces encoded bytes that can be decoded again,
            // first to read the size and then to decode a subsampled copy.
            source.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With this flag set, decodeStream only fills outWidth and outHeight.
            // calculateInSampleSize needs those values before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(isBm, null, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateInSampleSize(options, size, size);
            Bitmap bm = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
            // If the subsampled decode fails, the stream still holds the full-size JPEG from the
            // first pass instead of being left empty.
            if (bm != null) {
                baos.reset();
                bm.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            }
        }
        return baos;
    }

    /**
     * Picks the larger of the two rounded size ratios, so the sampling scales both sides by the
     * same factor. For example, 1080x1920 with 480 requested gives widthRatio round(2.25)=2 and
     * heightRatio round(4.0)=4, so the result is 4.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        Object[] objArr = {options, new Integer(reqWidth), new Integer(reqHeight)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a32dfbde8be0c635ecb2b079ee1039dd", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a32dfbde8be0c635ecb2b079ee1039dd")).intValue();
        }
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Rounding can leave the result slightly above the requested size: 1000/480 rounds to 2,
        // so the decoded side is about 500.
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round(((float) height) / ((float) reqHeight));
            int widthRatio = Math.round(((float) width) / ((float) reqWidth));
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        // Keeps the result at least 1 when a ratio rounds to zero or below, for example when a
        // requested size is negative.
        if (inSampleSize <= 0) {
            return 1;
        }
        return inSampleSize;
    }

    /**
     * Fits the bitmap inside maxWidth x maxHeight and keeps its aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int newWidth;
        int newHeight;
        Object[] objArr = {bitmap, new Integer(maxWidth), new Integer(maxHeight)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d758a4a2d7dca1318470104c5640b189", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d758a4a2d7dca1318470104c5640b189");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) maxWidth) / ((float) width);
        float scaleHeight = ((float) maxHeight) / ((float) height);
        // The smaller factor wins. For 1000x500 into 400x400, scaleWidth 0.4 is below scaleHeight
        // 0.8, so the result is 400x200.
        if (scaleWidth > scaleHeight) {
            newWidth = (int) (((float) width) * scaleHeight);
            newHeight = (int) (((float) height) * scaleHeight);
        } else {
            newWidth = (int) (((float) width) * scaleWidth);
            newHeight = (int) (((float) height) * scaleWidth);
        }
        // The int casts truncate. A very thin source can therefore end up with a zero side, which
        // createScaledBitmap rejects.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    public static Bitmap captureView(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c4c295abc7b68c7c8a9ad6638f6365d5", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c4c295abc7b68c7c8a9ad6638f6365d5");
        }
        // Uses the view's current size. A view that has not been measured has zero width or
        // height, and createBitmap throws for that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Lays the view out again at the bounds it already has before drawing it onto the bitmap
        // canvas.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap mosaic(Bitmap bitmap, int mosaicSize) {
        Object[] objArr = {bitmap, new Integer(mosaicSize)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9de0aa36d3094893bfc8a04a5f2d1f9c", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9de0aa36d3094893bfc8a04a5f2d1f9c");
        }
        // The result is a mutable ARGB_8888 copy; the input bitmap is only read.
        Bitmap mosaicBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Uses ceil so a partial last tile row or column is still covered. For a width of 10 with
        // mosaicSize 4, wMosaic is 3 and tiles start at x 0, 4 and 8.
        int hMosaic = (int) Math.ceil((double) (((float) h) / ((float) mosaicSize)));
        int wMosaic = (int) Math.ceil((double) (((float) w) / ((float) mosaicSize)));
        int[] pixels = new int[(w * h)];
        int[] mosaicPixels = new int[(w * h)];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // These are the last valid column and row indexes. fillMosaicBlock clips each edge tile to
        // them, so the tile at x 8 covers only 8..9.
        int w2 = w - 1;
        int h2 = h - 1;
        for (int i = 0; i < hMosaic; i++) {
            for (int j = 0; j < wMosaic; j++) {
                fillMosaicBlock(w, mosaicSize * j, mosaicSize * i, w2, h2, mosaicSize, pixels, mosaicPixels);
            }
        }
        // The tiles together cover every pixel, so every entry of mosaicPixels has been written
        // before it is copied back.
        mosaicBitmap.setPixels(mosaicPixels, 0, w, 0, 0, w, h);
        return mosaicBitmap;
    }

    // Fills one block of the mosaic with the average colour of its source pixels.
    private static void fillMosaicBlock(int w, int startX, int startY, int xBound, int yBound, int mosaicSize, int[] pixels, int[] mosaicPixels) {
        Object[] objArr = {new Integer(w), new Integer(startX), new Integer(startY), new Integer(xBound), new Integer(yBound), new Integer(mosaicSize), pixels, mosaicPixels};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4fcffbfc0984f1fc20738c0a9aff613b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4fcffbfc0984f1fc20738c0a9aff613b");
            return;
        }
        // Inclusive end coordinates, clipped so edge tiles never index past the pixel array.
        int endX = Math.min((startX + mosaicSize) - 1, xBound);
        int endY = Math.min((startY + mosaicSize) - 1, yBound);
        int totalR = 0;
        int totalG = 0;
        int totalB = 0;
        for (int y = startY; y <= endY; y++) {
            for (int x = startX; x <= endX; x++) {
                int pixel = pixels[(y * w) + x];
                totalR += Color.red(pixel);
                totalG += Color.green(pixel);
                totalB += Color.blue(pixel);
            }
        }
        // Uses the clipped tile size, so smaller edge tiles are averaged over their real pixel
        // count.
        int count = ((endX - startX) + 1) * ((endY - startY) + 1);
        // The integer division rounds each channel down. Color.rgb makes the block fully opaque,
        // so the source alpha is dropped.
        int newColor = Color.rgb(totalR / count, totalG / count, totalB / count);
        for (int y = startY; y <= endY; y++) {
            for (int x = startX; x <= endX; x++) {
                mosaicPixels[(y * w) + x] = newColor;
            }
        }
    }

    public static int dp2px(Context context, float dp) {
        Object[] objArr = {context, new Float(dp)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Adds 0.5 before the cast to round positive values to the nearest pixel; 10dp at density
        // 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5438eb9e1d24bbaa1113a2aba2521c8c", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5438eb9e1d24bbaa1113a2aba2521c8c")).intValue() : (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static Intent createViewIntent(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "40f808cc1eb86c607348fc5cd77d029d", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "40f808cc1eb86c607348fc5cd77d029d");
        }
        // Delegates with no extras.
        return createViewIntent(uri, null);
    }

    public static Intent createViewIntent(Uri uri, Bundle extras) {
        Object[] objArr = {uri, extras};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f2256cd2668cc311dd0b0d7dd1c20efe", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f2256cd2668cc311dd0b0d7dd1c20efe");
        }
        // Builds an ACTION_VIEW intent with the uri as its data and the default category.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Extras are copied into the intent only when a bundle is given; null leaves the intent
        // without extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
