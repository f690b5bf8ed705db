/*
 * Builds a map-display model of one group of electronic eyes from a navigation CameraInfo. The
 * constructor copies each non-null SingleCameraInfo into an ElectronicEyeItemInfo, takes the group
 * position from the first such entry, and keeps the group's point index and distance. The item
 * list and the style list are handed out through getters that return the backing lists, so callers
 * read or add to them in place. Equality and hashing depend on position and point index alone.
 */
package com.meituan.sankuai.navisdk_ui.map.electroniceye;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.tbt.model.CameraInfo;
import com.meituan.sankuai.navisdk.tbt.model.SingleCameraInfo;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class ElectronicEyeGroupInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int SHOW_TYPE_SMALL = 3;
    public static final int SHOW_TYPE_PASSED = 4;
    public static final int SHOW_TYPE_BUBBLE = 1;

    public LatLng latLng; //电子眼组的位置(取值组中第一个电子眼的位置)
    @NotNull
    private List<ElectronicEyeItemInfo> eyeListInfoList;//电子眼组包含的电子眼列表
    /**
     * Starts empty and nothing in this class adds to it, so no code here keeps it aligned with
     * eyeListInfoList.
     */
    @NotNull
    private List<ElectronicEyeShowInfo> eyeShowInfoList;//电子眼组包含的对应的电子眼样式列表
    public int pointIndex;//电子眼组的点编号
    /**
     * Copied from cameraInfo.cameraDistance and left out of equals and hashCode, so a change in
     * distance alone does not make two groups unequal.
     */
    public float distance;//电子眼组的距离

    /**
     * Returns the field itself rather than a copy, so entries a caller adds are seen by every
     * other holder of this group.
     */
    @NotNull
    public List<ElectronicEyeShowInfo> getEyeShowInfoList() {
        return eyeShowInfoList;
    }

    @NotNull
    public List<ElectronicEyeItemInfo> getEyeItemInfoList() {
        return eyeListInfoList;
    }

    /**
     * cameraInfo.cameraInfos must be non-null, since size() is called on it. When
     * PatchProxy.isSupport returns true, the work is handed to accessDispatch and none of the
     * fields below are set by this body.
     */
    public ElectronicEyeGroupInfo(@NotNull CameraInfo cameraInfo) {
        if (PatchProxy.isSupport(new Object[]{cameraInfo}, this, changeQuickRedirect, false, "9ed4be28eafcde9c01cc1a3db924beeb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cameraInfo}, this, changeQuickRedirect, false, "9ed4be28eafcde9c01cc1a3db924beeb");
            return;
        }
        eyeListInfoList = new ArrayList<>();
        eyeShowInfoList = new ArrayList<>();
        // The position is read from the first non-null entry; it stays null when there is none.
        SingleCameraInfo cameraInfoItem = ListUtils.getItem(cameraInfo.cameraInfos, 0);
        if (cameraInfoItem != null) {
            latLng = new LatLng(cameraInfoItem.lat, cameraInfoItem.lng);
        }
        // Example: for [null, A, B] the lookup at index 0 yields null, so latLng comes from A
        // inside this loop and the item list ends as [A, B], in input order with the null dropped.
        for (int i = 0; i < cameraInfo.cameraInfos.size(); i++) {
            SingleCameraInfo item = cameraInfo.cameraInfos.get(i);
            if (item != null) {
                // Only reached usefully when index 0 held null; once set, latLng is not
                // overwritten by later entries.
                if (latLng == null) {
                    latLng = new LatLng(item.lat, item.lng);
                }
                ElectronicEyeItemInfo electronicEyeItemInfo = new ElectronicEyeItemInfo();
                electronicEyeItemInfo.setCameraType(item.cameraType);
                electronicEyeItemInfo.setFrontDistBlowUp(item.frontDistBlowUp);
                electronicEyeItemInfo.setSpeedLimit(item.speedLimit);
                electronicEyeItemInfo.setPriorityType(item.priorityType);
                electronicEyeItemInfo.setShow(item.isShow);
                eyeListInfoList.add(electronicEyeItemInfo);
            }
        }
        pointIndex = cameraInfo.pointIndex;
        distance = cameraInfo.cameraDistance;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8a07fc65d96bb3cbeff1767c68d51792",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8a07fc65d96bb3cbeff1767c68d51792");
        }
        // Prints null for both coordinates when latLng is null; the cameraIndex label carries
        // pointIndex.
        return "MTNaviElectronicEyeInfo{" +
                "distance=" + distance +
                ", cameraIndex=" + pointIndex +
                ", latitude=" + (latLng != null ? latLng.latitude : null) +
                ", longitude=" + (latLng != null ? latLng.longitude : null) +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "193d263c6e6c308e2628efdb33bcbb91",
                4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "193d263c6e6c308e2628efdb33bcbb91");
        }
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ElectronicEyeGroupInfo that = (ElectronicEyeGroupInfo) o;
        // Groups at the same LatLng and pointIndex are equal even when their distance or eye lists
        // differ, and Objects.equals lets two null positions match.
        return Objects.equals(that.latLng, this.latLng) && pointIndex == that.pointIndex;
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2522c49c2019bd734ae330581397483c",
                4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2522c49c2019bd734ae330581397483c")).intValue();
        }
        // Hashes exactly the two fields equals compares, so equal groups always produce the same
        // hash.
        return Objects.hash(latLng, pointIndex);
    }
}
