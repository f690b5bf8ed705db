/*
 * Describes one playback request: an ordered list of SoundInfo clips plus priority, strategy,
 * display text, shield settings and two optional listeners. A SoundSourceBuilder collects the
 * settings, and build() copies them into a new SoundSource, which keeps the builder's own infos
 * list rather than a copy. Each instance takes the next value of a static counter when it is
 * constructed. compareWith orders sources by priority and then by that creation order. The notify
 * methods forward lifecycle and per-clip events to whichever listeners are set.
 */
package com.meituan.qcs.android.voice.base.sound;

import android.support.annotation.NonNull;
import android.support.annotation.RawRes;
import android.text.TextUtils;

import com.meituan.qcs.android.voice.base.SoundListener;
import com.meituan.qcs.android.voice.base.SoundSourceCallback;
import com.meituan.qcs.android.voice.base.player.PlayerProgressListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 播放的内容
 */
public class SoundSource implements Prioritized, Comparable {
    /**
     * Shared by all instances; getAndIncrement is atomic, so sources built on different threads
     * still get distinct sequence numbers.
     */
    private static AtomicLong sequenceCounter = new AtomicLong();

    public String tag;

    private String busId = "";

    private SoundListener soundListener;

    /**
     * The builder does not set this; only setSourceListener assigns it, so it stays null until
     * then.
     */
    private SoundSourceCallback sourceListener;

    /**
     * 语音来源
     */
    private LinkedList<SoundInfo> infos = new LinkedList<>();

    /**
     * 播放优先级
     */
    private int priority;

    private boolean enabled = true;
    private boolean paused;

    public String label;

    private String displayText;

    private String broadCastShield;

    private int strategy;

    private SoundSourceBuilder builder;

    private PlayerProgressListener player;

    /**
     * The constructor never sets this, so it starts at 0, the value of ShieldType.SHIELD_IGNORE.
     */
    private int shieldType;

    /**
     * Creation-order stamp, used only as the tie-breaker in compareWith.
     */
    private long sequenceNumber = 0;

    public SoundSource(SoundSourceBuilder builder) {
        // Filled from the builder's tag, which defaults to an empty string; the public tag field
        // of this class is left unset.
        busId = builder.tag;
        priority = builder.priority;
        // Keeps the builder's list itself. Later addInfo calls here or on the builder, and any
        // other source built from the same builder, all see the same clips.
        infos = builder.infos;
        soundListener = builder.soundListener;
        displayText = builder.displayText;
        strategy = builder.strategy;
        player = builder.player;
        broadCastShield = builder.broadCastShield;
        enabled = builder.enabled;
        this.builder = builder;
        // Two builds from one builder still get different numbers, and a later build gets a larger
        // one.
        sequenceNumber = sequenceCounter.getAndIncrement();
    }

    public SoundListener getSoundListener() {
        return soundListener;
    }

    public void setSoundListener(com.meituan.qcs.android.voice.base.SoundListener soundListener) {
        this.soundListener = soundListener;
    }

    public SoundSourceCallback getSourceListener() {
        return sourceListener;
    }

