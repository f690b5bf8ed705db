/*
 * Tracks a camera index, the distance to that camera, and a map from Integer keys to Integer
 * arrays held in excludeCameraIndex. All state is private and reached through getters and setters,
 * which store and return references directly. The empty constructor sets both ints to -1 and
 * creates an empty HashMap. The three-argument constructor takes the caller's values exactly as
 * given.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

@Keep
public class NaviCameraInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int cameraIndex;
    private int distToCamera;
    /**
     * The getter returns this live map, so a caller that puts or removes entries changes this
     * object's state; a null passed to the constructor or setter is returned as null.
     */
    private HashMap<Integer, Integer[]> excludeCameraIndex;

    /**
     * Sets cameraIndex and distToCamera to -1 rather than 0, and creates an empty map so
     * getExcludeCameraIndex is non-null on a default instance.
     */
    public NaviCameraInfo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "65b419f27f15fd6c0c9c1d7dda668a26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "65b419f27f15fd6c0c9c1d7dda668a26");
            return;
        }
        this.cameraIndex = -1;
        this.distToCamera = -1;
        this.excludeCameraIndex = new HashMap<>();
    }

    /**
     * Applies no checks, so negative values and a null map are stored as given, and the map is
     * shared with the caller rather than copied.
     */
    public NaviCameraInfo(int cameraIndex, int distToCamera, HashMap<Integer, Integer[]> excludeCameraIndex) {
        Object[] args = {new Integer(cameraIndex), new Integer(distToCamera), excludeCameraIndex};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b1075264670c14927eeb2196b77c1163", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b1075264670c14927eeb2196b77c1163");
            return;
        }
        this.cameraIndex = cameraIndex;
        this.distToCamera = distToCamera;
        this.excludeCameraIndex = excludeCameraIndex;
    }

    public int getCameraIndex() {
        return this.cameraIndex;
    }

    public void setCameraIndex(int cameraIndex) {
        this.cameraIndex = cameraIndex;
    }

    public int getDistToCamera() {
        return this.distToCamera;
    }

    public void setDistToCamera(int distToCamera) {
        this.distToCamera = distToCamera;
    }

    public HashMap<Integer, Integer[]> getExcludeCameraIndex() {
        return this.excludeCameraIndex;
    }

    public void setExcludeCameraIndex(HashMap<Integer, Integer[]> excludeCameraIndex) {
        this.excludeCameraIndex = excludeCameraIndex;
    }
}
