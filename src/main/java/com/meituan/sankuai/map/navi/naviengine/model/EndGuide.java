/*
 * Pairs two strings, an end guide text and an end floor, held in public fields with getters and
 * setters.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class EndGuide {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String endGuide;
    public String endFloor;

    /**
     * Skips PatchProxy and leaves both strings null. The full constructor does the same when
     * PatchProxy takes the call, so both getters may return null and the setters accept null as
     * well.
     */
    public EndGuide() {
    }
    public EndGuide(String endGuide, String endFloor) {
        // hot-patch dispatch
        Object[] args = {endGuide, endFloor};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "643a9da42263e32e76ecf8b99a41ca3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "643a9da42263e32e76ecf8b99a41ca3a");
            return;
        }
        this.endGuide = endGuide;
        this.endFloor = endFloor;
    }

    public String getEndGuide() {
        return endGuide;
    }

    public void setEndGuide(String endGuide) {
        this.endGuide = endGuide;
    }

    public String getEndFloor() {
        return endFloor;
    }

    public void setEndFloor(String endFloor) {
        this.endFloor = endFloor;
    }
}
