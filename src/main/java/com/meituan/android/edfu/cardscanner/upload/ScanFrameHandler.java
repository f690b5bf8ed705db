/*
 * Tracks recognition result codes frame by frame during a card scan and reports timing and
 * frame-count metrics whenever a frame returns code 0. Frames that pass the base uploader's
 * shouldUpload check are sent on with a sliding window of up to five recent codes. start() must
 * run before frames arrive, because it creates that window and sets the scan start time.
 * uploadResult records statistics before the upload check, so frames that are skipped for upload
 * are still counted.
 */
package com.meituan.android.edfu.cardscanner.upload;

import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

import java.util.Deque;
import java.util.LinkedList;

public class ScanFrameHandler extends BaseUploader<RawImage> {
    /**
     * 默认缓存5帧上传
     */
    private static final int DEFAULT_FRAME_CACHE_COUNT = 5;

    /**
     * 扫描帧缓存
     */
    private Deque<Integer> frameCodes;

    /**
     * frameCount counts every frame since start() and is never reset; validFrameCount counts from
     * the first frame whose code is not 10 and drops back to 0 after each code 0.
     */
    private int frameCount;
    private int validFrameCount;

    /**
     * 扫描总时长开始时间
     */
    private long startTime;

    /**
     * 扫描卡片实际耗时开始计时时间点：从开始扫描，到识别到第一个画面存在卡片结束
     */
    private long validStartTime;


    public ScanFrameHandler(RecognizeConfig config) {
        super(config);
    }

    @Override
    public String getScene() {
        return "scan";
    }

    @Override
    public void start() {
        super.start();
        frameCodes = new LinkedList<>();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void uploadResult(RawImage rawImage, MultiInspectResult inspectResult) {
        boolean lastFrameResultCodeZero = inspectResult.code == 0;
        recordResultCode(inspectResult.code);
        if (!shouldUpload(lastFrameResultCodeZero)) {
            return;
        }
        // The oldest code is dropped before the new one is added, so the window never holds more
        // than five; e.g. with 4,4,10,3,7 cached, a new 0 leaves 4,10,3,7,0.
        if (frameCodes.size() >= DEFAULT_FRAME_CACHE_COUNT) {
            frameCodes.removeFirst();
        }
        frameCodes.addLast(inspectResult.code);
        upload(rawImage, frameCodes);
    }

    private void recordResultCode(int code) {
        frameCount++;
        // After a code-0 reset, the next frame whose code is not 10 restarts validStartTime, so
        // each reported valid scan time runs from that frame to the following code 0.
        if (validFrameCount == 0 && code != 10) {
            // 从开始扫描到扫描到存在卡片的那一帧耗时，单位ms
            validStartTime = System.currentTimeMillis();
            ++validFrameCount;
        } else if (validFrameCount > 0) {
            ++validFrameCount;
        }
        if (code == 0) {
            // 推送扫描总时长、总帧数、总有效帧数、总实际扫描时长
            CardScannerMonitor.getInstance().reportMetric("cardscanner_scan_total_time", System.currentTimeMillis() - startTime);
            CardScannerMonitor.getInstance().reportMetric("cardscanner_frame_count", frameCount);
            CardScannerMonitor.getInstance().reportMetric("cardscanner_valid_frame_count", validFrameCount);
            CardScannerMonitor.getInstance().reportMetric("cardscanner_valid_scan_time", System.currentTimeMillis() - validStartTime);
            // 进入识别后，重置部分统计数据
            validFrameCount = 0;
        }
    }

}
