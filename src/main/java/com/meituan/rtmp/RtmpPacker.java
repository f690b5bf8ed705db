/*
 * Turns encoder output into EncodedFrame objects for an RtmpPublisher. packVideo copies each video
 * buffer out and either sends it at once (keyframes, re-framed by PacketHeaderWriter) or queues
 * it. enqueue hands buffers to a PacketBuffer, and start() registers this object as that buffer's
 * PacketSink, whose onPacket and setVideoHeader forward or store frames. configureAudio sets the
 * sample rate, sample size and channel flag that buildAudioHeader packs into a 4-byte header, so
 * it must run first for non-default settings. Most methods first ask PatchProxy whether a redirect
 * sits in changeQuickRedirect and, if so, dispatch there and skip their own body.
 */
package com.meituan.rtmp;

import android.media.MediaCodec;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.packer.PacketBuffer;
import com.meituan.rtmp.packer.PacketHeaderWriter;
import com.meituan.rtmp.packer.PacketSink;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Packs encoded frames and passes them to the publisher.
 */
public class RtmpPacker implements PacketSink {

    /**
     * Shared by every instance; when PatchProxy.isSupport reports a redirect here, the guarded
     * methods run PatchProxy.accessDispatch instead of their body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only read and written through isActive and setActive; reset() and stop() clear it.
     */
    private boolean active;

    private boolean paused;
    /**
     * Audio format read by buildAudioHeader; the constructor starts at 16000 Hz and 16 bits, and
     * reset() leaves these three fields unchanged.
     */
    private int     sampleBits;
    private boolean stereo;
    private int     sampleRate;

    private RtmpPublisher sender;

    /**
     * Cached header frames; videoHeader arrives through setVideoHeader, audioHeader is built by
     * buildAudioHeader, and reset() clears both.
     */
    private EncodedFrame videoHeader;
    private EncodedFrame audioHeader;

    //缓冲区
    private PacketBuffer packetBuffer;

    public RtmpPacker(RtmpPublisher sender) {
        if (PatchProxy.isSupport(new Object[] {sender}, this, changeQuickRedirect, false, "cc4c1e7c06df84d3c658945aa3bf1dd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sender}, this, changeQuickRedirect, false, "cc4c1e7c06df84d3c658945aa3bf1dd2");
            return;
        }
        this.sampleRate = 16000;
        this.sampleBits = 16;
        this.sender = sender;
        // Each packer owns its own PacketBuffer, which reset() also clears.
        this.packetBuffer = new PacketBuffer();
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c90b17eaa943bf421ade1216c0e3531b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c90b17eaa943bf421ade1216c0e3531b");
            return;
        }
        // Without this call the buffer holds no reference to this packer as its sink.
        packetBuffer.setSink(this);
    }

