/*
 * Encodes raw audio chunks into AAC frames, each prefixed with a 7-byte ADTS header, through an
 * Android MediaCodec encoder that the constructor configures and starts. Each encode call queues
 * one chunk, drains whatever output the codec has ready into a shared byte stream, and returns
 * those bytes as one array. The instance holds the codec, its cached buffer arrays and a chunk
 * counter used for timestamps, and release must be the last call. Every method first asks the
 * patch redirect and, if the redirect handles the call, returns its result instead of running the
 * body.
 */
package com.dianping.video.util;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AacEncoder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "AACEncoder";
    private static final String ENCODER_NAME = "OMX.google.aac.encoder";

    private AudioConfig config;
    private MediaCodec codec;
    private ByteArrayOutputStream outputStream;
    public MediaCodec.BufferInfo bufferInfo;

    public ByteBuffer[] inputBuffers = null;
    /**
     * Arrays of buffers indexed by the ids the codec returns; outputBuffers is replaced whenever
     * the codec reports that its output buffers changed.
     */
    public ByteBuffer[] outputBuffers = null;
    /**
     * Holds the number of chunks queued so far, raised by 1 per encode call; toPresentationTime
     * turns it into the timestamp.
     */
    public long presentationTimeUs = 0;

    /**
     * The delegated constructor has already built and started a codec with the default config by
     * the time this patch check runs.
     */
    public AacEncoder() {
        this(null);
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b0528ded9dbe33d9c43bde484b0a0f24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b0528ded9dbe33d9c43bde484b0a0f24");
            return;
        }
    }

    public AacEncoder(AudioConfig config) {
        Object[] args = {config};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ee2d2ce4019abb0605080662a32e4e7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ee2d2ce4019abb0605080662a32e4e7f");
            return;
        }
        outputStream = new ByteArrayOutputStream();
        // A null config falls back to 128000 bps, 44100 Hz, mono.
        this.config = config == null ? defaultConfig() : config;
        try {
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        } catch (IOException e) {
            throw new IllegalStateException("Unable to create AAC encoder", e);
        }
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, this.config.sampleRate, this.config.channelCount);
        // set some properties
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        // The AAC LC profile requested here matches the profile bits written into every ADTS
        // header, and the 1048576-byte max input size bounds how large one encode chunk can be.
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, this.config.bitRate);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1048576);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // configure must come before start, and the buffer arrays are fetched only after start,
        // since encode indexes them by buffer id.
        codec.start();
        inputBuffers = codec.getInputBuffers();
        outputBuffers = codec.getOutputBuffers();
        bufferInfo = new MediaCodec.BufferInfo();
    }


    public byte[] encode(byte[] data) throws Exception {
        Object[] args = {data};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8f474c629f78f4ea29d843fb4357e29a", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8f474c629f78f4ea29d843fb4357e29a");
        }
        Log.d(TAG, "encode" + data.length + " is coming");
        // step1: get the id of input buffer
        int inputId = codec.dequeueInputBuffer(-1);
        // The -1 timeout above blocks until an input buffer is free, so a busy codec stalls this
        // call; put throws BufferOverflowException if data is longer than the buffer's capacity,
        // and null data already fails at the log line.
        if (inputId >= 0) {
            // step2: get input buffer
            ByteBuffer outputBuffer = inputBuffers[inputId];
            ((Buffer) outputBuffer).clear();
            // step3: put data into input buffer
            outputBuffer.put(data);
            // step4: set limit
            ((Buffer) outputBuffer).limit(data.length);
            // Chunk counter 1 gives 1 * 90000 * 1024 / 44100 = 2089 after integer division, and
            // counter 2 gives 4179; the formula uses 44100 whatever rate is configured.
            long pts = toPresentationTime(presentationTimeUs);
            codec.queueInputBuffer(inputId, 0, data.length, pts, 0);
            presentationTimeUs += 1;
        }
        // A timeout of 0 never waits. Output lags input, so a call may return an empty array and
        // receive earlier chunks' frames later. A buffers-changed status refreshes the cached
        // array; any other negative status ends the loop.
        int outputId = codec.dequeueOutputBuffer(bufferInfo, 0);
        while (outputId >= 0 || outputId == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            if (outputId == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = codec.getOutputBuffers();
                outputId = codec.dequeueOutputBuffer(bufferInfo, 0);
                continue;
            }
            // Codec-specific data is released without being emitted, since each ADTS header
            // already states the profile, rate and channels.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                codec.releaseOutputBuffer(outputId, false);
                outputId = codec.dequeueOutputBuffer(bufferInfo, 0);
                continue;
            }
            int length = bufferInfo.size;
            // 7 extra bytes for the ADTS header
            int packetLength = length + 7;
            // Position and limit select exactly the frame bytes; get copies them after the 7
            // header bytes, and the position is set back to the offset before the buffer goes back
            // to the codec.
            ByteBuffer outputBuffer = outputBuffers[outputId];
            ((Buffer) outputBuffer).position(bufferInfo.offset);
            ((Buffer) outputBuffer).limit(bufferInfo.offset + length);
            byte[] outData = new byte[packetLength];
            // packetLength already includes the header, because the ADTS length field counts the
            // whole packet.
            addAdtsHeader(outData, packetLength, config);
            outputBuffer.get(outData, 7, length);
            ((Buffer) outputBuffer).position(bufferInfo.offset);
            this.outputStream.write(outData);
            Log.d(TAG, "encode" + outData.length + " bytes written");
            codec.releaseOutputBuffer(outputId, false);
            outputId = codec.dequeueOutputBuffer(bufferInfo, 0);
        }

        // Resetting leaves the stream empty for the next call, so each returned array holds only
        // the frames drained during this call, possibly none.
        byte[] encoded = outputStream.toByteArray();
        outputStream.flush();
        outputStream.reset();
        return encoded;
    }

    public void release() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c1be1cb1fd89f6d914e27c2e51c928d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c1be1cb1fd89f6d914e27c2e51c928d4");
            return;
        }
        try{
            // Stops and then releases the codec; any exception is printed and swallowed, and
            // encode cannot be used afterwards.
            codec.stop();
            codec.release();
            outputStream.flush();
            outputStream.close();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private static AudioConfig defaultConfig() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "5b383eb861bc03e1a86ecd58f59b08c6", 4611686018427387904L)) {
            return (AudioConfig) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "5b383eb861bc03e1a86ecd58f59b08c6");
        }
        AudioConfig result = new AudioConfig();
        result.bitRate = 128000;
        result.sampleRate = 44100;
        result.channelCount = 1;
        return result;
    }

    private static void addAdtsHeader(byte[] packet, int packetLen, AudioConfig config) {
        Object[] args = {packet, Integer.valueOf(packetLen), config};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "097c79e8671b40484ece83e6c03a226b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "097c79e8671b40484ece83e6c03a226b");
            return;
        }
        // A rate's position in this table is its ADTS sampling frequency index, so 16000 gives 8;
        // a rate not in the table keeps index 4, the 44100 entry.
        int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
        int freqIdx = 0x4;// 44.1KHz
        for (int i = 0; i < rates.length; i++) {
            if (rates[i] == config.sampleRate) {
                freqIdx = i;
                break;
            }
        }
        int chanCfg = config.channelCount;
        // fill in ADTS data
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        // The profile field is object type minus one, (2 - 1) for AAC LC, followed by the 4-bit
        // frequency index and the top bit of the 3-bit channel config; mono at 44100 gives 64 + 16
        // + 0 = 0x50.
        packet[2] = (byte) (((2 - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        // The 13-bit frame length spreads over bytes 3 to 5; for packetLen 371, byte 3 gets 371 >>
        // 11 = 0 after the channel bits, byte 4 gets (371 & 0x7FF) >> 3 = 46, and byte 5 gets (3
        // << 5) + 0x1F = 0x7F.
        packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        // The 0x1F tail and 0xFC set the 11-bit buffer fullness to all ones and the raw-block
        // count to zero, which means one AAC frame per header.
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    private static long toPresentationTime(long frameIndex) {
        Object[] args = {new Long(frameIndex)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "1823d398a127bdb024bed66c657599d3", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "1823d398a127bdb024bed66c657599d3");
        }
        return frameIndex * 90000 * 1024 / 44100;
    }

    /**
     * sampleRate and channelCount feed both the MediaFormat and each ADTS header, while bitRate
     * feeds only the format.
     */
    public static class AudioConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int bitRate;
        public int sampleRate;
        public int channelCount;
    }

}
