/*
 * Maps presentation timestamps onto server-clock time by anchoring on two clock readings taken
 * together whenever the stream identity changes. onConfigChanged feeds the session's stream id and
 * sub id into updateKeys, which re-reads both clocks only when the active key actually changes.
 * buildTimeInfo then turns each timestamp into a relative offset from that anchor and an absolute
 * server time. getBaseTimeForKeys lets callers fetch the anchor only for the key currently held.
 * All of this state lives in one shared instance reached through getInstance.
 */
package com.meituan.rtmp.base.system;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.time.ServerClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.config.ConfigManager;
import com.meituan.rtmp.base.config.RecordSession;
import com.meituan.rtmp.base.config.RtmpConfig;

import java.io.Serializable;

public class TimeBenchMark {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Server-clock milliseconds captured at the last anchor reset; absoluteTime values are offsets
     * added to it, and it stays 0 until the first reset.
     */
    private long baseAbsoluteTime;

    /**
     * elapsedRealtime read in the same reset as baseAbsoluteTime, so later elapsedRealtime
     * readings can be measured against the server-time anchor.
     */
    private long baseElapsedTime;

    private String primaryKey;// 主键

    private String secondaryKey;// 非主键

    /**
     * Milliseconds of elapsedRealtime between the anchor reset and the last re-anchor in
     * buildTimeInfo; 0 means not yet re-anchored since the reset.
     */
    private long elapsedOffset;

    /**
     * The pts/1000 value seen at the last re-anchor; later timestamps are measured relative to it.
     */
    private long baseSeconds;

    /**
     * Set when a re-anchor happened on a timestamp whose pts/1000 was 0, forcing the following
     * call to re-anchor again.
     */
    private boolean needsReset;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TimeBenchMark instance;

