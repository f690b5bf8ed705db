/*
 * Groups an array of single-camera entries with the point and link indexes it relates to. The
 * array is stored and returned as the same reference, so a caller holding it can change the
 * contents every other holder sees.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class CameraInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int pointIndex;//定位点索引
    public  int linkIndex;//当前link索引
    public SingleCameraInfo[] cameraInfos;//单个摄像头数组

    public CameraInfo() {
        // hot-patch dispatch
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c0552305ad5102f6398406644a6ab44e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c0552305ad5102f6398406644a6ab44e");
            return;
        }
        // The field is already null by default; this line makes the empty state explicit. Callers
        // of getCameraInfos must therefore handle null as well as a zero-length array.
        cameraInfos = null;
    }

    public CameraInfo(int pointIndex, int linkIndex, SingleCameraInfo[] cameraInfos) {
        // hot-patch dispatch
        Object[] args = {pointIndex, linkIndex, cameraInfos};
        // Taking the patch path leaves pointIndex and linkIndex at 0 and cameraInfos null, the
        // same state the no-arg constructor produces.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "842ca2ec571e712e04c5b02492410f76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "842ca2ec571e712e04c5b02492410f76");
            return;
        }
        this.pointIndex = pointIndex;
        this.linkIndex = linkIndex;
        this.cameraInfos = cameraInfos;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public int getLinkIndex() {
        return linkIndex;
    }

    public void setLinkIndex(int linkIndex) {
        this.linkIndex = linkIndex;
    }

    public SingleCameraInfo[] getCameraInfos() {
        return cameraInfos;
    }

    public void setCameraInfos(SingleCameraInfo[] cameraInfos) {
        this.cameraInfos = cameraInfos;
    }
}
