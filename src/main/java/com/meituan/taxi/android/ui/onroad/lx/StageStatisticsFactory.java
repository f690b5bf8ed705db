package com.meituan.taxi.android.ui.onroad.lx;

import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsTask;

/**
 * The statistics of an on-road stage: picking up, waiting, and sending (which also keeps the
 * distance and time left); none for other statuses.
 */
public final class StageStatisticsFactory {

    private StageStatisticsFactory() {
    }

    public static StatisticsTask create(OrderStatus status) {
        switch (status) {
            case PIKING:
                return new StatisticsTask("on_road_picking");
            case WAITING:
                return new StatisticsTask("on_road_waiting");
            case SENDING:
                return new SendingStageStatistics();
            default:
                return null;
        }
    }
}
