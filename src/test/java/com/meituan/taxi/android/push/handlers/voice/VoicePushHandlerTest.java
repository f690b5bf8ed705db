/*
 * Plugs the recording SpeakingPlayer into QcsSoundsPlayerHandler through a PlayerProvider whose
 * every strategy names that class. It then registers a VoicePushHandler with CommonPush for
 * command 7 and pushes two VoiceMessage objects through PushManager. After the main looper is
 * idled, the only text the player was asked to play must be the content of the non-empty message.
 * The sound handler is initialized and the record cleared before any push is sent.
 */
package com.meituan.taxi.android.push.handlers.voice;

import static org.junit.Assert.assertEquals;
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
import com.meituan.qcs.commonpush.CommonPush;
import com.meituan.qcs.commonpush.PushManager;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.commonpush.model.Extra;
import com.meituan.qcs.commonpush.model.ExtraMsgContent;
import com.meituan.taxi.android.model.voice.VoiceMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoicePushHandlerTest {

    /** The device's speech engine: records what it is asked to say and reports it said. */
    public static class SpeakingPlayer extends SoundPlayerBase {
        /**
         * Static, because the test hands over only the class and never holds a player instance.
         * The list keeps entries across tests, so it is cleared before the pushes.
         */
        static final List<Object> spoken = new ArrayList<>();

        @Override
        public void initialize(Context context, PlayCompleteListener listener) {
            // Reports initialization at once, so the sound handler can play without waiting.
            listener.onInitialized();
        }

        @Override
        public void play(SoundInfo info, SoundEventListener listener) {
            // Records the source first, then reports start and finish at once, so each play
            // completes without real audio.
            spoken.add(info.getSource());
            listener.onSoundStart(info);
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
     * Every strategy, the TTS one included, names SpeakingPlayer. Whichever strategy the sound
     * handler picks for a message, the same recorder plays it.
     */
    private static final PlayerProvider SPEAKING = new PlayerProvider() {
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

    /**
     * Builds a push with dataType 7, the command the handler is registered under, carrying the
     * given voice message.
     */
    private static CommonPushMessage<VoiceMessage> push(VoiceMessage voice) {
        CommonPushMessage<VoiceMessage> message = new CommonPushMessage<>();
        message.extra = new Extra<>();
        message.extra.message = new ExtraMsgContent<>();
        message.extra.message.dataType = 7;
        message.extra.message.data = voice;
        return message;
    }

    @Test
    public void aVoicePushIsSpokenAndAnEmptyOneIsNot() {
        // Initialized before the handler is registered and before any push, so the first message
        // already finds the recording player in place.
        QcsSoundsPlayerHandler.getInstance().init(RuntimeEnvironment.getApplication(), 100, SPEAKING);
        SpeakingPlayer.spoken.clear();
        // registered as the legacy start registers it: command 7, read as VoiceMessage
        CommonPush.getInstance().registerHandler(7, new VoicePushHandler(), VoiceMessage.class);
        VoiceMessage voice = new VoiceMessage();
        voice.content = "Please head to terminal 2";
        voice.soundType = 205;

        PushManager.getInstance().updateMessage(1, push(voice));
        // A VoiceMessage with no content must not be played.
        PushManager.getInstance().updateMessage(1, push(new VoiceMessage()));
        // Playing may be posted to the main looper, so it is idled before the record is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Comparing with a one-item list checks both that exactly one thing was played and that it
        // was the content text.
        assertEquals(Collections.singletonList("Please head to terminal 2"), SpeakingPlayer.spoken);
    }
}
