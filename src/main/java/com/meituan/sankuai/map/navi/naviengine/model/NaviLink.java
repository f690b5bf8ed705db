/*
 * Holds one route link as plain data: an id, a direction, the point fields pointIndex and
 * pointSize, a length, a speed limit, two flags, and three arrays of ranged attributes. The
 * lookups getNaviLinkKind, getNaviLinkProp and getNaviLinkName each scan one of those arrays in
 * order. Each returns the value of the first entry whose Range contains the given point index, or
 * a fixed default when none does. The full constructor, setLinkId, setLinkLength and the lookups
 * first ask PatchProxy whether changeQuickRedirect redirects the call. If it does, the call goes
 * to PatchProxy.accessDispatch and the local body is skipped.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NaviLink {
    /**
     * Static hook shared by every instance; PatchProxy.isSupport consults it before the full
     * constructor, setLinkId, setLinkLength and the three lookups run their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public long linkId;
    public int direction;
    public int pointIndex;
    public int pointSize;
    /**
     * Read by getNaviLinkKind, which iterates it directly, so it must be non-null before that
     * lookup runs or a NullPointerException is thrown; props and linkNames have the same
     * precondition for their lookups.
     */
    public NaviLinkKind[] kinds;
    public NaviLinkProp[] props;
    public double linkLength;
    public int speedLimit;
    public NaviLinkName[] linkNames;
    public boolean trafficLight;
    public boolean isRetrograde;

    /**
     * Leaves every array null and every number zero, so kinds, props and linkNames must be
     * assigned before any lookup is called.
     */
    public NaviLink() {
    }

    public NaviLink(long linkId, int direction, int pointIndex, int pointSize, NaviLinkKind[] kinds, NaviLinkProp[] props, double linkLength, int speedLimit, boolean trafficLight, boolean isRetrograde, NaviLinkName[] linkNames) {
        // Primitives are boxed for the Object[] handed to PatchProxy, in parameter order, with
        // each boolean passed as a Byte of 1 or 0; when a redirect applies, no field is assigned
        // here.
        if (PatchProxy.isSupport(new Object[]{new Long(linkId), new Integer(direction), new Integer(pointIndex), new Integer(pointSize), kinds, props, new Double(linkLength), new Integer(speedLimit), new Byte(trafficLight ? (byte) 1 : (byte) 0), new Byte(isRetrograde ? (byte) 1 : (byte) 0), linkNames}, this, changeQuickRedirect, false, "791a9ca13f223d25b93710d55824993a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(linkId), new Integer(direction), new Integer(pointIndex), new Integer(pointSize), kinds, props, new Double(linkLength), new Integer(speedLimit), new Byte(trafficLight ? (byte) 1 : (byte) 0), new Byte(isRetrograde ? (byte) 1 : (byte) 0), linkNames}, this, changeQuickRedirect, false, "791a9ca13f223d25b93710d55824993a");
            return;
        }
        this.linkId = linkId;
        this.direction = direction;
        this.pointIndex = pointIndex;
        this.pointSize = pointSize;
        // Arrays are stored by reference, not copied, so later changes the caller makes to them
        // show through this link.
        this.kinds = kinds;
        this.props = props;
        this.linkLength = linkLength;
        this.speedLimit = speedLimit;
        this.linkNames = linkNames;
        this.trafficLight = trafficLight;
        this.isRetrograde = isRetrograde;
    }

    public long getLinkId() {
        return this.linkId;
    }

    public void setLinkId(long linkId) {
        if (PatchProxy.isSupport(new Object[]{new Long(linkId)}, this, changeQuickRedirect, false, "3ecb188feb118f8d7abb41ff857bd40a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(linkId)}, this, changeQuickRedirect, false, "3ecb188feb118f8d7abb41ff857bd40a");
        } else {
            this.linkId = linkId;
        }
    }

    public int getDirection() {
        return this.direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getPointIndex() {
        return this.pointIndex;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public int getPointSize() {
        return this.pointSize;
    }

    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
    }

    public NaviLinkKind[] getKinds() {
        return this.kinds;
    }

    public void setKinds(NaviLinkKind[] kinds) {
        this.kinds = kinds;
    }

    public NaviLinkProp[] getProps() {
        return this.props;
    }

    public void setProps(NaviLinkProp[] props) {
        this.props = props;
    }

    public double getLinkLength() {
        return this.linkLength;
    }

    /**
     * Takes an int while the field is a double, so the value is widened on assignment; a
     * fractional length can only come from the full constructor or a direct write to the public
     * field.
     */
    public void setLinkLength(int linkLength) {
        if (PatchProxy.isSupport(new Object[]{new Integer(linkLength)}, this, changeQuickRedirect, false, "454fb8e65eabcc2869db2b5a6770ebec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(linkLength)}, this, changeQuickRedirect, false, "454fb8e65eabcc2869db2b5a6770ebec");
        } else {
            this.linkLength = linkLength;
        }
    }

    public int getSpeedLimit() {
        return this.speedLimit;
    }

    public void setSpeedLimit(int speedLimit) {
        this.speedLimit = speedLimit;
    }

    public NaviLinkName[] getLinkNames() {
        return this.linkNames;
    }

    public void setLinkNames(NaviLinkName[] linkNames) {
        this.linkNames = linkNames;
    }

    public boolean isTrafficLight() {
        return this.trafficLight;
    }

    public void setTrafficLight(boolean trafficLight) {
        this.trafficLight = trafficLight;
    }

    public boolean isRetrograde() {
        return this.isRetrograde;
    }

    public void setRetrograde(boolean retrograde) {
        this.isRetrograde = retrograde;
    }

    /**
     * Returns the kind of the first kinds entry whose range contains pointIdx, so when two entries
     * both contain it the earlier one wins; with no match, including an empty array, the result is
     * 20.
     */
    public int getNaviLinkKind(int pointIdx) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pointIdx)}, this, changeQuickRedirect, false, "141442c7fd586187797b668d53447274", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(pointIdx)}, this, changeQuickRedirect, false, "141442c7fd586187797b668d53447274")).intValue();
        }
        for (NaviLinkKind naviLinkKind : this.kinds) {
            // An entry with a null range that is reached before a match throws
            // NullPointerException here.
            if (naviLinkKind.range.Contain(pointIdx)) {
                return naviLinkKind.kind;
            }
        }
        return 20;
    }

    /**
     * Returns the matching entry's own props array, not a copy, so writing into the result changes
     * this link's data; a miss yields a freshly allocated empty array instead of null.
     */
    public int[] getNaviLinkProp(int pointIdx) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pointIdx)}, this, changeQuickRedirect, false, "1df8487d722098a924631cee7c2c05fb", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{new Integer(pointIdx)}, this, changeQuickRedirect, false, "1df8487d722098a924631cee7c2c05fb");
        }
        for (NaviLinkProp naviLinkProp : this.props) {
            if (naviLinkProp.range.Contain(pointIdx)) {
                return naviLinkProp.props;
            }
        }
        return new int[0];
    }

    /**
     * Same first-match scan over linkNames; a miss returns the empty string, while a matching
     * entry whose name is null returns null.
     */
    public String getNaviLinkName(int pointIdx) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pointIdx)}, this, changeQuickRedirect, false, "c1b8b9922646f80a00143ec78ba05354", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(pointIdx)}, this, changeQuickRedirect, false, "c1b8b9922646f80a00143ec78ba05354");
        }
        for (NaviLinkName naviLinkName : this.linkNames) {
            if (naviLinkName.range.Contain(pointIdx)) {
                return naviLinkName.name;
            }
        }
        return "";
    }
}
