/*
 * Holds one camera record along a route: type, speed limit, position, two distance thresholds, a
 * priority and a show flag, all public and mutable. The constructor and deepClone first check a
 * static redirect hook; when the hook claims the call, it runs instead of their own body.
 * isCameraTypeNeedWarningSpeed reads only cameraType, and deepClone builds its copy through the
 * constructor.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class SingleCameraInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 相机类型
     */
    public int cameraType;

    /**
     * 限速值
     */
    public int speedLimit;

    public double lng;
    public double lat;

    public int frontDistBlowUp;
    public int frontDistShowRed;
    public int priorityType;
    public boolean isShow;

    public SingleCameraInfo(int cameraType, int speedLimit, double lng, double lat, int frontDistBlowUp, int frontDistShowRed, int priorityType, boolean isShow) {
        // Arguments are boxed in parameter order for the redirect, with isShow passed as a Byte of
        // 1 or 0.
        Object[] os = {new Integer(cameraType), new Integer(speedLimit), new Double(lng), new Double(lat),
                new Integer(frontDistBlowUp), new Integer(frontDistShowRed), new Integer(priorityType),
                new Byte(isShow ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = SingleCameraInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9bd9503935d7ee8bced12d5efd71bb69",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "9bd9503935d7ee8bced12d5efd71bb69");
            // Returning here skips every assignment below, so only the redirect decides the field
            // values.
            return;
        }
        this.cameraType = cameraType;
        this.speedLimit = speedLimit;
        this.lng = lng;
        this.lat = lat;
        this.frontDistBlowUp = frontDistBlowUp;
        this.frontDistShowRed = frontDistShowRed;
        this.priorityType = priorityType;
        this.isShow = isShow;
    }

    /**
     * 判断是否是需要显示摄像头提示的摄像头信息
     *
     * @return true 表示该摄像头类型需要显示警告，false 表示该摄像头类型不需要显示警告
     */
    public boolean isCameraTypeNeedWarningSpeed() {
        // True only for codes 2, 3 and 48. speedLimit and isShow are not consulted, so a type-2
        // camera with isShow false still returns true, while type 4 returns false.
        return cameraType == 2 || cameraType == 3
                || cameraType == 48;
    }

    /**
     * 深度拷贝
     */
    public SingleCameraInfo deepClone() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SingleCameraInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "87e345e7b1d62e2cb10f0b28b16122e7",
                4611686018427387904L)) {
            return (SingleCameraInfo) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "87e345e7b1d62e2cb10f0b28b16122e7");
        }
        // Every field is a primitive, so copying the eight values gives an independent object. The
        // copy passes through the constructor and its redirect check again.
        return new SingleCameraInfo(this.cameraType, this.speedLimit, this.lng, this.lat,
                this.frontDistBlowUp, this.frontDistShowRed, this.priorityType, this.isShow);
    }
}
