/*
 * Drives the voice bridge handlers the way a web page would: each handler is built from its method
 * name and its JSON result is read back, under Robolectric with the IM client set up in setUp. The
 * recording test sets a 2-second limit and starts a recording. It then advances the main looper
 * past that limit and checks what stop reports. The playback test registers 4 seconds of media
 * info for an empty file, then starts and stops playback. Recording settings persist between
 * separately created handlers, so tearDown restores a 60-second limit for later tests.
 */
package com.sankuai.xm.integration.knb.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.integration.knb.KNBProxy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** A page records a voice message within the longest duration set, and plays a voice file. */
@RunWith(RobolectricTestRunner.class)
public class ImVoiceJsHandlersTest {

    @Before
    public void setUp() {
        IMClient.getInstance().init(RuntimeEnvironment.getApplication());
        KNBProxy.getInstance().initialize();
    }

    @After
    public void tearDown() throws Exception {
        // Each call builds a new handler, yet a limit set in one test would reach the next, so it
        // is reset after every test.
        call("dxsdk.recordDuration", "{\"duration\":60}");
    }

    @Test
    public void aRecordingRunsOnceAtATimeAndIsCutAtTheLongestDuration() throws Exception {
        assertEquals(2, call("dxsdk.recordDuration", "{\"duration\":2}").getInt("duration"));
        String path = call("dxsdk.startAudioRecord", "{}").getString("path");
        assertTrue(path.startsWith(IMClient.getInstance().getMediaDirectory(2)));
        // A second start while the first recording runs is refused with 10012 instead of replacing
        // it.
        assertEquals(10012, call("dxsdk.startAudioRecord", "{}").getInt("errorCode"));
        assertTrue(call("dxsdk.recordAmplitude", "{}").has("amplitude"));
        // Runs main-looper tasks due within the next 3 seconds, which passes the 2-second limit,
        // so the recording is cut before stop is called.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        JSONObject recorded = call("dxsdk.stopAudioRecord", "{}");

        assertEquals(path, recorded.getString("path"));
        // The reported duration is the 2-second cap, not the 3 seconds of looper time that passed.
        assertEquals(2, recorded.getInt("duration"));
        // After the stop nothing is recording, so both stop and amplitude answer 10012, and a zero
        // limit is rejected with 10011.
        assertEquals(10012, call("dxsdk.stopAudioRecord", "{}").getInt("errorCode"));
        assertEquals(10012, call("dxsdk.recordAmplitude", "{}").getInt("errorCode"));
        assertEquals(10011, call("dxsdk.recordDuration", "{\"duration\":0}").getInt("errorCode"));
    }

    @Test
    public void aVoiceFilePlaysUntilItIsStopped() throws Exception {
        File voice = new File(IMClient.getInstance().getMediaDirectory(2), "peer.amr");
        assertTrue(voice.isFile() || voice.createNewFile());
        // Gives the shadow media player a 4000 ms duration and no preparation delay for this path;
        // the file itself is empty, so this info is all the player has for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));

        assertEquals("success", call("dxsdk.playVoice", "{\"path\":\"" + voice.getPath() + "\"}").getString("status"));
        // Returns true here because the first playback is still running.
        assertTrue(PlayVoiceJsHandler.stopPlaying());
        call("dxsdk.playVoice", "{\"path\":\"" + voice.getPath() + "\"}");
        call("dxsdk.stopPlayVoice", "{}");

        // The JS stop already ended the second playback, so the static stop finds nothing to stop.
        assertEquals(false, PlayVoiceJsHandler.stopPlaying());
        assertEquals(10011, call("dxsdk.playVoice", "{\"path\":\"/nowhere/x.amr\"}").getInt("errorCode"));
    }

    private static JSONObject call(String method, String args) throws Exception {
        // Looks up the handler class registered for the method name; newInstance needs a public
        // no-argument constructor.
        BaseJsHandler handler = (BaseJsHandler) JsHandlerFactory.getJsHandlerClass(method).newInstance();
        handler.setJsBean(new JsBean(method, args, "cb"));
        // The result is read right after exec, so these handlers must finish synchronously.
        handler.exec();
        return handler.result();
    }
}
