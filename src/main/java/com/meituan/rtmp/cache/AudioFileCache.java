/*
 * Writes queued encoded audio frames to disk as ADTS-framed .aac files under a cache directory and
 * hands them to an uploader. saveFrames drains one run of frames from a BlockingQueue into a
 * temporary file named after the first frame's duration, then renames it to start_end.aac inside a
 * per-id subdirectory. When only a pending id is known, the file is encrypted and parked in that
 * id's directory; applySubId later renames that directory, moves the stored keys to the new paths
 * and reports each file to the uploader. setCachePath must receive a non-empty path before
 * saveFrames can succeed, and reset re-arms the discard of the first queued frame.
 */
package com.meituan.rtmp.cache;

import android.media.AudioFormat;
import android.text.TextUtils;

import com.meituan.rtmp.base.config.AudioConfiguration;
import com.meituan.rtmp.base.encrypt.AesCipher;
import com.meituan.rtmp.base.encrypt.CipherKeyStore;
import com.meituan.rtmp.base.report.KeyNodeStatistic;
import com.meituan.rtmp.base.report.KeyRouteReport;
import com.meituan.rtmp.base.report.XVoiceLogger;
import com.meituan.rtmp.base.util.FileUtils;
import com.meituan.rtmp.AppLogger;
import com.meituan.rtmp.EncodedFrame;
import com.meituan.rtmp.ErrorReporter;
import com.meituan.rtmp.file.FileConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioFileCache {
    /**
     * Base directory, stored by setCachePath with a trailing slash; it stays null until then, and
     * saveFrames fails while it is empty.
     */
    private String cachePath;
    /**
     * setPendingSubId and applySubId each clear the other id; saveFrames prefers a non-empty subId
     * and otherwise uses pendingSubId.
     */
    private String subId;
    private String pendingSubId;
    /**
     * Starts true, and reset sets it back, so the first saveFrames after either one drops a single
     * queued frame.
     */
    private boolean queueDrainPending = true;
    /**
     * May be null; files are still saved and moved, only the notification is skipped.
     */
    private FileConfig uploader;

    /**
     * subId is kept, so after reset saveFrames still files under the final id if one was applied.
     */
    public void reset() {
        queueDrainPending = true;
        pendingSubId = null;
    }

    /**
     * For example, pending "p1" and subId "s9" rename cachePath/p1/ to cachePath/p1_s9/. The
     * pending id is cleared before the move, so a second call only updates subId.
     */
    public void applySubId(String subId) {
        this.subId = subId;

        if (TextUtils.isEmpty(pendingSubId)) {
            return;
        }
        final String pending = pendingSubId;
        this.pendingSubId = null;
        try {
            final String dir = cachePath + pending + "/";
            final File dirFile = new File(dir);
            if (dirFile.exists()) {
                final String appliedSubId = subId;
                // A new single-thread executor is created per call so the rename runs off the
                // caller's thread; shutdown at the end lets the submitted task finish and then
                // ends that thread.
                ExecutorService renameExecutor = Executors.newSingleThreadExecutor();
                renameExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // subId is taken when the task is submitted, not when it runs.
                        String target = cachePath + pending + "_" + appliedSubId + "/";
                        // On a failed rename only a log line is written: keys stay under the old
                        // paths and the uploader is not called.
                        boolean renameRet = dirFile.renameTo(new File(target));
                        if (!renameRet) {
                            XVoiceLogger.logAudioInfo("rename subId directory failed");
                        } else {
                            File file = new File(target);
                            if (file.exists()) {
                                File[] files = file.listFiles();
                                if (files != null && files.length > 0) {
                                    for (File f : files) {
                                        // Keys are looked up under the file's old path and, when
                                        // found, saved under the new absolute path and removed
                                        // from the old one.
                                        String pre = dir + f.getName();
                                        byte[] key = CipherKeyStore.getInstance().loadKey(pre);
                                        if (key != null) {
                                            CipherKeyStore.getInstance().saveKey(f.getAbsolutePath(), key);
                                            CipherKeyStore.getInstance().removeKey(pre);
                                        }
                                    }
                                    // The uploader is called only after every key has been moved,
                                    // once per file in the renamed directory, with its new path.
                                    if (uploader != null) {
                                        for (File f : files) {
                                            uploader.onFileSaved(appliedSubId, f.getAbsolutePath());
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
                renameExecutor.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the cache in pending mode: until applySubId is called, saveFrames moves files into the
     * pendingSubId directory and encrypts them.
     */
    public void setPendingSubId(String pendingSubId) {
        this.pendingSubId = pendingSubId;
        this.subId = null;
    }

    /**
     * An empty path is ignored and the previous one kept; "/data/cache" is stored as
     * "/data/cache/" and created with its parents if missing.
     */
    public void setCachePath(String cachePath) {
        if (TextUtils.isEmpty(cachePath)) {
            return;
        }
        this.cachePath = ensureTrailingSeparator(cachePath);
        File directory = new File(this.cachePath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    public void setUploader(FileConfig uploader) {
        this.uploader = uploader;
    }

    public void release() {
    }

    /**
     * Returns true only when a file was written and moved into an id directory; it returns false
     * for missing setup, an unsupported rate, an empty queue, an IOException, or when no id is set
     * at move time.
     */
    public boolean saveFrames(AudioConfiguration param, BlockingQueue<EncodedFrame> queue) {
        String cachePath = this.cachePath;
        if (TextUtils.isEmpty(cachePath) || queue == null) {
            ErrorReporter.reportUploadStartFail(this.subId, "cachePath is empty or frameQueue is null");
            return false;
        }

        if (TextUtils.isEmpty(this.subId) && TextUtils.isEmpty(pendingSubId)) {
            ErrorReporter.reportUploadStartFail(this.subId, "streamId and subID is empty");
            return false;
        }

        // The value checked as the sample rate is param.bitsPerSample. It must be one of the 13
        // rates getSampleRateIndex knows, and the same value is encoded into every header.
        if (!isSupportedSampleRate(param.bitsPerSample)) {
            ErrorReporter.reportUploadStartFail(this.subId, "sampleRate error, sampleRate : " + param.bitsPerSample);
            return false;
        } else {
            ErrorReporter.logUploadStart(this.subId);
        }

        EncodedFrame start = null, end = null;
        if (queueDrainPending) {
            queue.poll(); // 丢弃第一包
            queueDrainPending = false;
        }

        // 跳过不需写入的帧，直到第一个需写入的帧
        while (true) {
            // Frames whose isEndOfStream() is false are polled and discarded; the first frame for
            // which it is true becomes start. If the queue runs dry first, those discarded frames
            // are lost and nothing is written.
            EncodedFrame frame = queue.poll();
            if (frame != null && !frame.isEndOfStream()) {
                continue;
            }

            if (frame == null) {
                ErrorReporter.logQueueEmpty(this.subId);
                return false;
            }

            start = frame;
            break;
        }

        File file = null;
        FileOutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        end = start;

        try {
            // The temporary file sits directly in cachePath, for example "/c/1000.aac" for
            // duration 1000. Because it is opened in append mode, an existing file with that name
            // is extended.
            String absPath = buildFilePath(this.cachePath, String.valueOf(start.duration));
            file = new File(absPath);
            if (!file.exists()) {
                file.createNewFile();
            }
            outputStream = new FileOutputStream(file, true);

            EncodedFrame cache = null;
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            cache = start;
            // Writes consecutive frames whose isEndOfStream() is true and records the last one in
            // end. The loop stops at an empty queue or at the first other frame, which has already
            // been polled and is not written.
            while (cache != null) {
                if (cache.isEndOfStream()) {
                    end = cache;
                    // Each record is the 7-byte header followed by index payload bytes, so a
                    // 200-byte frame gives a 207-byte record whose header length field is 207.
                    byte[] adts = new byte[cache.index + 7];
                    // Only AudioFormat.CHANNEL_IN_STEREO is written as two channels; any other
                    // channels value is written as mono.
                    writeAdtsHeader(param.bitsPerSample, param.channels == AudioFormat.CHANNEL_IN_STEREO, adts, adts.length);

                    copyFrameData(cache.data, adts, 7, cache.index);

                    bufferedOutputStream.write(adts, 0, adts.length);
                    bufferedOutputStream.flush();
                    cache = queue.poll();
                    continue;
                }
                break;
            }

            ErrorReporter.logSaveSuccess(this.subId);
            KeyRouteReport.getInstance().reportCurrentCreateFileNum();

        } catch (IOException e) {
            // After an IOException the partly written file is deleted and nothing is moved.
            ErrorReporter.reportSaveError(this.subId, e);
            file.delete();
            return false;
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (file != null) {
            // With a final subId, the file becomes cachePath/subId/start_end.aac (durations 1000
            // and 5000 give 1000_5000.aac) and is handed to the uploader. The rename result is not
            // checked before reporting.
            if (start != null && end != null && !TextUtils.isEmpty(this.subId)) {
                File fileDir = new File(cachePath + this.subId + "/");
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                String outputDir = ensureTrailingSeparator(fileDir.getAbsolutePath());
                String name = start.duration + "_" + end.duration;
                String absPath = buildFilePath(outputDir, name);
                moveFile(file, absPath);
                AppLogger.log("[file] save file success,name:" + file.getName() + "，absPath： " + absPath);

                ErrorReporter.logUploadStartDetail(this.subId, name, absPath);

                if (uploader != null) {
                    uploader.onFileSaved(this.subId, absPath);
                    KeyNodeStatistic.getInstance().addFileSaveTime(this.subId);
                    return true;
                } else {
                    AppLogger.log("[file] can not find uploader, save success");
                    return true;
                }
            } else if (start != null && end != null && !TextUtils.isEmpty(pendingSubId)) {
                File fileDir = new File(cachePath + pendingSubId + "/");
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                String outputDir = ensureTrailingSeparator(fileDir.getAbsolutePath());
                String name = start.duration + "_" + end.duration;
                String absPath = buildFilePath(outputDir, name);
                moveFile(file, absPath);
                if (!TextUtils.isEmpty(absPath) && absPath.endsWith(".aac")) {
                    String fileName = absPath.replace(".aac", "_encrypt.aac");
                    File encryptFile = new File(fileName);
                    if (!encryptFile.exists()) {
                        byte[] secretKey = CipherKeyStore.getInstance().generateKey();
                        boolean encryptSuccess = AesCipher.encryptFile(absPath, encryptFile.getParent(), encryptFile.getName(), secretKey);
                        if (encryptSuccess) {
                            CipherKeyStore.getInstance().saveKey(fileName, secretKey);
                            FileUtils.deletePath(absPath);
                        }
                        XVoiceLogger.logMssInfo("encrypt s:" + encryptSuccess + ",f:" + fileName);
                    }
                }
                return true;
            } else {
                // Neither id is set anymore, so the temporary file is deleted and false is
                // returned.
                KeyRouteReport.getInstance().reportRenameFileFailed();
                file.delete();
                return false;
            }
        } else {
            AppLogger.log("[file] save file error is null");
        }
        return false;
    }

    /**
     * Copies src[0..frameSize) into target[from..from+frameSize); both loop bounds stop at the
     * same step. The caller passes from = 7, so the payload follows the header.
     */
    private void copyFrameData(byte[] src, byte[] target, int from, int frameSize) {
        int i = from, j = 0;
        final int to = from + frameSize;
        while ((i < to) && (j < frameSize)) {
            target[i] = src[j];
            i++;
            j++;
        }
    }

    /**
     * Plain concatenation, so outputDir must already end with "/": ("/c/", "1000") gives
     * "/c/1000.aac".
     */
    private String buildFilePath(String outputDir, String name) {
        StringBuilder filePathBuilder = new StringBuilder();
        filePathBuilder.append(outputDir);
        filePathBuilder.append(name);
        filePathBuilder.append(".aac");
        return filePathBuilder.toString();
    }

    /**
     * A slash is added only when the last character isn't one; null or empty input is returned
     * unchanged.
     */
    private String ensureTrailingSeparator(String originalPath) {
        if (TextUtils.isEmpty(originalPath)) {
            return originalPath;
        } else if (originalPath.lastIndexOf("/") != originalPath.length() - 1) {
            return originalPath + "/";
        } else {
            return originalPath;
        }
    }

    /**
     * The renameTo result is ignored; if the rename fails, the file remains at its temporary path.
     */
    private void moveFile(File file, String target) {
        file.renameTo(new File(target));
    }

    /**
     * totalLen must include the 7 header bytes and fit the 13-bit length field, so it can be at
     * most 8191.
     */
    private void writeAdtsHeader(int sampleRate, boolean channelIn, byte[] adtsHeader, int totalLen) {
        // 音频采样率索引值
        int sampleRateIndex = getSampleRateIndex(sampleRate);
        // 音频通道数
        int channelConfig = channelIn ? 2 : 1;

        // 7个字节组成
        // 1. syncword 12个1
        // 2. ID 1
        // 3. layer 2 bit 0
        // 4. Protection absent 1 fix 1
        // 5. profile 2 fix 1
        // 6. samplerate index 4
        // 7. channel config 3
        // 8. frame length 13位，含7字节头
        // 9. buffer fullness 0x7FF
        // 10. raw data blocks 00
        adtsHeader[0] = (byte) 0xFF;
        adtsHeader[1] = (byte) 0xF9;
        // Worked example for 16000 Hz mono with totalLen 207: index 8 and config 1 give byte2 =
        // 64+32+0 = 0x60, byte3 = 64+0 = 0x40, byte4 = 207>>3 = 0x19, byte5 = (7<<5)+0x1F = 0xFF.
        adtsHeader[2] = (byte) (((2 - 1) << 6) + (sampleRateIndex << 2) + (channelConfig >> 2));
        // The 13-bit length is split across three bytes: top 2 bits in byte 3, middle 8 bits in
        // byte 4 and low 3 bits in byte 5.
        adtsHeader[3] = (byte) (((channelConfig & 3) << 6) + (totalLen >> 11));
        adtsHeader[4] = (byte) ((totalLen & 0x7FF) >> 3);
        // The low 5 bits here and the high 6 bits of byte 6 together form the 11-bit buffer
        // fullness 0x7FF.
        adtsHeader[5] = (byte) (((totalLen & 7) << 5) + 0x1F);
        adtsHeader[6] = (byte) 0xFC;
    }

    /**
     * 判断采样率是否支持
     */
    private boolean isSupportedSampleRate(int sampleRate) {
        // getSampleRateIndex returns -1 for any rate outside its table, which marks the rate as
        // unsupported.
        int index = getSampleRateIndex(sampleRate);
        return index >= 0;
    }

    /**
     * 获取采样率对应的索引值
     * 96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, and 8000
     * 7350 Hz by including it into the sampling rate table and increasing it by 1, the new value will be 0xC
     */
    private int getSampleRateIndex(int sampleRate) {
        // Returns the ADTS sampling frequency index, for example 44100 gives 4 and 7350 gives 12;
        // any other value, such as 44000, stays -1.
        int sampleRateIndex = -1;
        switch (sampleRate) {
            case 96000:
                sampleRateIndex = 0;
                break;
            case 88200:
                sampleRateIndex = 1;
                break;
            case 64000:
                sampleRateIndex = 2;
                break;
            case 48000:
                sampleRateIndex = 3;
                break;
            case 44100:
                sampleRateIndex = 4;
                break;
            case 32000:
                sampleRateIndex = 5;
                break;
            case 24000:
                sampleRateIndex = 6;
                break;
            case 22050:
                sampleRateIndex = 7;
                break;
            case 16000:
                sampleRateIndex = 8;
                break;
            case 12000:
                sampleRateIndex = 9;
                break;
            case 11025:
                sampleRateIndex = 10;
                break;
            case 8000:
                sampleRateIndex = 11;
                break;
            case 7350:
                sampleRateIndex = 12;
                break;
        }
        return sampleRateIndex;
    }
}
