/*
 * Holds two integer flags, paraRoadFlag and elevatedRoadFlag, in private fields. They can only be
 * set through a constructor and read through the getters, so an instance cannot change after it is
 * built. Both constructors run the PatchProxy check first; when no patch takes over, they fall
 * back to zeroes or to the given values.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class LocParaRoadsInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int paraRoadFlag;
    private int elevatedRoadFlag;

    /**
     * Both flags start at 0 when no patch takes over.
     */
    public LocParaRoadsInfo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6077c440c452e6730a21ac94922d017c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6077c440c452e6730a21ac94922d017c");
            return;
        }
        this.paraRoadFlag = 0;
        this.elevatedRoadFlag = 0;
    }

    public LocParaRoadsInfo(int paraRoadFlag, int elevatedRoadFlag) {
        Object[] args = {new Integer(paraRoadFlag), new Integer(elevatedRoadFlag)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b3a8f67d1456e33280ef5bb76c1422a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b3a8f67d1456e33280ef5bb76c1422a1");
            return;
        }
        // Each flag is first set to 0 and then overwritten by its argument, so the result equals
        // the arguments: for (1, 2) the getters return 1 and 2.
        this.paraRoadFlag = 0;
        this.elevatedRoadFlag = 0;
        this.paraRoadFlag = paraRoadFlag;
        this.elevatedRoadFlag = elevatedRoadFlag;
    }

    public int getParaRoadFlag() {
        return this.paraRoadFlag;
    }

    public int getElevatedRoadFlag() {
        return this.elevatedRoadFlag;
    }
}
