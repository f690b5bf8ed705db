package com.meituan.rtmp.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the phone's microphone, which a JVM has not (named for every run under Robolectric
 * in src/test/resources/robolectric.properties). Robolectric's own microphone answers every read
 * at once, so a recording on it queues frames without end until the heap runs out. This one gives
 * the samples of Robolectric's audio source (silence, or what ShadowAudioRecord.setSource was
 * given) at the recording's real rate: a read returns once the time that its bytes last at the
 * recording's sample rate, channels and sample size has passed since the start.
 */
@Implements(AudioRecord.class)
public class ShadowPhoneMicrophone {
    @RealObject
    private AudioRecord record;
    private long startedAt;
    private long bytesGiven;

    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        if (audioFormat != AudioFormat.ENCODING_PCM_16BIT && audioFormat != AudioFormat.ENCODING_PCM_FLOAT) {
            return AudioRecord.ERROR_BAD_VALUE;
        }
        return 2 * channelCount * (sampleRate / 4);
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        startedAt = System.nanoTime();
        bytesGiven = 0;
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected int native_read_in_byte_array(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        return paced(source().readInByteArray(audioData, offsetInBytes, sizeInBytes, isBlocking), 1);
    }

    @Implementation
    protected int native_read_in_short_array(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        return paced(source().readInShortArray(audioData, offsetInShorts, sizeInShorts, isBlocking), 2);
    }

    @Implementation
    protected int native_read_in_float_array(float[] audioData, int offsetInFloats, int sizeInFloats, boolean isBlocking) {
        return paced(source().readInFloatArray(audioData, offsetInFloats, sizeInFloats, isBlocking), 4);
    }

    @Implementation
    protected int native_read_in_direct_buffer(Object jBuffer, int sizeInBytes, boolean isBlocking) {
        return paced(source().readInDirectBuffer((ByteBuffer) jBuffer, sizeInBytes, isBlocking), 1);
    }

    @Implementation
    protected boolean native_setInputDevice(int deviceId) {
        return true;
    }

    /** Returns the read once the time that its samples last has passed since the start. */
    private int paced(int read, int unitBytes) {
        if (read <= 0) {
            return read;
        }
        bytesGiven += (long) read * unitBytes;
        int format = record.getAudioFormat();
        int sampleBytes = format == AudioFormat.ENCODING_PCM_8BIT ? 1 : format == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2;
        long bytesPerSecond = (long) record.getSampleRate() * Math.max(1, record.getChannelCount()) * sampleBytes;
        long wait = startedAt + bytesGiven * 1_000_000_000L / bytesPerSecond - System.nanoTime();
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return read;
    }

    private ShadowAudioRecord.AudioRecordSource source() {
        AtomicReference<ShadowAudioRecord.AudioRecordSourceProvider> provider =
                ReflectionHelpers.getStaticField(ShadowAudioRecord.class, "audioRecordSourceProvider");
        return provider.get().get(record);
    }
}