    public void setSourceListener(SoundSourceCallback sourceListener) {
        this.sourceListener = sourceListener;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Appends to the end of the shared list, after any clips added through the builder.
     */
    public void addInfo(SoundInfo info) {
        infos.add(info);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getBroadCastShield() {
        return broadCastShield;
    }

    public int getShieldType() {
        return shieldType;
    }

    public void setShieldType(int shieldType) {
        this.shieldType = shieldType;
    }

    public String getBusId() {
        return busId;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    public int getStrategy() {
        return strategy;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void clearDisplayText() {
        // Uses an empty string rather than null, so getDisplayText returns non-null after this
        // call.
        displayText = "";
    }

    public PlayerProgressListener getPlayer() {
        return player;
    }

    public SoundSourceBuilder getBuilder() {
        return builder;
    }

    /**
     * Returns the live list, not a copy; changes made through it affect this source and the
     * builder it came from.
     */
    public List<SoundInfo> getInfos() {
        return infos;
    }

    /**
     * @see SoundListener#onSourceStart(SoundSource)
     */

    public void notifyStarted(SoundSource soundSource) {
        // Each listener is optional and a null one is skipped; soundListener is told before
        // sourceListener in every notify method.
        if (soundListener != null) {
            soundListener.onSourceStart(soundSource);
        }

        if (sourceListener != null) {
            sourceListener.onSourceStart(soundSource);
        }

    }

    /**
     * @see SoundListener#onSourceProgress(SoundSource)
     */
    public void notifyFinished(SoundSource soundSource) {
        if (soundListener != null) {
            soundListener.onSourceProgress(soundSource);
        }

        if (sourceListener != null) {
            sourceListener.onSourcePause(soundSource);
        }

    }

    /**
     * @see SoundListener#onSourceFinish(SoundSource)
     */
    public void notifyStopped(SoundSource soundSource) {
        if (soundListener != null) {
            soundListener.onSourceFinish(soundSource);
        }

        if (sourceListener != null) {
            sourceListener.onSourceStop(soundSource);
        }

    }

    /**
     * @see SoundListener#onSourceError(SoundSource, String, int, String)
     */
    public void notifyFailed(SoundSource soundSource, String errorCode, int type, String throwable) {
        // Both listeners receive the same error code, type and message string unchanged.
        if (soundListener != null) {
            soundListener.onSourceError(soundSource, errorCode, type, throwable);
        }

        if (sourceListener != null) {
            sourceListener.onSourceError(soundSource, errorCode, type, throwable);
        }

    }

    /**
     * @see SoundListener#onSourceStop(SoundSource)
     */
    public void notifyError(SoundSource soundSource) {
        if (soundListener != null) {
            soundListener.onSourceStop(soundSource);
        }

        if (sourceListener != null) {
            sourceListener.onSourceComplete(soundSource);
        }

    }


    public void notifyInfoAdded(SoundInfo newInfo) {
        // Per-clip events go only to soundListener; sourceListener receives none of them.
        if (soundListener != null) {
            soundListener.onSoundStart(newInfo);
        }

    }


    public void notifyInfoRemoved(SoundInfo oldInfo) {
        if (soundListener != null) {
            soundListener.onSoundProgress(oldInfo);
        }

    }

    public void notifyInfoUpdated(SoundInfo oldInfo) {
        if (soundListener != null) {
            soundListener.onSoundFinish(oldInfo);
        }

    }

    public void notifyInfoFailed(SoundInfo oldInfo, String errorCode, int type, String throwable) {
        if (soundListener != null) {
            soundListener.onSoundError(oldInfo, errorCode, type, throwable);
        }

    }

    public void notifyInfoChanged(SoundInfo oldInfo) {
        if (soundListener != null) {
            soundListener.onSoundStop(oldInfo);
        }

    }

    @Override
    public int compareTo(@NonNull Object another) {
        // Casts without checking, so comparing against anything other than a SoundSource throws
        // ClassCastException.
        return compareWith((SoundSource) another);
    }

    /**
     * Orders by priority ascending and then by sequence number, so a smaller priority value sorts
     * first, and among equal priorities the earlier-built source sorts first. For example,
     * priorities 2 and 5 give -1; two sources of priority 3 with sequence numbers 4 and 9 give -1;
     * a null argument gives 0.
     */
    public int compareWith(@NonNull SoundSource rhs) {
        if (rhs == null) {
            return 0;
        } else {
            int compareBleResult = compareInts(priority, rhs.priority);
            return compareBleResult == 0 ? compareLongs(sequenceNumber, rhs.sequenceNumber) : compareBleResult;
        }
    }

    @Override
    public String toString() {
        // A null broadCastShield prints as a single space between the quotes.
        return "SoundSource{" +
                "busId='" + busId + '\'' +
                ", priority=" + priority +
                ", strategy=" + strategy +
                ", broadCastShield='" + (broadCastShield != null ? broadCastShield : ' ') + '\'' +
                ", shieldType=" + shieldType +
                '}';
    }

    /**
     * Uses comparisons instead of subtraction, so extreme values cannot overflow into the wrong
     * sign.
     */
    private int compareInts(int lhs, int rhs) {
        if (lhs < rhs) {
            return -1;
        } else {
            return lhs == rhs ? 0 : 1;
        }
    }

    /**
     * Same three-way comparison, applied to the long sequence numbers.
     */
    private int compareLongs(long lhs, long rhs) {
        if (lhs < rhs) {
            return -1;
        } else {
            return lhs == rhs ? 0 : 1;
        }
    }

    /**
     * Values for shieldType; with source retention the annotation is dropped at compile time and
     * only the int constants remain.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShieldType {
        int SHIELD_IGNORE = 0;
        int SHIELD_ALL = 1;
        int SHIELD_TTS = 2;
    }

    /**
     * 播放信息构造器
     */
    public static class SoundSourceBuilder {
        /**
         * Becomes the source's busId.
         */
        public String tag;

        public SoundListener soundListener;

        /**
         * 语音来源
         */
        public LinkedList<SoundInfo> infos;

        /**
         * 播放优先级
         */
        public int priority;

        public int strategy;

        public String displayText;

        public String broadCastShield;

        public PlayerProgressListener player;

        public boolean enabled;

        /**
         * Defaults are an empty clip list, an empty tag and enabled; priority and strategy start
         * at 0, and the remaining fields start at null.
         */
        public SoundSourceBuilder() {
            infos = new LinkedList<>();
            tag = "";
            enabled = true;
        }

        /**
         * Skips null or empty strings, so a source can end up with no clips; the type is taken as
         * given without checking.
         */
        public SoundSourceBuilder addInfo(int type, String data) {
            if (!TextUtils.isEmpty(data)) {
                infos.offer(new SoundInfo(type, data));
            }
            return this;
        }

        /**
         * Resource ID 0 is never a valid Android resource, so it is ignored; the ID is stored
         * boxed as an Integer under TYPE_RAW_RES.
         */
        public SoundSourceBuilder addRawResource(@RawRes int rawResId) {
            if (rawResId != 0) {
                infos.offer(new SoundInfo(SoundInfo.TYPE_RAW_RES, rawResId));
            }
            return this;
        }

        public SoundSourceBuilder setDisplayText(String displayText) {
            this.displayText = displayText;
            return this;
        }

        public SoundSourceBuilder setBroadCastShield(String broadCastShield) {
            this.broadCastShield = broadCastShield;
            return this;
        }

        public SoundSourceBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public SoundSourceBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public SoundSourceBuilder setStrategy(int strategy) {
            this.strategy = strategy;
            return this;
        }

        public SoundSourceBuilder setSoundListener(SoundListener listener) {
            soundListener = listener;
            return this;
        }

        public SoundSourceBuilder setPlayer(PlayerProgressListener player) {
            this.player = player;
            return this;
        }

        public SoundSourceBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        @NonNull
        public SoundSource build() {
            // Each call makes a new source with a fresh sequence number, but it shares the same
            // infos list with every other source from this builder.
            return new SoundSource(this);
        }

    }

}
