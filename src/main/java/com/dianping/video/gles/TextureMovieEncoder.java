/*
 * Records rendered GL textures into an H.264 file on a dedicated looper thread. Methods called
 * from the caller's thread only post messages. EncoderHandler receives them on the encoder thread
 * and forwards each, through a static dispatch method, to a private handler, so EGL, codec and
 * filter work all run there in posting order. startRecording spawns the thread and blocks until
 * its handler exists; per frame the caller queues a texture id and then a timestamp; stopRecording
 * releases everything and ends the loop. mLock guards the handshake flags, while failed halts
 * frame work after an error reported through ErrorListener.
 */
package com.dianping.video.gles;

import android.annotation.TargetApi;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dianping.util.exception.ExceptionUtils;
import com.dianping.video.videofilter.gpuimage.GPUImageFilterItem;
import com.dianping.video.videofilter.gpuimage.GpuFilterChain;
import com.dianping.video.videofilter.gpuimage.GpuImageFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.ref.WeakReference;
import java.nio.FloatBuffer;

/**
 * @description 视频录制类
 */
@TargetApi(18)
public class TextureMovieEncoder implements Runnable {
    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = "TextureMovieEncoder";
    /**
     * Message codes read by EncoderHandler.handleMessage; any code not listed there makes it
     * throw.
     */
    private static final int MSG_START_RECORDING = 0;
    private static final int MSG_STOP_RECORDING = 1;
    private static final int MSG_NOOP = 2;
    private static final int MSG_TIMESTAMP = 3;
    private static final int MSG_TEXTURE_ID = 4;
    private static final int MSG_UPDATE_SHARED_CONTEXT = 6;
    private static final int MSG_IDLE = 7;
    private static final int MSG_QUIT = 8;

    private static final int STATE_IDLE = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_STOPPED = 2;

    /**
     * Monitor for the start handshake: startRecording waits on it for mReady and for mThreadAlive
     * to clear, and run notifies it at both points.
     */
    private volatile Object mLock = new Object();
    /**
     * True from the moment run has created mHandler until stopRecording. Texture, timestamp and
     * flush calls are dropped while it is false.
     */
    private volatile boolean mReady;
    /**
     * Set by startRecording and cleared by stopRecording; a second startRecording while it is true
     * returns without doing anything.
     */
    private volatile boolean mRunning;
    /**
     * Created on the encoder thread and read from the caller's thread, hence volatile. It stays
     * set after the thread ends.
     */
    private volatile EncoderHandler mHandler;
    // Guarded by mLock. Set while an encoder thread has been started and has not yet left run().
    private boolean mThreadAlive;

    private EglCore eglCore;
    private EglWindowSurface windowSurface;

    private GpuFilterChain filterChain;
    private GlTextureRender textureRender;
    /**
     * Quad geometry for the filter chain, supplied through setDrawBuffers. Until both buffers are
     * set, handleFrame draws nothing but still swaps.
     */
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;
    private SurfaceVideoEncoder videoEncoder;

    /**
     * Kept so handleUpdatedSharedContext can rebuild filters at the recording's width and height.
     */
    private RecordConfig currentConfig;
    /**
     * speed and filterDisabled are read on the encoder thread by prepareEncoder, handleFrame and
     * handleStopRecording. Only the pair speed == 1 with filterDisabled true creates and uses
     * textureRender, so set both before startRecording.
     */
    private double speed = 1;
    private boolean filterDisabled = false;

    /**
     * Last id delivered by MSG_TEXTURE_ID. Each frame draws whichever id was stored most recently,
     * so queue the texture before its timestamp.
     */
    private int textureId;
    /**
     * Set by any encoder error. handleFrame and handleUpdatedSharedContext return early while it
     * is set, and handleStartRecording clears it for the next recording.
     */
    private boolean failed = false;
    private ErrorListener errorListener;

