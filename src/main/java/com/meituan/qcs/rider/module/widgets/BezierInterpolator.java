package com.meituan.qcs.rider.module.widgets;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Maps input through a cubic Bézier whose x and y each run from 0 to 1, using the two control
 * points given to the constructor.
 */
public class BezierInterpolator implements Interpolator {
    public static ChangeQuickRedirect patchRedirect;
    private PointF startPoint;
    private PointF endPoint;
    private int currentStep;
    private static final int MAX_STEPS = 4096;

    /**
     * 构造贝塞尔对象
     *
     * @param x1 控制点1的X坐标
     * @param y1 控制点1的Y坐标
     * @param x2 控制点2的X坐标
     * @param y2 控制点2的Y坐标
     */
    public BezierInterpolator(float x1, float y1, float x2, float y2) {
        if (PatchProxy.isSupport(new Object[]{x1, y1, x2, y2}, this, patchRedirect,
                false, "9cc835e80bc3acbe5ef83a15693b629c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{x1, y1, x2, y2}, this, patchRedirect, false,
                    "9cc835e80bc3acbe5ef83a15693b629c");
            return;
        }
        currentStep = 0;
        startPoint = new PointF();
        endPoint = new PointF();
        startPoint.x = x1;
        startPoint.y = y1;
        endPoint.x = x2;
        endPoint.y = y2;
    }

    @Override
    public float getInterpolation(float input) {
        if (PatchProxy.isSupport(new Object[]{input}, this, patchRedirect, false,
                "e24e160e6d1d94e9a751b7bef11bb6e8", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{input}, this, patchRedirect, false,
                    "e24e160e6d1d94e9a751b7bef11bb6e8");
        }
        // 从上次找到的step继续向后查找X方向达到input的step
        float tX = input;
        // The search starts at currentStep rather than 0, and goes back to 0 when input has fallen
        // below the step found last time. Steps are 1/4096 apart. If no step reaches input, the loop
        // ends with tX at 4095/4096 and currentStep unchanged.
        if (currentStep > 0
                && bezier((currentStep - 1) * 1.f / MAX_STEPS, 0, startPoint.x, endPoint.x, 1) >= input) {
            currentStep = 0;
        }
        for (int x = currentStep; x < MAX_STEPS; x++) {
            tX = x * 1.f / MAX_STEPS;
            double temp = bezier(tX, 0, startPoint.x, endPoint.x, 1);
            if (temp >= input) {
                currentStep = x;
                break;
            }
        }
        double temp = bezier(tX, 0, startPoint.y, endPoint.y, 1);
        // Snaps the last stretch to exactly 1 and rewinds the search, so the next run starts again
        // from step 0.
        if (temp > 0.999) {
            temp = 1f;
            currentStep = 0;
        }
        return (float) temp;
    }

    /**
     * 根据三阶贝塞尔公式 计算step t对应的坐标
     *
     * @param t  step(0-1)
     * @param p0 起点的坐标
     * @param p1 控制点1的坐标
     * @param p2 控制点2的坐标
     * @param p3 终点的坐标
     * @return t对应的坐标
     */
    public static double bezier(double t, double p0, double p1, double p2, double p3) {
        if (PatchProxy.isSupport(new Object[]{t, p0, p1, p2, p3}, null,
                patchRedirect, true, "f66869f022826053e20f5aa5241ab256", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(new Object[]{t, p0, p1, p2, p3}, null, patchRedirect, true,
                    "f66869f022826053e20f5aa5241ab256");
        }
        // One axis of a cubic Bézier; callers here pass p0 = 0 and p3 = 1. With p1 = 0.25, p2 = 1
        // and t = 0.5 the result is 0.375·0.25 + 0.375·1 + 0.125 = 0.59375.
        double u = 1 - t;
        double tSquare = t * t;
        double uSquare = u * u;
        return uSquare * u * p0 + uSquare * 3 * t * p1 + u * 3 * tSquare * p2 + tSquare * t * p3;
    }
}
