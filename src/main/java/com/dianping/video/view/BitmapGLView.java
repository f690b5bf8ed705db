/*
 * Shows one Bitmap in a GLSurfaceView through a GPU filter chain and sizes the view to the
 * bitmap's aspect ratio. Callers pass in the bitmap and filter on any thread: setBitmap and
 * setFilter record state and queue work through runOnDraw, and onDrawFrame drains that queue on
 * the GL thread. The texture upload and shader setup therefore happen in the GL context before the
 * chain draws the full-screen quad. updateLayout works out surfaceWidth and surfaceHeight from the
 * bitmap and view sizes, then posts requestLayout to the UI thread so onMeasure reports them. With
 * crop enabled, the width is kept and an over-tall bitmap is cut to the centered band that fits,
 * by rewriting the texture coordinates.
 */
package com.dianping.video.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.dianping.video.videofilter.gpuimage.GPUImageFilterItem;
import com.dianping.video.videofilter.gpuimage.GlTextureHelper;
import com.dianping.video.videofilter.gpuimage.GpuFilterChain;
import com.dianping.video.videofilter.gpuimage.Rotation;
import com.dianping.video.videofilter.gpuimage.TextureCoordinates;
import com.dianping.util.exception.ExceptionUtils;
import com.dianping.video.log.VideoLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as its own renderer and renders only on demand (RENDERMODE_WHEN_DIRTY), so queued tasks run
 * on the next frame the GL thread draws.
 */
