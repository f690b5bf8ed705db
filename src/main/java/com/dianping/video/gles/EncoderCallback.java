/*
 * Wraps one MediaMuxer that writes an MPEG-4 file and coordinates the encoders that feed it. Each
 * encoder registers its output format with addTrack. Once the number of added tracks reaches
 * expectedTrackCount, the muxer is started, and MediaMuxer accepts samples only after that. Each
 * encoder calls finishTrack when done, and the call that brings the finished count up to the added
 * count stops and releases the muxer. addTrack, writeSampleData and finishTrack synchronize on the
 * muxer, so several encoder threads can share one instance.
 */
package com.dianping.video.gles;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class EncoderCallback {

    /**
     * Hook for the Robust patch library: when PatchProxy.isSupport reports a patch, each method
     * that consults it hands its arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private MediaMuxer muxer;
    /**
     * Set once the muxer has started; volatile so that isStarted and the early check in addTrack
     * see a value written under the lock by another thread.
     */
    private volatile boolean started;
    /**
     * Changed only inside synchronized(muxer); compared with expectedTrackCount to decide when to
     * start.
     */
    private volatile int addedTrackCount;
    /**
     * Changed only inside synchronized(muxer); compared with addedTrackCount to decide when to
     * stop.
     */
    private volatile int finishedTrackCount;
    /**
     * Number of addTrack calls needed before the muxer starts. It defaults to 1, so a caller
     * feeding two tracks must raise it before the first addTrack, or the muxer starts after one
     * track.
     */
    private int expectedTrackCount;

    public EncoderCallback(String outputFile, int orientation){
        Object[] objArr = {outputFile, Integer.valueOf(orientation)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27d45254fe91f2697b3f818572caea8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27d45254fe91f2697b3f818572caea8a");
            return;
        }
        expectedTrackCount = 1;
        try {
            // A failure to open the output file is rethrown unchecked, so the constructor never
            // returns without a muxer.
            muxer = new MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e){
            throw new RuntimeException(e);
        }
        // MediaMuxer takes the orientation as a rotation hint in degrees and requires it before
        // start.
        muxer.setOrientationHint(orientation);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setLocation(float latitude, float longitude) {
        Object[] objArr = {Float.valueOf(latitude), Float.valueOf(longitude)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "88f457404ee2dc8d104c4e86fe814d42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "88f457404ee2dc8d104c4e86fe814d42");
            return;
        }
        // MediaMuxer also requires the location before start, so this must come before the last
        // addTrack.
        muxer.setLocation(latitude, longitude);
    }

    public void setExpectedTrackCount(int expectedTrackCount) {
        this.expectedTrackCount = expectedTrackCount;
    }

    public int addTrack(final MediaFormat format) {
        Object[] objArr = {format};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd846217beb179db5a6cf0bb40ed3166", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd846217beb179db5a6cf0bb40ed3166")).intValue();
        }
        // A started muxer accepts no new track, so late calls fail here.
        if (started) {
            throw new IllegalStateException();
        }
        synchronized (muxer) {
            final int track = muxer.addTrack(format);
            // With expectedTrackCount 2, the first call only adds its track and returns index 0.
            // The second call brings addedTrackCount to 2, starts the muxer and sets started.
            if ((++addedTrackCount) == expectedTrackCount) {
                muxer.start();
                started = true;
            }
            // The encoder passes this index back as trackIndex to writeSampleData.
            return track;
        }
    }

    public boolean isStarted() {
        return started;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void writeSampleData(final int trackIndex, final ByteBuffer byteBuf,
                                final MediaCodec.BufferInfo bufferInfo) {
        Object[] objArr = {Integer.valueOf(trackIndex), byteBuf, bufferInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3b3b0d518a6c37ba81caf1c28c30faaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3b3b0d518a6c37ba81caf1c28c30faaf");
            return;
        }
        synchronized (muxer) {
            // The lock keeps sample writes from interleaving with each other and with the stop in
            // finishTrack.
            muxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
        }
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public boolean finishTrack() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1338bbf776afdb29469c728e9549fc94", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1338bbf776afdb29469c728e9549fc94")).booleanValue();
        }
        synchronized (muxer) {
            // With two added tracks, the first call raises finishedTrackCount to 1 and returns
            // false. The second makes it 2, stops and releases the muxer, and returns true, so
            // only that caller learns the file is complete.
            if ((++finishedTrackCount) == addedTrackCount) {
                muxer.stop();
                muxer.release();
                return true;
            }
        }
        return false;
    }
}
