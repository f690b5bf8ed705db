/*
 * Decodes the audio track of a local media file into raw PCM bytes written to outputPath, with
 * optional conversion of sample width, channel count and sample rate. Callers set options through
 * the chained setters and then call decode, which opens a MediaExtractor, picks and checks the
 * track, and configures a MediaCodec decoder. decode then passes both objects to decodeToPcm.
 * decodeToPcm runs the feed/drain loop, converts each output chunk through convertChannels and
 * then convertPcm, and releases the codec and extractor. If the target sample rate differs from
 * the decoded one, rewriteFormat resamples the finished file in place. Progress and errors are
 * reported through DecodeCallback.
 */
package com.dianping.video.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import com.dianping.util.exception.ExceptionUtils;
import com.dianping.video.audio.manager.AudioManager;
import com.dianping.video.util.AudioUtils;
import com.dianping.video.util.ByteUtils;
import com.dianping.video.util.ExceptionReporter;
import com.dianping.video.util.FileUtils2;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 音频文件转pcm文件
 * 用于将本地音频文件转成pcm
 */
public class AudioFileDecoder {
    /**
     * Tag used for every Log.d call in this class.
     */
    private static final String LOG_TAG = "AudioDecodeFactory";
    /**
     * Target output sample rate in Hz; a value of zero or below is replaced by the decoded rate at
     * the end of decodeToPcm, so no resampling happens.
     */
    private int sampleRate;
    /**
     * Target output channel count; a value of zero or below is replaced by the decoded channel
     * count, which leaves channels unchanged.
     */
    private int channelCount;
    /**
     * Output sample width in bits; every use divides it by Byte.SIZE to get bytes per sample.
     */
    private int bitWidth = 2;
    private String outputPath;
    private String sourcePath;
    /**
     * When false, track 0 is decoded and the endUs limit applies; when true, the first track whose
     * MIME starts with "audio/" is used and endUs is ignored.
     */
    private boolean findAudioTrack;

    /**
     * Clip bounds in microseconds, compared with the decoder's presentationTimeUs.
     */
    private long startUs;
    private long endUs;
    private DecodeCallback callback;

    /**
     * Receives progress in the range 0 to 1 and error text, which is either a stack trace string
     * or a MIME mismatch message.
     */
    public interface DecodeCallback {
        void onProgress(float progress);

        void onError(String error);
    }

    /**
     * Only stores the paths; nothing is opened until decode is called.
     */
    public AudioFileDecoder(String sourcePath, String outputPath) {
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
    }

    /**
     * Each setter returns this so the options can be chained before decode.
     */
    public AudioFileDecoder setFindAudioTrack(boolean findAudioTrack) {
        this.findAudioTrack = findAudioTrack;
        return this;
    }

    public AudioFileDecoder setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public AudioFileDecoder setChannelCount(int channelCount) {
        this.channelCount = channelCount;
        return this;
    }

    public AudioFileDecoder setBitWidth(int bitWidth) {
        this.bitWidth = bitWidth;
        return this;
    }

    public AudioFileDecoder setTimeRange(long startUs, long endUs) {
        this.startUs = startUs;
        this.endUs = endUs;
        return this;
    }