    //变量重置
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e77071089f727697913f89701f31747f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e77071089f727697913f89701f31747f");
            return;
        }
        // Clears the flags and both cached headers, but keeps the audio format from
        // configureAudio.
        this.active = false;
        this.paused = false;
        videoHeader = null;
        audioHeader = null;
        packetBuffer.reset();
    }

    //变量重置
    public void stop() {
        // Unlike reset(), this keeps videoHeader and packetBuffer and runs no PatchProxy check.
        this.active = false;
        audioHeader = null;
    }


    /**
     * Reads bufferInfo.size bytes starting at bufferInfo.offset, which moves the buffer's position
     * and limit as a side effect. The timestamp is converted with integer division, e.g. 2,500,000
     * µs gives 2500 ms; the int cast wraps once the millisecond value passes Integer.MAX_VALUE,
     * about 24.8 days.
     */
    public void packVideo(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, long timestamp, boolean isKeyframe) {
        if (PatchProxy.isSupport(new Object[] {buffer, bufferInfo, new Long(timestamp), new Byte(isKeyframe ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "5414ffceeb75a3d1fcf49cfa5749db4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{buffer, bufferInfo, new Long(timestamp), new Byte(isKeyframe ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "5414ffceeb75a3d1fcf49cfa5749db4d");
            return;
        }
        // 微秒 转毫秒
        int pts = (int) (bufferInfo.presentationTimeUs / 1000);

        ((Buffer) buffer).position(bufferInfo.offset);
        ((Buffer) buffer).limit(bufferInfo.offset + bufferInfo.size);

        //创建byte数组
        byte[] bytes = new byte[bufferInfo.size];

        //将buffer中数据读进该byte数组
        buffer.get(bytes);

        // Keyframes get 2 extra bytes and are sent at once; the whole backing array is used, so a
        // 1000-byte frame yields a 1002-byte payload whatever writeFrame actually wrote.
        if (isKeyframe) {
            ByteBuffer bf = ByteBuffer.allocate(bytes.length + 2);
            PacketHeaderWriter.writeFrame(bf, bytes, false, this.sampleBits);
            sender.sendFrameNow(EncodedFrame.createEndFrame(bf.array(), bf.array().length, pts, timestamp));
        }
        else {
            // Non-key frames keep their raw bytes and go through the publisher's queue, not
            // sendFrameNow.
            sender.queueFrame(EncodedFrame.createEndFrame(bytes, bytes.length, pts, timestamp));
        }
        return;
    }

    public void enqueue(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, boolean isAudio) {
        if (PatchProxy.isSupport(new Object[] {buffer, bufferInfo, new Byte(isAudio ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "2d4139786968d6f63812c6426deecf01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{buffer, bufferInfo, new Byte(isAudio ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "2d4139786968d6f63812c6426deecf01");
            return;
        }
        // Audio and video both pass straight through; what reaches the publisher comes back via
        // onPacket.
        packetBuffer.enqueue(buffer, bufferInfo, isAudio);
        return;
    }

    public void buildAudioHeader(long timestamp, long offset){
        if (PatchProxy.isSupport(new Object[] {new Long(timestamp), new Long(offset)}, this, changeQuickRedirect, false, "1b4e8019ae353e56d22b64a03d2b05ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timestamp), new Long(offset)}, this, changeQuickRedirect, false, "1b4e8019ae353e56d22b64a03d2b05ef");
            return;
        }
        // The header size is fixed at 4 bytes, and the full array is used as the frame length.
        ByteBuffer buffer = ByteBuffer.allocate(4);

        PacketHeaderWriter.writeHeader(buffer, this.sampleRate, this.stereo, this.sampleBits);

        // Overwrites any earlier audio header; stop() and reset() set it back to null.
        this.audioHeader = EncodedFrame.createEndFrame(buffer.array(), buffer.array().length , timestamp, offset);
    }

    public void configureAudio(int sampleRaste, int sampleBits, boolean isAudio) {
        if (PatchProxy.isSupport(new Object[] {new Integer(sampleRaste), new Integer(sampleBits), new Byte(isAudio ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "1494116ee69de8f45966e9a83ba1d461", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(sampleRaste), new Integer(sampleBits), new Byte(isAudio ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "1494116ee69de8f45966e9a83ba1d461");
            return;
        }
        // The rate is taken as given, with no range check.
        this.sampleRate = sampleRaste;
        // a value of 3 switches to 8-bit samples; anything else keeps the current setting
        if (sampleBits == 3) {
            this.sampleBits = 8;
        }
        // The third argument is stored as the stereo flag passed to
        // PacketHeaderWriter.writeHeader.
        this.stereo = isAudio;
    }

    public boolean isActive() {
        return active;
    }


    public boolean isPaused() {
        return paused;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public EncodedFrame getAudioHeader() {
        return audioHeader;
    }

    public EncodedFrame getVideoHeader() {
        return videoHeader;
    }

    public int getSampleBits() {
        return sampleBits;
    }

    @Override
    public void onPacket(EncodedFrame frame, boolean isFile) {
        if (PatchProxy.isSupport(new Object[] {frame, new Byte(isFile ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "930aa12ecd7b2eef68b538a250979954", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{frame, new Byte(isFile ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "930aa12ecd7b2eef68b538a250979954");
            return;
        }
        // Frames flagged isFile bypass the publisher's queue; all others are queued in arrival
        // order.
        if (isFile) {
            sender.sendFrameNow(frame);
        }
        else {
            sender.queueFrame(frame);
        }
        return;
    }

    /**
     * Only stores the frame; getVideoHeader returns it until reset() clears it.
     */
    @Override
    public void setVideoHeader(EncodedFrame frame) {
        videoHeader = frame;
    }
}
