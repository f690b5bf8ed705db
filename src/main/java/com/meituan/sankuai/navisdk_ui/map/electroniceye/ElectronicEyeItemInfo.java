/*
 * Holds the attributes that ElectronicEyeGroupInfo's constructor copies from one SingleCameraInfo:
 * camera type, speed limit, frontDistBlowUp, priority and the show flag. They are kept as plain
 * mutable fields with getters and setters and no validation.
 */
package com.meituan.sankuai.navisdk_ui.map.electroniceye;

import com.meituan.robust.ChangeQuickRedirect;

public class ElectronicEyeItemInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int cameraType;

    /**
     * 限速值
     */
    private int speedLimit;

    /**
     * Copied unchanged from SingleCameraInfo.frontDistBlowUp; no range is checked here.
     */
    private int frontDistBlowUp;

    /**
     * 优先级
     */
    private int priorityType;

    /**
     * Defaults to false, as every int field here defaults to 0, when its setter is never called.
     */
    private boolean isShow;

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public int getSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(int speedLimit) {
        this.speedLimit = speedLimit;
    }

    public int getFrontDistBlowUp() {
        return frontDistBlowUp;
    }

    public void setFrontDistBlowUp(int frontDistBlowUp) {
        this.frontDistBlowUp = frontDistBlowUp;
    }

    public void setPriorityType(int priorityType) {
        this.priorityType = priorityType;
    }

    public int getPriorityType() {
        return priorityType;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
