package com.meituan.qcs.r.module.vehicle.checker.biz.capture;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the evidence of an AIO cheat: while the server reports the task as cheating, one camera
 * frame is saved and uploaded as AIO evidence (on a worker thread, off the camera's).
 */
public class CaptureController {
    private static final CaptureController INSTANCE = new CaptureController();

    private Context appContext;
    private ExecutorService worker;
    private volatile FrameEvidenceHandler handler;
    private volatile boolean enabled = true;
    private volatile boolean finished;

    private CaptureController() {
    }

    public static CaptureController getInstance() {
        return INSTANCE;
    }

    public void init(@NonNull Context context) {
        appContext = context.getApplicationContext();
    }

    /** Starts the worker that saves and uploads the evidence. */
    public synchronized void start() {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor();
        }
    }

    /** While disabled, frames are ignored. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** A finished capture takes no more frames until it is set unfinished again. */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /** Drops the capture of the last task. */
    public void reset() {
        handler = null;
    }

    /** Begins the capture for the task; the next frame offered becomes its evidence. */
    public void start(String taskId) {
        if (appContext == null) {
            return;
        }
        FrameEvidenceHandler next = new FrameEvidenceHandler(AbsEvidenceHandler.EvidenceType.AIO_EVIDENCE, "aio");
        next.attach(appContext);
        if (next.begin(taskId)) {
            handler = next;
        }
    }

    public void addFrame(RawImage frame) {
        final FrameEvidenceHandler current = handler;
        final ExecutorService executor = worker;
        if (!enabled || finished || current == null || executor == null || !current.take(frame)) {
            return;
        }
        finished = true;
        executor.execute(current::process);
    }
}
