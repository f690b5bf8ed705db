/*
 * Exercises two static AudioEngine routines on real files in a JUnit temporary folder. pcm writes
 * 16-bit little-endian samples to a file and read turns a file back into samples, so inputs are
 * built and outputs checked as short arrays. The AAC encoder comes from Robolectric's
 * ShadowMediaCodec, whose registered codecs are global, so clearCodecs removes them after each
 * test.
 */
package com.dianping.video.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AudioEngineTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearCodecs() {
        ShadowMediaCodec.clearCodecs();
    }

    private File pcm(String name, short... samples) throws Exception {
        // Two bytes per sample, little-endian, to match how read decodes the output.
        ByteBuffer buf = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (short s : samples) {
            buf.putShort(s);
        }
        File f = tmp.newFile(name);
        Files.write(f.toPath(), buf.array());
        return f;
    }

    private short[] read(File f) throws Exception {
        ByteBuffer buf = ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Integer division by two drops a trailing odd byte, if there is one.
        short[] out = new short[buf.remaining() / 2];
        buf.asShortBuffer().get(out);
        return out;
    }

    @Test
    public void mixesTheTrackUnderTheVoiceAndKeepsTheVoicesTail() throws Exception {
        File voice = pcm("voice.pcm", (short) 1000, (short) 1000, (short) -1000, (short) 1000);
        File track = pcm("track.pcm", (short) 2000, (short) -500);
        File out = new File(tmp.getRoot(), "mix.pcm");

        // With both gains at 1 and an offset of 0, samples add in pairs while the track lasts:
        // 1000 + 2000 = 3000 and 1000 + (-500) = 500. The voice's last two samples have no track
        // sample to add, so they pass through unchanged.
        assertTrue(AudioEngine.mixPcmFiles(voice.getPath(), track.getPath(), out.getPath(), true, 1f, 1f, 0));

        assertArrayEquals(new short[]{3000, 500, -1000, 1000}, read(out));
        // After a successful mix, neither input file is left on disk.
        assertFalse(voice.exists());
        assertFalse(track.exists());
    }

    @Test
    public void encodesTheLastShortChunkAtItsOwnLength() throws Exception {
        // An encoder that passes the PCM through, so each ADTS frame holds one chunk as read.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        File pcm = tmp.newFile("voice.pcm");
        // Two full 4096-byte chunks and a 1000-byte tail, all zero bytes.
        Files.write(pcm.toPath(), new byte[4096 + 4096 + 1000]);
        File aac = new File(tmp.getRoot(), "voice.aac");

        assertTrue(AudioEngine.convertPcmToAac(pcm.getPath(), aac.getPath()));

        // With pass-through encoding, each of the three frames holds its chunk plus a 7-byte ADTS
        // header: 4096 + 4096 + 1000 + 21 = 9213. Padding the last chunk to 4096 would instead
        // give 12309.
        assertEquals(4096 + 4096 + 1000 + 3 * 7, aac.length());
    }
}