    public TextureMovieEncoder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "982fb88887526b615374e85a55fe1a44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "982fb88887526b615374e85a55fe1a44");
            return;
        }
    }

    public void setFilterDisabled(boolean filterDisabled) {
        this.filterDisabled = filterDisabled;
    }

    /**
     * 设置录制速度.
     */
    public void setSpeed(double speed) {
        Object[] objArr = {new Double(speed)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4875626e7c45845ab5c56817c311020e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4875626e7c45845ab5c56817c311020e");
            return;
        }
        this.speed = speed;
    }

    /**
     * Handler用于发送和接收编码线程的消息.
     */
    private static class EncoderHandler extends Handler {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Held weakly so pending messages do not keep the encoder reachable; once it is collected,
         * messages are logged and ignored.
         */
        private WeakReference<TextureMovieEncoder> mWeakEncoder;

        public EncoderHandler(TextureMovieEncoder encoder) {
            Object[] objArr = {encoder};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dff78bd7ed7e743d53462a89bf50e482", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dff78bd7ed7e743d53462a89bf50e482");
                return;
            }
            mWeakEncoder = new WeakReference<TextureMovieEncoder>(encoder);
        }

        @Override
        public void handleMessage(Message msg) {
            Object[] objArr = {msg};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "977f8625c85ce2bb5f510cbfc6d00f33", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "977f8625c85ce2bb5f510cbfc6d00f33");
                return;
            }
            int what = msg.what;
            Object obj = msg.obj;

            TextureMovieEncoder encoder = mWeakEncoder.get();
            if (encoder == null) {
                Log.w(TAG, "EncoderHandler.handleMessage: encoder is null");
                return;
            }

            switch (what) {
                case MSG_START_RECORDING:
                    dispatchStartRecording(encoder, ((RecordConfig) obj));
                    break;
                // Releases everything first, then quits this thread's looper so run can leave
                // Looper.loop and clear mThreadAlive.
                case MSG_STOP_RECORDING: {
                    dispatchStop(encoder);
                    Looper looper = Looper.myLooper();
                    if (looper != null) {
                        looper.quit();
                    }
                    break;
                }
                case MSG_NOOP:
                    dispatchSkipped(encoder);
                    break;
                case MSG_TIMESTAMP:
                    // Rebuilds the 64-bit time from arg1 (high half) and arg2 (low half); the mask
                    // stops arg2's sign from spreading into the high bits. For example,
                    // 6,442,450,944 ns arrives as arg1 = 1, arg2 = -2,147,483,648. Masked, arg2
                    // becomes 0x80000000, and OR with 1 << 32 gives 0x180000000 again.
                    dispatchFrame(encoder, (msg.arg2 & 0xffffffffL) | ((long) msg.arg1) << 32);
                    break;
                case MSG_TEXTURE_ID:
                    dispatchTextureId(encoder, msg.arg1);
                    break;
                case MSG_UPDATE_SHARED_CONTEXT:
                    dispatchSharedContext(encoder, (EGLContext) msg.obj);
                    break;
                case MSG_IDLE:
                    dispatchIdle(encoder);
                    break;
                // Ends the loop without releasing the encoder or EGL objects, unlike
                // MSG_STOP_RECORDING.
                case MSG_QUIT: {
                    Looper looper = Looper.myLooper();
                    if (looper != null) {
                        looper.quit();
                    }
                    break;
                }
                default:
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }
    }

    /**
     * 启动编码.
     */
    public void startRecording(RecordConfig config) {
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "891a11e241b8afbb5c9e68af97a9e2ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "891a11e241b8afbb5c9e68af97a9e2ff");
            return;
        }
        Log.d(TAG, "Encoder: startRecording()");
        Log.d(TAG, " startRecording thread:" + Thread.currentThread() + " time:" + System.currentTimeMillis());
        synchronized (mLock) {
            if (mRunning) {
                Log.w(TAG, "Encoder thread already running");
                return;
            }
            // A thread from an earlier recording may still be releasing its resources; wait for it.
            while (mThreadAlive) {
                // Interrupts are swallowed, so the wait continues until run sets mThreadAlive
                // false and notifies.
                try {
                    mLock.wait();
                } catch (InterruptedException ie) {
                }
            }
            // Both flags are set under the lock before the thread starts, so another
            // startRecording either returns on mRunning or waits on mThreadAlive.
            mRunning = true;
            mThreadAlive = true;
            // Starts a thread named TextureMovieEncoder that executes run.
            Jarvis.newThread("TextureMovieEncoder", this).start();
            // Waiting releases mLock, letting run take it to create mHandler and set mReady;
            // without this wait, mHandler could still be null below.
            while (!mReady) {
                try {
                    mLock.wait();
                } catch (InterruptedException ie) {
                }
            }
        }
        // Posted before this method returns, so frame messages this caller sends afterwards are
        // handled after prepareEncoder.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_START_RECORDING, config));
    }

    public void signalNoop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8c45b8748aeb11a31ec92166e4d132b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8c45b8748aeb11a31ec92166e4d132b1");
            return;
        }
        // Posts without checking mReady, so it needs a handler from an earlier startRecording; the
        // handler does nothing with it.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_NOOP));
    }

    /**
     * 停止编码.
     */
    public void stopRecording() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dd5b91e33bdf9f0b39ce87acb79e6d09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dd5b91e33bdf9f0b39ce87acb79e6d09");
            return;
        }
        Log.d(TAG, " stopRecording thread:" + Thread.currentThread() + " time:" + System.currentTimeMillis());
        // Cleared before posting, so later texture, timestamp and flush calls are dropped at once.
        // Messages already queued are still handled ahead of the stop.
        mRunning = false;
        mReady = false;
        // A null handler means startRecording never ran, so there is nothing to stop.
        if (mHandler == null) {
            Log.d(TAG, " mHandler null");
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_STOP_RECORDING));
    }

    /**
     * 更新上下文.
     */
    public void updateSharedContext(EGLContext sharedContext) {
        Object[] objArr = {sharedContext};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a502e10b2f23a8fb3aae6817487cf241", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a502e10b2f23a8fb3aae6817487cf241");
            return;
        }
        // Posts without checking mReady or a null handler, so startRecording must have run first.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_SHARED_CONTEXT, sharedContext));
    }

    /**
     * 告诉编码器它应该刷新.
     */
    public void requestFlush() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4fa7433db47d153ee1d560838597c526", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4fa7433db47d153ee1d560838597c526");
            return;
        }
        synchronized (mLock) {
            // Dropped unless the encoder thread is ready; MSG_IDLE is handled by an empty method.
            if (!mReady)
                return;
        }

        mHandler.sendMessage(mHandler.obtainMessage(MSG_IDLE));
    }

    /**
     * Tells the Encoder what the eglSurface's presentation time should be, in nanoseconds.
     */
    public void setFrameTimestamp(long timeStampNanos) {
        Object[] objArr = {new Long(timeStampNanos)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "604156ef360c573551b098ec3286892b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "604156ef360c573551b098ec3286892b");
            return;
        }
        synchronized (mLock) {
            if (!mReady)
                return;
        }

        // A zero timestamp is logged and the frame is skipped, so nothing is drawn for it.
        if (timeStampNanos == 0) {
            Log.w(TAG, "HEY: got SurfaceTexture with timestamp of zero");
            return;
        }

        // A Message carries only two ints, so the nanosecond time is split into high and low 32
        // bits for EncoderHandler to rejoin.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_TIMESTAMP,
                (int) (timeStampNanos >> 32), (int) timeStampNanos));
    }

    /**
     * 设置要编码的纹理.
     */
    public void queueTextureId(int textureId) {
        Object[] objArr = {new Integer(textureId)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f638dbe171092c06b6676dbf65229ad0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f638dbe171092c06b6676dbf65229ad0");
            return;
        }
        synchronized (mLock) {
            if (!mReady)
                return;
        }

        // The id travels in arg1; arg2 and obj are unused.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_TEXTURE_ID, textureId, 0, null));
    }

    /**
     * 录制处理.
     */
    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bb18454216997660dc0f720bd050fa8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bb18454216997660dc0f720bd050fa8b");
            return;
        }
        // The looper must exist before EncoderHandler is built, because the Handler binds to the
        // current thread's looper.
        Looper.prepare();
        synchronized (mLock) {
            mHandler = new EncoderHandler(this);
            mReady = true;
            // Wakes startRecording, which is waiting on mLock for mReady.
            mLock.notify();
            Log.d(TAG, " run thread:" + Thread.currentThread() + " time:" + System.currentTimeMillis());
        }

        // Blocks, handling messages, until a stop or quit message calls quit.
        Looper.loop();

        synchronized (mLock) {
            // Lets a startRecording that waits for this thread to finish go ahead; notifyAll wakes
            // every such waiter.
            mThreadAlive = false;
            mLock.notifyAll();
        }
        Log.d(TAG, "Encoder thread exiting");
    }

    private void handleStartRecording(RecordConfig config) {
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4f6a60d5c5495e2c5efa868f55adb796", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4f6a60d5c5495e2c5efa868f55adb796");
            return;
        }
        Log.d(TAG, "handleStartRecording " + config);
        currentConfig = config;
        // Cleared so a failure in an earlier recording does not block this one.
        failed = false;
        prepareEncoder(config);
    }

    public void setDrawBuffers(FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        this.vertexBuffer = vertexBuffer;
        this.textureBuffer = textureBuffer;
    }

    private void handleFrame(long t) {
        Object[] objArr = {new Long(t)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "72eacdf8fc367495483e91d78c60e58f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "72eacdf8fc367495483e91d78c60e58f");
            return;
        }
        // After any failure, frames are ignored until the next recording.
        if (failed)
            return;

        try {
            // Runs the encoder's drain step before each new frame is submitted. An exception
            // reports code 1 and stops later frames.
            videoEncoder.start();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError(1, ExceptionUtils.getErrorMessage(e));
            }
            this.failed = true;
            return;
        }
        // textureRender exists only when this same speed and filterDisabled condition held at
        // prepare time.
        if (speed == 1 && filterDisabled) {
            textureRender.start();
        }
        if (filterChain != null && vertexBuffer != null && textureBuffer != null) {
            //如果滤镜链不为空，就处理
            filterChain.onDraw(textureId, vertexBuffer, textureBuffer);
        }

        // setPresentationTime stamps the frame with t in nanoseconds, and swapBuffers posts it to
        // the codec's input Surface.
        if (windowSurface != null) {
            windowSurface.setPresentationTime(t);
            windowSurface.swapBuffers();
        }
    }

    private void handleStopRecording() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "39147d3a2694805a7ce22ea54e3e1652", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "39147d3a2694805a7ce22ea54e3e1652");
            return;
        }
        Log.d(TAG, "handleStopRecording");
        // A stop failure reports code 2 and sets failed, but releaseResources still runs
        // afterwards.
        if (videoEncoder != null) {
            try {
                videoEncoder.stop();
            } catch (Exception e) {
                if (errorListener != null) {
                    errorListener.onError(2, ExceptionUtils.getErrorMessage(e));
                }
                failed = true;
            }
        }
        if (speed == 1 && filterDisabled && textureRender != null) {
            textureRender.release();
        }
        releaseResources();
    }

    private void storeTextureId(int id) {
        textureId = id;
    }

    private void handleNoop() {
    }

    private void handleIdle() {
    }

    private void handleUpdatedSharedContext(EGLContext newSharedContext) {
        Object[] objArr = {newSharedContext};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a6fea1973c19f090b645303083d6c91a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a6fea1973c19f090b645303083d6c91a");
            return;
        }
        Log.d(TAG, "handleUpdatedSharedContext " + newSharedContext);
        // Nothing is rebuilt after a failure.
        if (failed)
            return;

        //释放现在的eglCore
        windowSurface.destroyEglSurface();
        eglCore.release();

        // 创建新的EGL环境
        eglCore = new EglCore(newSharedContext, 1);
        // The EGL surface was destroyed above, not released, so windowSurface still holds the
        // codec's input Surface. updateEglCore then builds a new EGL surface on it under the new
        // core.
        windowSurface.updateEglCore(eglCore);
        // Making it current on this thread lets initFilter build the chain against the new
        // context.
        windowSurface.makeCurrent();
        try {
            // Filter errors are only printed; recording carries on.
            initFilter(currentConfig.width, currentConfig.height, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each dispatch method forwards one message type from EncoderHandler to the matching private
     * handler, on the encoder thread.
     */
    public static void dispatchStartRecording(TextureMovieEncoder encoder, RecordConfig config) {
        encoder.handleStartRecording(config);
    }

    public static void dispatchStop(TextureMovieEncoder encoder) {
        encoder.handleStopRecording();
    }

    public static void dispatchSkipped(TextureMovieEncoder encoder) {
        encoder.handleNoop();
    }

    public static void dispatchTextureId(TextureMovieEncoder encoder, int id) {
        encoder.storeTextureId(id);
    }

    public static void dispatchFrame(TextureMovieEncoder encoder, long t) {
        encoder.handleFrame(t);
    }

    public static void dispatchSharedContext(TextureMovieEncoder encoder, EGLContext sharedContext) {
        encoder.handleUpdatedSharedContext(sharedContext);
    }

    public static void dispatchIdle(TextureMovieEncoder encoder) {
        encoder.handleIdle();
    }

    private void prepareEncoder(RecordConfig config) {
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8eb568090547763f6cbf6ffbd2186176", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8eb568090547763f6cbf6ffbd2186176");
            return;
        }
        // The callback gets the output path, muxer settings and location. It is shared by the
        // video encoder and, when created, textureRender.
        EncoderCallback encoderCallback = new EncoderCallback(config.outputFile.getPath(), config.muxerParam);
        encoderCallback.setLocation((float) config.latitude, (float) config.longitude);
        String error = "";

        try {
            videoEncoder = new SurfaceVideoEncoder(encoderCallback, config.width, config.height, config.bitRate);
            if (speed == 1 && filterDisabled) {
                textureRender = new GlTextureRender(encoderCallback);
                // Only in this branch is the expected track count set to 2.
                encoderCallback.setExpectedTrackCount(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = ExceptionUtils.getErrorMessage(e);
        }

        // If construction threw, the listener gets code 0 with the captured message, and failed
        // turns later frames into no-ops.
        if (videoEncoder == null) {
            if (errorListener != null) {
                errorListener.onError(0, error);
            }
            failed = true;
            return;
        }
        try {
            // The new core shares config.eglContext, so textures from that context can be drawn
            // here. Passing true lets releaseEglSurface later release the codec's input Surface.
            eglCore = new EglCore(config.eglContext, 1);
            windowSurface = new EglWindowSurface(eglCore, videoEncoder.getInputSurface(), true);
            // Binds the context on this thread so the filter setup and drawing that follow run
            // against it.
            windowSurface.makeCurrent();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError(0, ExceptionUtils.getErrorMessage(e));
            }
            failed = true;
            return;
        }

        // 初始化滤镜管理器
        try {
            initFilter(config.width, config.height, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initFilter(int width, int height, GPUImageFilterItem item) {
        Object[] objArr = {new Integer(width), new Integer(height), item};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7e56528309aaacfddc0c4322166ab233", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7e56528309aaacfddc0c4322166ab233");
            return;
        }
        // Any earlier chain is destroyed first, so repeated calls do not leave old filters behind.
        if (filterChain != null) {
            filterChain.destroy();
            filterChain = null;
        }
        filterChain = new GpuFilterChain();
        filterChain.addFilter(new GpuImageFilter()); // 给出一个标准的图形处理
        // item is added after the base filter; both callers in this class pass null.
        filterChain.addFilter(item);
        filterChain.init();
        filterChain.onOutputSizeChanged(width, height);
    }

    /**
     * 释放
     */
    private void releaseResources() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5cf9f9284c6093dfee52d2982d1ccdc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5cf9f9284c6093dfee52d2982d1ccdc7");
            return;
        }
        // Release order is the codec, then the EGL surface together with the codec's input
        // Surface, then the EGL core, then the filter chain. windowSurface, eglCore and
        // filterChain are nulled after release.
        if (videoEncoder != null) {
            try {
                videoEncoder.release();
            }catch (Exception e) {
                // A release failure reports code 2, the same code as a stop failure.
                if (errorListener != null) {
                    errorListener.onError(2,ExceptionUtils.getErrorMessage(e));
                }
                failed = true;
            }
        }

        if (windowSurface != null) {
            windowSurface.releaseEglSurface();
            windowSurface = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }

        if (filterChain != null) {
            filterChain.destroy();
            filterChain = null;
        }
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Codes passed as from: 0 while preparing the encoder or EGL, 1 while handling a frame, 2
     * while stopping or releasing.
     */
    public interface ErrorListener {
        /**
         * 安卓MediaCodec发生错误的回调
         * @param from 出错的阶段
         * @param reason 具体的错误信息
         */
        void onError(int from, String reason);
    }
}
