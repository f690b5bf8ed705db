/*
 * Decides whether the code boxes found in a preview frame are steady and confident enough to act
 * on, and how far the view could scale up. checkFrame rejects frames for one second after its
 * first call. After that it needs the boxes' average score above minScore and at least
 * stableDuration elapsed since stableSince. reset and resetStableTime clear this timing state.
 */
package com.meituan.android.edfu.mbar.camera.decode;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FrameSelector {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These thresholds are public statics, so every instance shares them: the largest relative box
     * size allowed after scaling, the margin fraction at the edges, and the score a frame must
     * exceed.
     */
    public static float maxSizeRatio = 0.3f;
    public static float edgeMargin = 0.1f;
    public static float minScore = 0.4f;
    private long startTime;
    private long stableDuration;
    public long stableSince;
    private long initialDelay;
    public int previewWidth;
    public int previewHeight;
    public static final int DEFAULT_INTERVAL = 500;

    public FrameSelector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf3db37ec09e6eaab4e260ef0b9f4614", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf3db37ec09e6eaab4e260ef0b9f4614");
            return;
        }
        stableDuration = DEFAULT_INTERVAL;
        initialDelay = 1000L;
        previewWidth = 0;
        previewHeight = 0;
        stableSince = 0;
    }

    /**
     * 重置稳定时间
     */
    public void resetStableTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76638112268e746c900fcd9d9ef99610", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76638112268e746c900fcd9d9ef99610");
            return;
        }
        stableSince = 0;
    }

    /**
     * The size is compared with the box coordinates, so it must use the same pixel units; while
     * either value is zero, every frame is rejected.
     */
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "052987d47139008c3ba6ba20fe2b4e67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "052987d47139008c3ba6ba20fe2b4e67");
            return;
        }
        startTime = 0;
        stableSince = 0;
    }

    /**
     * 如果返回值为-1，说明该帧不符合要求
     * 否则返回所有二维码框中最小的缩放比例
     */
    public float checkFrame(float[] buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, false, "00068e2ba664495a66d5c277caf1a1d3", 4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, false, "00068e2ba664495a66d5c277caf1a1d3");
        }
        // The first call after construction or reset only records the start time, so it always
        // rejects.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            return -1f;
        }
        // 启动延时(防抖)
        if (System.currentTimeMillis() - startTime < initialDelay) {
            return -1f;
        }
        if (previewWidth == 0
                || previewHeight == 0
                //检测到的Qrcode
                || (int) buffer[0] == 0) {
            return -1f;
        }
        //返回值
        float decideResult = 999f;
        //平均评分
        float score = 0f;
        //浮点框数量 理解：即屏幕中检测到的二维码数
        int floatBoxSize = (int) buffer[0];
        long nowTime = System.currentTimeMillis();
        // The stable window opens on the first frame that has boxes, and stays open until a frame
        // is accepted or a reset clears it.
        if (stableSince == 0) {
            stableSince = System.currentTimeMillis();
        }
        long stableTime = nowTime - stableSince;
        //遍历所有的二维码框
        for (int i = 0; i < floatBoxSize; i++) {
            //大小  dx1，dy1,     dx2，dy2     正好是个矩形框
            float dx1 = buffer[6 * i + 1];
            float dy1 = buffer[6 * i + 2];
            float dx2 = buffer[6 * i + 3];
            float dy2 = buffer[6 * i + 4];
            float distance;//距离
            float sizeZ;//二维码的相对尺寸
            float scaleRatio = 999f;
            //计算中心的偏离值y方向和x方向
            float offsetX = Math.abs((dx1 + dx2) / 2 - previewWidth / 2);
            float offsetY = Math.abs((dy1 + dy2) / 2 - previewHeight / 2);
            //计算半长宽
            float xLength = Math.abs((dx2 - dx1) / (float) 2);
            float yLength = Math.abs((dy2 - dy1) / (float) 2);
            //计算在y轴和x轴上的最大的尺寸
            sizeZ = Math.max(xLength * 2 / previewWidth, yLength * 2 / previewHeight);
            //向量形式相加
            distance = xLength + offsetX;
            scaleRatio = Math.min(scaleRatio, previewWidth * (1 - edgeMargin) / 2 / distance);
            distance = yLength + offsetY;
            scaleRatio = Math.min(scaleRatio, previewHeight * (1 - edgeMargin) / 2 / distance);
            scaleRatio = Math.min(maxSizeRatio / sizeZ, scaleRatio);
            //选择所有框中最小的缩放比例
            decideResult = Math.min(decideResult, scaleRatio);
            // Running mean: for scores 0.6 then 0.2, score becomes 0.6 and then 0.4, which fails
            // the strict check below.
            score = score * i + buffer[i * 6 + 5];
            score = score / (i + 1);
        }
        //如果稳定时长不小于500ms且平均评分大于0.4
        if (stableTime >= stableDuration && score > minScore) {
            // Accepting a frame restarts the window, so the next acceptance needs another full
            // stableDuration.
            stableSince = System.currentTimeMillis();
            return decideResult;
        }
        return -1f;
    }
}
