/*
 * Deprecated holder pairing a camera index with a distance to it. NaviInfo still carries one in
 * its deprecated cameraInfo field beside cameraInfoList.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
@Deprecated
public class NaviCameraInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int cameraIndex;
    public int distToCamera;

    public NaviCameraInfo(int cameraIndex, int distToCamera) {
        this.cameraIndex = cameraIndex;
        this.distToCamera = distToCamera;
    }
}
