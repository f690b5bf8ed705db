/*
 * Holds one guidance prompt as plain mutable data: its text, level, type, ring type, a breakOther
 * flag and an id. Values arrive either through the six-argument constructor or through the setters
 * after the empty constructor. Every field is also public, so callers can read and write them
 * directly, and the getters and setters add no checks. @Keep stops code shrinking from removing or
 * renaming the class, so its class and member names stay stable for anything that looks them up by
 * name.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class GuidanceInfo {
    /**
     * Static hook passed to PatchProxy on every guarded call; nothing in this class ever assigns
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String guidanceText;
    public int guidanceLevel;
    public int guidanceType;
    public int ringType;
    public boolean breakOther;
    public String guidanceId;

    /**
     * Leaves the Java defaults: null text and id, zero for the three ints, and false for
     * breakOther.
     */
    public GuidanceInfo() {
    }

    public GuidanceInfo(String guidanceText, int guidanceLevel, int guidanceType, int ringType, boolean breakOther, String guidanceId) {
        // The patch check takes the arguments boxed in parameter order, with the boolean sent as a
        // Byte, so breakOther=true appears as Byte 1 and false as Byte 0.
        Object[] args = {guidanceText, new Integer(guidanceLevel), new Integer(guidanceType), new Integer(ringType), new Byte(breakOther ? (byte) 1 : (byte) 0), guidanceId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a patch for this constructor, the call goes to it and the
        // assignments below are skipped, so the fields keep their defaults unless the patch sets
        // them.
        if (PatchProxy.isSupport(args, this, redirect, false, "c3a20d7b91b026b551828c6af9b473cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c3a20d7b91b026b551828c6af9b473cc");
            return;
        }
        this.guidanceText = guidanceText;
        this.guidanceLevel = guidanceLevel;
        this.guidanceType = guidanceType;
        this.ringType = ringType;
        this.breakOther = breakOther;
        this.guidanceId = guidanceId;
    }

    public String getGuidanceText() {
        return this.guidanceText;
    }

    public void setGuidanceText(String guidanceText) {
        this.guidanceText = guidanceText;
    }

    public int getGuidanceLevel() {
        return this.guidanceLevel;
    }

    public void setGuidanceLevel(int guidanceLevel) {
        this.guidanceLevel = guidanceLevel;
    }

    public int getGuidanceType() {
        return this.guidanceType;
    }

    public void setGuidanceType(int guidanceType) {
        this.guidanceType = guidanceType;
    }

    public int getRingType() {
        return this.ringType;
    }

    public void setRingType(int ringType) {
        this.ringType = ringType;
    }

    public boolean isBreakOther() {
        return this.breakOther;
    }

    public void setBreakOther(boolean breakOther) {
        this.breakOther = breakOther;
    }

    public String getGuidanceId() {
        return this.guidanceId;
    }

    public void setGuidanceId(String guidanceId) {
        this.guidanceId = guidanceId;
    }
}
