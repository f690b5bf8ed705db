/*
 * Draws square ARGB_8888 textures for map lines: a colored vertical strip centered in a
 * power-of-two square, with optional border lines along its two long edges and an optional arrow
 * bitmap scaled and centered on top. createLineTexture does all of the sizing and drawing. The
 * three wrappers after it only fix its alpha and shrink-flag arguments. Results come back as a
 * Pair of the bitmap and the texture side length. The last three methods draw standalone circle
 * and rectangle bitmaps and share no state with the line code.
 */
package com.sankuai.meituan.mapsdk.maps.business;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Pair;

import com.sankuai.meituan.mapsdk.mapcore.utils.MapLogUtil;

public class LineTextureFactory {
    private static final String TAG = "a";

    /**
     * Returns null when lineWidth is not positive. Otherwise the first element is a square bitmap
     * and the second is the larger of its side and the clamped line width. On both sizing paths
     * below the side is at least the line width, so the second element is the side. Example:
     * lineWidth 20, spacing 50 and no shrink give side 64.
     */
    public static Pair<Bitmap, Float> createLineTexture(int lineWidth, int spaceBetweenArrowBitmap, Bitmap arrowBitmap,
                                          int surfaceColor, float borderLineWidth, int borderLineColor, int alpha,
                                          boolean adjustTextureBitamp) {
        MapLogUtil.log(TAG + " createBitmap start ==================================");
        MapLogUtil.log(TAG + " createBitmap --> "
                + "lineWidth: " + lineWidth
                + ", textureSpacing: " + spaceBetweenArrowBitmap
                + ", arrowTexture: " + (arrowBitmap == null)
                + ", borderWidth: " + borderLineWidth);
        if(lineWidth <= 0) {
            MapLogUtil.log(TAG + " createBitmap lineWidth is 0 return null ");
            return null;
        }
        // Alpha outside 0..255 falls back to fully opaque, so 300 or -1 both draw at 255.
        int alphaValue = 0xff;
        if (alpha >= 0 && alpha <= 0xff) {
            alphaValue = alpha;
        }
        final int maxLineLength = 128;//line+dash区域不超过128
        int squareLength = 0;
        // Both the line width and the spacing are capped at 128, and the spacing is raised to at
        // least the line width, so the square can hold the strip.
        int curLineWidth = Math.min(lineWidth, maxLineLength);
        int curTextureSpacing = Math.min(Math.max(curLineWidth, spaceBetweenArrowBitmap), maxLineLength);
        // The side is the next power of two at or above the spacing: spacing 50 gives ceil(log2
        // 50) = 6 and side 64, and spacing 1 gives power 0 and side 1.
        double power = Math.ceil(Math.log(curTextureSpacing) / Math.log(2));
        squareLength = (int) Math.pow(2, power);
        MapLogUtil.log(TAG + " createBitmap --> squareLength: " + squareLength);
        // Optional shrink: halve the side while it is more than 2.5 times the line width. With
        // width 20 and side 64 the ratio is 3.2, so the side drops to 32 (ratio 1.6) and stops.
        // Each halving leaves the ratio above 1.25, so the side never falls below the line width,
        // though it can fall below the requested spacing.
        if (adjustTextureBitamp) {
            float lineWidthScale = (squareLength * 1.0f) / curLineWidth;
            final float maxLineWidthScale = 2.5f;
            //线+空白的宽度不应端超过线宽太多
            while (lineWidthScale > maxLineWidthScale) {
                power--;
                squareLength = (int) Math.pow(2, power);
                lineWidthScale = (squareLength * 1.0f) / curLineWidth;
                MapLogUtil.log(TAG + " createBitmap --> squareLength is too large, adjust squareLength: " + squareLength);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(squareLength, squareLength, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        RectF rect = new RectF();
        // The strip spans the full height and is centered horizontally: side 32 and width 20 give
        // left 6 and right 26. The clamp at 0 covers a strip wider than the side.
        rect.left = Math.max((squareLength - curLineWidth) / 2.0f, 0.0f);
        rect.top = 0.0f;
        rect.right = rect.left + curLineWidth;
        rect.bottom = squareLength;
        Paint paint = new Paint();
        paint.setColor(surfaceColor);
        // setAlpha replaces the color's own alpha. A surface color equal to Color.TRANSPARENT is
        // left untouched so that the strip stays invisible.
        if (surfaceColor != Color.TRANSPARENT) {
            paint.setAlpha(alphaValue);
        }
        canvas.drawRect(rect, paint);
        MapLogUtil.log(TAG + " createBitmap --> rect: " + rect.toString());

        // Each border is a stroke centered at the strip edge moved inward by half the border
        // width, so its outer edge sits on the strip edge and the border grows inward.
        if (borderLineWidth > 0 && borderLineColor != Color.TRANSPARENT && borderLineColor != 0) {
            // Clears the surface color and alpha before the paint is reused.
            paint.reset();
            paint.setColor(borderLineColor);
            paint.setAlpha(alphaValue);
            paint.setStrokeWidth(borderLineWidth);
            float left1 = rect.left + borderLineWidth / 2.0f;
            float top1 = rect.top;
            float right1 = left1;
            float bottom1 = rect.bottom;
            canvas.drawLine(left1,top1,right1,bottom1,paint);
            MapLogUtil.log(TAG + " createBitmap --> leftLine: (" + left1 + ":" + top1 + ", " + right1 + ":" + bottom1 + ")");
            float left2 = rect.right - borderLineWidth / 2.0f;
            float top2 = rect.top;
            float right2 = left2;
            float bottom2 = rect.bottom;
            canvas.drawLine(left2,top2,right2,bottom2,paint);
            MapLogUtil.log(TAG + " createBitmap --> rightLine: (" + left2 + ":" + top2 + ", " + right2 + ":" + bottom2 + ")");
        }

        if (arrowBitmap != null) {
            paint.reset();
            final int originBitmapWidth = arrowBitmap.getWidth();
            final int originBitmapHeight = arrowBitmap.getHeight();
            // The arrow keeps its aspect ratio. Its larger dimension is set to 75% of the line
            // width and reduced if needed to fit between the two borders.
            float tScaleBitmap = (originBitmapWidth * 1.0f) / originBitmapHeight;
            MapLogUtil.log(TAG + " createBitmap --> originBitmapWidth: " + originBitmapWidth
                    + ", originBitmapHeight: " + originBitmapHeight + ", tScaleBitmap: " + tScaleBitmap);
            float targetBitmapWidth = 0.0f;
            float targetBitmapHeight = 0.0f;

            final float tBitmapRegionScale = 0.75f;
            if (tScaleBitmap < 1.0f) {
                targetBitmapHeight = curLineWidth * tBitmapRegionScale;
                float clampedHeight = Math.min(curLineWidth - borderLineWidth * 2.0f, targetBitmapHeight);
                //描边过宽导致尺寸不为正时，保留未扣除描边的尺寸
                targetBitmapHeight = clampedHeight <= 0.0f ? targetBitmapHeight : clampedHeight;
                targetBitmapWidth = targetBitmapHeight * tScaleBitmap;
            } else {
                targetBitmapWidth = curLineWidth * tBitmapRegionScale;
                float clampedWidth = Math.min(curLineWidth - borderLineWidth * 2.0f, targetBitmapWidth);
                //描边过宽导致尺寸不为正时，保留未扣除描边的尺寸
                targetBitmapWidth = clampedWidth <= 0.0f ? targetBitmapWidth : clampedWidth;
                targetBitmapHeight = targetBitmapWidth / tScaleBitmap;
            }
            MapLogUtil.log(TAG + " createBitmap --> targetBitmapWidth: " + targetBitmapWidth
                    + ", targetBitmapHeight: "+ targetBitmapHeight);
            // Centering uses the square side, not the strip: side 32 with the 7.5x15 arrow gives
            // left 12.25 and top 8.5.
            float left = (squareLength - targetBitmapWidth) / 2.0f;
            float top = (squareLength - targetBitmapHeight) / 2.0f;
            Matrix matrix = new Matrix();
            final float tScale = targetBitmapWidth / originBitmapWidth;
            MapLogUtil.log(TAG + " createBitmap --> left: " + left
                    + ", top: " + top
                    + ", scale: " + tScale);
            // The scale is applied first and the translation after it, so left and top are in
            // destination pixels and are not scaled. A single factor taken from the width keeps
            // the aspect ratio.
            matrix.postScale(tScale, tScale);
            matrix.postTranslate(left, top);
            canvas.drawBitmap(arrowBitmap, matrix, paint);
        }
        MapLogUtil.log(TAG + " createBitmap end ==================================");
        return new Pair<>(bitmap, (float) Math.max(squareLength, curLineWidth));
    }

    /**
     * Fully opaque with no shrink step.
     */
    public static Pair<Bitmap, Float> createDefaultLineTexture(int lineWidth, int spaceBetweenArrowBitmap, Bitmap arrowBitmap,
                                                        int surfaceColor, float borderLineWidth, int borderLineColor) {
        return createLineTexture(lineWidth, spaceBetweenArrowBitmap, arrowBitmap,
                surfaceColor, borderLineWidth, borderLineColor, 0xFF, false);
    }

    /**
     * Fully opaque; flag turns the shrink loop on or off.
     */
    public static Pair<Bitmap, Float> createLineTextureByFlag(int lineWidth, int spaceBetweenArrowBitmap, Bitmap arrowBitmap,
                                                                int surfaceColor, float borderLineWidth, int borderLineColor, boolean flag) {
        return createLineTexture(lineWidth, spaceBetweenArrowBitmap, arrowBitmap,
                surfaceColor, borderLineWidth, borderLineColor, 0xFF, flag);
    }

    /**
     * alphaScale 0.5 becomes round(127.5) = 128. Values outside 0..1 give an alpha outside 0..255,
     * which createLineTexture treats as opaque.
     */
    public static Pair<Bitmap, Float> createLineTextureScaled(int lineWidth, int spaceBetweenArrowBitmap, Bitmap arrowBitmap,
                                                          int surfaceColor, float borderLineWidth, int borderLineColor, float alphaScale) {
        return createLineTexture(lineWidth, spaceBetweenArrowBitmap, arrowBitmap,
                surfaceColor, borderLineWidth, borderLineColor, Math.round(alphaScale * 255), false);
    }

    /**
     * Anti-aliased filled circle that touches all four edges of a 2r by 2r bitmap.
     */
    public static Bitmap createCircleBitmap(int color, int radius) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(radius, radius, radius, paint);
        return bitmap;
    }

    public static Bitmap createRectBitmap(int color, int width, int height) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0,0, width, height, paint);
        return bitmap;
    }

    public static Bitmap createBorderedRectBitmap(int fillColor, int borderColor, int width, int height) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The whole bitmap is first filled with the border color, then the inset rectangle is
        // painted over it with the fill color, which leaves a frame.
        paint.setColor(borderColor);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0,0, width, height, paint);
        paint.setColor(fillColor);
        // Border width is one twentieth of the shorter side, clamped to 1..5: 60x40 gives 2,
        // 200x200 gives 5 and 10x10 gives 1.
        int borderWidth = Math.min(width, height) / 20;
        borderWidth = borderWidth > 5 ? 5 : borderWidth;
        borderWidth = borderWidth <= 0 ? 1 : borderWidth;
        canvas.drawRect(borderWidth, borderWidth, width - borderWidth, height - borderWidth, paint);
        return bitmap;
    }


}
