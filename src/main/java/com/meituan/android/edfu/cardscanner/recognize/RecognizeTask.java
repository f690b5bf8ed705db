/*
 * Base for one recognition job run as a Runnable. The caller gives it an image, either a Bitmap or
 * an NV21 camera frame that setRawImage converts and rotates, and optionally a Rect, then runs it.
 * run wraps the subclass's process between setting and clearing the running flag. Results go to
 * the RecognizeCallback passed to the constructor.
 */
package com.meituan.android.edfu.cardscanner.recognize;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;

/**
 * 识别任务
 */
public abstract class RecognizeTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Replaced by setBitmap or setRawImage. Subclasses encode it into the request and attach it to
     * every result they deliver.
     */
    protected Bitmap bitmap; // 图片
    protected Rect rect; // 矩形
    protected RecognizeCallback listener; // 回调监听
    protected int taskType; // 任务类型
    /**
     * Volatile so that isRunning sees writes made by the thread executing run.
     */
    private volatile boolean running; // 开关

    public RecognizeTask(int taskType, RecognizeCallback listener) {
        // When a patch is registered for this method, PatchProxy runs it and the body below is
        // skipped. Every guarded method in these files follows this pattern.
        if (PatchProxy.isSupport(new Object[]{new Integer(taskType), listener}, this, changeQuickRedirect, false, "b3ea0e08f8ca98b3101abfae84f71944", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(taskType), listener}, this, changeQuickRedirect, false, "b3ea0e08f8ca98b3101abfae84f71944");
            return;
        }
        this.taskType = taskType;
        this.listener = listener;
    }

    public abstract void prepare(); // 任务准备

    public abstract void process(); // 任务执行

    public abstract void cancel(); // 任务停止

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67e8aeb1de1ec86cb40f584e0fd12ab5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67e8aeb1de1ec86cb40f584e0fd12ab5");
            return;
        }
        // For the network subclasses, process only starts the request, so running turns false
        // again before any reply arrives.
        running = true;
        process();
        running = false;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 将rawImage转为bitmap,并处理旋转的情况
     *
     * @param image
     */
    public void setRawImage(RawImage image) {
        if (PatchProxy.isSupport(new Object[]{image}, this, changeQuickRedirect, false, "54ac888d1f2eb148b350897c3ad7c6d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{image}, this, changeQuickRedirect, false, "54ac888d1f2eb148b350897c3ad7c6d8");
            return;
        }
        // The NV21 bytes, read at the frame's width and height, are compressed to a full-frame
        // JPEG at quality 100 and decoded back into a Bitmap that replaces the current one.
        YuvImage yuvImage = new YuvImage(image.m_jDataObj, ImageFormat.NV21, image.m_nImgWidth, image.m_nImgHeight, null);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new android.graphics.Rect(0, 0, image.m_nImgWidth, image.m_nImgHeight), 100, os);
        bitmap = BitmapFactory.decodeByteArray(os.toByteArray(), 0, os.size());
        rotateBitmap(image.m_nOrientation);
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 实现bitmap旋转
     *
     * @param angle
     */
    private void rotateBitmap(int angle) {
        if (PatchProxy.isSupport(new Object[]{new Integer(angle)}, this, changeQuickRedirect, false, "795510a5f7c2ac43a0c80cab87aa0d36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(angle)}, this, changeQuickRedirect, false, "795510a5f7c2ac43a0c80cab87aa0d36");
            return;
        }
        if (angle == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        // Rotates by the complement of the orientation: for example, 90 gives a 270-degree turn,
        // which is 90 degrees the other way.
        matrix.setRotate((360 - angle));
        Bitmap bp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The old bitmap is recycled only once a rotated copy exists.
        if (bp != null) {
            bitmap.recycle();
            bitmap = bp;
        }
    }
}
