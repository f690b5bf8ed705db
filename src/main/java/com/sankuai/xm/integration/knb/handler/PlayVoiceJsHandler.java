/*
 * Keeps at most one MediaPlayer in a static field. A new play request stops the current one,
 * prepares the file synchronously, starts it and stores it, and completion releases it. Every
 * access to the field holds the class lock, which stopPlaying also takes because it is static
 * synchronized.
 */
package com.sankuai.xm.integration.knb.handler;

import android.media.MediaPlayer;

import com.dianping.titans.js.JsHandlerFactory;

import java.io.File;
import java.io.IOException;

/** Plays the voice file at the given path ("path"), in place of any voice playing. */
public class PlayVoiceJsHandler extends BaseIMJsHandler {
    private static MediaPlayer player;

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.playVoice", null, PlayVoiceJsHandler.class);
    }

    @Override
    public void innerExe() {
        String path = jsBean().argsJson.optString("path", "");
        if (path.isEmpty() || !new File(path).isFile()) {
            jsCallbackError(10011, "path param error");
            return;
        }
        // stopPlaying runs first, so even when the new file fails to prepare, the earlier voice is
        // already stopped.
        synchronized (PlayVoiceJsHandler.class) {
            stopPlaying();
            final MediaPlayer p = new MediaPlayer();
            try {
                p.setDataSource(path);
                p.prepare();
            } catch (IOException | RuntimeException e) {
                // The unused player is released before the error answer.
                p.release();
                jsCallbackError(10012, "cannot play: " + e.getMessage());
                return;
            }
            p.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    synchronized (PlayVoiceJsHandler.class) {
                        // A player that was replaced may still complete; this check keeps it from
                        // stopping the newer one.
                        if (player == mp) {
                            stopPlaying();
                        }
                    }
                }
            });
            p.start();
            player = p;
        }
        jsCallback();
    }

    /** Stops the voice playing; false when none is. */
    static synchronized boolean stopPlaying() {
        if (player == null) {
            return false;
        }
        player.stop();
        player.release();
        player = null;
        return true;
    }
}