    public static TimeBenchMark getInstance() {

        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "0b387adce724d59dda4996ce437a305b", 4611686018427387904L)) {
            return (TimeBenchMark) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "0b387adce724d59dda4996ce437a305b");
        }

        if (instance == null) {
            synchronized (TimeBenchMark.class) {
                if (instance == null) {
                    instance = new TimeBenchMark();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so instances other than the singleton can be made; each starts
     * with no keys and zero offsets.
     */
    public TimeBenchMark() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3a2a7ef1ffe475bd4ace59b63fbaaf2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3a2a7ef1ffe475bd4ace59b63fbaaf2c");
            return;
        }

        this.primaryKey = null;
        this.secondaryKey = null;

        this.elapsedOffset = 0L;
        this.baseSeconds = 0L;
    }

    public void onConfigChanged(@NonNull RecordSession session) {

        if (PatchProxy.isSupport(new Object[]{session}, this, changeQuickRedirect, false, "7de825879b71900a21495ec813f9ad08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{session}, this, changeQuickRedirect, false, "7de825879b71900a21495ec813f9ad08");
            return;
        }

        updateKeys(session.getStreamId(), session.getSubId());
    }

    private void updateKeys(String priKey, String secKey) {

        if (PatchProxy.isSupport(new Object[]{priKey, secKey}, this, changeQuickRedirect, false, "92aea9418cfb46ccc3c59e6232fba557", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{priKey, secKey}, this, changeQuickRedirect, false, "92aea9418cfb46ccc3c59e6232fba557");
            return;
        }

        // A non-empty primary key takes precedence: a new one replaces the old, drops any
        // secondary key and re-anchors, while the same key changes nothing.
        if (!TextUtils.isEmpty(priKey)) {
            if (TextUtils.isEmpty(primaryKey) || (!primaryKey.equals(priKey))) {// 当主键变化的时候
                primaryKey = priKey;
                secondaryKey = null;
                resetTimestamps();
            }
        } else if (!TextUtils.isEmpty(secKey) && (TextUtils.isEmpty(secondaryKey) || (!secondaryKey.equals(secKey)))) {//当次键不为空，主键为空，但是次键发生改变的时候
            primaryKey = null;
            secondaryKey = secKey;
            resetTimestamps();
        }
    }

    private void resetTimestamps() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8599efaacbef72a6e75e874a93f6a18b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8599efaacbef72a6e75e874a93f6a18b");
            return;
        }

        // Both clocks are read back to back so that they describe the same moment; zeroing the
        // offsets makes the next buildTimeInfo re-anchor.
        baseAbsoluteTime = ServerClock.currentTimeMillis();
        baseElapsedTime = SystemClock.elapsedRealtime();
        elapsedOffset = 0L;
        baseSeconds = 0L;
    }

    /*
     * 设置主键并清空次键
     * */
    public void setPrimaryKey(String key) {

        // Unlike updateKeys, this does not reset the timestamps, so the previous anchor stays in
        // force for the new key.
        this.primaryKey = key;
        this.secondaryKey = null;
    }

    /*
     * 检查传入的键是否为有效的主键或次键，并且在这些键有效时返回一个绝对时间时间戳，否则返回-1
     * */
    public long getBaseTimeForKeys(String priKey, String secKey) {

        if (PatchProxy.isSupport(new Object[]{priKey, secKey}, this, changeQuickRedirect, false, "66eefa3be07be81d4f0aee74912b3773", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{priKey, secKey}, this, changeQuickRedirect, false, "66eefa3be07be81d4f0aee74912b3773");
        }

        // Returns the current anchor, which can still be 0 if no reset has happened, when either
        // key matches the one held; otherwise it returns -1.
        if (!TextUtils.isEmpty(priKey) && !TextUtils.isEmpty(primaryKey) && primaryKey.equals(priKey)) {
            return baseAbsoluteTime;// 主键存在则返回baseAbsoluteTime
        }

        if (!TextUtils.isEmpty(secKey) && !TextUtils.isEmpty(secondaryKey) && secondaryKey.equals(secKey)) {
            return baseAbsoluteTime;
        }

        return -1;
    }

    public long getBaseAbsoluteTime() {
        return baseAbsoluteTime;
    }

    public long getBaseElapsedTime() {
        return baseElapsedTime;
    }

    public TimeBaseInfo buildTimeInfo(long ptsUsecond) {

        if (PatchProxy.isSupport(new Object[]{new Long(ptsUsecond)}, this, changeQuickRedirect, false, "a4ca3f862e76b32252cadbc092fe62da", 4611686018427387904L)) {
            return (TimeBaseInfo) PatchProxy.accessDispatch(new Object[]{new Long(ptsUsecond)}, this, changeQuickRedirect, false, "a4ca3f862e76b32252cadbc092fe62da");
        }

        TimeBaseInfo timeInfo = null;
        RtmpConfig config = ConfigManager.getInstance().getConfig();

        // Returns null when there is no config or the start-time feature is off, so callers must
        // handle a null result.
        if (config != null && config.rtmpStartTimeOpen) {
            // Integer division, so a pts under 1000 gives 0; for example, 2,500,999 gives 2500.
            long secondsFromPts = ptsUsecond / 1000L;
            // 检查是否需要重设时间基准
            if (elapsedOffset == 0 || secondsFromPts == 0 || needsReset) {
                if (secondsFromPts == 0) {
                    needsReset = true;// 时间戳为0时，下一次调用需要再次重设时间基准
                } else {
                    needsReset = false;
                }
                elapsedOffset = SystemClock.elapsedRealtime() - baseElapsedTime;
                baseSeconds = secondsFromPts;
            }
            // 计算相对时间和绝对时间
            timeInfo = new TimeBaseInfo();
            // Example: baseElapsedTime 10000, first call at elapsedRealtime 10500 with pts
            // 2,000,000, so the offset is 500 and the base is 2000, giving relative 500. A later
            // pts of 3,000,000 gives 500+3000-2000 = 1500, and absolute is baseAbsoluteTime+1500.
            timeInfo.relativeTime = elapsedOffset + secondsFromPts - baseSeconds;
            timeInfo.absoluteTime = baseAbsoluteTime + timeInfo.relativeTime;
        }
        return timeInfo;
    }

    public static final class TimeBaseInfo implements Serializable {

        public static ChangeQuickRedirect changeQuickRedirect;

        public long absoluteTime;

        public long relativeTime;
    }
}
