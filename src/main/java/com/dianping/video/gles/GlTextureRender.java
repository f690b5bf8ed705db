/*
 * Captures 16-bit PCM audio from the microphone with AudioRecord and feeds it to a MediaCodec AAC
 * encoder on its own worker thread. The constructor passes the EncoderCallback to BaseEncoder and
 * sets fixed parameters: 44100 Hz, mono, 128 kbit/s. It then creates and starts the encoder and
 * creates the recorder. start begins recording and launches run on a new thread, which alternates
 * between the inherited drain and queueInputBuffer while running is true. stop only clears that
 * flag; the thread then queues a final end-of-stream buffer, releases the recorder, drains with
 * the end flag and calls the inherited release.
 */
package com.dianping.video.gles;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.TaskExecutor;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GlTextureRender extends BaseEncoder implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "AudioEncoderCore";
    private static final String MIME_TYPE = "audio/mp4a-latm";

    protected static final int SAMPLES_PER_FRAME = 1024;
    protected static final int AAC_PROFILE = MediaCodecInfo.CodecProfileLevel.AACObjectLC;

    /**
     * channelConfig is derived from channelCount in createAudioRecord.
     */
    private int sampleRate, channelConfig, channelCount;
    private int bitRate, maxInputSize;
    private AudioRecord audioRecord;

    /**
     * Bytes requested per AudioRecord.read. 4096 bytes is 2048 16-bit mono samples, about 46 ms at
     * 44100 Hz. It may grow once to the encoder's input buffer capacity.
     */
    private int readSize;
    /**
     * Ensures readSize is adjusted only from the first dequeued input buffer.
     */
    private boolean capacityChecked;
    public GlTextureRender(EncoderCallback encoderCallback) {
        super(encoderCallback);
        Object[] objArr = {encoderCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "29c52763f4f514a4c03afab02e9fc3b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "29c52763f4f514a4c03afab02e9fc3b3");
            return;
        }
        // These fields are assigned before configureEncoder and createAudioRecord because both
        // read them; called earlier, those methods would see int defaults of 0.
        sampleRate = 44100;
        channelCount = 1;
        bitRate = 128000;
        maxInputSize = 16384;
        readSize = 4096;
        capacityChecked = false;
        configureEncoder();
        createAudioRecord();
    }

    private void configureEncoder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "33abca3f206932cfc5f63917ffd54848", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "33abca3f206932cfc5f63917ffd54848");
            return;
        }
        //音频MediaFormat 参数配置
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MIME_TYPE);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, AAC_PROFILE);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);
        try {
            codec = MediaCodec.createEncoderByType(MIME_TYPE);
        } catch (IOException e) {
            throw new IllegalStateException("Unable to create AAC encoder", e);
        }
        // The surface and crypto arguments are null because input arrives as byte buffers,
        // matching isSurfaceInput. The codec is started here so input buffers exist before run
        // dequeues them.
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
    }

    private void createAudioRecord() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2fbc9e53316456a164266b7ed4a290b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2fbc9e53316456a164266b7ed4a290b2");
            return;
        }
        // Only one or two channels map to a recorder layout, and any other count throws; the
        // constructor fixes the count at 1.
        switch (channelCount) {
            case 1:
                channelConfig = AudioFormat.CHANNEL_IN_MONO;
                break;
            case 2:
                channelConfig = AudioFormat.CHANNEL_IN_STEREO;
                break;
            default:
                throw new IllegalArgumentException();
        }
        // The recorder buffer is four times the platform minimum for this rate and layout, giving
        // slack when the worker thread is late to read.
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 4);
    }

    @Override
    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "59c33146fcfa354239d200b86fc6bc2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "59c33146fcfa354239d200b86fc6bc2c");
            return;
        }
        // The guard keeps repeated start calls from opening a second thread. Recording begins
        // before the thread starts, so its first read finds data.
        if (!running){
            running = true;
            audioRecord.startRecording();
            TaskExecutor.newThread(TAG,this).start();
        }
    }

    @Override
    public void stop(){
        // Only clears the flag; the worker finishes its current iteration and then runs the
        // shutdown steps at the end of run.
        running = false;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7979666feac425d913cd8e153657886e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7979666feac425d913cd8e153657886e");
            return;
        }
        Log.d(TAG, "音频采集线程start");
        while (running) {
            drain(false);
            queueInputBuffer(false);
        }
        // One last buffer flagged end-of-stream tells the encoder that no input follows. It is
        // queued while the recorder is still open, so it also carries the last audio read.
        queueInputBuffer(true);
        // Recorder failures here are printed and swallowed so that the final drain and release
        // still run.
        try {
            audioRecord.stop();
            audioRecord.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The final drain runs after end-of-stream was queued, so the encoder can emit its
        // remaining output before release.
        drain(true);
        release();
        Log.d(TAG, "音频采集线程stop");
    }

    private void queueInputBuffer(boolean endOfStream) {
        Object[] objArr = {Byte.valueOf(endOfStream ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c1b841e9ae5dcd7654065972fce4c54f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c1b841e9ae5dcd7654065972fce4c54f");
            return;
        }
        ByteBuffer[] inputBuffers = codec.getInputBuffers();
        // A timeout of -1 blocks until the encoder frees an input buffer, so this thread waits
        // instead of skipping a read.
        int inputBufferIndex = codec.dequeueInputBuffer(-1);
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            ((Buffer) inputBuffer).clear();
            // If the first buffer holds 8192 bytes, readSize rises from 4096 to 8192; a 4096-byte
            // buffer leaves it unchanged.
            if (!capacityChecked){
                if (inputBuffer.capacity() > readSize) {
                    readSize = inputBuffer.capacity();
                }
                capacityChecked = true;
            }
            // Blocking read that returns the number of bytes written into the buffer; that count
            // becomes the size queued to the encoder.
            int length = audioRecord.read(inputBuffer,readSize);
            // Microsecond timestamp from the monotonic clock, taken after the read; 5,000,000,000
            // ns gives 5,000,000 us.
            long presentationTimeUs = (System.nanoTime()) / 1000;
            if (endOfStream) {
                codec.queueInputBuffer(inputBufferIndex, 0, length, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            } else {
                codec.queueInputBuffer(inputBufferIndex, 0, length, presentationTimeUs, 0);
            }
        }
    }

    @Override
    public boolean isSurfaceInput() {
        // Input comes from byte buffers filled by the recorder, not from an input surface.
        return false;
    }

}
