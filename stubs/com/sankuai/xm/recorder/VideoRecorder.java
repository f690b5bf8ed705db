package com.sankuai.xm.recorder;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.io.File;

/**
 * Stand-in for the IM SDK's short-video recorder (camera and encoder are not rebuilt): it keeps the
 * camera that it is handed, focuses it, and reports preview, start, cancel and end to its
 * listener on the main thread through the recorder's own posted tasks. The recording itself is
 * whatever file the caller leaves at the video path.
 */
public class VideoRecorder {

    /** What the recorder reports. */
    public interface RecordListener {
        void onPreview();

        void onRecordStart(String videoPath, String screenshotPath);

        void onRecordCancel(String videoPath, String screenshotPath);

        void onRecordEnd(String videoPath, String screenshotPath, int duration, int length,
                short width, short height, int bitRate, int frameRate);
    }

    public Camera camera;
    public RecordListener listener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String videoPath;
    private String screenshotPath;
    private long startTime;

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void startPreview(Camera camera) {
        this.camera = camera;
        handler.post(new PreviewStartTask(this));
    }

    /** Focus on a touch: cancelled once focused. */
    public void focus() {
        if (camera != null) {
            camera.autoFocus(new TouchFocusCallback(this));
        }
    }

    /** Focus before recording: cancelled whatever the result. */
    public void focusForRecord() {
        if (camera != null) {
            camera.autoFocus(new RecordFocusCallback(this));
        }
    }

    public void startRecord(String videoPath, String screenshotPath) {
        this.videoPath = videoPath;
        this.screenshotPath = screenshotPath;
        this.startTime = System.currentTimeMillis();
        handler.post(new RecordStartTask(this, videoPath, screenshotPath));
    }

    public void cancelRecord() {
        handler.post(new RecordCancelTask(this, videoPath, screenshotPath));
    }

    public void stopRecord(int width, int height) {
        int duration = (int) (System.currentTimeMillis() - startTime);
        int length = videoPath == null ? 0 : (int) new File(videoPath).length();
        handler.post(new RecordEndTask(this, new Pair<>(width, height), videoPath, screenshotPath, duration, length));
    }
}
