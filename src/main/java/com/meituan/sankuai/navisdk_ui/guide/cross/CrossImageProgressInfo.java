/*
 * Pairs an int type with a vector cross guide info. NaviCrossImageProgressBarView.updateProgress
 * reads only the guide info's progress rate from it, never the type.
 */
package com.meituan.sankuai.navisdk_ui.guide.cross;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossGuideInfo;

public class CrossImageProgressInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored and returned as given; this class gives its values no meaning.
     */
    private int type;
    private NaviVectorCrossGuideInfo vectorCrossGuideInfo;

    /**
     * Both fields are set once here and there are no setters, so an instance keeps the same
     * references for its whole life.
     */
    public CrossImageProgressInfo(int type, NaviVectorCrossGuideInfo vectorCrossGuideInfo) {
        Object[] os = {new Integer(type), vectorCrossGuideInfo};
        ChangeQuickRedirect changeQuickRedirect = CrossImageProgressInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "655d0ec06ab65b2c8f596db7cb6edb44",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "655d0ec06ab65b2c8f596db7cb6edb44");
            return;
        }
        this.type = type;
        this.vectorCrossGuideInfo = vectorCrossGuideInfo;
    }

    public int getType() {
        return type;
    }

    public NaviVectorCrossGuideInfo getVectorCrossGuideInfo() {
        return vectorCrossGuideInfo;
    }
}
