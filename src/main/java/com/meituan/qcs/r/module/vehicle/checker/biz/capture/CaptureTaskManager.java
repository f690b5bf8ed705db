package com.meituan.qcs.r.module.vehicle.checker.biz.capture;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Records the evidence of a local cheat (the on-device check saw a screen instead of a car): once
 * prepared and started for a task, one camera frame is saved and uploaded as screen evidence, on
 * a worker thread; stop() ends the recording.
 */
public class CaptureTaskManager {
    private static final CaptureTaskManager INSTANCE = new CaptureTaskManager();

    private Context appContext;
    private ExecutorService worker;
    private volatile FrameEvidenceHandler handler;
    private volatile boolean recording;

    private CaptureTaskManager() {
    }

    public static CaptureTaskManager getInstance() {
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

    /** Drops the recording of the last task. */
    public void reset() {
        recording = false;
        handler = null;
    }

    /** Makes a fresh recording ready for the next task. */
    public void prepare() {
        if (appContext == null) {
            return;
        }
        FrameEvidenceHandler next = new FrameEvidenceHandler(AbsEvidenceHandler.EvidenceType.SCREEN_EVIDENCE, "screen");
        next.attach(appContext);
        handler = next;
    }

    /** Starts recording for the task; the next frame offered becomes its evidence. */
    public void start(String taskId) {
        FrameEvidenceHandler current = handler;
        recording = current != null && current.begin(taskId);
    }

    public void stop() {
        recording = false;
    }

    public void addFrame(RawImage frame) {
        final FrameEvidenceHandler current = handler;
        final ExecutorService executor = worker;
        if (!recording || current == null || executor == null || !current.take(frame)) {
            return;
        }
        recording = false;
        executor.execute(current::process);
    }
}
