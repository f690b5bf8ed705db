/*
 * Holds one direction entry: a DirectionType, an int distance, and three strings for names,
 * numbers and action. The public fields and the getters and setters reach the same state, so a
 * value written by either path is visible to both. No field is checked or given a default, so
 * distance starts at 0 and the other fields start at null until they are set. Only toString can be
 * taken over through PatchProxy.
 */
package com.meituan.qcs.android.navi.base.entry;

import com.meituan.qcs.android.navi.base.enums.DirectionType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DirectionInfo2 {
    /**
     * Shared by every instance; PatchProxy consults it before toString runs its own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    public DirectionType directionType;
    public int distance;
    public String directionNames;
    public String directionNumbers;
    public String directionAction;

    public DirectionType getDirectionType() {
        return this.directionType;
    }

    public void setDirectionType(DirectionType directionType) {
        this.directionType = directionType;
    }

    public int getDistance() {
        return this.distance;
    }

    public void setDistance(int i) {
        this.distance = i;
    }

    public String getDirectionNames() {
        return this.directionNames;
    }

    public void setDirectionNames(String str) {
        this.directionNames = str;
    }

    public String getDirectionNumbers() {
        return this.directionNumbers;
    }

    public void setDirectionNumbers(String str) {
        this.directionNumbers = str;
    }

    public String getDirectionAction() {
        return this.directionAction;
    }

    public void setDirectionAction(String str) {
        this.directionAction = str;
    }

    @Override
    public String toString() {
        // When PatchProxy.isSupport returns true, the string comes from PatchProxy.accessDispatch
        // and the concatenation below is skipped. The label reads DirectionInfo without the
        // trailing 2, and the three strings are wrapped in single quotes, so a null prints as
        // 'null'.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "48eefadd43dd566517917da1d05deb3b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "48eefadd43dd566517917da1d05deb3b");
        }
        return "DirectionInfo{" +
                "directionType=" + this.directionType +
                ", distance=" + this.distance +
                ", directionNames='" + this.directionNames + '\'' +
                ", directionNumbers='" + this.directionNumbers + '\'' +
                ", directionAction='" + this.directionAction + '\'' +
                '}';
    }
}
