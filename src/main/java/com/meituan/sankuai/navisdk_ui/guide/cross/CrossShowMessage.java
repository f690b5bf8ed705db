package com.meituan.sankuai.navisdk_ui.guide.cross;

import android.view.View;

import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossGuideInfo;

/** Sent when a vector cross image is shown: the view that holds it and its guide info. */
public class CrossShowMessage {
    public View view;
    public NaviVectorCrossGuideInfo crossGuideInfo;
}
