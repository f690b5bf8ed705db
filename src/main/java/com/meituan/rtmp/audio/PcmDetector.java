/*
 * Measures the loudness of captured PCM frames and reports it to registered listeners. Each
 * process call computes the frame's decibel level and reports it. It tracks runs of silent frames
 * to raise mute start, mute end and repeated-silence events. It also averages levels over a period
 * of about volumeDetectPeriod seconds of audio to report low volume. setConfig must give a sample
 * rate before anything is measured, since a zero periodSize makes process return early, and
 * setHornConfig must turn detection on.
 */
package com.meituan.rtmp.audio;

import android.media.AudioFormat;

import com.meituan.rtmp.base.report.XVoiceLogger;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * PCM数据检测类
 */

public class PcmDetector {

    /**
     * Default averaging period in seconds of audio, since frameSize counts bytes per second.
     */
    public static final int DEFAULT_PERIOD = 10;    //ìä åê¨ì, åä½/s

    /**
     * åè´è½åå¯èæ³æ£æµ
     */
    private static final int MIN_LEVEL = 0;                 // åè´è½åå¼,æ¿å¼ºä¸º10
    /**
     * Consecutive low-average periods needed before onVolumeLowOverTime fires.
     */
    private static final int DEFAULT_MUTE_COUNT = 3;        // é»è®¤ä½ä»¥åè´è½åå¼çåè´è½åæ¬¡æ°
    /**
     * Mute start fires after more than 20 / 4 = 5 silent frames in a row, while repeat checks only
     * count runs longer than 20 frames.
     */
    private static final int REPEAT_THRESHOLD = 20;         // éå¤åè´åèæ¬¡æ°å¼
    /**
     * Two runs match when their lengths differ by under 5% of the current run, e.g. 22 after 21
     * gives 1/22 ≈ 0.045, a repeat.
     */
    private static final double REPEAT_TOLERANCE = 0.05;    // éå¤åè´åèå®¹å¿åº¦

    /** 16bit pcm decibel offset log10(1.0 * Short.MAX_VALUE * Short.MAX_VALUE)*10 **/
    private static final double DB_OFFSET_16BIT = Math.log10(1.0 * Short.MAX_VALUE * Short.MAX_VALUE) * 10.0;
    /** 8bit pcm decibel offset log10(1.0 * Byte.MAX_VALUE * Byte.MAX_VALUE)*10 **/
    private static final double DB_OFFSET_8BIT = Math.log10(1.0 * Byte.MAX_VALUE * Byte.MAX_VALUE) * 10.0;

    /**
     * åè´PCMæ®µ
     */
    private int frameSize = 0;          // åä¸ªpcåæ¬¡æºå¸§é¿åº¦
    /**
     * Bytes in one averaging period, frameSize × volumeDetectPeriod.
     */
    private long periodSize = 0;        // æ¯åépcmé¿åº¦
    private long accumulatedBytes = 0;  // ç´¯ç§¯pcmæ°æ®é¿åº¦
    /**
     * Compound assignment narrows each running total to int.
     */
    private int sumDb = 0;
    private int dbCount = 0;

    /**
     * ä½éæ£æµ
     */
    private int lowVolumeCount = 0;
    /**
     * Off by default; process ignores every frame until setHornConfig enables it.
     */
    private boolean volumeDetectOpen = false;
    private int volumeDetectPeriod = DEFAULT_PERIOD;
    /**
     * Average dB below which a completed period counts as low volume.
     */
    private int muteThreshold = MIN_LEVEL;   // éé´åå¼
    private int muteCount = DEFAULT_MUTE_COUNT; // 3 * 10s = 30s
    private int encoding;
    private boolean muted = false;
    /**
     * Host byte order, used to assemble 16-bit samples from the frame bytes.
     */
    private boolean littleEndian;

    /**
     * Length of the current run of silent frames.
     */
    private int silentCount = 0;         //åéé¡¿æ°æ®åè´æ¬¡æ°
    /**
     * Length of the last silent run that exceeded REPEAT_THRESHOLD.
     */
    private int lastSilentCount = 0;     //ä¸æ¬¡åè´é¡¿çéå¤æ¬¡æ°

    /**
     * Created on first add; null means no listeners.
     */
    private List<DetectorListener> listeners;

    public PcmDetector() {
        littleEndian = ByteOrder.LITTLE_ENDIAN.toString().equals(ByteOrder.nativeOrder().toString());
    }

