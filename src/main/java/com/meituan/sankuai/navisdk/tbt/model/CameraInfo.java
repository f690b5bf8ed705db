/*
 * Groups a list of SingleCameraInfo entries with three route indices and a distance that starts
 * out unset. The two constructors differ only in whether pointIndex is set, and the three-argument
 * one leaves it at 0. deepClone rebuilds the list from each entry's own deepClone. equals and
 * hashCode both look at pointIndex alone, so instances that share a pointIndex count as the same
 * key in sets and maps whatever cameras they carry.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Keep
public class CameraInfo {
    /**
     * Read by every PatchProxy.isSupport check in this class. When a check succeeds,
     * accessDispatch runs in place of the body that follows.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<SingleCameraInfo> cameraInfos;
    public int linkIndex;
    public int shapePointIndex;
    public int pointIndex;
    public float cameraDistance;

    public CameraInfo(int shapePointIndex, int linkIndex, List<SingleCameraInfo> cameraInfos) {
        // If a redirect is reported here, the return skips every assignment below, so none of
        // these fields is set by this body.
        if (PatchProxy.isSupport(new Object[]{new Integer(shapePointIndex), new Integer(linkIndex), cameraInfos}, this, changeQuickRedirect, false, "21f44eafd52a4a62ae7c2589f4e5eee3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(shapePointIndex), new Integer(linkIndex), cameraInfos}, this, changeQuickRedirect, false, "21f44eafd52a4a62ae7c2589f4e5eee3");
            return;
        }
        // NaN marks a distance not yet assigned. Test it with Float.isNaN, because NaN == NaN is
        // false.
        this.cameraDistance = Float.NaN;
        this.shapePointIndex = shapePointIndex;
        this.linkIndex = linkIndex;
        this.cameraInfos = cameraInfos;
    }

    /**
     * segmentIndex lands in shapePointIndex. This is the only constructor that sets pointIndex,
     * which is why deepClone calls it.
     */
    public CameraInfo(int segmentIndex, int linkIndex, List<SingleCameraInfo> cameraInfos, int pointIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(segmentIndex), new Integer(linkIndex), cameraInfos, new Integer(pointIndex)}, this, changeQuickRedirect, false, "203229051fedc6b04419828a08ae9c38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(segmentIndex), new Integer(linkIndex), cameraInfos, new Integer(pointIndex)}, this, changeQuickRedirect, false, "203229051fedc6b04419828a08ae9c38");
            return;
        }
        this.cameraDistance = Float.NaN;
        this.shapePointIndex = segmentIndex;
        this.linkIndex = linkIndex;
        this.cameraInfos = cameraInfos;
        this.pointIndex = pointIndex;
    }

    public CameraInfo deepClone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d1a456612d9e10ee1a2adff8dbdd8c3", 4611686018427387904L)) {
            return (CameraInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d1a456612d9e10ee1a2adff8dbdd8c3");
        }
        // Null entries are dropped, so the copy can be shorter than the source: [a, null, b]
        // clones to [a', b'].
        List<SingleCameraInfo> newCameraInfos = new ArrayList<>();
        for (int i = 0; i < ListUtils.getCount(cameraInfos); i++) {
            SingleCameraInfo cloneInfo = ListUtils.getItem(cameraInfos, i);
            if (cloneInfo != null) {
                newCameraInfos.add(cloneInfo.deepClone());
            }
        }
        // cameraDistance is not passed on, so the clone starts at NaN again whatever the original
        // held.
        return new CameraInfo(shapePointIndex, linkIndex, newCameraInfos, pointIndex);
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "4ce634c05dd744c0264b9678a99e19b7", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "4ce634c05dd744c0264b9678a99e19b7");
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CameraInfo that = (CameraInfo) o;
        // A CameraInfo with pointIndex 5 equals any other with pointIndex 5, even if their
        // cameraInfos lists differ.
        return pointIndex == that.pointIndex;
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d425b83122d9dd933e451cfad38a6291", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d425b83122d9dd933e451cfad38a6291");
        }
        // Hashes only the one field equals compares, so equal objects always share a hash.
        return Objects.hash(pointIndex);
    }
}