public class BitmapGLView extends GLSurfaceView implements GLSurfaceView.Renderer {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * OpenGLES2.0  三角形带顶点顺序 即 GLES20.GL_TRIANGLE_STRIP
     */
    private static final float CUBE[] = new float[]{
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    /**
     * Held so the queued upload task can read it on the GL thread; release drops the reference.
     */
    private Bitmap bitmap;

    /**
     * -1 marks that no GL texture exists; setBitmap resets it to -1 after deleting the old texture
     * so the upload starts fresh.
     */
    protected int textureId;
    /**
     * Chain built by setupFilter on the GL thread; it stays null until the first queued setFilter
     * task runs, and onDrawFrame skips drawing while it is null.
     */
    private GpuFilterChain filter;
    /**
     * Last filter passed to setFilter, kept so onSurfaceCreated can rebuild it in a new GL
     * context; null selects a plain GPUImageFilterItem.
     */
    private GPUImageFilterItem baseFilter;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Target view size from the last layout pass; both stay 0 until a bitmap has been laid out,
     * and onMeasure then falls back to normal measuring.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * 顶点坐标Buffer
     */
    private FloatBuffer vertexBuffer;
    /**
     * 纹理坐标Buffer
     */
    private FloatBuffer textureBuffer;
    /**
     * Explicit layout size from setViewSize; 0 in either field means the measured size is used
     * instead.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Filled from caller threads and drained on the GL thread, so every access locks on the queue
     * itself.
     */
    private Queue<Runnable> runQueue;

    protected Rotation rotation;
    /**
     * Chooses between the fit-inside layout and the keep-width crop layout in updateLayout.
     */
    private boolean cropEnabled;

    public BitmapGLView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "10021e97cf9b27830c581ff0d77a4340", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "10021e97cf9b27830c581ff0d77a4340");
        } else {
            textureId = -1;
            runQueue = new LinkedList<>();
            rotation = Rotation.NORMAL;
            cropEnabled = false;
            // GLSurfaceView requires the client version to be set before setRenderer, so this
            // order must be kept; both constructors do the same setup.
            setEGLContextClientVersion(2);
            setRenderer(this);
            setRenderMode(RENDERMODE_WHEN_DIRTY);
        }
    }

    public BitmapGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeRedirect, false, "f118b8628c02a51079920256b793643d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeRedirect, false, "f118b8628c02a51079920256b793643d");
        } else {
            textureId = -1;
            runQueue = new LinkedList<>();
            rotation = Rotation.NORMAL;
            cropEnabled = false;
            setEGLContextClientVersion(2);
            setRenderer(this);
            setRenderMode(RENDERMODE_WHEN_DIRTY);
        }
    }

    /**
     * Only stores the size and does not recompute it; the new size takes effect at the next
     * updateLayout (setBitmap, setCropEnabled or surface creation).
     */
    public void setViewSize(int width, int height) {
        this.viewHeight = height;
        this.viewWidth = width;
    }

    public void setBitmap(final Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeRedirect, false, "93d1e383c8d6f19f3b9587e2cb94a015", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeRedirect, false, "93d1e383c8d6f19f3b9587e2cb94a015");
            return;
        }
        this.bitmap = bitmap;
        // The bitmap must be non-null, since its size is read straight away.
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        // Texture coordinates are reset to the unrotated set, four bytes per float in a
        // native-order direct buffer for GL. This happens before updateLayout because the crop
        // layout writes into this buffer.
        textureBuffer = ByteBuffer.allocateDirect(TextureCoordinates.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(TextureCoordinates.TEXTURE_NO_ROTATION).position(0);
        // Drops the previous bitmap's texture so a new one is created for the new bitmap.
        if (this.textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
            GlTextureHelper.checkGlError();
        }
        updateLayout();
        runOnDraw(new Runnable() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "b60a5b3c400c8844561b6b8514fec4cb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "b60a5b3c400c8844561b6b8514fec4cb");
                    return;
                }
                try {
                    // Runs on the GL thread, where the upload needs a current context; if it
                    // throws, textureId is not assigned and the error is only logged.
                    textureId = GlTextureHelper.loadTexture(getBitmap(BitmapGLView.this), textureId, false);
                } catch (Exception e) {
                    VideoLogger.getInstance().log(BitmapGLView.class, "load bitmap error " + ExceptionUtils.format(e));
                }
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (PatchProxy.isSupport(new Object[]{gl, config}, this, changeRedirect, false, "7239503ee6e016397458cbc82bb40c5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gl, config}, this, changeRedirect, false, "7239503ee6e016397458cbc82bb40c5d");
            return;
        }
        // The vertex buffer must exist before the first draw, and it is built here so each new
        // surface gets one.
        initVertexBuffer();
        updateLayout();
        // A new surface has a new GL context, so the filter set earlier (or the default when none
        // was set) is built again for it.
        setFilter(baseFilter);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{gl, width, height}, this, changeRedirect, false, "31a6a58089d6b2c7b5d9d1b10b244f58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gl, width, height}, this, changeRedirect, false, "31a6a58089d6b2c7b5d9d1b10b244f58");
            return;
        }
        // The viewport matches the surface so the [-1,1] quad in CUBE fills it.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeRedirect, false, "b21d70425ace66e4729c59374a989d6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gl}, this, changeRedirect, false, "b21d70425ace66e4729c59374a989d6f");
            return;
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Pending tasks run before drawing, so a texture or filter queued since the last frame is
        // used in this same frame.
        runPendingRunnables();
        if (filter != null) {
            filter.onDraw(textureId, vertexBuffer, textureBuffer);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeRedirect, false, "30a64daf63b2818da16a23b55a5bcdbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeRedirect, false, "30a64daf63b2818da16a23b55a5bcdbf");
            return;
        }
        // Until a layout has produced a size, normal measuring applies; after that the computed
        // surface size is reported as is.
        if (surfaceHeight == 0 || surfaceWidth == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(surfaceWidth, surfaceHeight);
        }
    }

    private void initVertexBuffer() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "aedf5b9a4a9f9c1f9cdb1f64c39eefce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "aedf5b9a4a9f9c1f9cdb1f64c39eefce");
            return;
        }
        vertexBuffer = ByteBuffer.allocateDirect(CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(CUBE).position(0);
    }

    /**
     * A source coordinate of 0 keeps next, and any other source gives 1 - next; for example
     * flipCoord(1, 0.2) returns 0.8. This maps the unrotated corners onto an inset band.
     */
    private float flipCoord(float orig, float next) {
        return (orig != 0.0f ? 1.0f - next : next);
    }

    private void updateCropLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "1df3875164b28728c95f0360a9c499ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "1df3875164b28728c95f0360a9c499ea");
            return;
        }
        // Does nothing until a bitmap is set, which also avoids dividing by a zero bitmap width.
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return;
        }
        int width = viewWidth == 0 ? getMeasuredWidth() : viewWidth;
        int height = viewHeight == 0 ? getMeasuredHeight() : viewHeight;
        // Height the bitmap would take at full view width. Example: a 1000x2000 bitmap in a
        // 500x600 view gives cropHeight 1000, ratio 600/1000 = 0.6, and a 500x600 surface.
        int cropHeight = (int) (bitmapHeight * width * 1.0f / bitmapWidth);
        float ratio = cropHeight <= height ? 1.0f : height * 1.0f / cropHeight;
        // Layout is requested only when the size really changes. It is posted to the UI thread
        // because this can run on the GL thread from onSurfaceCreated.
        if (surfaceWidth != width || surfaceHeight != (ratio < 1 ? height : cropHeight)) {
            surfaceWidth = width;
            surfaceHeight = ratio < 1 ? height : cropHeight;
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "d197611b2d0f86f8b9c8d4ef13dacec2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "d197611b2d0f86f8b9c8d4ef13dacec2");
                        return;
                    }
                    requestLayout();
                }
            });
        }

        // Coordinates are rewritten only when the bitmap is taller than the space. The inset is (1
        // - ratio) / 2, so ratio 0.6 gives 0.2 and the texture y range 0.2 to 0.8, which is the
        // middle 60 percent, while x spans the full 0 to 1.
        if (ratio != 1) {
            ratio = (1 - ratio) / 2;
            float cube[] = TextureCoordinates.getRotation(Rotation.NORMAL, false, false);
            float textureCords[] = new float[]{
                    flipCoord(cube[0], 0.0f), flipCoord(cube[1], ratio),
                    flipCoord(cube[2], 0.0f), flipCoord(cube[3], ratio),
                    flipCoord(cube[4], 0.0f), flipCoord(cube[5], ratio),
                    flipCoord(cube[6], 0.0f), flipCoord(cube[7], ratio),
            };
            textureBuffer.clear();
            textureBuffer.put(textureCords).position(0);
        }
    }

    /**
     * Recomputes the layout straight away with the new mode.
     */
    public void setCropEnabled(boolean cropEnabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(cropEnabled ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "79443e8985f60bb1c931cf3e245635fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(cropEnabled ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "79443e8985f60bb1c931cf3e245635fc");
            return;
        }
        this.cropEnabled = cropEnabled;
        updateLayout();
    }

    /**
     * Without crop, fits the bitmap inside the available area at its aspect ratio; with crop,
     * hands off to updateCropLayout.
     */
    private void updateLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "1fb195c21a6be73fa40ddd247bc9714c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "1fb195c21a6be73fa40ddd247bc9714c");
            return;
        }
        if (cropEnabled) {
            updateCropLayout();
            return;
        }
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return;
        }
        int width = viewWidth == 0 ? getMeasuredWidth() : viewWidth;
        int height = viewHeight == 0 ? getMeasuredHeight() : viewHeight;
        // Ratios are height over width. For a 1000x500 bitmap (0.5) in a 1080x1920 area (about
        // 1.78) the area is relatively taller, so height becomes 1080 * 0.5 = 540. For a 500x1000
        // bitmap (2.0), width becomes 1920 / 2 = 960.
        float bitmapRatio = bitmapHeight * 1.0f / bitmapWidth;
        float surfaceRatio = height * 1.0f / width;
        if (surfaceRatio < bitmapRatio) {
            width = (int) (height / bitmapRatio);
        } else if (surfaceRatio != bitmapRatio) {
            height = (int) (width * 1.0f * bitmapRatio);
        }
        // An unchanged size skips the UI-thread relayout.
        if (surfaceHeight == height && surfaceWidth == width) {
            return;
        }
        surfaceWidth = width;
        surfaceHeight = height;
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "a7f5c0dd26ad3a4413b7e382cab665dd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "a7f5c0dd26ad3a4413b7e382cab665dd");
                    return;
                }
                requestLayout();
            }
        });
    }

    public void setFilter(final GPUImageFilterItem filter) {
        if (PatchProxy.isSupport(new Object[]{filter}, this, changeRedirect, false, "0f3b40053aa65b29a93d35820aacd27d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filter}, this, changeRedirect, false, "0f3b40053aa65b29a93d35820aacd27d");
            return;
        }
        // Stored at once so a later surface re-creation can rebuild it. The chain itself is built
        // on the GL thread, with the surface size read when the task runs rather than when it is
        // queued.
        baseFilter = filter;
        runOnDraw(new Runnable() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "c53918b92e8f22a03fa37729893087ae", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "c53918b92e8f22a03fa37729893087ae");
                    return;
                }
                applyFilter(BitmapGLView.this, readSurfaceWidth(BitmapGLView.this), readSurfaceHeight(BitmapGLView.this), filter);
            }
        });
    }

    /**
     * Tasks run in insertion order at the start of the next drawn frame.
     */
    public void runOnDraw(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeRedirect, false, "3707f93ec8be8264740f1c869e67fb6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeRedirect, false, "3707f93ec8be8264740f1c869e67fb6b");
            return;
        }
        synchronized (runQueue) {
            runQueue.add(runnable);
        }
    }

    private void runPendingRunnables() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "8371168fd5546b1dc09525b5e086e255", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "8371168fd5546b1dc09525b5e086e255");
            return;
        }
        synchronized (runQueue) {
            // The lock is held while tasks run, so callers queueing from other threads wait until
            // the drain ends.
            while (!runQueue.isEmpty()) {
                runQueue.poll().run();
            }
        }
    }

    /**
     * Always rebuilds the chain: the old chain is destroyed first, then a new chain is initialised
     * in the current GL context and given the output size.
     */
    private void setupFilter(int width, int height, GPUImageFilterItem baseFilter) {
        if (PatchProxy.isSupport(new Object[]{width, height, baseFilter}, this, changeRedirect, false, "247e3b3eb86de152971f36ec5a6f979a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{width, height, baseFilter}, this, changeRedirect, false, "247e3b3eb86de152971f36ec5a6f979a");
            return;
        }
        if (filter != null) {
            filter.destroy();
            filter = null;
        }

        filter = new GpuFilterChain();
        // A chain passed in is flattened by copying its items into the new chain rather than being
        // nested.
        if (baseFilter instanceof GpuFilterChain) {
            for (GPUImageFilterItem item : ((GpuFilterChain) baseFilter).getFilters()) {
                filter.addFilter(item);
            }
        } else if (baseFilter != null) {
            filter.addFilter(baseFilter);
        } else {
            filter.addFilter(new GPUImageFilterItem());
        }

        // Opaque black clear colour, with the depth test off, since only a flat quad is drawn.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // init comes first, so the chain's program exists before it is bound and given its output
        // size.
        filter.init();
        GLES20.glUseProgram(filter.getProgram());
        filter.onOutputSizeChanged(width, height);
    }

    /**
     * Drops the bitmap, destroys the filter chain and deletes the texture directly on the calling
     * thread, then marks the texture id as absent.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "ae5f959826ed62ce123736d4ab6b4c2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "ae5f959826ed62ce123736d4ab6b4c2a");
            return;
        }
        bitmap = null;
        if (filter != null) {
            filter.destroy();
        }
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        textureId = -1;
        GlTextureHelper.checkGlError();
    }

    /**
     * Static helpers that reach the given view's private state; the anonymous tasks above call
     * them with BitmapGLView.this.
     */
    public static void applyFilter(BitmapGLView view, final int width, final int height, final GPUImageFilterItem baseFilter) {
        view.setupFilter(width, height, baseFilter);
    }

    public static Bitmap getBitmap(BitmapGLView view) {
        return view.bitmap;
    }

    public static int readSurfaceWidth(BitmapGLView view) {
        return view.surfaceWidth;
    }

    public static int readSurfaceHeight(BitmapGLView view) {
        return view.surfaceHeight;
    }

    /**
     * Sizes from the last layout pass; 0 until a bitmap has been laid out.
     */
    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }
}
