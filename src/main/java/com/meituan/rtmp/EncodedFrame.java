/*
 * Holds one encoded chunk with its timestamp, index and a frameType tag. Two static factories
 * build the frames: createEndFrame builds end-of-stream frames, which carry a duration, and
 * createKeyFrame builds key-tagged frames, which carry isKeyFlag. isKeyFrame and isEndOfStream
 * read the tag back. A frame made with new keeps frameType 0, so it matches neither test.
 */
package com.meituan.rtmp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EncodedFrame {
    public static ChangeQuickRedirect patchRedirect;
    public byte[] data;
    public long timestamp;
    public int frameType;
    public int index;
    public boolean isKeyFlag;
    public long duration = 0;

    /**
     * Tests frameType, not isKeyFlag, so every frame from createKeyFrame answers true even when it
     * was given false; read isKeyFlag for the flag that was passed in.
     */
    public boolean isKeyFrame() {
        return frameType == FRAME_TYPE_KEY;
    }

    public boolean isEndOfStream() {
        return frameType == FRAME_TYPE_END;
    }

    public static final int FRAME_TYPE_KEY = 100;
    public static final int FRAME_TYPE_END = 101;

    public static EncodedFrame createEndFrame(byte[] data, int index, long timestamp, long duration) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(index), new Long(timestamp), new Long(duration)}, null, patchRedirect, true, "67512b35568c665fd97cfdf092f10e2e", 4611686018427387904L)) {
            return (EncodedFrame) PatchProxy.accessDispatch(new Object[]{data, new Integer(index), new Long(timestamp), new Long(duration)}, null, patchRedirect, true, "67512b35568c665fd97cfdf092f10e2e");
        }
        EncodedFrame frame = new EncodedFrame();
        frame.data = data;
        frame.index = index;
        frame.timestamp = timestamp;
        frame.frameType = FRAME_TYPE_END;
        frame.duration = duration;
        return frame;
    }

    /**
     * Only createEndFrame sets duration, so frames made here keep 0; data is stored as the given
     * array reference, not copied.
     */
    public static EncodedFrame createKeyFrame(byte[] data, int index, long timestamp, boolean isKeyFrame) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(index), new Long(timestamp), new Byte(isKeyFrame ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "63327acd561d07102a1f510a3a68b045", 4611686018427387904L)) {
            return (EncodedFrame) PatchProxy.accessDispatch(new Object[]{data, new Integer(index), new Long(timestamp), new Byte(isKeyFrame ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "63327acd561d07102a1f510a3a68b045");
        }
        EncodedFrame frame = new EncodedFrame();
        frame.data = data;
        frame.index = index;
        frame.timestamp = timestamp;
        frame.frameType = FRAME_TYPE_KEY;
        frame.isKeyFlag = isKeyFrame;

        return frame;
    }
}
