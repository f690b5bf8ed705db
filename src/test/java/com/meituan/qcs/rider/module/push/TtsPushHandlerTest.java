/*
 * Runs the TTS push handler against a recording player whose provider names the same player class
 * for every strategy. The first test initialises the shared sound player with that provider and
 * checks that a pushed text is spoken once and nothing stays queued. The second checks that an
 * empty text is refused. The recording list is static, so each test clears it before acting.
 */
package com.meituan.qcs.rider.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.meituan.qcs.android.voice.base.QcsSoundsPlayerHandler;
import com.meituan.qcs.android.voice.base.player.PlayCompleteListener;
import com.meituan.qcs.android.voice.base.player.PlayerProvider;
import com.meituan.qcs.android.voice.base.player.PlayerStrategy;
import com.meituan.qcs.android.voice.base.player.SoundPlayerBase;
import com.meituan.qcs.android.voice.base.sound.SoundEventListener;
import com.meituan.qcs.android.voice.base.sound.SoundInfo;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.commonpush.model.Extra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The TTS push handler as the push client calls it: the pushed text goes through the shared sound
 * player to the TTS player that the app's provider names, at the push's priority.
 */
@RunWith(RobolectricTestRunner.class)
public class TtsPushHandlerTest {

    /** The device's TTS engine: records what it is asked to speak and reports it spoken. */
    public static class SpeakingPlayer extends SoundPlayerBase {
        /**
         * Static because the player is named to the framework by its class rather than handed over
         * as an instance, so tests read its records here; it outlasts each test.
         */
        public static final List<Object> spoken = new ArrayList<>();

        @Override
        public void initialize(Context context, PlayCompleteListener listener) {
            // Reports ready at once, so nothing waits for an engine to start.
            listener.onInitialized();
        }

        @Override
        public void play(SoundInfo info, SoundEventListener listener) {
            // Start, progress and finish all fire inside this call, so each sound completes before
            // play returns.
            spoken.add(info.getSource());
            listener.onSoundStart(info);
            listener.onSoundProgress(info);
            listener.onSoundFinish(info);
        }

        @Override
        public void pause() {
        }

        @Override
        public void resume() {
        }

        @Override
        public void stop() {
        }

        @Override
        public void release() {
        }

        @Override
        public boolean isPlaying() {
            // Always false, since play has already finished by the time it returns.
            return false;
        }

        @Override
        public void setVolume(int volume) {
        }

        @Override
        public String getName() {
            return "SpeakingPlayer";
        }
    }

    /**
     * Every strategy names SpeakingPlayer, so whichever one the sound player picks, the text lands
     * in the same list.
     */
    public static PlayerProvider provider() {
        return new PlayerProvider() {
            @Override
            public PlayerStrategy getPrimaryStrategy() {
                return new PlayerStrategy(SpeakingPlayer.class);
            }

            @Override
            public PlayerStrategy getSecondaryStrategy() {
                return new PlayerStrategy(SpeakingPlayer.class);
            }

            @Override
            public PlayerStrategy getBackupStrategy() {
                return new PlayerStrategy(SpeakingPlayer.class);
            }

            @Override
            public PlayerStrategy getTtsStrategy() {
                return new PlayerStrategy(SpeakingPlayer.class);
            }
        };
    }

    private static CommonPushMessage push(String content, String priority) {
        CommonPushMessage message = new CommonPushMessage();
        message.extra = new Extra();
        message.extra.ttsContent = content;
        message.extra.ttsPriority = priority;
        return message;
    }

    @Test
    public void pushedTextIsSpokenByTheTtsPlayer() {
        Context app = RuntimeEnvironment.getApplication();
        // Initialises the shared singleton with the recording provider before any push is handled.
        QcsSoundsPlayerHandler.getInstance().init(app, 100, provider());
        SpeakingPlayer.spoken.clear();

        int handled = new TtsPushHandler(app).handleMessage(push("前方路口请右转", "3-5-1"));
        // Runs the work posted to the main looper, so playback queued there has completed before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // 1 means the handler took the push; the 0 in the next test means it did not.
        assertEquals(1, handled);
        assertEquals(1, SpeakingPlayer.spoken.size());
        assertEquals("前方路口请右转", SpeakingPlayer.spoken.get(0));
        // Finished, so nothing is left playing or queued.
        assertFalse(QcsSoundsPlayerHandler.getInstance().hasCurrentPlay());
    }

    @Test
    public void aPushWithNothingToPlayIsNotHandled() {
        Context app = RuntimeEnvironment.getApplication();
        SpeakingPlayer.spoken.clear();

        // An empty text gets 0 and reaches no player, so the cleared list stays empty.
        assertEquals(0, new TtsPushHandler(app).handleMessage(push("", "3-5-1")));
        assertEquals(0, SpeakingPlayer.spoken.size());
    }
}
