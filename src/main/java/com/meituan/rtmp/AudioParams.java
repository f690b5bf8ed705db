/*
 * Holds per-stream audio settings as a mutable bean: bitrate, retry and reconnect counts, and a
 * volume scale. The constructor fills each field with the value of its matching DEFAULT_ constant,
 * so createDefault and new AudioParams() give the same values. AudioPublisher.setAudioParams
 * passes an instance on to the pipeline's setOptions. When a method's leading PatchProxy.isSupport
 * check succeeds, the call goes to the registered redirect and the method's own body is skipped.
 */
package com.meituan.rtmp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AudioParams {
    public static ChangeQuickRedirect patchRedirect;
    public static final int DEFAULT_BITRATE = 156;
    public static final int DEFAULT_MAX_RETRY_COUNT = 3;
    public static final int DEFAULT_RECONNECT_COUNT = 2;
    public static final double DEFAULT_VOLUME_SCALE = 0.8d;
    private int bitrate;
    private int maxRetryCount;
    private int reconnectCount;
    private double volumeScale;

    public AudioParams() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d21d1d19ca4981996645ed5c4325c79c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d21d1d19ca4981996645ed5c4325c79c");
            return;
        }
        this.maxRetryCount = 3;
        this.reconnectCount = 2;
        this.bitrate = DEFAULT_BITRATE;
        this.volumeScale = 0.8d;
    }

    public int getMaxRetryCount() {
        return this.maxRetryCount;
    }

    /**
     * No setter checks its range; zero or negative counts are stored as given.
     */
    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public int getReconnectCount() {
        return this.reconnectCount;
    }

    public void setReconnectCount(int reconnectCount) {
        this.reconnectCount = reconnectCount;
    }

    public double getVolumeScale() {
        return this.volumeScale;
    }

    /**
     * The int overload widens its argument to double, so it can only set whole factors. A call
     * with an int literal resolves here, while a fraction such as 0.8 needs the double overload.
     */
    public void setVolumeScale(int volumeScale) {
        if (PatchProxy.isSupport(new Object[]{new Integer(volumeScale)}, this, patchRedirect, false, "2cf3e7b45dcbe8e49782fa96035cbfd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(volumeScale)}, this, patchRedirect, false, "2cf3e7b45dcbe8e49782fa96035cbfd8");
        } else {
            this.volumeScale = volumeScale;
        }
    }

    public void setVolumeScale(double volumeScale) {
        this.volumeScale = volumeScale;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public static AudioParams createDefault() {
        return PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "e8832e8d7ac0efca0f683093cee44519", 4611686018427387904L) ? (AudioParams) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "e8832e8d7ac0efca0f683093cee44519") : new AudioParams();
    }
}
