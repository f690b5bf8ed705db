/*
 * Plain value holder that pairs a LocationPoint with a position index and a flag telling whether a
 * dodge happened; every accessor reads or writes its field directly, with no checks or copies.
 */
package com.meituan.sankuai.navisdk_ui.map.collision;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DodgeResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LocationPoint point;

    private int positionIndex;

    private boolean isDodge;

    public DodgeResult() {
    }

    /**
     * When PatchProxy.isSupport reports a redirect, the call goes to PatchProxy.accessDispatch and
     * returns early, so the three assignments below never run and the fields keep their Java
     * defaults.
     */
    public DodgeResult(LocationPoint point, int positionIndex, boolean isDodge) {
        Object[] params = {point, new Integer(positionIndex), new Byte(isDodge ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "e324e38da5feed16d18b65f8e08fad78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "e324e38da5feed16d18b65f8e08fad78");
            return;
        }
        this.point = point;
        this.positionIndex = positionIndex;
        this.isDodge = isDodge;
    }

    public LocationPoint getPoint() {
        return this.point;
    }

    public void setPoint(LocationPoint point) {
        this.point = point;
    }

    public int getPositionIndex() {
        return this.positionIndex;
    }

    public void setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
    }

    public boolean isDodge() {
        return this.isDodge;
    }

    public void setDodge(boolean dodge) {
        this.isDodge = dodge;
    }
}
