/*
 * Turns camera frames into ResultCallback calls on a background thread, using one reusable
 * RawImage so that at most one frame is in flight. onFrame runs on the caller's thread. It copies
 * a frame into that image only once the loop has handed the previous frame back (readyToUse),
 * wraps the image in an ImageTask and submits it to the current ProcessingLoop. The loop runs on
 * the executor, waits on a semaphore, passes the image to onImage and then marks it ready again,
 * so frames that arrive in the meantime are dropped. Frames are used only after start. stop
 * cancels the loop, which then calls onRelease, and shuts the executor down.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;

/**
 * 负责处理原始图片数据，并形成对应的输出
 * 具备输入转换和处理解耦能力
 */
public class FrameProcessor implements FrameSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "";

    /**
     * The camera thread and the loop thread share this one buffer. Its readyToUse flag is the
     * handshake between them: false while a frame waits or is being processed, true once the loop
     * is done with it.
     */
    private RawImage reusableImage;
    /**
     * Set by start and read on both threads. While it is null, onFrame drops every frame, which is
     * the case until the first start.
     */
    private ResultCallback callback;
    /**
     * The loop that frames go to. After stop it is null, and onFrame still builds a task but does
     * not submit it.
     */
    private ProcessingLoop currentTask;
    /**
     * stop nulls this after shutting it down, and start creates a new one when it finds it null.
     */
    private ExecutorService executor;

    public FrameProcessor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        reusableImage = new RawImage();
        callback = null;
        currentTask = null;
        executor = com.sankuai.android.jarvis.c_2.a(com.meituan.android.edfu.utils.ThreadNameUtils.getThreadName(TAG));
    }

    @Override
    public void start(ResultCallback cb) {
        if (PatchProxy.isSupport(new Object[]{cb}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cb}, this, changeQuickRedirect, false, "");
            return;
        }

        // Only one loop is active at a time. Cancelling wakes the old loop so that its thread ends
        // and calls onRelease.
        if (currentTask != null) {
            currentTask.cancel();
        }
        currentTask = new ProcessingLoop();
        callback = cb;
        // A frame taken while no loop ran, or left unprocessed by a cancelled one, still holds the
        // image; the new loop starts with it free.
        reusableImage.readyToUse = true;
        // stop shuts the executor down, so a start after it makes a new one.
        if (executor == null) {
            executor = com.sankuai.android.jarvis.c_2.a(com.meituan.android.edfu.utils.ThreadNameUtils.getThreadName(TAG));
        }
        executor.execute(currentTask);
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }

        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
        if (executor != null) {
            // shutdown does not interrupt the running loop. The loop ends because cancel above set
            // stopped and released a permit.
            executor.shutdown();
            executor = null;
        }
    }

    @Override
    public void onFrame(byte[] data, int width, int height, int stride, int rotation, int orientation, int format, boolean mirror) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(width), new Integer(height), new Integer(stride), new Integer(rotation), new Integer(orientation), new Integer(format), new Byte(mirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(width), new Integer(height), new Integer(stride), new Integer(rotation), new Integer(orientation), new Integer(format), new Byte(mirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "");
            return;
        }
        // With no callback, start has not run yet, so the frame is ignored before anything is
        // copied.
        if (callback == null) {
            return;
        }
        // The task is null when the shared image is still busy or data is null, and the frame is
        // then dropped.
        ImageTask task = buildTask(data, width, height, stride, format, rotation, orientation, mirror);
        if (task != null && currentTask != null) {
            currentTask.submit(task);
        }
    }

    private RawImage fillImage(RawImage image, byte[] data, int width, int height, int stride, int format, int rotation, boolean mirror) {
        if (PatchProxy.isSupport(new Object[]{image, data, new Integer(width), new Integer(height), new Integer(stride), new Integer(format), new Integer(rotation), new Byte(mirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (RawImage) PatchProxy.accessDispatch(new Object[]{image, data, new Integer(width), new Integer(height), new Integer(stride), new Integer(format), new Integer(rotation), new Byte(mirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "");
        }
        // When the stored frame has another size, for example 640x480 followed by 1280x720, its
        // data is destroyed before the new copy. A zero width or height means nothing has been
        // stored yet.
        if (image.imageWidth() > 0 && image.imageHeight() > 0 && (image.imageWidth() != width || image.imageHeight() != height)) {
            image.destroyData();
        }
        // This returns before readyToUse changes, so a null frame leaves the image free for the
        // next one.
        if (data == null) {
            return null;
        }
        image.m_nOrientation = rotation;
        // The buffer is allocated at this frame's length only when absent, and later frames reuse
        // it.
        if (image.m_jDataObj == null) {
            image.m_jDataObj = new byte[data.length];
        }
        // Taking the shorter length keeps the copy inside both arrays. For example, a 100-byte
        // buffer and a 150-byte frame copy only the first 100 bytes.
        int length = Math.min(image.m_jDataObj.length, data.length);
        System.arraycopy(data, 0, image.m_jDataObj, 0, length);
        image.m_nImgWidth = width;
        image.m_nStride = stride;
        image.m_nImgHeight = height;
        image.m_imageFormat = toImageFormat(format);
        image.m_nOrientation = rotation;
        image.mMirror = mirror;
        return image;
    }

    /**
     * 仅当上一帧已处理完（readyToUse）时才复用 reusableImage 填入新一帧，否则丢弃本帧
     */
    private RawImage acquireImage(byte[] data, int width, int height, int stride, int format, int rotation, boolean mirror) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(width), new Integer(height), new Integer(stride), new Integer(format), new Integer(rotation), new Byte(mirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (RawImage) PatchProxy.accessDispatch(new Object[]{data, new Integer(width), new Integer(height), new Integer(stride), new Integer(format), new Integer(rotation), new Byte(mirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "");
        }
        RawImage image = null;
        if (reusableImage.readyToUse) {
            image = reusableImage;
            // The timestamp is set only when the frame is accepted, so dropped frames leave the
            // previous value in place.
            image.mTimeStamp = System.currentTimeMillis();
        }
        if (image != null) {
            return fillImage(image, data, width, height, stride, format, rotation, mirror);
        } else {
            return null;
        }
    }

    /**
     * rotation is stored in the image itself, while orientation travels on the task and is what
     * onImage receives.
     */
    private ImageTask buildTask(byte[] data, int width, int height, int stride, int format, int rotation, int orientation, boolean mirror) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(width), new Integer(height), new Integer(stride), new Integer(format), new Integer(rotation), new Integer(orientation), new Byte(mirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (ImageTask) PatchProxy.accessDispatch(new Object[]{data, new Integer(width), new Integer(height), new Integer(stride), new Integer(format), new Integer(rotation), new Integer(orientation), new Byte(mirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "");
        }
        return wrapTask(acquireImage(data, width, height, stride, format, rotation, mirror), orientation);
    }

    private ImageTask wrapTask(RawImage image, int orientation) {
        if (PatchProxy.isSupport(new Object[]{image, new Integer(orientation)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (ImageTask) PatchProxy.accessDispatch(new Object[]{image, new Integer(orientation)}, this, changeQuickRedirect, false, "");
        }
        if (image == null) {
            return null;
        }
        try {
            // Claiming the image here makes acquireImage refuse it until processTask hands it
            // back. Without this, onFrame could overwrite a frame the loop is still using.
            image.readyToUse = false;
            ImageTask it = new ImageTask();
            it.image = image;
            it.createTime = System.currentTimeMillis();
            it.orientation = orientation;
            return it;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Clears only the task's reference. The image's data and its readyToUse flag are left as they
     * are.
     */
    private void detachImage(ImageTask task) {
        if (task != null) {
            task.image = null;
        }
    }

    // 将相机的图像格式码映射为 RawImage 的格式码
    private int toImageFormat(int format) {
        if (PatchProxy.isSupport(new Object[]{new Integer(format)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(format)}, this, changeQuickRedirect, false, "")).intValue();
        }
        int result = format;
        // 42 maps to 0 and 17 maps to 1. Any other code passes through unchanged, so 35 stays 35.
        if (format != 42) {
            if (format == 17) {
                result = 1;
            }
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Static bridge that lets ProcessingLoop reach the private detachImage.
     */
    public static void releaseTask(FrameProcessor frameProcessor, ImageTask task) {
        frameProcessor.detachImage(task);
    }

    /**
     * Read by the loop thread when called, so it sees whichever callback start set last.
     */
    public static ResultCallback getCallback(FrameProcessor frameProcessor) {
        return frameProcessor.callback;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Each start creates one loop. submit and cancel arrive from other threads, and the semaphore
     * counts wake-ups so that run sleeps between frames.
     */
    private class ProcessingLoop implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds only the latest submitted task. The initial empty task is never processed, because
         * the semaphore starts at zero and only submit or cancel releases it.
         */
        private ImageTask pendingTask;
        private Semaphore signal;
        /**
         * volatile, so run sees a cancel made on another thread once it wakes.
         */
        private volatile boolean stopped;

        private ProcessingLoop() {
            if (PatchProxy.isSupport(new Object[]{FrameProcessor.this}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{FrameProcessor.this}, this, changeQuickRedirect, false, "");
                return;
            }
            pendingTask = new ImageTask();
            signal = new Semaphore(0);
            stopped = false;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
                return;
            }
            while (!stopped) {
                try {
                    // Blocks until submit or cancel releases a permit. An interrupt is swallowed
                    // and the loop goes on to re-check stopped.
                    signal.acquire();
                } catch (InterruptedException e) {
                }
                // Checked again after waking so that a cancel does not lead to one more frame
                // being processed.
                if (!stopped) {
                    if (pendingTask != null) {
                        processTask(pendingTask);
                        afterProcess(pendingTask);
                    }
                } else {
                    break;
                }
            }
            // Reached once, when the loop exits through either the break or the while condition.
            releaseProcessor();
        }

        public void submit(ImageTask task) {
            if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "");
                return;
            }
            // Overwrites any task the loop has not yet taken. Each call adds one permit, so run
            // can wake more than once for the same task.
            pendingTask = task;
            signal.release();
        }

        private void processTask(ImageTask task) {
            if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "");
                return;
            }
            task.processTime = 0;
            // A task whose image has already been handed back is skipped. This keeps an extra
            // permit or an interrupt from calling onImage twice for one frame.
            if (!task.image.readyToUse) {
                getCallback(FrameProcessor.this).onImage(task.image, task.orientation);
                // Set only after onImage returns, so the camera thread cannot refill the image
                // during the callback.
                task.image.readyToUse = true;
            }
        }

        private void afterProcess(ImageTask task) {
        }

        private void releaseProcessor() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
                return;
            }
            // start may have been given a null callback, so it is checked before onRelease is
            // called.
            if (getCallback(FrameProcessor.this) != null) {
                getCallback(FrameProcessor.this).onRelease();
                Log.d(getTag(), " process destroy");
            }
        }

        /**
         * Detaches the pending task's image and drains every waiting permit, so run does not wake
         * for submissions already counted. A later submit or cancel still wakes it.
         */
        public final void flush() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
                return;
            }
            releaseTask(pendingTask);

            int needReleaseCount = signal.availablePermits();
            if (needReleaseCount > 0) {
                // tryAcquire with a count takes all of those permits or none. For example, with 3
                // available it takes 3 and leaves the count at zero.
                signal.tryAcquire(needReleaseCount);
            }
        }

        public void cancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
                return;
            }
            // stopped is set before the permit is released, so the woken loop sees it and exits
            // without processing.
            stopped = true;
            signal.release();
        }

        private void releaseTask(ImageTask task) {
            if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "");
            } else {
                FrameProcessor.releaseTask(FrameProcessor.this, task);
            }
        }

        /**
         * Unlike releaseTask, this also destroys the image data. A null task, or a task with no
         * image, is ignored.
         */
        public void recycleTask(ImageTask task) {
            if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "");
            } else if (task != null) {
                if (task.image != null) {
                    task.image.destroyData();
                    task.image = null;
                }
            }
        }
    }
}
