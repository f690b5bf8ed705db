package com.meituan.qcs.r.module.vehicle.checker.biz.capture;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.vehicle.checker.base.report.LogReporter;
import com.meituan.qcs.r.module.vehicle.checker.model.ImageConfigModel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * One piece of evidence taken from the camera frames: the first NV21 frame offered after
 * {@link #begin} is kept, saved as a JPEG under the evidence directory and uploaded to MSS under
 * remoteDir; the upload then reports the proof to the server.
 */
class FrameEvidenceHandler extends AbsEvidenceHandler {
    private static final String TAG = "vehicle_checker::FrameEvidenceHandler";

    private final int type;
    private final String remoteDir;
    private String fileName;
    private byte[] frameData;
    private int frameWidth;
    private int frameHeight;

    FrameEvidenceHandler(@EvidenceType int type, String remoteDir) {
        super(type);
        this.type = type;
        this.remoteDir = remoteDir;
    }

    /** Starts the capture for the task: the next accepted frame becomes its evidence. */
    boolean begin(String taskId) {
        fileName = remoteDir + "_" + taskId + "_" + ServerClock.currentTimeMillis() + ".jpg";
        return startCapture(evidenceDir == null ? null : evidenceDir + fileName);
    }

    /**
     * Keeps a copy of the frame when this capture waits for one (NV21 only, turned upright when the
     * camera reports 90 degrees); true when the frame was taken and {@link #process} may run.
     */
    boolean take(RawImage frame) {
        if (frame == null || frame.m_jDataObj == null || (frame.m_imageFormat != 1 && frame.m_imageFormat != 2)
                || !isReady(frame) || !beginProcessing()) {
            return false;
        }
        if (frame.m_nOrientation == 90) {
            frameData = YuvRotator.rotateNv21(frame.m_jDataObj, frame.m_nImgWidth, frame.m_nImgHeight);
            frameWidth = frame.m_nImgHeight;
            frameHeight = frame.m_nImgWidth;
        } else {
            frameData = Arrays.copyOf(frame.m_jDataObj, frame.m_jDataObj.length);
            frameWidth = frame.m_nImgWidth;
            frameHeight = frame.m_nImgHeight;
        }
        return true;
    }

    @Override
    public void process() {
        boolean saved = false;
        if (frameData != null) {
            try (FileOutputStream out = new FileOutputStream(evidencePath)) {
                YuvImage image = new YuvImage(frameData, ImageFormat.NV21, frameWidth, frameHeight, null);
                saved = image.compressToJpeg(new Rect(0, 0, frameWidth, frameHeight), ImageConfigModel.imageQuality, out);
            } catch (IOException | IllegalArgumentException e) {
                Logger.error(TAG, "failed to save evidence: " + e);
            }
            frameData = null;
        }
        LogReporter.EvidenceReporter.reportLocalStore(type, saved);
        if (saved) {
            // uploadEvidence takes the remote key first and the local file second (its body hands
            // them to MssUploader.uploadFile(filePath, s3Path) in that order).
            uploadEvidence(remoteDir + "/" + fileName, evidencePath);
        }
    }
}