    public AudioFileDecoder setCallback(DecodeCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 解码成pcm文件
     */
    public boolean decode() {
        // Stays true; once the codec is configured, failures inside decodeToPcm are reported only
        // through the callback.
        boolean ret = true;
        MediaExtractor mediaExtractor = new MediaExtractor();
        if (null != callback) {
            AudioFileDecoder.this.callback.onProgress(0);
        }
        try {
            // On failure the extractor is returned without release and decode reports false.
            mediaExtractor.setDataSource(sourcePath);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError(ExceptionUtils.getStackTraceString(e));
            }
            return false;
        }
        // Default track when findAudioTrack is false or no audio track is found; the MIME check
        // below then rejects a non-audio track 0.
        int audioTrackIdx = 0;
        //寻找分离出的码流内的音频
        if (findAudioTrack) {
            // Stops at the first track whose MIME starts with "audio/", so later audio tracks are
            // never chosen.
            for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);
                String mime = "";
                if (mediaFormat.containsKey(MediaFormat.KEY_MIME)) {
                    mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                }
                if(!ByteUtils.isEmpty(mime)){
                	if (mime.startsWith("audio/")) {
                        audioTrackIdx = i;
                        break;
                    }
                }
            }
        }

        MediaFormat mediaFormat = null;
        // Fallbacks used when the track format lacks the sample rate or channel count keys.
        int sampleRateR = 44100;
        int channelCountR = 1;
        long durationUs = 0;
        String mime = null;
        try {
            mediaFormat = mediaExtractor.getTrackFormat(audioTrackIdx);
            if (mediaFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                sampleRateR = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            }
            if (mediaFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                channelCountR = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            }

            if (mediaFormat.containsKey(MediaFormat.KEY_DURATION)) {
                durationUs = mediaFormat.getLong(MediaFormat.KEY_DURATION);
            }

            mime = "";
            if (mediaFormat.containsKey(MediaFormat.KEY_MIME)) {
                mime = mediaFormat.getString(MediaFormat.KEY_MIME);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.getInstance().report(e);
            if (null != callback) {
                callback.onError(ExceptionUtils.getStackTraceString(e));
            }
            // The extractor is released on this path because no codec exists yet.
            mediaExtractor.release();
            return false;
        }
        Log.d(LOG_TAG, "Track info: mime:" + mime + " 采样率sampleRate:"
                    + sampleRateR + " channels:" + channelCountR + " duration:" + durationUs);
        // Example: a 10,000,000 us track with endUs 4,000,000 stops at 4,000,000; if endUs is past
        // the duration, the track duration stays the limit.
        if(!findAudioTrack && endUs <= durationUs){
            durationUs = endUs;
        }
        // An empty or non-audio MIME both end decoding with an error and release the extractor.
        if(!ByteUtils.isEmpty(mime)){
        	if (!mime.startsWith("audio/")) {
                if(null != callback){
                    callback.onError("!mime.startsWith(\"audio/\"),mime = " + mime);
                }
                mediaExtractor.release();
                return false;
            }
        }else {
            if(null != callback){
                callback.onError("!mime.startsWith(\"audio/\"),mime = " + mime);
            }
            mediaExtractor.release();
            return false;
        }
        //audio/ffmpeg is decoded as audio/mpeg
        if(mime.equals("audio/ffmpeg")){
            mime = "audio/mpeg";
            mediaFormat.setString(MediaFormat.KEY_MIME, mime);
        }
        MediaCodec mediaCodec = null;
        // createDecoderByType picks a decoder for the MIME, and configure with a null surface
        // makes it produce plain buffers.
        try {
            mediaCodec = MediaCodec.createDecoderByType(mime);
            mediaCodec.configure(mediaFormat, null, null, 0);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.getInstance().report(e);
            if (null != callback) {
                callback.onError(ExceptionUtils.getStackTraceString(e));
            }
            // The codec may be null if creation itself threw, so it is released only when it
            // exists.
            if (null != mediaCodec) {
                mediaCodec.release();
            }
            mediaExtractor.release();
            return false;
        }
        // From here decodeToPcm owns the codec and extractor and releases both.
        decodeToPcm(mediaExtractor, mediaCodec, outputPath, sampleRateR, channelCountR, startUs, durationUs, audioTrackIdx);
        return ret;
    }

    /**
     * 将文件解码成pcm格式
     *
     * @param outputPath     存储切割的出的音频文件路径
     * @param startTime      裁剪开始时间
     * @param endTime        裁剪结束时间
     * @param audioTrackIdx  音频轨道的索引
     */
    private void decodeToPcm(MediaExtractor mediaExtractor, MediaCodec mediaCodec, String outputPath,
                             int sampleRateR, int channelCountR, long startTime, long endTime, int audioTrackIdx) {
        long oldTime = System.currentTimeMillis();
        MediaFormat mediaFormat = null;
        try {
            mediaFormat = mediaCodec.getOutputFormat();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Bytes per decoded sample from the "bit-width" key, e.g. 16 becomes 2; a missing key or
        // format gives 0, which makes convertChannels pass chunks through unchanged.
        int byteNumber = mediaFormat != null ? (mediaFormat.containsKey("bit-width") ? mediaFormat.getInteger("bit-width") : 0) / 8 : 0;
        //conver to pcm data
        mediaCodec.start();
        // These arrays are indexed by the buffer indices the codec returns; the output array is
        // refetched on INFO_OUTPUT_BUFFERS_CHANGED.
        ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
        ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
        // The track must be selected before readSampleData, or the extractor returns no samples.
        mediaExtractor.selectTrack(audioTrackIdx);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // If this stream is null, decoding still runs to the end but no data is written.
        BufferedOutputStream bufferedOutputStream = FileUtils2.openBufferedOutputStream(outputPath);
        boolean sawOutputEOS = false;
        boolean sawInputEOS = false;
        long presentationTimeUs = 0;
        // The loop runs until the decoder reports output end of stream; no more input is queued
        // after the input end-of-stream buffer.
        while (!sawOutputEOS) {
            long newTime = System.currentTimeMillis();
            if (newTime - oldTime > 1000) {
                oldTime = newTime;
            }

            try {
                // After input end of stream no more input buffers are requested; the 100 is a
                // timeout in microseconds.
                int inputBufIndex = sawInputEOS ? -1 : mediaCodec.dequeueInputBuffer(100);
                if (inputBufIndex >= 0) {
                    ByteBuffer dstBuf = inputBuffers[inputBufIndex];
                    int sampleSize = mediaExtractor.readSampleData(dstBuf, 0);

                    // A negative size means the extractor has no more samples, so an empty buffer
                    // is queued carrying the end-of-stream flag.
                    if (sampleSize < 0) {
                        sampleSize = 0;
                        sawInputEOS = true;
                    } else {
                        presentationTimeUs = mediaExtractor.getSampleTime();
                    }

                    // The end-of-stream buffer reuses the last sample's timestamp held in
                    // presentationTimeUs.
                    int flags = sawInputEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0;
                    mediaCodec.queueInputBuffer(inputBufIndex, 0, sampleSize, presentationTimeUs, flags);
                    if (!sawInputEOS)
                        mediaExtractor.advance();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionReporter.getInstance().report(e);
                if (null != callback) {
                    callback.onError(ExceptionUtils.getStackTraceString(e));
                }
                // A failed input step ends decoding; the stream, codec and extractor are still
                // released below.
                break;
            }
            try {
                // Waits up to 100 microseconds for output. A non-negative result is a buffer
                // index, and negative results are status codes handled below.
                int res = mediaCodec.dequeueOutputBuffer(info, 100);
                if (res >= 0) {
                    int outputBufIndex = res;
                    ByteBuffer buf = outputBuffers[outputBufIndex];

                    // Copies the chunk out before the buffer is released back to the codec, since
                    // the codec may reuse it afterwards.
                    final byte[] chunk = new byte[info.size];
                    buf.get(chunk); // Read the buffer all at once
                    // Resets position and limit so the next use of this buffer index starts
                    // reading from zero.
                    buf.clear();

                    mediaCodec.releaseOutputBuffer(outputBufIndex, false);

                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        // The flag is recorded before the chunk is handled so that the continue
                        // below still ends the loop on the final buffer.
                        sawOutputEOS = true;
                    }

                    if (chunk.length > 0) {
                        if (null != bufferedOutputStream) {
                            // samples before the start time are skipped entirely
                            if (info.presentationTimeUs < startTime) {
                                continue;
                            }
                            // First converts sample width from the decoder's byteNumber to the
                            // target width, then channel layout at that target width.
                            byte[] data = convertChannels(byteNumber, bitWidth / Byte.SIZE, chunk);
                            if(channelCount <= 0){
                                channelCount = channelCountR;
                            }
                            // Uses channelCountR as updated by any INFO_OUTPUT_FORMAT_CHANGED, so
                            // the conversion follows what the decoder actually produces.
                            byte[] outData = convertPcm(channelCountR, channelCount, bitWidth / Byte.SIZE, data);
                            try {
                                // Write failures are printed only, and decoding continues with the
                                // next chunk.
                                bufferedOutputStream.write(outData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    // The chunk that first passes endTime has already been written, so output may
                    // extend up to one chunk past the end.
                    if (info.presentationTimeUs > endTime) {
                        break;
                    }
                    try {
                        if (null != callback) {
                            // Example: startTime 1,000,000, endTime 3,000,000 and a chunk at
                            // 2,000,000 give 0.5; values outside the range are clamped to 0 or 1.
                            float progress = (info.presentationTimeUs - startTime) * 1.0f / (endTime - startTime);
                            if (progress < 0) {
                                progress = 0;
                            } else if (progress > 1) {
                                progress = 1;
                            }
                            AudioFileDecoder.this.callback.onProgress(progress);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ExceptionReporter.getInstance().report(e);
                        if (null != callback) {
                            callback.onError(ExceptionUtils.getStackTraceString(e));
                        }
                    }

                } else if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    outputBuffers = mediaCodec.getOutputBuffers();
                    Log.d(LOG_TAG, "MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED"
                            + "[AudioDecoder]" + "output buffers have changed.");
                } else if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // Decoded sample rate, channel count and width can differ from the container
                    // format. They are refreshed here for the later chunks and for the final
                    // resampling check.
                    MediaFormat oformat = mediaCodec.getOutputFormat();

                    if (oformat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                        sampleRateR = oformat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    }

                    if (oformat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                        channelCountR = oformat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    }
                    byteNumber = (oformat.containsKey("bit-width") ? oformat.getInteger("bit-width") : 0) / 8;
                    Log.d(LOG_TAG, "MediaCodec.INFO_OUTPUT_FORMAT_CHANGED "
                            + "[AudioDecoder]" + "output format has changed to " + mediaCodec.getOutputFormat());

                    Log.d(LOG_TAG, "sampleRate:" + sampleRateR + "    channelCount:" + channelCountR + "   byteNumber:" + byteNumber);

                } else {
                    // This branch also covers the timeout status, when no output was ready within
                    // the wait.
                    Log.d(LOG_TAG, "error "
                            + "[AudioDecoder] " + "dequeueOutputBuffer returned " + res);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionReporter.getInstance().report(e);
                if (null != callback) {
                    callback.onError(ExceptionUtils.getStackTraceString(e));
                }
                // After the input end of stream no input step can fail, so a failing output step
                // ends decoding.
                if (sawInputEOS) {
                    // Before input end of stream the loop keeps going, so a transient output error
                    // does not stop feeding input.
                    break;
                }
            }

        }
        // The stream must be closed and flushed before rewriteFormat reads the same file back.
        if(null != bufferedOutputStream){
            try {
                bufferedOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(this.sampleRate <= 0){
            this.sampleRate = sampleRateR;
        }
        // Resampling runs only when the decoded rate differs from the target, e.g. 48000 decoded
        // with a 44100 target.
        if(sampleRateR != this.sampleRate){
            rewriteFormat(sampleRateR, outputPath);
        }
        if (null != mediaCodec) {
            mediaCodec.stop();
            mediaCodec.release();
        }
        if (null != mediaExtractor) {
            mediaExtractor.release();
        }
        // Progress 1 is sent even when the loop ended early after an error.
        if (null != callback) {
            AudioFileDecoder.this.callback.onProgress(1);
        }
    }

    /**
     * Reads the finished PCM file, and AudioFormatConverter writes it at the target sampleRate
     * into outputPath + "new". That file is then renamed over outputPath. Input and output widths
     * are both bitWidth in bytes.
     */
    private void rewriteFormat(int sampleRateR, String outputPath) {
        String outFile = outputPath + "new";
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(new File(outputPath));
            out = new FileOutputStream(new File(outFile));
            new AudioFormatConverter(in, out, sampleRateR,
                    sampleRate, bitWidth / Byte.SIZE, bitWidth / Byte.SIZE, 1,Integer.MAX_VALUE,0d, 0, true);
            // Closing both streams before renameFile is needed so the rename sees complete data.
            // The calls in finally then only cover the exception path.
            in.close();
            out.close();
            // If an IOException occurs earlier, the rename is skipped and outputPath keeps the
            // data at the decoded rate.
            FileUtils2.renameFile(outFile, outputPath);
        } catch (IOException e) {
            e.printStackTrace();
            ExceptionReporter.getInstance().report(e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Closing an already closed stream has no effect under the Closeable contract, so calling this
     * after the explicit closes is harmless.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts sample width, not channels. 1-byte samples are widened to 2 bytes by multiplying by
     * 256, and 2-byte samples are narrowed by dividing by 256. Equal widths and any other pair
     * return the input unchanged.
     */
    private byte[] convertChannels(int primaryByteNumber, int targetByteNumber, byte[] oldData) {
        if (primaryByteNumber == targetByteNumber) {
            return oldData;
        }
        int dataLen = oldData.length;
        switch (primaryByteNumber) {
            case 1:
                switch (targetByteNumber) {
                    case 2: {
                        byte[] newData = new byte[dataLen * 2];
                        int i;
                        for (i = 0; i < dataLen; i++) {
                            byte[] data;
                            // AudioManager.enabled chooses between the AudioUtils and ByteUtils
                            // helpers; both use the byte order in AudioConstants.BIG_ENDIAN.
                            if(AudioManager.enabled){
                                data = new byte[2];
                                // Example: an 8-bit sample of 3 becomes the 16-bit value 768,
                                // stored in the byte order given by AudioConstants.BIG_ENDIAN.
                                AudioUtils.getBytes((short) (oldData[i] * 256), AudioConstants.BIG_ENDIAN, data);
                            }else{
                                data = ByteUtils.shortToBytes((short) (oldData[i] * 256), AudioConstants.BIG_ENDIAN);
                            }
                            newData[i * 2] = data[0];
                            newData[i * 2 + 1] = data[1];
                        }
                        return newData;
                    }
                }
                break;
            case 2:
                switch (targetByteNumber) {
                    case 1: {
                        // Example: 6 bytes of 16-bit data give 3 output bytes, and a 16-bit value
                        // of 768 becomes 3.
                        int newLen = (int) Math.floor(dataLen / (primaryByteNumber));//新数据长度
                        byte[] newData = new byte[newLen];
                        int i;
                        for (i = 0; i < newLen; i++) {
                            if(AudioManager.enabled){
                                newData[i] = (byte) (AudioUtils.getShort(oldData[i * 2], oldData[i * 2 + 1], AudioConstants.BIG_ENDIAN) / 256);
                            }else{
                                newData[i] = (byte) (ByteUtils.bytesToShort(oldData[i * 2], oldData[i * 2 + 1], AudioConstants.BIG_ENDIAN) / 256);
                            }
                        }
                        return newData;
                    }
                }
                break;
        }
        return oldData;
    }

    /**
     * Converts mono to stereo by duplicating each sample, or stereo to mono by averaging each
     * left/right pair. Other channel pairs, and widths other than 1 or 2 bytes, return the data
     * unchanged.
     */
    private static byte[] convertPcm(int getPcmChannelCount, int useChannelCount, int primaryByteNumber, byte[] oldData) {
        if (getPcmChannelCount == useChannelCount) {
            return oldData;
        }
        switch (primaryByteNumber) {
            case 1:
            case 2:
                int dataLen = oldData.length;
                switch (getPcmChannelCount) {
                    case 1:
                        switch (useChannelCount) {
                            case 2: {
                                byte[] newData = new byte[dataLen * 2];
                                switch (primaryByteNumber) {
                                    case 1:
                                        for (int i = 0; i < dataLen; i++) {
                                            byte data = oldData[i];
                                            newData[2 * i] = data;
                                            newData[2 * i + 1] = data;
                                        }
                                        break;
                                    case 2:
                                        // Steps two bytes per mono sample and writes the same
                                        // sample twice, so 4 input bytes become 8 output bytes.
                                        for (int i = 0; i < dataLen; i = i + 2) {
                                            byte data0 = oldData[i];
                                            byte data1 = oldData[i + 1];
                                            newData[2 * i] = data0;
                                            newData[2 * i + 1] = data1;
                                            newData[2 * i + 2] = data0;
                                            newData[2 * i + 3] = data1;
                                        }
                                        break;
                                }
                                return newData;
                            }
                        }
                        break;
                    case 2:
                        switch (useChannelCount) {
                            case 1: {
                                // Each stereo frame halves into one mono sample, so the output is
                                // half the input length for either width.
                                int newLen = (int) Math.floor(dataLen / 2);//新数据长度
                                byte[] newData = new byte[newLen];
                                switch (primaryByteNumber) {
                                    case 1:
                                        for (int i = 0; i < newLen; i = i + primaryByteNumber) {
                                            // Example: left 10 and right 20 give (10 + 20) >> 1 =
                                            // 15; widening to short keeps the sum from overflowing
                                            // a byte.
                                            newData[i] = (byte) ((((short) oldData[2 * i]) + oldData[2 * i + 1]) >> 1);
                                        }
                                        break;
                                    case 2:
                                        // i moves two bytes at a time through the output, and each
                                        // step reads one 4-byte stereo frame starting at 2 * i.
                                        for (int i = 0; i < newLen; i = i + primaryByteNumber) {
                                            byte[] data;
                                            if(AudioManager.enabled){
                                                data = new byte[2];
                                                AudioUtils.averageShortByteArray(oldData[2 * i], oldData[2 * i + 1], oldData[2 * i + 2], oldData[2 * i + 3], AudioConstants.BIG_ENDIAN, data);
                                            }else{
                                                data = ByteUtils.mixBytesToBytes(oldData[2 * i], oldData[2 * i + 1]
                                                        , oldData[2 * i + 2], oldData[2 * i + 3], AudioConstants.BIG_ENDIAN);
                                            }

                                            // The averaged 16-bit sample comes back as two bytes
                                            // in the same byte order and fills output bytes i and
                                            // i + 1.
                                            newData[i] = data[0];
                                            newData[i + 1] = data[1];
                                        }
                                        break;
                                }
                                return newData;
                            }
                        }
                        break;
                }
                break;
        }
        return oldData;
    }
}
