/*
 * A plain data holder for one camera entry, as the file's own comment labels it, holding its type,
 * speed limit, position, two distance thresholds, a display priority and a show flag. All of its
 * fields are public, so callers can read and write them directly as well as through the accessors.
 * The no-arg constructor leaves every int at 0, the position null and the show flag false. @Keep
 * keeps the class and its members under their declared names when the app is shrunk.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

// 电子眼信息
@Keep
public class SingleCameraInfo {
    public int cameraType;
    public int speedLimit;
    // 电子眼经纬度
    public NaviLatLng naviLatLng;
    /**
     * Used only as stored values: nothing in this class reads or compares them, so their meaning
     * and units come from whoever fills them in.
     */
    public int frontDistBlowUp;
    public int frontDistShowRed;
    public int showPriority;
    public boolean isShow;

    public SingleCameraInfo() {
    }

    /**
     * Copies each argument straight into its field, with no range or null checks.
     */
    public SingleCameraInfo(int cameraType, int speedLimit,
            NaviLatLng naviLatLng,
            int frontDistBlowUp, int frontDistShowRed, int showPriority,
            boolean isShow) {
        this.cameraType = cameraType;
        this.speedLimit = speedLimit;
        this.naviLatLng = naviLatLng;
        this.frontDistBlowUp = frontDistBlowUp;
        this.frontDistShowRed = frontDistShowRed;
        this.showPriority = showPriority;
        this.isShow = isShow;
    }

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
    public NaviLatLng getNaviLatLng() {
        return naviLatLng;
    }

    public void setNaviLatLng(NaviLatLng naviLatLng) {
        this.naviLatLng = naviLatLng;
    }

    public int getFrontDistBlowUp() {
        return frontDistBlowUp;
    }

    public void setFrontDistBlowUp(int frontDistBlowUp) {
        this.frontDistBlowUp = frontDistBlowUp;
    }

    public int getFrontDistShowRed() {
        return frontDistShowRed;
    }

    public void setFrontDistShowRed(int frontDistShowRed) {
        this.frontDistShowRed = frontDistShowRed;
    }

    /**
     * Reads and writes showPriority even though the accessor is named getPriority and not
     * getShowPriority.
     */
    public int getPriority() {
        return showPriority;
    }

    public void setPriority(int showPriority) {
        this.showPriority = showPriority;
    }

    /**
     * There is no matching setter, so isShow can change only through the constructor or the public
     * field.
     */
    public boolean getIsShow() {
        return isShow;
    }
}
