/*
 * Builds and transforms Android bitmaps: offsetting one image onto a new canvas, stacking two
 * images vertically, rendering text with an image appended on its right, turning drawables and
 * views into bitmaps, and scaling, rotating or flipping through a Matrix. Each method allocates a
 * new bitmap with Bitmap.createBitmap and draws into it through a Canvas, so the caller owns the
 * result. createTextBitmap calls scaleBitmap to bring a short image up to the text height, and
 * recycles its intermediate bitmaps before returning. The class holds no state.
 */
package com.dianping.video.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapUtils {
    /**
     * 功能：把图片按偏移量绘制到一张指定大小的新图片上并返回
     */
    public static Bitmap createOffsetBitmap(int newWidth,int newHeight,int offsetX,int offsetY,Bitmap sourceBitmap) {
        // The target keeps the source's pixel config. Pixels shifted past the target's edges are
        // clipped, and uncovered areas stay empty: a 100x100 source at offset (-20, 10) on an
        // 80x120 target shows source columns 20..99 in target rows 10..109.
        Bitmap target = Bitmap.createBitmap(newWidth, newHeight, sourceBitmap.getConfig());
        Canvas canvas = new Canvas(target);
        canvas.drawBitmap(sourceBitmap, offsetX, offsetY, new Paint());
        return target;
    }

    /**
     * 功能：实现两张图片的纵向组合，生成一张新图片并返回
     */
    public static Bitmap concatVertically(Bitmap bmBg, Bitmap bmTxt, int space, int barHeight) {
        int bg_width, bg_height, txt_width, txt_height;
        Paint paint = new Paint();

        bg_width = bmBg.getWidth();
        bg_height = bmBg.getHeight();
        txt_width = bmTxt.getWidth();
        txt_height = bmTxt.getHeight();

        // The width is the wider of the two images, and the height adds both heights, the gap and
        // the bar: a 100x50 background with an 80x20 text image, space 5 and barHeight 10 gives
        // 100x85.
        int newWidth = Math.max(bg_width, txt_width);
        // 创建位图
        Bitmap bitmap = Bitmap.createBitmap(newWidth, bg_height + txt_height + space + barHeight, Bitmap.Config.ARGB_8888);
        // 获取画布
        Canvas canvas = new Canvas(bitmap);

        // The text image goes on top and the background goes below it after space pixels, each
        // right-aligned by its width difference (x 20 and x 0 in the example above), so the last
        // barHeight rows stay transparent.
        canvas.drawBitmap(bmTxt, newWidth - txt_width, 0, paint);
        canvas.drawBitmap(bmBg, newWidth - bg_width, txt_height + space, paint);

        return bitmap;
    }


    //将图片转换成Bitmap
    public static Bitmap decodeFile(String filePath) {
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            // Returns null when the file is missing or BitmapFactory cannot decode it; once
            // opened, the stream is closed in finally on every path.
            fis = new FileInputStream(filePath);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 功能：文字转Bitmap，并在文字右侧拼接图片
     *
     * @param strokeWidth  画笔宽度
     * @param textSize     文字大小
     * @param color        文字颜色
     * @param bitmapResult 要添加的图片
     * @return
     */
    public static Bitmap createTextBitmap(String text, int strokeWidth, int textSize, int color, Bitmap bitmapResult) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();

        // 测量文字边界
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Adds one average character width to the measured bounds as right padding: bounds 90 px
        // wide for 3 characters give 90 + 30 = 120. Empty text makes text.length() zero here, so
        // the division throws ArithmeticException.
        int textWidth = bounds.width() + bounds.width() / text.length();//计算文字宽度；
        int textHeight = bounds.height();//计算文字高度；

        // 创建位图
        Bitmap bitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
        // 获取画布
        Canvas canvas = new Canvas(bitmap);

        // 设置文字颜色
        paint.setColor(color);
        paint.setAntiAlias(true);
        // 实现文字的垂直居中
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // fm.top is negative, so the baseline lands below the top edge: textHeight 30, top -30 and
        // bottom 8 give (30 - 8 - 30) / 2 + 30 = 26.
        canvas.drawText(text, 0, (textHeight - fm.bottom + fm.top) / 2 - fm.top, paint);

        int newWidth = 0;
        // Only a shorter image is scaled up, by textHeight / imageHeight, so text 40 px high and
        // an image 20 px high give scale 2.0. A taller image keeps its size and sets newHeight
        // instead.
        if (textHeight > bitmapResult.getHeight()) {
            bitmapResult = scaleBitmap(bitmapResult, (textHeight * 1.0f) / bitmapResult.getHeight());
        }
        newWidth = bitmapResult.getWidth();
        int newHeight = Math.max(textHeight, bitmapResult.getHeight());
        Bitmap finalBitmap = Bitmap.createBitmap(newWidth + textWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas finalCanvas = new Canvas(finalBitmap);
        // The text sits at x 0 and the image starts at x textWidth, each centred vertically within
        // the taller of the two heights.
        finalCanvas.drawBitmap(bitmap, 0, (newHeight - textHeight) / 2, paint);
        paint.setColor(Color.WHITE);
        finalCanvas.drawBitmap(bitmapResult, textWidth, (newHeight - bitmapResult.getHeight()) / 2, paint);
        // Both intermediates are recycled. If the image was not scaled, this recycles the caller's
        // bitmapResult. If it was scaled, only the scaled copy is recycled and the caller's
        // original stays usable.
        bitmap.recycle();
        bitmapResult.recycle();
        return finalBitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The size comes from the drawable's intrinsic width and height, which must be positive
        // for createBitmap. Opaque drawables use RGB_565 to save memory, and all others use
        // ARGB_8888 to keep alpha.
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        // Setting bounds makes the drawable fill the whole bitmap. It also changes the drawable's
        // own bounds as a side effect.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * bitmap 缩放
     *
     * @param bitmap
     * @param scale
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        if (newbm.equals(bitmap)) {
            return newbm;
        }
        return newbm;
    }

    /**
     * bitmap 旋转
     *
     * @param bitmap
     * @param rotate
     * @return
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float rotate) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 取得想要旋转的matrix参数
        Matrix matrix = new Matrix();
        matrix.setRotate(rotate);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        if (newbm.equals(bitmap)) {
            return newbm;
        }
        return newbm;
    }

    /**
     * 截屏
     *
     * @param view 要截取的View
     * @return Bitmap
     */
    public static Bitmap captureView(View view) {
        // A null view, or one whose width or height is not yet positive, yields null instead of an
        // allocation that would fail.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // 先绘制背景，没有背景时填充透明色
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(0);
        }
        // The view paints itself over the background layer, in its own coordinates with its
        // top-left corner at the bitmap's origin.
        view.draw(canvas);
        return bmp;
    }

    /**
     * 按view当前尺寸重新布局并绘制成Bitmap
     */
    public static Bitmap captureLaidOutView(View v) {
        // There is no size check here, so a view with zero width or height makes createBitmap
        // throw.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        // Laying the view out at (0, 0) with its current size moves it to its parent's origin
        // before drawing, as a side effect.
        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    public static Bitmap flipVertically(Bitmap originalBitmap, int newWidth, int newHeight) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();

        Bitmap resizedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resizedBitmap);

        Matrix matrix = new Matrix();

        // Scaling y by -1 mirrors the image top to bottom. createBitmap shifts the result back
        // into positive coordinates, so the flipped copy keeps the source's width and height.
        matrix.postScale(1, -1);

        Bitmap flipBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, true);

        Rect destRect = new Rect(0, 0, width, height);
        Rect sourceRect = new Rect(0, 0, flipBitmap.getWidth(), flipBitmap.getHeight());

        // The flipped copy is drawn into a new ARGB_8888 bitmap of the source's size and fills it
        // exactly.
        canvas.drawBitmap(flipBitmap, sourceRect, destRect, null);

        return resizedBitmap;
    }
}
