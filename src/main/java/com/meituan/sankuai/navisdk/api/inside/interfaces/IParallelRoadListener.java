package com.meituan.sankuai.navisdk.api.inside.interfaces;

import com.meituan.sankuai.navisdk.api.inside.model.NaviParallelRoadStatus;

/** Told when the road that the car is on turns out to have a parallel road. */
public interface IParallelRoadListener {
    void notifyParallelRoad(NaviParallelRoadStatus status);
}
