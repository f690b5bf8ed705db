/*
 * Checks that AudioFileDecoder keeps draining its decoder after the last input buffer, so output
 * the codec releases late still reaches the PCM file. The track comes from ShadowMediaExtractor
 * and the AAC decoder from ShadowMediaCodec. Both registries are global and are reset in tearDown.
 */
package com.dianping.video.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AudioFileDecoderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        ShadowMediaCodec.clearCodecs();
        ShadowMediaExtractor.reset();
    }

    @Test
    public void writesTheTailTheDecoderHandsOutAfterTheLastInput() throws Exception {
        // Like a real decoder, this one lags its input: each chunk comes out one input later,
        // the last one with the end of stream.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(1024, 1024,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    // Holds the previous input. Each process call emits it and then keeps the
                    // current input, so the first call emits nothing.
                    private byte[] held = new byte[0];

                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        out.put(held);
                        held = new byte[in.remaining()];
                        in.get(held);
                    }
                }));
        // Three 1024-byte chunks filled with 1, 2 and 3, so a lost or reordered chunk changes the
        // compared bytes.
        byte[] samples = new byte[3 * 1024];
        for (int i = 0; i < samples.length; i++) {
            // i / 1024 is 0, 1 or 2 across the three chunks, giving byte values 1 to 3.
            samples[i] = (byte) (i / 1024 + 1);
        }
        String music = tmp.newFile("music.m4a").getPath();
        // Registers samples as the single mono 44.1 kHz AAC track of the music path.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(music),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), samples);
        File pcm = new File(tmp.getRoot(), "music.pcm");

        // The decoder is told to find the audio track itself, and decode must report success.
        assertTrue(new AudioFileDecoder(music, pcm.getPath()).setFindAudioTrack(true).decode());

        // Equal bytes show that the third chunk was written too, even though the decoder releases
        // it only after the last input.
        assertArrayEquals(samples, Files.readAllBytes(pcm.toPath()));
    }
}
