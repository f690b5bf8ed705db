/*
 * Holds one direction hint: an integer type, a distance, and three strings for names, action and
 * numbers. The fields are public with getters, and every field but directionAction also has a
 * setter.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class DirectionInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int directionType;
    public int distance;
    public String directionNames;
    public String directionAction;
    public String directionNumbers;

    /**
     * Leaves type and distance at 0 and all three strings null. CrossGuideInfo's no-arg
     * constructor builds its nested instance this way, so readers of those strings must handle
     * null.
     */
    public DirectionInfo() {
    }

    public DirectionInfo(int directionType, int distance, String directionNames, String directionAction, String directionNumbers) {
        // hot-patch dispatch
        Object[] args = {directionType, distance, directionNames, directionAction, directionNumbers};
        // If PatchProxy takes the call, the instance ends up in that same all-default state
        // instead of holding the arguments.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bb71f1a1803b0a05ac35210bfb251e58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bb71f1a1803b0a05ac35210bfb251e58");
            return;
        }
        this.directionType = directionType;
        this.distance = distance;
        this.directionNames = directionNames;
        this.directionAction = directionAction;
        this.directionNumbers = directionNumbers;
    }

    public int getDirectionType() {
        return directionType;
    }

    public void setDirectionType(int directionType) {
        this.directionType = directionType;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getDirectionNames() {
        return directionNames;
    }

    public void setDirectionNames(String directionNames) {
        this.directionNames = directionNames;
    }

    /**
     * With no setter, directionAction can change only through the public field or the constructor.
     */
    public String getDirectionAction() {
        return directionAction;
    }

    public String getDirectionNumbers() {
        return directionNumbers;
    }

    public void setDirectionNumbers(String directionNumbers) {
        this.directionNumbers = directionNumbers;
    }
}