    /**
     * frameSize is bytes per second: 16000 Hz, 16-bit, mono gives 32000, and with a 10 s period
     * periodSize is 320000. Any encoding other than 8-bit counts as 2 bytes per sample.
     */
    public void setConfig(int sampleRate, int encoding, boolean isStereo) {
        if (sampleRate <= 0) {
            sampleRate = 16000;
        }
        this.encoding = encoding;

        int bytesPerSample = encoding == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2;
        frameSize = bytesPerSample * sampleRate * (isStereo ? 2 : 1);
        periodSize = frameSize * volumeDetectPeriod;
        XVoiceLogger.logAudioInfo("PcmDetector#setConfig:{sampleRate:" +
                sampleRate + ",encoding:" + this.encoding + ",isStereo:" + isStereo + "}");

    }

    /**
     * Non-positive period or muteCount fall back to the defaults; periodSize is recomputed, so it
     * can be called before or after setConfig.
     */
    public void setHornConfig(boolean volumeDetectOpen, int period, int muteThreshold, int muteCount) {
        this.volumeDetectOpen = volumeDetectOpen;
        this.volumeDetectPeriod = period > 0 ? period : DEFAULT_PERIOD;
        this.muteThreshold = muteThreshold;
        this.muteCount = muteCount > 0 ? muteCount: DEFAULT_MUTE_COUNT;

        this.periodSize = frameSize * volumeDetectPeriod;
        XVoiceLogger.logAudioInfo("PcmDetector#setHornConfig:{volumeDetectOpen:" + volumeDetectOpen
                + ",volumeDetectPeriod:" + period + ",muteThreshold:" + muteThreshold + ",muteCount:" + muteCount + "}");
    }

    public void process(AudioFrame frame) {
        if (!volumeDetectOpen) {
            return;
        }

        if (frame == null || frame.getSize() == 0 || this.periodSize == 0) {
            return;
        }
        double db = computeDecibel(frame);
        // Negative levels clamp to 0, so every frame at or below that floor counts as silent.
        db = db < 0 ? 0 : db;
        notifyDecibel(db);

        if (db <= 0) {  // è¶éé»éª
            silentCount++;
            if (silentCount > REPEAT_THRESHOLD / 4) {
                if (!muted) {
                    notifyMuteStart();
                    muted = true;
                }
            }
        } else {
            //å¤æ­é»éªæ¯å¦éå¤åè´
            if (silentCount > REPEAT_THRESHOLD) {
                if (lastSilentCount > REPEAT_THRESHOLD) {
                    if ((Math.abs(silentCount - lastSilentCount) * 1.0 / silentCount) < REPEAT_TOLERANCE) {
                        notifyMuteRepeat(silentCount);
                    }
                }
                lastSilentCount = silentCount;
            }
            silentCount = 0;
            if (muted) {
                notifyMuteEnd();
                muted = false;
            }
        }

        // Zero marks the start of a period; the period can only close in the next branch, so each
        // period spans at least two frames.
        if (accumulatedBytes == 0) {  // å¼å§ç®æ¡¶
            accumulatedBytes = frame.getSize();
            sumDb += db;
            dbCount++;

        } else if (accumulatedBytes > 0) {  // ç´¯ç§¯ä¸­
            accumulatedBytes += frame.getSize();
            sumDb += db;
            dbCount++;
            if (accumulatedBytes >= periodSize) {   // ç»ææ¬æ¬¡è®¡ç®å¨æ

                // Integer average, e.g. sumDb 305 over 10 frames gives 30; dbCount is at least 2
                // here.
                int aveDb = sumDb / dbCount;
                notifyDbAverage(aveDb);
                //æå°é³éæ£æµ
                if (aveDb < muteThreshold) {
                    lowVolumeCount++;
                    notifyLowVolume(aveDb, lowVolumeCount);
                } else {
                    lowVolumeCount = 0;
                }

                // With muteCount 3 and 10 s periods this fires after 30 s of low volume, then
                // again after another 30 s, since the count restarts.
                if (lowVolumeCount >= muteCount) {
                    //é³éè¾å°é,åä¸æ¬¡æ£æµ
                    lowVolumeCount = 0;
                    notifyVolumeLowOverTime();
                }

                XVoiceLogger.logAudioInfo("pcm-detect-->sumDb:" + sumDb + ",dnCnt:"
                        + dbCount + ",aveDb:" + (sumDb / dbCount));
                // æ¸é¶è®¡æ°
                accumulatedBytes = 0;
                sumDb = 0;
                dbCount = 0;
            }

        }
    }

