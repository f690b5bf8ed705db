package com.sankuai.xm.integration.knb.handler;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.IMClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Starts recording a voice message from the microphone into the voice media folder (type 2), up
 * to the longest duration set; answers the file's path. One recording runs at a time.
 */
public class StartRecordVoiceJsHandler extends BaseIMJsHandler {
    /** The longest recording, in seconds ("dxsdk.recordDuration" sets it). */
    static volatile int maxSeconds = 60;
    private static MediaRecorder recorder;
    private static String path;
    private static long startedAt;

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.startAudioRecord", null, StartRecordVoiceJsHandler.class);
    }

    @Override
    public void innerExe() {
        String file = new File(IMClient.getInstance().getMediaDirectory(2), UUID.randomUUID() + ".amr").getPath();
        synchronized (StartRecordVoiceJsHandler.class) {
            if (recorder != null) {
                jsCallbackError(10012, "already recording");
                return;
            }
            MediaRecorder r = new MediaRecorder();
            try {
                r.setAudioSource(MediaRecorder.AudioSource.MIC);
                r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                r.setOutputFile(file);
                r.setMaxDuration(maxSeconds * 1000);
                r.prepare();
                r.start();
            } catch (IOException | RuntimeException e) {
                r.release();
                jsCallbackError(10012, "cannot record: " + e.getMessage());
                return;
            }
            recorder = r;
            path = file;
            startedAt = SystemClock.elapsedRealtime();
        }
        try {
            jsCallback(new JSONObject().put("path", file));
        } catch (JSONException e) {
            jsCallbackError(-1, e.getMessage());
        }
    }

    /** The loudest level since the last call, or -1 when nothing is recording. */
    static synchronized int amplitude() {
        return recorder == null ? -1 : recorder.getMaxAmplitude();
    }

    /** Ends the recording: its path and length in seconds, or null when nothing is recording or no sound was recorded. */
    static synchronized JSONObject stop() throws JSONException {
        if (recorder == null) {
            return null;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped at once after starting: the file holds no sound, so it is dropped.
            recorder.release();
            recorder = null;
            new File(path).delete();
            return null;
        }
        recorder.release();
        recorder = null;
        long seconds = Math.min(maxSeconds, (SystemClock.elapsedRealtime() - startedAt + 999) / 1000);
        return new JSONObject().put("path", path).put("duration", seconds);
    }
}
