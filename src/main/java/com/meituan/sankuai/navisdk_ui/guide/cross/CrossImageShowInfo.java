/*
 * Holds the data for showing one cross image in one of two forms, a NaviCross or a
 * NaviVectorCrossInfo, each paired with a vector cross guide info. The constructor used decides
 * which form field is filled and sets isVector to match, so readers should check isVector before
 * choosing a getter. The setters change fields independently and do not keep the flag and the form
 * fields in step.
 */
package com.meituan.sankuai.navisdk_ui.guide.cross;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.model.NaviCross;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossGuideInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossInfo;

public class CrossImageShowInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    private NaviCross naviCross;
    private NaviVectorCrossInfo naviVectorCross;
    private NaviVectorCrossGuideInfo guideInfo;
    /**
     * True only when the object was built from a NaviVectorCrossInfo. In that case naviCross stays
     * null; in the other case naviVectorCross stays null, until a setter changes them.
     */
    private boolean isVector;

    public CrossImageShowInfo(NaviCross naviCross, NaviVectorCrossGuideInfo guideInfo) {
        Object[] os = {naviCross, guideInfo};
        ChangeQuickRedirect changeQuickRedirect = CrossImageShowInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "732032fdfb9cfd3a9a1a4520f6d0ccb6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "732032fdfb9cfd3a9a1a4520f6d0ccb6");
            return;
        }
        this.naviCross = naviCross;
        this.guideInfo = guideInfo;
        isVector = false;
    }

    /**
     * Mirrors the other constructor, except that it fills naviVectorCross and marks the info as
     * vector.
     */
    public CrossImageShowInfo(NaviVectorCrossInfo naviVectorCross, NaviVectorCrossGuideInfo guideInfo) {
        Object[] os = {naviVectorCross, guideInfo};
        ChangeQuickRedirect changeQuickRedirect = CrossImageShowInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "795373d02686aca4099f15ac24de99fc",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "795373d02686aca4099f15ac24de99fc");
            return;
        }
        this.naviVectorCross = naviVectorCross;
        this.guideInfo = guideInfo;
        isVector = true;
    }

    public NaviCross getNaviCross() {
        return naviCross;
    }

    public void setNaviCross(NaviCross naviCross) {
        this.naviCross = naviCross;
    }

    public NaviVectorCrossInfo getNaviVectorCross() {
        return naviVectorCross;
    }

    public void setNaviVectorCross(NaviVectorCrossInfo naviVectorCross) {
        this.naviVectorCross = naviVectorCross;
    }

    public NaviVectorCrossGuideInfo getGuideInfo() {
        return guideInfo;
    }

    public void setGuideInfo(NaviVectorCrossGuideInfo guideInfo) {
        this.guideInfo = guideInfo;
    }

    public boolean isVector() {
        return isVector;
    }

    /**
     * Only flips the flag. It neither fills nor clears naviCross or naviVectorCross, so the caller
     * must also set the field that matches.
     */
    public void setVector(boolean vector) {
        isVector = vector;
    }
}