    /**
     * Returns the mean square of samples normalized to full scale, as dB plus the matching offset;
     * frames under 2 bytes give 0.
     */
    private double computeDecibel(AudioFrame frame) {
        if (null == frame || frame.getSize() < 2) {
            return 0;
        }

        int len = frame.getSize();
        byte[] data = frame.getData();
        double ms = 0;
        if (encoding == AudioFormat.ENCODING_PCM_16BIT) {

            short sample = 0;
            for (int i = 0; i < len; i += 2) {
                if (littleEndian) {
                    // The low byte is masked to stop sign extension; the high byte's shift keeps
                    // the sample's sign.
                    sample = (short) ((data[i] & 0xFF) | (data[i + 1] << 8));
                } else {
                    sample = (short) ((data[i] << 8) | (data[i + 1] & 0xFF));
                }
                double fSample = sample * 1.0 / (Short.MAX_VALUE);
                ms += Math.pow(fSample, 2.0);
            }

            //è¯¾å ç´æµééæ»¤æ³¢ä¹åå¹æå¼ã
            ms = ms * 2.0 / len;

            //æ±åè´çèç§°åæ°
            if (ms > 0) {
                // E.g. ms 1e-6 gives -60 + 90.3 ≈ 30.3 dB.
                return 10.0 * Math.log10(ms) + DB_OFFSET_16BIT;
            }

        } else {

            for (int i = 0; i < len; i ++) {
                   // Each byte is read as unsigned 0..255 and divided by 127.
                   double fSample = (data[i] & 0xFF) * 1.0 / (Byte.MAX_VALUE);
                   ms += Math.pow(fSample, 2.0);
            }

            //è¯¾å ç´æµééæ»¤æ³¢ä¹åå¹æå¼ã
            ms = ms * 1.0 / len;

            //æ±åè´çèç§°åæ°
            if (ms > 0) {
                return 10.0 * Math.log10(ms) + DB_OFFSET_8BIT;
            }
        }

        // All-zero samples give ms 0 and land here, avoiding log10(0).
        return 0;
    }

    /**
     * æ·»å çå¬å¨
     */
    public void addListener(DetectorListener listener) {
        // Duplicates are kept, so a listener added twice gets each event twice.
        if (listener == null) {
            return;
        }

        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        listeners.add(listener);
    }

    /**
     * å é¤çå¬å¨
     */
    public void removeListener(DetectorListener listener) {
        if (listener == null) {
            return;
        }

        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        // ArrayList.remove drops only the first matching entry.
        listeners.remove(listener);
    }

    /** channel state listener **/
    public interface DetectorListener {

        /**
         * Called for every processed frame with its level, never negative.
         */
        void onDecibel(double db);

        /**
         * éé³
         */
        void onMuteStart();

        /**
         * éé³æ¢å¤
         */
        void onMuteEnd();

        /** é³éå°äºç®æ å¼ **/
        void onLowVolume(int db, int cnt);

        /** é³éä½æ¶é´è¶éç®æ ç» **/
        void onVolumeLowOverTime();

        /** é³é³å¹³åååè´namo **/
        void onDbAverage(int db);

        /** åè´å¤æ¬¡ç»æ**/
        void onMuteRepeat(int duration);
    }

    /**
     * Listeners are called in registration order on the thread that calls process.
     */
    private void notifyMuteStart() {
        XVoiceLogger.logAudioInfo("PcmDetector>>>>>notifyMuteStart");

        if (listeners != null && listeners.size() > 0) {
            for (DetectorListener listener : listeners) {
                listener.onMuteStart();
            }
        }
    }

    private void notifyMuteEnd() {
        XVoiceLogger.logAudioInfo("PcmDetector>>>>>notifyMuteEnd");
        if (listeners != null && listeners.size() > 0) {
            for (DetectorListener listener : listeners) {
                listener.onMuteEnd();
            }
        }
    }

    private void notifyLowVolume(int db, int cnt) {
        XVoiceLogger.logAudioInfo("PcmDetector>>>>>notifyLowVolume:db" + db + ",cnt:" + cnt);

        if (listeners != null && listeners.size() > 0) {
            for (DetectorListener listener : listeners) {
                listener.onLowVolume(db, cnt);
            }
        }
    }

    private void notifyVolumeLowOverTime() {
        XVoiceLogger.logAudioInfo("PcmDetector>>>>>notifyVolumeLowOverTime");

        if (listeners != null && listeners.size() > 0) {
            for (DetectorListener listener : listeners) {
                listener.onVolumeLowOverTime();
            }
        }
    }


    /**
     * Fires once per completed period with the integer average.
     */
    private void notifyDbAverage(int db) {
        if (listeners != null && listeners.size() > 0) {
            for (DetectorListener listener : listeners) {
                listener.onDbAverage(db);
            }
        }
    }

    private void notifyMuteRepeat( int duration) {
        XVoiceLogger.logAudioInfo("PcmDetector>>>>>notifyMuteRepeat->duration:" + duration);
        if (listeners != null && listeners.size() > 0) {
            for (DetectorListener listener : listeners) {
                listener.onMuteRepeat(duration);
            }
        }
    }

    /**
     * Fires for every frame, so listener work here runs at frame rate.
     */
    private void notifyDecibel(double db) {
        if (listeners != null && listeners.size() > 0) {
            for (DetectorListener listener : listeners) {
                listener.onDecibel(db);
            }
        }
    }

}
